/*
 * Checks when an ACTION_PACKAGE_ADDED broadcast reaches Utils.adsPackageName. It must be written
 * only while BackgroundServices runs and only while Utils.isAdsAppInstall is set. An install
 * before the service starts, one after it is destroyed and one after an install was already
 * recorded must all leave the field unchanged.
 */
package com.evvevio.app.Services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evvevio.app.Flows;
import com.evvevio.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class BackgroundServicesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private void installed(String pkg) {
        // Idling the main looper delivers the broadcast to registered receivers before the caller
        // asserts.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** InstallAppReceiver hears of installs exactly while the service MainActivity starts runs. */
    @Test
    public void theServiceMainActivityStartsListensForInstallsWhileItRuns() {
        Flows.signedIn(); // stores ad type "1": the receiver reports through Utils
        // Robolectric only records startService, so the service that MainActivity asked for is
        // built and run by hand below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(BackgroundServices.class.getName(), started.getComponent().getClassName());
        Utils.adsPackageName = "";
        Utils.isAdsAppInstall = true; // as a tap on an ad leaves it
        installed("com.example.before");
        assertEquals("", Utils.adsPackageName);

        ServiceController<BackgroundServices> service =
                Robolectric.buildService(BackgroundServices.class, started).create().startCommand(0, 1);
        installed("com.example.game");
        assertEquals("com.example.game", Utils.adsPackageName);
        installed("com.example.unrelated"); // no ad tapped since
        assertEquals("com.example.game", Utils.adsPackageName);

        // The flag is set again so that only the destroyed service, not a cleared flag, can
        // explain why the last install is ignored.
        Utils.isAdsAppInstall = true;
        service.destroy();
        installed("com.example.after");
        assertEquals("com.example.game", Utils.adsPackageName);
    }
}
