/*
 * Keeps an InstallAppReceiver registered for package-added broadcasts for as long as the service
 * lives. It is registered in onCreate and unregistered in onDestroy, so the two calls always pair.
 */
package com.evvevio.app.Services;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.evvevio.app.utils.InstallAppReceiver;

/**
 * Started by MainActivity. While it runs, InstallAppReceiver hears of every package installed.
 */
public class BackgroundServices extends Service {
    private InstallAppReceiver installAppReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        installAppReceiver = new InstallAppReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        registerReceiver(installAppReceiver, filter);
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(installAppReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it runs only while started.
        return null;
    }
}
