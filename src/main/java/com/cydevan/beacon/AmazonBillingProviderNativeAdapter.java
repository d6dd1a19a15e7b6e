/*
 * Forwards Amazon in-app purchase callbacks to a native object identified by a long handle. Each
 * callback is re-posted through a static runOnAppThread(Runnable), which is looked up by
 * reflection on com.cydevan.beacon.Globals. Each listener method captures its arguments in a
 * Runnable. When the Runnable runs, it checks the handle and then calls the matching native method
 * with the handle as the first argument. Calling dispose sets the handle to 0, after which queued
 * callbacks are dropped instead of reaching native code. A currency-code lookup from a locale
 * string is also offered.
 */
package com.cydevan.beacon;

import android.util.Log;

import java.lang.reflect.Method;
import java.util.Currency;
import java.util.Locale;

/**
 * Adapter to pass results from Amazon In-App purchase to the native implementation.
 *
 * Callbacks are forwarded on the app thread when possible.
 */
public class AmazonBillingProviderNativeAdapter implements AmazonBillingProviderListenerAdapter {

    /**
     * The handle must be non-zero for any callback to reach native code. If the reflective lookup
     * fails, the method field stays null and callbacks later run directly on whichever thread
     * delivers them.
     */
    public AmazonBillingProviderNativeAdapter(long nativeObject) {
        m_nativeObject = nativeObject;

        try {
            m_runOnAppThreadMethod = Class.forName("com.cydevan.beacon.Globals").getMethod("runOnAppThread", Runnable.class);
        } catch (Exception e) {
            Log.w("AmazonBillingProvider", "runOnAppThread() not available");
        }
    }

    public void dispose() {
        m_nativeObject = 0;
    }

    public String getCurrencyCode(String locale) {
        String currencyCode = "";
        try {
            // The same string serves as both language and country, and Currency picks the currency
            // from the country part. For example, "US" yields Locale("us", "US") and thus "USD".
            // Any exception, including one from an unsupported country, leaves the empty string as
            // the result.
            currencyCode = Currency.getInstance(new Locale(locale, locale)).toString();
        } catch (Exception e) {
            Log.e("AmazonBillingProvider", "Failed to get currency code: " + e.getMessage());
        }
        if (currencyCode != null) {
            return currencyCode;
        } else {
            return "";
        }
    }

    ///// AmazonBillingProviderListenerAdapter ///

    @Override
    public void purchaseCompleted(final String requestId, final int status, final String userId, final String sku, final String receiptId, final String itemType, final String purchaseDate, final boolean isRestore) {
        runOnAppThread(new Runnable() {
            @Override
            public void run() {
                // Note: don't crash if native adapter has been disposed as there's a small
                // possibility that this callback is queued after the adapter has been disposed.
                if (m_nativeObject != 0)
                    purchaseCompleted(m_nativeObject, requestId, status, userId, sku, receiptId, itemType, purchaseDate, isRestore);
            }
        });
    }

    @Override
    public void restoreCompleted(final String requestId, final int status) {
        runOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (m_nativeObject != 0)
                    restoreCompleted(m_nativeObject, requestId, status);
            }
        });
    }

    @Override
    public void onUserDataResponse(final String requestId, final int status, final String userId, final String marketplace) {
        runOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (m_nativeObject != 0)
                    onUserDataResponse(m_nativeObject, requestId, status, userId, marketplace);
            }
        });
    }

    @Override
    public void onProductDataResponse(final String requestId, final int status, final String res) {
        runOnAppThread(new Runnable() {
            @Override
            public void run() {
                if (m_nativeObject != 0)
                    onProductDataResponse(m_nativeObject, requestId, status, res);
            }
        });
    }

    // Native functions for callbacks
    public native void purchaseCompleted(long nativeObject, String requestId, int status, String userId, String sku, String receiptId, String itemType, String purchaseDate, boolean isRestore);

    public native void restoreCompleted(long nativeObject, String requestId, int status);

    public native void onUserDataResponse(long nativeObject, String requestId, int status, String userId, String marketplace);

    public native void onProductDataResponse(long nativeObject, String requestId, int status, String res);

    // Private

    // Helper to execute on app-thread when possible.
    private void runOnAppThread(Runnable r) {
        // Without the reflected method, the runnable runs synchronously on the calling thread.
        if (m_runOnAppThreadMethod == null) {
            r.run();
            return;
        }

        try {
            // The target is a static method, so the receiver is null. If the invocation throws,
            // the stack trace is printed and this callback is not delivered.
            m_runOnAppThreadMethod.invoke(null, r);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private long m_nativeObject;
    private Method m_runOnAppThreadMethod;
}
