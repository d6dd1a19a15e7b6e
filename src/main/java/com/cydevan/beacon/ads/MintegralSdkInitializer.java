/*
 * Initializes the MBridge SDK and fans its result out to every caller that asked while init was
 * running. initialize does its work through Globals.runOnUiThread: the first caller with no
 * pending listeners starts init, and later callers just queue. After a success, calls complete at
 * once. Privacy flags from args are applied before init. A thrown exception or an init failure
 * leaves s_initialized false, so a later call tries again.
 */
package com.cydevan.beacon.ads;

import android.content.Context;
import android.util.Log;

import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;
import com.cydevan.beacon.Globals;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class MintegralSdkInitializer implements IAdSdkInitializer
{
    private static final String TAG = "MintegralSdkInitializer";
    /**
     * A non-empty list means an init is in progress; invokeCompletionHandlers swaps it for a fresh
     * list when the result arrives.
     */
    private static ArrayList<IAdSdkInitializerListener> s_listeners = new ArrayList<>();
    /**
     * volatile makes the flag written in the SDK callback visible to isInitialized on other
     * threads.
     */
    private static volatile boolean s_initialized = false;

    public static boolean isInitialized()
    {
        return s_initialized;
    }

    // the listener will be invoked exactly once for each initialize() call
    public static void initialize(String jsonArgs, IAdSdkInitializerListener listener)
    {
        // The JSON string is parsed into a map by AdsUtils.jsonToMap and then handled like map
        // input.
        HashMap<String, String> args = AdsUtils.jsonToMap(jsonArgs);
        initialize(args, listener);
    }

    public static void initialize(HashMap<String, String> args, IAdSdkInitializerListener listener)
    {
        // A null listener is rejected at once on the calling thread, because every path below
        // invokes the listener.
        if (listener == null) {
            throw new IllegalArgumentException("Listener must be non-null!");
        }

        Globals.runOnUiThread(() -> {
            // After a success, callers complete immediately with an empty error and no SDK work is
            // done.
            if (s_initialized) {
                listener.onComplete(true, "");
                return;
            }

            // a pending initialization already exists, just wait for its result
            boolean initializing = !s_listeners.isEmpty();
            s_listeners.add(listener);
            if (initializing) {
                return;
            }

            try {
                MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
                // get returns null for a missing appId or appKey, and that null is passed to the
                // SDK as is.
                Map<String, String> map = sdk.getMBConfigurationMap(args.get("appId"), args.get("appKey"));
                // The application context is used for init and consent calls rather than the
                // activity itself.
                Context context = Globals.getActivity().getApplicationContext();
                String gdprEnabled = args.get("gdprEnabled");
                String ccpaEnabled = args.get("ccpaEnabled");
                String coppaEnabled = args.get("coppaEnabled");

                // Unlike the other two flags, GDPR status is set for any value that is present;
                // only a missing key skips it.
                if (gdprEnabled != null) {
                    // status 0 when GDPR is enabled, 1 otherwise
                    int status = gdprEnabled.equals("true") ? 0 : 1;
                    sdk.setConsentStatus(context, status);
                }

                // CCPA and COPPA are set only when the value is exactly "true"; any other value
                // leaves them unset.
                if ("true".equals(ccpaEnabled)) {
                    sdk.setDoNotTrackStatus(context, true);
                }

                if ("true".equals(coppaEnabled)) {
                    sdk.setCoppaStatus(context, true);
                }

                sdk.init(map, context, new SDKInitStatusListener() {
                    @Override
                    public void onInitSuccess() {
                        s_initialized = true;
                        invokeCompletionHandlers(true, "");
                    }

                    @Override
                    public void onInitFail(String s) {
                        // Leaving the flag false, with the list emptied, lets the next initialize
                        // call start a new attempt.
                        s_initialized = false;
                        invokeCompletionHandlers(false, s);
                    }
                });
            } catch (Exception e) {
                // Any exception during setup fails every queued listener, passing the exception
                // message along.
                Log.e(TAG, "Mintegral exception: " + e.getMessage());
                invokeCompletionHandlers(false, e.getMessage());
            }
        });
    }

    /**
     * The list is replaced before the loop, so a listener that calls initialize again queues on
     * the new list instead of the one being iterated; a null error is sent as an empty string.
     */
    private static void invokeCompletionHandlers(boolean success, String error)
    {
        ArrayList<IAdSdkInitializerListener> current = s_listeners;
        s_listeners = new ArrayList<>();
        for (IAdSdkInitializerListener listener : current) {
            listener.onComplete(success, error != null ? error : "");
        }
    }
}
