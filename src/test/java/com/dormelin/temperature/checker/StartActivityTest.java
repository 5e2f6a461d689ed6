/*
 * Checks StartActivity's start screen: its labels, the token saved to FastSave's preferences, two
 * daily repeating reminder alarms, the ad-free purchase dialog, the GPS prompt and the exit
 * dialog. start() sets the GPS provider state before the activity is built, because the prompt
 * depends on that state during setup. Dialogs are read through ShadowDialog.getLatestDialog, which
 * returns the most recently shown one.
 */
package com.dormelin.temperature.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dormelin.temperature.checker.firebase.EveningReceiver;
import com.dormelin.temperature.checker.firebase.MorningReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private StartActivity start(boolean gpsOn) {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // This must run before buildActivity so that the activity sees the chosen state when it is
        // created.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    @Test
    public void showsLabelsSavesTokenAndSchedulesReminders() {
        StartActivity activity = start(true);

        assertEquals("Start", ((TextView) activity.findViewById(R.id.start_lbl_start)).getText().toString());
        assertEquals("Info", ((TextView) activity.findViewById(R.id.start_lbl_info)).getText().toString());
        assertEquals("Ad-free", ((TextView) activity.findViewById(R.id.start_lbl_ad_free)).getText().toString());
        // Null means no dialog of any kind was shown during setup.
        assertNull("no GPS prompt while GPS is on", ShadowDialog.getLatestDialog());

        // This reads the preferences file by FastSave's name, so it depends on FastSave storing
        // its values in that file.
        String token = activity.getSharedPreferences(FastSave.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString("fire_base_token", null);
        assertNotNull(token);

        AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(alarmManager).getScheduledAlarms();
        assertEquals(2, alarms.size());
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            String receiver = shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
            // The receiver class decides the hour: 10 for morning and 18 for evening; any other
            // receiver maps to -1, which no hour matches, so the test fails.
            assertEquals(receiver.equals(MorningReceiver.class.getName()) ? 10
                    : receiver.equals(EveningReceiver.class.getName()) ? 18 : -1, at.get(Calendar.HOUR_OF_DAY));
            assertEquals(0, at.get(Calendar.MINUTE));
            // The first trigger must be the next time that hour comes round, between now and one
            // day ahead, not a time already past.
            long sinceNow = alarm.getTriggerAtMs() - System.currentTimeMillis();
            assertTrue(sinceNow >= 0 && sinceNow <= AlarmManager.INTERVAL_DAY);
            // Each alarm repeats once a day.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        }
    }

    @Test
    public void adFreeOpensPurchaseDialogThatCancelCloses() {
        StartActivity activity = start(true);

        // The click goes to the start_rel_ad_free view, not to the Ad-free label.
        activity.findViewById(R.id.start_rel_ad_free).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Confirm Your In-App Purchase",
                ((TextView) dialog.findViewById(R.id.dialog_conform_txt_header)).getText().toString());

        ((Button) dialog.findViewById(R.id.dialog_conform_btn_no)).performClick();
        // The "no" button must close the dialog and not leave it showing.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void gpsOffShowsPrompt() {
        start(false);

        // The cast throws ClassCastException if the latest dialog is not an androidx AlertDialog.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
    }

    @Test
    public void backOpensExitDialogAndYesFinishes() {
        StartActivity activity = start(true);

        activity.onBackPressed();
        // Back does not finish at once; it only opens the exit dialog.
        assertFalse(activity.isFinishing());
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());

        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Work posted by the button click runs only when the looper idles, and only then is the
        // activity finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
