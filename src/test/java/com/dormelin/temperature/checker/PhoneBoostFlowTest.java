/*
 * Robolectric checks of the phone temperature and cool-down flow: battery readings, the
 * usage-access gate, the timed analysis screen, the list of heavily used apps, and the final
 * screen that closes the flow. Usage data comes from installed packages and usage stats entries
 * set up by usedApp, battery data from a sticky broadcast, and timed steps are driven by idling
 * the main looper for set durations. The boosting screen fills its list after it starts, so tests
 * wait with Waits.until until its loading view is gone before reading it.
 */
package com.dormelin.temperature.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormelin.temperature.checker.classes.RunningAppData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PhoneBoostFlowTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Setting the usage stats operation to MODE_IGNORED for the app's own uid and package makes
     * the screens find usage access not granted.
     */
    private static void denyUsageAccess() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, app.getApplicationInfo().uid, app.getPackageName(),
                AppOpsManager.MODE_IGNORED);
    }

    /** An installed app used in the foreground for the given time within the last day. */
    private static void usedApp(String packageName, String label, Duration foreground) {
        Context app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        // Each entry spans the last day and ends a minute ago, so it falls inside a query over
        // recent usage; only the foreground time differs between apps.
        long now = System.currentTimeMillis();
        shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE)).addUsageStats(
                UsageStatsManager.INTERVAL_BEST, UsageStatsBuilder.newBuilder().setPackageName(packageName)
                        .setFirstTimeStamp(now - Duration.ofDays(1).toMillis()).setLastTimeStamp(now - 60000)
                        .setTotalTimeInForeground(foreground.toMillis()).build());
    }

    private static BoostingAppsActivity scannedBoostingApps() throws InterruptedException {
        BoostingAppsActivity boosting = Robolectric.buildActivity(BoostingAppsActivity.class).setup().get();
        View loading = boosting.findViewById(R.id.av_loading);
        Waits.until(() -> loading.getVisibility() == View.GONE);
        return boosting;
    }

    @Test
    public void phoneScreenShowsBatteryReadings() {
        // A sticky broadcast stays stored, so the screen receives it when it registers during
        // creation without a new send.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra("level", 80).putExtra("health", BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra("temperature", 372).putExtra("voltage", 4100)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));

        PhoneTempActivity phone = Robolectric.buildActivity(PhoneTempActivity.class).setup().get();

        assertEquals("80%", text(phone, R.id.bat_per_txt));
        assertEquals("Good", text(phone, R.id.health_txt));
        // The gauge's shown text is its content description; the 372 tenths of a degree appear as
        // 37, which the gauge's #.# pattern prints without a decimal.
        assertEquals("37°C", phone.findViewById(R.id.celsius_prog).getContentDescription().toString());
        assertEquals("4100mV", text(phone, R.id.voltage_txt));
        assertEquals("Li-ion", text(phone, R.id.tec_txt));
    }

    @Test
    public void boostWithoutUsageAccessAsksForItThenShowsError() {
        denyUsageAccess();
        PhoneTempActivity phone = Robolectric.buildActivity(PhoneTempActivity.class).setup().get();

        phone.findViewById(R.id.phonetemp_btn_boost).performClick();
        Intent settings = shadowOf(phone).getNextStartedActivity();
        // Without access the boost button sends the user to the usage access settings screen.
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());

        // Coming back with RESULT_CANCELED while access is still denied must give the toast and
        // start nothing else.
        shadowOf(phone).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals("Please enable 'App Usage Access' permission for use this feature",
                ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(phone).getNextStartedActivity());
    }

    @Test
    public void boostWithAccessOpensAnalysisWhichOpensBoostingAfterEightSeconds() {
        PhoneTempActivity phone = Robolectric.buildActivity(PhoneTempActivity.class).setup().get();
        phone.findViewById(R.id.phonetemp_btn_boost).performClick();
        assertEquals(AppAnalysisActivity.class.getName(),
                shadowOf(phone).getNextStartedActivity().getComponent().getClassName());

        AppAnalysisActivity analysis = Robolectric.buildActivity(AppAnalysisActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7500));
        assertNull(shadowOf(analysis).getNextStartedActivity());
        // Nothing has started at 7.5 seconds but the boosting screen has at 8.1, so the delay lies
        // between those two times.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(BoostingAppsActivity.class.getName(),
                shadowOf(analysis).getNextStartedActivity().getComponent().getClassName());
        // The loading animation is hidden once the screen moves on.
        assertEquals(View.GONE, analysis.findViewById(R.id.av_loading).getVisibility());

        // Back before the eight seconds: nothing opens over where the user went.
        ActivityController<AppAnalysisActivity> left = Robolectric.buildActivity(AppAnalysisActivity.class).setup();
        left.get().onBackPressed();
        left.pause().stop().destroy();
        // Nine seconds passes the eight-second deadline after the screen was destroyed, so any
        // start still pending would now show up in its queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }

    @Test
    public void boostingListsAppsUsedOver100SecondsOnceAndCoolDownKillsThem() throws InterruptedException {
        // Maps is recorded twice at 150 and 300 seconds and must be listed once; Clock at 50
        // seconds is under the 100-second bar and Game at 101 just over it, so two rows are
        // expected.
        usedApp("com.example.maps", "Maps", Duration.ofSeconds(150));
        usedApp("com.example.maps", "Maps", Duration.ofSeconds(300));
        usedApp("com.example.clock", "Clock", Duration.ofSeconds(50));
        usedApp("com.example.game", "Game", Duration.ofSeconds(101));

        BoostingAppsActivity boosting = scannedBoostingApps();
        RecyclerView list = boosting.findViewById(R.id.overheatingapps_running_recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Idling lets the RecyclerView lay out, so the test can check real height and two child
        // rows rather than only the adapter count.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.getHeight() > 0);
        assertEquals(2, list.getChildCount());
        Set<String> labels = new HashSet<>();
        // The labels come from the activity's static list and are compared as a set, so row order
        // does not matter.
        for (RunningAppData app : BoostingAppsActivity.array_running_apps) {
            labels.add(app.label);
        }
        assertEquals(new HashSet<>(Arrays.asList("Maps", "Game")), labels);

        boosting.findViewById(R.id.overheatingapps_fab_btn_cooldown).performClick();
        // Cooling down writes the count into HelperClass.total_apps_killed for the done screen,
        // then starts that screen and finishes this one.
        assertEquals("2 Apps killed...", HelperClass.total_apps_killed);
        assertEquals(BoosterDoneActivity.class.getName(),
                shadowOf(boosting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(boosting.isFinishing());
    }

    @Test
    public void boostingWithNothingUsedHidesListAndButton() throws InterruptedException {
        // Only an app below the usage bar exists, so the scan finds nothing to list.
        usedApp("com.example.clock", "Clock", Duration.ofSeconds(50));

        BoostingAppsActivity boosting = scannedBoostingApps();
        assertEquals(View.GONE, boosting.findViewById(R.id.overheatingapps_fab_btn_cooldown).getVisibility());
        assertEquals(View.GONE, boosting.findViewById(R.id.overheatingapps_running_recyclerview).getVisibility());
    }

    @Test
    public void boosterDoneShowsKilledAppsThenClosesTheFlow() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        PhoneTempActivity phone = Robolectric.buildActivity(PhoneTempActivity.class).setup().get();
        // Set directly because this test opens the done screen without running a cool-down.
        HelperClass.total_apps_killed = "3 Apps killed...";

        BoosterDoneActivity done = Robolectric.buildActivity(BoosterDoneActivity.class).setup().get();
        // At five seconds the status text and animation are shown and the screen is still open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("3 Apps killed...", text(done, R.id.cooling_txt_status));
        assertEquals(View.VISIBLE, done.findViewById(R.id.cooling_animation_view).getVisibility());
        assertFalse(done.isFinishing());

        // At eleven seconds in all, the done screen has finished along with the home and phone
        // screens built before it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(done.isFinishing());
        assertTrue(home.isFinishing());
        assertTrue(phone.isFinishing());
    }
}
