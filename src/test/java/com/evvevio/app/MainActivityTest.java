/*
 * Drives MainActivity through its drawer, back button and lifecycle under Robolectric. Each step
 * is judged by the fragment in nav_contentframe and by the activity title. shown() waits through
 * Flows.waitFor until the frame holds a fragment before it returns it, so assertions see the
 * screen after pending transactions. The later tests reuse the signed-in activity's intent to
 * build fresh instances, so preferences written before a build are in place when that instance
 * starts.
 */
package com.evvevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;

import com.evvevio.app.Activity.LoginActivity;
import com.evvevio.app.Fragment.AboutUsFragment;
import com.evvevio.app.Fragment.ChatRoomFragment;
import com.evvevio.app.Fragment.DownlineFragment;
import com.evvevio.app.Fragment.HomeFragment;
import com.evvevio.app.Fragment.HowtoEarnFragment;
import com.evvevio.app.Fragment.MyAccountFragment;
import com.evvevio.app.Fragment.NotificationFragment;
import com.evvevio.app.Fragment.PersoanlMsgFragment;
import com.evvevio.app.Fragment.RechargeFragment;
import com.evvevio.app.Fragment.RefertoFriendFragment;
import com.evvevio.app.Fragment.TasksFragment;
import com.evvevio.app.Fragment.WalletFragment;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The drawer, back, log out, rate us and the first screen a stored notification asks for. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    public static Fragment shown(MainActivity main) {
        // The wait matters because a drawer pick or back press may commit its fragment after it
        // returns, and a single read could find the frame empty.
        Flows.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe) != null);
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    @Test
    public void drawerReachesEachScreenAndBackReturnsHome() {
        MainActivity main = Flows.signedIn();
        assertTrue(shown(main) instanceof HomeFragment);
        // Each row holds a drawer item, the fragment class it must show and the string resource
        // its title must equal. For example, nav_Task must show a TasksFragment titled
        // R.string.Task. Home, Rate us and Log out are not rows; they are checked after the loop
        // or in another test.
        Object[][] screens = {{R.id.nav_Task, TasksFragment.class, R.string.Task},
                {R.id.nav_Recharge, RechargeFragment.class, R.string.Recharge}, {R.id.nav_Wallet, WalletFragment.class, R.string.Wallet},
                {R.id.nav_Notification, NotificationFragment.class, R.string.Notification},
                {R.id.nav_PersonalMsg, PersoanlMsgFragment.class, R.string.PersonaMsg},
                {R.id.nav_MyAccount, MyAccountFragment.class, R.string.MyAccount}, {R.id.nav_ShareApp, RefertoFriendFragment.class, R.string.Share},
                {R.id.nav_HowToEarn, HowtoEarnFragment.class, R.string.HowtoEarn}, {R.id.nav_Chat, ChatRoomFragment.class, R.string.Chat},
                {R.id.nav_Downline, DownlineFragment.class, R.string.downline}, {R.id.nav_AboutUs, AboutUsFragment.class, R.string.AboutUs}};
        for (Object[] s : screens) {
            Flows.pick(main, (Integer) s[0]);
            Flows.waitFor(() -> ((Class<?>) s[1]).isInstance(shown(main)));
            assertEquals(main.getString((Integer) s[2]), main.getTitle());
            // Back from any drawer screen must restore Home, with the app name as title and
            // menuitem visible, so every row starts from the same state.
            main.onBackPressed();
            Flows.waitFor(() -> shown(main) instanceof HomeFragment);
            assertEquals(main.getString(R.string.app_name), main.getTitle());
            assertTrue(main.menuitem.isVisible());
        }
        // Home picked through the drawer must leave nothing to go back to, so the next back press
        // finishes the activity.
        Flows.pick(main, R.id.nav_Task);
        Flows.pick(main, R.id.nav_Home);
        assertTrue(main.menuitem.isVisible());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void everyScreenSurvivesARotationAndTheChatReceiverGoesWithTheLastScreen() {
        // A controller is kept so the test can recreate the activity and later run it down to
        // destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, Flows.signedIn().getIntent()).setup();
        int[] items = {R.id.nav_Home, R.id.nav_Task, R.id.nav_Recharge, R.id.nav_Wallet, R.id.nav_Notification, R.id.nav_PersonalMsg,
                R.id.nav_MyAccount, R.id.nav_ShareApp, R.id.nav_HowToEarn, R.id.nav_Chat, R.id.nav_Downline, R.id.nav_AboutUs};
        for (int item : items) {
            Flows.openFromDrawer(main.get(), item);
            // Whatever screen was open, the recreated activity must come back on Home.
            main.recreate();
            assertTrue(shown(main.get()) instanceof HomeFragment);
        }
        main.pause().stop().destroy();
        // LocalBroadcastManager.sendBroadcast returns false when no registered receiver matched,
        // so after destroy nothing may still listen for ChatRefresh.
        assertFalse(LocalBroadcastManager.getInstance(main.get()).sendBroadcast(new Intent("ChatRefresh")));
    }

    @Test
    public void logOutClearsTheSessionAndRateUsOpensTheStore() {
        MainActivity main = Flows.signedIn();
        Flows.pick(main, R.id.nav_RateUs);
        // getNextStartedActivity takes recorded starts off in order. This call consumes the store
        // intent, so the later call sees what log out started.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());

        Flows.pick(main, R.id.nav_LogOut);
        assertNull(Utils.getPref(Constants.token, main));
        assertNull(Utils.getPref(Constants.id, main));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void aStoredNotificationTypeOpensItsScreenFirst() {
        Intent signedIn = Flows.signedIn().getIntent();
        // Each row holds a stored notification type and the fragment that must open first; for
        // example, "2" must open ChatRoomFragment.
        Object[][] types = {{"1", NotificationFragment.class}, {"2", ChatRoomFragment.class}, {"3", PersoanlMsgFragment.class}};
        for (Object[] t : types) {
            Utils.setPref(Constants.typeOfNotification, (String) t[0], RuntimeEnvironment.getApplication());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, signedIn).setup().get();
            assertTrue(((Class<?>) t[1]).isInstance(shown(main)));
            // The type must be cleared once it is used, so it cannot send a later start to the
            // same screen.
            assertNull(Utils.getPref(Constants.typeOfNotification, main));
            main.onBackPressed();
            Flows.waitFor(() -> shown(main) instanceof HomeFragment);
        }
    }
}
