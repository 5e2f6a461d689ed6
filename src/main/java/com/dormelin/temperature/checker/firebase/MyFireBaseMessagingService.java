/*
 * Receives Firebase Cloud Messaging pushes and turns their data payload into a local notification
 * that opens StartActivity. onMessageReceived logs the sender and the payloads, then reads the
 * "message" and "AnotherActivity" data values. It calls sendNotification only when the FastSave
 * flag "REMOVE_ADS" is false or absent. sendNotification creates the notification channel on
 * Android O and later, builds the notification with a random id, and posts it. New registration
 * tokens are only written to the log.
 */
package com.dormelin.temperature.checker.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dormelin.temperature.checker.R;
import com.dormelin.temperature.checker.StartActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFireBaseMessagingService extends FirebaseMessagingService {


    public static final String FIRE_BASE_TOKEN = "fire_base_token";
    private static final String TAG = "FireBaseMessageService";
    /**
     * Overwritten on every message with a fresh decode of the launcher icon, then passed to
     * sendNotification as the large icon.
     */
    Bitmap bitmap;
    /**
     * Set to the same id on every sendNotification call; on Android O and later the builder and
     * the created channel must share this id for the notification to show.
     */
    String channel_id;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d(TAG, "Refreshed token: " + token);

        // Hands the token to sendRegistrationToServer, which only logs it, so this class neither
        // stores nor sends the token anywhere.
        sendRegistrationToServer(token);


    }

    private void sendRegistrationToServer(String token) {
        Log.d("token", token + "");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        // A missing key gives null from the data map; a null message becomes the notification text
        // as is, and a null AnotherActivity value is put on the intent as the extra.
        String message = remoteMessage.getData().get("message");
        String imageUri = remoteMessage.getData().get("image");
        String anotherActivityClass = remoteMessage.getData().get("AnotherActivity");

        // Any exception from decoding the icon, reading FastSave or posting the notification is
        // caught here and logged instead of propagating out of the service.
        try {

            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            // FastSave is initialised with the application context on each message, before
            // getInstance is read.
            FastSave.init(getApplicationContext());
            boolean is_purchased = FastSave.getInstance().getBoolean("REMOVE_ADS", false);

            // When the flag is true, the message is only logged and no notification is shown.
            if (!is_purchased) {
                sendNotification(message, bitmap, anotherActivityClass);

            }

        } catch (Exception ecx) {
            ecx.printStackTrace();
            Log.e("Notification:", "App Crash!");
        }


    }


    private void sendNotification(String messageBody, Bitmap image, String TrueOrFalse) {


        channel_id = "id_product";

        NotificationCompat.Builder builder;

        builder = new NotificationCompat.Builder(this, channel_id);
        // Channels exist only from Android O; creating a channel whose id already exists does not
        // add a second one, so repeat calls on each message reuse it.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            //Name to be used for Channel- via settings
            CharSequence name = "Product";
            //Description to be used for Channel- via settings
            String desrc = "Notifications regarding our products";

            //Creating an Android Channel
            NotificationChannel notificationChannel = new NotificationChannel(channel_id, name, NotificationManager.IMPORTANCE_DEFAULT);
            //Configuring notificationChannel
            notificationChannel.setDescription(desrc);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);

            notificationManager.createNotificationChannel(notificationChannel);
            builder.setChannelId(channel_id);
        }


        Intent intent = new Intent(this, StartActivity.class);
        // With CLEAR_TOP, if StartActivity is already in the task, the activities above it are
        // closed and it comes to the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Carries the raw AnotherActivity data string to StartActivity under the same key.
        intent.putExtra("AnotherActivity", TrueOrFalse);

        // The notification id is also the request code, so each notification keeps its own
        // one-shot intent with its own extra.
        int notification_id = getRandomInteger(1000, 0);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notification_id /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        int notificationIcon = getNotificationIcon();
        builder.setLargeIcon(image);
        builder.setSmallIcon(notificationIcon);
        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText(messageBody);
        // BigTextStyle lets the expanded notification show the whole message rather than one
        // cut-off line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));
        builder.setAutoCancel(true);
        builder.setSound(defaultSoundUri);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(notification_id, builder.build());
    }

    /**
     * Returns a value from minimum up to maximum minus one, with maximum as the first argument.
     * For (1000, 0), a Math.random() of 0.4567 gives 456.7, which the cast cuts down to 456.
     */
    public int getRandomInteger(int maximum, int minimum) {
        return ((int) (Math.random() * (maximum - minimum))) + minimum;
    }


    private int getNotificationIcon() {
        // Lollipop and later get the ic_state_notify drawable as the small icon; earlier versions
        // fall back to the launcher mipmap.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_state_notify : R.mipmap.ic_launcher;
    }
}
