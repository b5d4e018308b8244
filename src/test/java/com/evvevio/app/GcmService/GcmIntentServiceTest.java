/*
 * Sends push messages along the same path the system uses: an ordered GCM RECEIVE broadcast
 * addressed to the app's package, the receiver that answers RESULT_OK and starts GcmIntentService
 * under a wake lock, and the service's handling, which posts a notification or does nothing.
 * deliver runs that path step by step and asserts that the lock is held across the hand-off and
 * released after onHandleIntent. The tests then inspect posted notifications by id, the SENTTIME
 * preference, and the screen a notification's tap intent opens. Notifications and preferences
 * carry over between deliveries within one test.
 */
package com.evvevio.app.GcmService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.evvevio.app.Flows;
import com.evvevio.app.Fragment.ChatRoomFragment;
import com.evvevio.app.Fragment.NotificationFragment;
import com.evvevio.app.Fragment.PersoanlMsgFragment;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.json.JSONParserAuth;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPowerManager;

/** Push messages as the system delivers them: GcmBroadcastReceiver, then GcmIntentService. */
@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A GCM message: the service picks its fields by key from the Bundle's text. */
    private static Bundle message(String sentTime, String kind, String text, String id) {
        // As the assertions read it back, notif_id becomes the notification id, message becomes
        // its text and see selects the kind, 1 to 3.
        Bundle b = new Bundle();
        b.putString("from", "1234567890");
        b.putString("collapse_key", "do_not_collapse");
        b.putString("google.sent_time", sentTime);
        b.putString("google.message_id", "0:" + sentTime + "%app");
        b.putString("see", kind);
        b.putString("date", "2024-06-03");
        b.putString("title", "Evvevio");
        b.putString("message", text);
        b.putString("notif_id", id);
        return b;
    }

    /** Broadcasts the message as GCM does (ordered), then runs the service the receiver started. */
    private void deliver(Bundle extras) {
        Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
        // A null bundle sends the broadcast with no extras at all, the first case of the last
        // test.
        if (extras != null) {
            gcm.putExtras(extras);
        }
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // MainActivity's own
        // The array lets the anonymous receiver write the result back; starting at RESULT_CANCELED
        // means an unchanged value shows the app's receiver never set OK.
        int[] result = {Activity.RESULT_CANCELED};
        app.sendOrderedBroadcast(gcm, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // As the final receiver of the ordered broadcast, this one runs last and sees the
                // result code the app's receiver left.
                result[0] = getResultCode();
            }
        }, null, Activity.RESULT_CANCELED, null, null);
        // Broadcast receivers run on the main looper, so idling it delivers to both receivers
        // before the checks below.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, result[0]);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // The wake lock taken when the service is started must still be held until the service has
        // done its work.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // onHandleIntent is called directly, so the message is handled synchronously on the test
        // thread before the next assertion.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void eachKindPostsItsNotificationAndTheNextLaunchOpensItsScreen() {
        Flows.signedIn();
        Class<?>[] screens = {NotificationFragment.class, ChatRoomFragment.class, PersoanlMsgFragment.class};
        // Kinds 1, 2 and 3 map to the notices, chat and personal message screens in the order of
        // screens, each with its own notification id, 41 to 43.
        for (int kind = 1; kind <= 3; kind++) {
            deliver(message("171740000000" + kind, "" + kind, "News number " + kind, "" + (40 + kind)));
            Notification posted = shadowOf(notifications).getNotification(40 + kind);
            assertEquals("News number " + kind, shadowOf(posted).getContentText().toString());
            // SENTTIME holds the sent_time of the latest message that was handled.
            assertEquals("171740000000" + kind, Utils.getPref("SENTTIME", app));

            // getSavedIntent gives the intent wrapped in the PendingIntent; launching MainActivity
            // with it shows which screen a tap opens.
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class, tap).setup();
            Fragment shown = next.get().getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
            assertEquals(screens[kind - 1], shown.getClass());
            // Each launched activity is torn down before the next kind is delivered.
            next.pause().stop().destroy();
        }
        // Three distinct ids leave three notifications, none replacing another.
        assertEquals(3, shadowOf(notifications).size());
    }

    @Test
    public void anotherKeyInTheMessageMovesNoField() {
        Flows.signedIn();
        Bundle extras = message("1717800000000", "1", "Still read by its key", "80");
        // The extra key must not change which value is read for each field.
        extras.putString("google.priority", "high");
        deliver(extras);
        Notification posted = shadowOf(notifications).getNotification(80);
        assertEquals("Still read by its key", shadowOf(posted).getContentText().toString());
        assertEquals("1717800000000", Utils.getPref("SENTTIME", app));
    }

    @Test
    public void aPushWhileTheChatIsOpenPostsNothingAndReloadsTheChat() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                Flows.logIn(newMember(), "secret1"));
        // The preference is set before setup, so MainActivity opens on the chat screen as it would
        // after a tap on a chat notification.
        Utils.setPref(Constants.typeOfNotification, "2", app); // opened from a chat notification
        main.setup();
        RecyclerView chat = main.get().getSupportFragmentManager().findFragmentById(R.id.nav_contentframe)
                .getView().findViewById(R.id.recycler_view);
        Flows.waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getItemCount() == 1);

        HashMap<String, String> line = new HashMap<>();
        line.put(Constants.msg, "Sent from another phone");
        // A line posted straight through JSONParserAuth with the member's token acts as a reply
        // sent elsewhere; it shows in the open chat only if the push makes the chat reload.
        new JSONParserAuth().makeHttpRequest(Constants.Url + Constants.chateplay, "POST", line,
                Utils.getPref(Constants.token, app));
        deliver(message("1717500000000", "2", "A reply is waiting", "50"));
        Flows.waitFor(() -> chat.getAdapter().getItemCount() == 2);
        assertEquals(0, shadowOf(notifications).size());
        main.pause().stop().destroy();
    }

    @Test
    public void messagesWithoutExtrasOfAnotherTypeOrOfAnUnknownKindPostNothing() {
        // A known SENTTIME is stored first, so any of these messages that got handled would
        // overwrite it.
        Utils.setPref("SENTTIME", "1717000000000", app);
        deliver(null);
        Bundle other = message("1717600000000", "1", "Gone", "60");
        // A message_type set to deleted_messages is ignored even though the kind is valid.
        other.putString("message_type", "deleted_messages");
        deliver(other);
        // Kind 9 is outside the range 1 to 3 that maps to a screen.
        deliver(message("1717700000000", "9", "Unknown kind", "70"));
        assertEquals(0, shadowOf(notifications).size());
        // typeOfNotification staying unset shows that none of these messages chose a screen for
        // the next launch.
        assertNull(Utils.getPref(Constants.typeOfNotification, app));
        assertEquals("1717000000000", Utils.getPref("SENTTIME", app));
    }

    private static String newMember() {
        String mobile = Flows.newMobile();
        // The name uses the part of the mobile after its sixth character, so each new member gets
        // a different name.
        Flows.signUp("Member " + mobile.substring(6), mobile, "secret1", "");
        return mobile;
    }
}
