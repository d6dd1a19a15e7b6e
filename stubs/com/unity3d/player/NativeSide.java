// Stand-in for the game engine's native library: prints each native call with its arguments and thread.
package com.unity3d.player;

import java.util.Arrays;

class NativeSide {
    static void call(String name, Object... args) {
        String list = Arrays.toString(args);
        System.out.println("native " + name + "(" + list.substring(1, list.length() - 1) + ") on " + Thread.currentThread().getName());
    }
}
