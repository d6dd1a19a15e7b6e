/*
 * Checks that AmazonBillingProviderNativeAdapter forwards each result to the native side on the
 * app thread, prefixed with the handle it was built with, which is 42 here. After dispose it
 * forwards nothing. It also checks currency lookup by language code, where an unknown code gives
 * an empty string.
 */
package com.cydevan.beacon;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmazonBillingProviderNativeAdapterTest {
    /**
     * Feeds one result of each kind; the expected lines show every argument passed on in order
     * after the handle.
     */
    private static void results(AmazonBillingProviderNativeAdapter adapter) {
        adapter.purchaseCompleted("r1", 0, "u1", "gems", "rc1", "CONSUMABLE", "2024-02-22", true);
        adapter.restoreCompleted("r2", 1);
        adapter.onUserDataResponse("r3", 0, "u1", "DE");
        adapter.onProductDataResponse("r4", 2, "{}");
    }

    @Test
    public void resultsReachNativeOnAppThreadUntilDisposed() throws Exception {
        AmazonBillingProviderNativeAdapter adapter = new AmazonBillingProviderNativeAdapter(42);
        assertEquals("native purchaseCompleted(42, r1, 0, u1, gems, rc1, CONSUMABLE, 2024-02-22, true) on AppThread\n"
                + "native restoreCompleted(42, r2, 1) on AppThread\n"
                + "native onUserDataResponse(42, r3, 0, u1, DE) on AppThread\n"
                + "native onProductDataResponse(42, r4, 2, {}) on AppThread",
                NativeCalls.during(() -> results(adapter)));
        adapter.dispose();
        // The same calls after dispose produce no native output at all.
        assertEquals("", NativeCalls.during(() -> results(adapter)));
    }

    @Test
    public void currencyCodeForLocale() {
        AmazonBillingProviderNativeAdapter adapter = new AmazonBillingProviderNativeAdapter(42);
        assertEquals("EUR", adapter.getCurrencyCode("de"));
        assertEquals("", adapter.getCurrencyCode("xx"));
    }
}
