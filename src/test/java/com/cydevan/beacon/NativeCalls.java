package com.cydevan.beacon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/** Runs the calls, lets the main looper and then the app thread finish, and returns what the native side printed. */
public final class NativeCalls {
    public static String during(Runnable calls) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            calls.run();
            shadowOf(Looper.getMainLooper()).idle();
            CompletableFuture.runAsync(() -> { }, Globals::runOnAppThread).get(5, TimeUnit.SECONDS);
        } finally {
            System.setOut(out);
        }
        return buffer.toString().trim();
    }
}
