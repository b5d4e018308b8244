// Plain stand-in for InstanceIDListenerService of the com.google.android.gms.iid SDK, which no
// registry serves.
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Never invokes onTokenRefresh, unlike the SDK's intent handling.
 */
public class InstanceIDListenerService extends Service {
    /**
     * Called when the instance ID token should be refreshed; does nothing here.
     */
    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
