/*
 * Base for the morning and evening alarm receivers: on each broadcast it makes sure the
 * notification channel exists, builds a tap action that opens StartActivity, and posts a
 * notification whose text and id come from the subclass. The same id serves as the PendingIntent
 * request code and the notification id, so the two reminders keep separate notifications and tap
 * actions.
 */
package com.dormelin.temperature.checker.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dormelin.temperature.checker.R;
import com.dormelin.temperature.checker.StartActivity;

/**
 * Shared part of the daily reminder alarms: posts a notification that opens StartActivity.
 */
public abstract class ReminderReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "daily_reminder";

    protected abstract String getMessage();

    protected abstract int getNotificationId();

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on; creating one whose id already exists
        // is allowed, so doing it on every alarm does not add channels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    "Daily reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }

        Intent start_intent = new Intent(context, StartActivity.class);
        // NEW_TASK is required to start an activity from a receiver's context; CLEAR_TOP drops
        // screens above an existing StartActivity.
        start_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, getNotificationId(),
                start_intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_state_notify)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(getMessage())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // Reusing the subclass id means a second alarm of the same kind replaces an unread one
        // instead of stacking, e.g. two mornings leave one notification with id 10.
        notificationManager.notify(getNotificationId(), builder.build());
    }
}
