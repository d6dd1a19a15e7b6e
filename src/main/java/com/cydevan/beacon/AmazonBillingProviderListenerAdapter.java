/*
 * Callback interface with four result methods, for purchase, restore, user-data and product-data
 * requests, each keyed by the request's id and an int status.
 */
package com.cydevan.beacon;

/**
 * Receives the results of Amazon In-App purchase requests.
 */
public interface AmazonBillingProviderListenerAdapter {
    void purchaseCompleted(String requestId, int status, String userId, String sku, String receiptId, String itemType, String purchaseDate, boolean isRestore);

    void restoreCompleted(String requestId, int status);

    void onUserDataResponse(String requestId, int status, String userId, String marketplace);

    void onProductDataResponse(String requestId, int status, String res);
}
