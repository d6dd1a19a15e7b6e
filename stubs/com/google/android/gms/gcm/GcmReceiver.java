// Stand-in for Google's GCM receiver: hands a received message on to the app's service for the same action.
package com.google.android.gms.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.util.Log;

public class GcmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(intent.getAction()).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveService(service, 0);
        if (info == null) {
            Log.e("GcmReceiver", "No service in the app handles " + intent.getAction());
            return;
        }
        context.startService(service.setClassName(context, info.serviceInfo.name).putExtras(intent));
    }
}
