/*
 * Gives static shortcuts into the Android AdServices API: each factory creates a fresh request or
 * parameter builder from the caller's arguments, each as method casts an untyped object to a
 * topics type, and one method returns the topics manager's Class object. No state is shared
 * between methods, so they may be called in any order.
 */
package androidx.tracing;

public final class AdServicesApiHelper {

    public static android.adservices.customaudience.LeaveCustomAudienceRequest.Builder
            newLeaveCustomAudienceRequestBuilder() {
        return new android.adservices.customaudience.LeaveCustomAudienceRequest.Builder();
    }

    public static android.adservices.measurement.DeletionRequest.Builder newDeletionRequestBuilder() {
        return new android.adservices.measurement.DeletionRequest.Builder();
    }

    public static android.adservices.measurement.WebSourceParams.Builder newWebSourceParamsBuilder(
            android.net.Uri registrationUri) {
        // The Uri is passed straight to the builder constructor without any check here.
        return new android.adservices.measurement.WebSourceParams.Builder(registrationUri);
    }

    public static
            android.adservices.measurement.WebSourceRegistrationRequest.Builder
                    newWebSourceRegistrationRequestBuilder(
                            java.util.List<android.adservices.measurement.WebSourceParams>
                                    sourceParams,
                            android.net.Uri topOriginUri) {
        // Both arguments go unchanged into the builder constructor; any validation of the list or
        // origin is left to that builder.
        return new android.adservices.measurement.WebSourceRegistrationRequest.Builder(
                sourceParams, topOriginUri);
    }

    public static android.adservices.measurement.WebTriggerParams.Builder newWebTriggerParamsBuilder(
            android.net.Uri registrationUri) {
        return new android.adservices.measurement.WebTriggerParams.Builder(registrationUri);
    }

    public static
            android.adservices.measurement.WebTriggerRegistrationRequest.Builder
                    newWebTriggerRegistrationRequestBuilder(
                            java.util.List<android.adservices.measurement.WebTriggerParams>
                                    triggerParams,
                            android.net.Uri topOriginUri) {
        // Mirrors the source registration factory above, but takes trigger parameters instead of
        // source parameters.
        return new android.adservices.measurement.WebTriggerRegistrationRequest.Builder(
                triggerParams, topOriginUri);
    }

    public static android.adservices.topics.GetTopicsRequest.Builder newGetTopicsRequestBuilder() {
        return new android.adservices.topics.GetTopicsRequest.Builder();
    }

    public static android.adservices.topics.GetTopicsResponse asGetTopicsResponse(Object object) {
        // A plain cast: a null argument comes back as null, while any other object type throws
        // ClassCastException.
        return (android.adservices.topics.GetTopicsResponse) object;
    }

    public static android.adservices.topics.Topic asTopic(Object object) {
        return (android.adservices.topics.Topic) object;
    }

    public static android.adservices.topics.TopicsManager asTopicsManager(Object object) {
        return (android.adservices.topics.TopicsManager) object;
    }

    public static void doNothing() {}

    public static Class getTopicsManagerClass() {
        // Returns the class literal, so callers get the type without needing an instance.
        return android.adservices.topics.TopicsManager.class;
    }

    /**
     * Like doNothing, this and the two methods below have empty bodies and return at once with no
     * effect.
     */
    public static void noOp() {}

    public static void skip() {}

    public static void ignore() {}
}
