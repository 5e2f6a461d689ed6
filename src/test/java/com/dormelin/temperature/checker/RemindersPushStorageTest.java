/*
 * Runs three parts of the app under Robolectric: the daily reminder alarms that StartActivity
 * schedules, the messaging service's handling of data messages and new tokens, and the SQLite
 * forecast storage. The posted() and text() helpers read every notification recorded by the shadow
 * NotificationManager, and the first two tests check those notifications. Reminders fire when the
 * test sends each scheduled alarm's PendingIntent itself and then idles the main looper. Pushes
 * reach the service through an intent passed to startCommand.
 */
package com.dormelin.temperature.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dormelin.temperature.checker.classes.ForecastDateData;
import com.dormelin.temperature.checker.classes.ForecastWeatherData;
import com.dormelin.temperature.checker.firebase.MyFireBaseMessagingService;
import com.dormelin.temperature.checker.sqlite.SqliteForecast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RemindersPushStorageTest {

    /**
     * Notifications pile up over one test, so later counts include earlier pushes.
     */
    private static List<Notification> posted() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String text(Notification notification) {
        // String.valueOf turns a missing text into "null", so the assertion fails cleanly instead
        // of throwing a NullPointerException.
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void dailyAlarmsPostRemindersThatOpenStartScreen() throws Exception {
        // setup() runs create, start and resume, so the alarms that StartActivity schedules in
        // those steps are already recorded by the shadow.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        AlarmManager alarmManager = (AlarmManager) start.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarmManager).getScheduledAlarms()) {
            // Sending the operation stands in for the alarm going off; the trigger times are
            // checked in StartActivityTest.
            alarm.operation.send();
        }
        // The broadcasts from send() are queued on the main looper; idling runs the receivers so
        // that they post before the list is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> texts = new ArrayList<>();
        for (Notification notification : posted()) {
            texts.add(text(notification));
            assertEquals("Temperature Checker", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            // Each reminder's tap must open StartActivity, which is read from the component of the
            // intent saved in the PendingIntent.
            assertEquals(StartActivity.class.getName(),
                    shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        // Two notifications, one for each of the two alarms that StartActivityTest expects.
        assertEquals(2, texts.size());
        // The order of the two is not fixed, so each greeting may be in either slot; the full list
        // is the failure message.
        assertTrue(texts.toString(), texts.get(0).startsWith("Good morning") || texts.get(1).startsWith("Good morning"));
        assertTrue(texts.toString(), texts.get(0).startsWith("Good evening") || texts.get(1).startsWith("Good evening"));
    }

    private static void deliverPush(String message) {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("from", "sender").putExtra("message", message);
        // startCommand hands the intent to the service, which is expected to show the "message"
        // extra as the notification text.
        Robolectric.buildService(MyFireBaseMessagingService.class, push).create().startCommand(0, 1);
    }

    @Test
    public void dataMessagePostsNotificationUnlessAdsRemoved() throws Exception {
        deliverPush("Hot day ahead");
        assertEquals(1, posted().size());
        assertEquals("Hot day ahead", text(posted().get(0)));

        // Two messages before any tap: tapping the first leaves the second's tap working.
        PendingIntent first = posted().get(0).contentIntent;
        deliverPush("Windy evening");
        // A cancelled PendingIntent would throw PendingIntent.CanceledException on send and fail
        // the test.
        first.send();
        // The second notification is found by its text, and get() throws if no notification has
        // that text.
        posted().stream().filter(notification -> text(notification).equals("Windy evening"))
                .findFirst().get().contentIntent.send();
        // getInstance throws IllegalStateException unless FastSave.init has already run in this
        // test.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        // The count is taken after the flag is set, so the check below only asks that the next
        // push adds nothing.
        int shown = posted().size();

        deliverPush("Cold night ahead");
        assertEquals(shown, posted().size());
    }

    @Test
    public void newTokenIsLogged() {
        Intent token = new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "device-token-1");
        Robolectric.buildService(MyFireBaseMessagingService.class, token).create().startCommand(0, 1);

        // Index 0 needs the refresh line to be the first log under this tag.
        assertEquals("Refreshed token: device-token-1", ShadowLog.getLogsForTag("FireBaseMessageService").get(0).msg);
    }

    /**
     * Only date, time, icon and a fixed temperature are set; every other field keeps its default.
     */
    private static ForecastWeatherData row(String date, String time, String icon) {
        ForecastWeatherData data = new ForecastWeatherData();
        data.forecast_date = date;
        data.forecast_time = time;
        data.weatherIcon = icon;
        data.temperature_celsius = "15.9 °C";
        return data;
    }

    @Test
    public void forecastStorageStoresListsSplitsDatesAndDeletes() {
        SqliteForecast storage = new SqliteForecast(RuntimeEnvironment.getApplication()).open();
        storage.InsertForecastData(row("17-Dec-2026", "06:00:00 AM", "50n"));
        storage.InsertForecastData(row("18-Dec-2026", "12:00:00 PM", "01d"));

        List<?> allRows = storage.getForecastList();
        assertEquals(2, allRows.size());
        // On the fresh database the test expects ids from 1 in insert order, so the second row is
        // 2.
        assertEquals(1, ((ForecastWeatherData) allRows.get(0)).row_id);
        // Only the 18-Dec-2026 row matches the date string.
        List<?> dayRows = storage.getSingleForecastData("18-Dec-2026");
        assertEquals(1, dayRows.size());
        ForecastWeatherData day = (ForecastWeatherData) dayRows.get(0);
        assertEquals("12:00:00 PM", day.forecast_time);
        assertEquals(2, day.row_id);
        // Icon code "01d" must map to drawable one_d; the shadow reports which resource id created
        // the drawable.
        assertEquals(R.drawable.one_d, shadowOf(day.weather_image).getCreatedFromResId());

        // "17-Dec-2026" comes back split at the dashes into "17", "Dec" and "2026".
        ForecastDateData first = (ForecastDateData) storage.getForecastDatesList().get(0);
        assertEquals("17", first.forecast_day);
        assertEquals("Dec", first.forecast_month);
        assertEquals("2026", first.forecast_year);
        // Two distinct dates give two entries.
        assertEquals(2, storage.getForecastDatesList().size());

        storage.deleteAllForecastData();
        assertTrue(storage.getForecastList().isEmpty());
        storage.close();
    }
}
