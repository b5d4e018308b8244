/*
 * Receives instance ID token refresh callbacks and hands each one unchanged to the base service.
 */
package com.evvevio.app.GcmService;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GcmIDListenerService extends InstanceIDListenerService {


    public GcmIDListenerService() {
        super();
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
    }
}
