/*
 * Bridges Listener callbacks to native code through a handle stored in ptr. Each callback is
 * posted through the static Globals.runOnAppThread method, which is found by reflection, and the
 * matching external function is called from inside the posted Runnable. A ptr of 0 means there is
 * no native target, and the callback is dropped.
 */
package com.cydevan.beacon.tcfconsent

import java.lang.reflect.Method

class NativeListener(var ptr: Long) : Listener {
    /**
     * The lookup runs once. If it fails, null is cached, so every later callback throws from
     * runOnAppThread instead of retrying the lookup.
     */
    private val runOnAppThreadMethod: Method? by lazy {
        try {
            Class.forName("com.cydevan.beacon.Globals")
                .getMethod("runOnAppThread", Runnable::class.java)
        } catch (t: Throwable) {
            null
        }
    }

    private fun runOnAppThread(lambda: () -> Unit) {
        (
            runOnAppThreadMethod
                ?: error("runOnAppThread method not found!")
            ).invoke(null, Runnable(lambda))
    }

    override fun onDialogShowing() {
        runOnAppThread {
            // ptr is read when the Runnable runs, not when it is posted, so clearing ptr to 0
            // afterwards also drops callbacks still in the queue.
            if (ptr != 0L) {
                dialogShowing(ptr)
            }
        }
    }

    override fun onSuccess(status: Int) {
        runOnAppThread {
            if (ptr != 0L) {
                success(ptr, status)
            }
        }
    }

    override fun onError(status: Int, error: Int, message: String) {
        runOnAppThread {
            if (ptr != 0L) {
                error(ptr, status, error, message)
            }
        }
    }

    private external fun dialogShowing(ptr: Long)

    private external fun success(ptr: Long, status: Int)

    private external fun error(ptr: Long, status: Int, error: Int, message: String)

}
