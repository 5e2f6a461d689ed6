/*
 * Runs the app once under Robolectric from main, exiting with 0 if the launch test passes and 1 if
 * not. launch turns GPS off and finds the launcher activity through the package manager. It then
 * builds that activity with the launcher intent and prints four labels, the GPS prompt's message
 * if one is showing, and how many reminder alarms were scheduled.
 */
package com.dormelin.temperature.checker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: launches the app under Robolectric, which stands for the phone, the
 * way the launcher does, and prints what the start screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(StartExample.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        Context phone = RuntimeEnvironment.getApplication();
        // GPS switched off on this phone, so the start screen asks to enable it.
        shadowOf((LocationManager) phone.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(phone.getPackageName());
        // get(0) takes the first activity matching the launcher intent, and throws
        // IndexOutOfBoundsException if the manifest declares none.
        ResolveInfo info = phone.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // Naming the class makes the intent explicit, so the built activity receives the same
        // intent the launcher would send.
        launcher.setClassName(phone, info.activityInfo.name);
        // asSubclass throws ClassCastException if the resolved class is not an Activity.
        Activity screen = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        System.out.println("Launched: " + info.activityInfo.name);
        for (int id : new int[]{R.id.start_lbl_header, R.id.start_lbl_start, R.id.start_lbl_info, R.id.start_lbl_ad_free}) {
            System.out.println("  shows: " + ((TextView) screen.findViewById(id)).getText());
        }
        Dialog prompt = ShadowDialog.getLatestDialog();
        // getLatestDialog is null when no dialog was shown, and a dismissed prompt is skipped.
        if (prompt != null && prompt.isShowing()) {
            // android.R.id.message is the platform view that holds an AlertDialog's message.
            System.out.println("  dialog: " + ((TextView) prompt.findViewById(android.R.id.message)).getText());
        }
        AlarmManager alarms = (AlarmManager) phone.getSystemService(Context.ALARM_SERVICE);
        System.out.println("  daily reminders scheduled: " + shadowOf(alarms).getScheduledAlarms().size());
    }
}
