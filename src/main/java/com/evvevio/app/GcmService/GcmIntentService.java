/*
 * Handles push message intents on the IntentService worker thread. For an ordinary message it may
 * post a status bar notification built from the extras' text, and it may broadcast a local
 * "ChatRefresh" intent. Two static members of ChatRoomFragment, checkNotification and check,
 * decide independently whether each of those happens. The notification path parses the kind, text,
 * id and sent time out of the Bundle's text form, stores the kind under typeOfNotification and the
 * sent time under SENTTIME, and posts a notification that opens MainActivity. The static manager,
 * pending intent and builder fields are overwritten on every post.
 */
package com.evvevio.app.GcmService;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.evvevio.app.BroadCast.GcmBroadcastReceiver;
import com.evvevio.app.Fragment.ChatRoomFragment;
import com.evvevio.app.MainActivity;
import com.evvevio.app.R;
import com.evvevio.app.utils.Constants;
import com.evvevio.app.utils.Utils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class GcmIntentService extends IntentService {


    /**
     * Public and static, so each posted notification replaces the manager, pending intent and
     * builder left by the last one, and any class can read the most recent ones.
     */
    public static NotificationManager mNotificationManager;
    public static PendingIntent contentIntent;
    public static NotificationCompat.Builder mBuilder;


    /**
     * Starts at 1 but is set from the parsed notif_id before every notify call. The notification
     * manager replaces a shown notification that has the same id, so repeated ids update one
     * entry.
     */
    private int NOTIFICATION_ID = 1;


    /**
     * The name passed to IntentService labels its worker thread, on which onHandleIntent runs for
     * one intent at a time.
     */
    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // Only MESSAGE_TYPE_MESSAGE is acted on; other types, such as deleted or send-error
        // messages, skip straight to completing the wakeful intent.
        String messageType = gcm.getMessageType(intent);
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle

            if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // The argument is the Bundle's toString, of the form "Received: Bundle[{see=1,
                // message=Hi, notif_id=7, ...}]", which sendNotification takes apart.
                if (ChatRoomFragment.checkNotification) {
                    sendNotification("Received: " + extras.toString());
                }
                // Runs whether or not a notification was posted. The local broadcast reaches only
                // receivers in this process that are registered for the "ChatRefresh" action.
                if (ChatRoomFragment.check != null) {
                    Intent refreshIntent = new Intent("ChatRefresh");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(refreshIntent);
                }
            }
        }
        // Hands the intent back to GcmBroadcastReceiver once handling ends, including when nothing
        // was posted or sendNotification swallowed an error.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }


    /**
     * Parses the text form of the extras Bundle. Everything between the first "{" and the first
     * "}" is split on commas, and fields are picked by their key, as the Bundle lists its keys in
     * no fixed order: google.sent_time is the sent time, see the kind, message the message text
     * and notif_id the notification id. Each field keeps only what follows its last "=". For
     * example, " k=12" becomes "12".
     */
    private void sendNotification(String msg) {

        Log.d("MessgeGcm", "" + msg);
        try {

            // For each kind, the if and else arms that test this token build the same MainActivity
            // intent and store the same kind value, so the token does not change the outcome.
            String token = Utils.getPref(Constants.token, getBaseContext());
            // Example: "Received: Bundle[{see=2, message=Hello, notif_id=7}]" gives "see=2,
            // message=Hello, notif_id=7". With no "}" the end index is -1 and substring throws,
            // which the outer catch swallows.
            String str = msg.substring(msg.indexOf("{") + 1, msg.indexOf("}"));
            List<String> items = Arrays.asList(str.split(","));
            HashMap<String, String> fields = new HashMap<>();
            for (String item : items) {
                // The key is the text before the first "=", trimmed, while the whole item is kept
                // as the value; a repeated key keeps its last item. For " notif_id=7" the key is
                // "notif_id" and the stored value is " notif_id=7".
                fields.put(item.split("=")[0].trim(), item);
            }
            // A missing field is null, so substring throws and the outer catch drops the message.
            // A comma or "}" inside a value cuts that value short.
            String see = fields.get("see");
            see = see.substring(see.lastIndexOf("=") + 1);

            String messageReceived = fields.get(Constants.message);
            // A message containing "=" keeps only its tail, so "message=a=b" yields "b".
            messageReceived = messageReceived.substring(messageReceived.lastIndexOf("=") + 1);

            String notficationId = fields.get("notif_id");
            notficationId = notficationId.substring(notficationId.lastIndexOf("=") + 1);
            String sentTime = fields.get("google.sent_time");
            sentTime = sentTime.substring(sentTime.lastIndexOf("=") + 1);
            String latestsentTime = Utils.getPref("SENTTIME", getApplicationContext());


            // Only kinds "1", "2" and "3" post anything. Any other kind returns without a
            // notification, tone or preference write.
            if (see != null && see.equals("1")) {

                mNotificationManager = (NotificationManager)
                        this.getSystemService(Context.NOTIFICATION_SERVICE);
                if (token != null) {
                    Intent gcmintent = new Intent(getApplicationContext(), MainActivity.class);
                    // With request code 0 and no flags, an existing matching PendingIntent for
                    // MainActivity is reused as it is, so every kind opens the same target.
                    contentIntent = PendingIntent.getActivity(this, 0,
                            gcmintent, 0);


                    // The kind is saved before the notification is built, so it is stored even if
                    // parsing notif_id fails further down.
                    Utils.setPref(Constants.typeOfNotification, "1", getApplicationContext());

                } else {
                    Intent gcmintent = new Intent(getApplicationContext(), MainActivity.class);
                    contentIntent = PendingIntent.getActivity(this, 0,
                            gcmintent, 0);
                    Utils.setPref(Constants.typeOfNotification, "1", getApplicationContext());
                }


                Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo);

                Notification notification = new Notification();
                Uri urinotification = null;
                try {
                    // Plays the default notification tone directly, so the notification itself
                    // sets no sound. A failure is only logged, and the notification is still posted.
                    urinotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), urinotification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // BigTextStyle lets the expanded notification show the whole message, while
                // setContentText gives the one-line collapsed text.
                mBuilder = new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.smalliconnotification)
                        .setLargeIcon(icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(messageReceived))
                        .setContentText(messageReceived);
                mBuilder.setContentIntent(contentIntent);
                // Auto-cancel removes the notification once the user taps it.
                mBuilder.setAutoCancel(true);
                // A notif_id that is not an integer, such as "7a", throws NumberFormatException
                // here. The outer catch then drops the notification and leaves SENTTIME unchanged.
                NOTIFICATION_ID = Integer.parseInt(notficationId);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

                // SENTTIME is written only after notify returns, so it records the sent time of
                // the last message that was actually posted.
                Utils.setPref("SENTTIME", sentTime, getApplicationContext());
            } else if (see != null && see.equals("2")) {
                Uri urinotification = null;
                try {
                    urinotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), urinotification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (token != null) {
                    Intent gcmintent = new Intent(getApplicationContext(), MainActivity.class);
                    contentIntent = PendingIntent.getActivity(this, 0,
                            gcmintent, 0);
                    Utils.setPref(Constants.typeOfNotification, "2", getApplicationContext());

                } else {
                    Intent gcmintent = new Intent(getApplicationContext(), MainActivity.class);
                    contentIntent = PendingIntent.getActivity(this, 0,
                            gcmintent, 0);
                    Utils.setPref(Constants.typeOfNotification, "2", getApplicationContext());
                }
                Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo);
                Notification notification = new Notification();
                mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.mipmap.smalliconnotification)
                                .setLargeIcon(icon)
                                .setContentTitle(getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(messageReceived))
                                .setContentText(messageReceived);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
                Notification n = mBuilder.build();
                n.flags |= Notification.FLAG_AUTO_CANCEL;
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                NOTIFICATION_ID = Integer.parseInt(notficationId);
                // The posted notification is a fresh build of mBuilder, and its auto-cancel comes
                // from setAutoCancel above.
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());


                Utils.setPref("SENTTIME", sentTime, getApplicationContext());
            } else if (see != null && see.equals("3")) {

                Uri urinotification = null;
                try {
                    urinotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(getApplicationContext(), urinotification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (token != null) {
                    Intent gcmintent = new Intent(getApplicationContext(), MainActivity.class);
                    contentIntent = PendingIntent.getActivity(this, 0,
                            gcmintent, 0);
                    Utils.setPref(Constants.typeOfNotification, "3", getApplicationContext());

                } else {
                    Intent gcmintent = new Intent(getApplicationContext(), MainActivity.class);
                    contentIntent = PendingIntent.getActivity(this, 0,
                            gcmintent, 0);
                    Utils.setPref(Constants.typeOfNotification, "3", getApplicationContext());
                }
                Bitmap icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo);
                Notification notification = new Notification();
                mBuilder =
                        new NotificationCompat.Builder(this)
                                .setSmallIcon(R.mipmap.smalliconnotification)
                                .setLargeIcon(icon)
                                .setContentTitle(getString(R.string.app_name))
                                .setStyle(new NotificationCompat.BigTextStyle()
                                        .bigText(messageReceived))
                                .setContentText(messageReceived);
                mBuilder.setContentIntent(contentIntent);
                mBuilder.setAutoCancel(true);
                notification.defaults |= Notification.DEFAULT_SOUND;
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                NOTIFICATION_ID = Integer.parseInt(notficationId);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());


                Utils.setPref("SENTTIME", sentTime, getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
