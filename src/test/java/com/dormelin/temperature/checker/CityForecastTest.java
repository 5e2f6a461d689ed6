/*
 * Runs the city and forecast screens under Robolectric against a local Python HTTP server that
 * serves sample weather data, with the Geocoder replaced by a class that answers Lisbon. The
 * server starts once per class and its URL goes into HelperClass.weather_api_url before each test,
 * so the screens' requests reach it. Each test sets the location providers and last known
 * positions, builds a screen, and waits until its loading view is gone before reading text views.
 * The cases cover the current reading, the permission request, a first live location, a failing
 * request, the five forecast slots and the GPS dialog.
 */
package com.dormelin.temperature.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** The city and forecast screens against the local weather API replacement and its sample data. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityForecastTest.LisbonGeocoder.class)
public class CityForecastTest {

    private static Process server;
    private static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the operating system pick a free port; the script's error output goes to the
        // test log while its standard output is read below.
        server = new ProcessBuilder("python3", "stubs/weather_server.py", "stubs/weather-sample.json", "0")
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String listening = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        serverUrl = "http://127.0.0.1:" + listening.substring(listening.lastIndexOf(' ') + 1) + "/";
    }

    @AfterClass
    public static void stopServer() {
        // Ends the process after the last test so its port is freed.
        server.destroy();
    }

    /** A phone in Lisbon with the given providers on and their last known fixes. */
    private static void phoneInLisbon(boolean gpsOn, boolean networkOn) {
        // Permissions are granted here; a test that needs them denied revokes them after calling
        // this.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, networkOn);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(38.71);
        fix.setLongitude(-9.14);
        fix.setAccuracy(10);
        // The accurate GPS position at 10 m lies in Lisbon, so the expected Lisbon data depends on
        // the screens choosing it over the network one.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A coarser network fix far away: the screens take the most accurate one.
        Location coarse = new Location(LocationManager.NETWORK_PROVIDER);
        coarse.setLatitude(59.9);
        coarse.setLongitude(10.7);
        coarse.setAccuracy(500);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, coarse);
    }

    /** The phone's geocoder: every screen's own Geocoder finds Lisbon, or nothing out at sea. */
    @Implements(Geocoder.class)
    public static class LisbonGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Any longitude west of -20 counts as open sea and yields no address, which the at-sea
            // test relies on with its position at -30.
            if (longitude < -20) {
                return Collections.emptyList();
            }
            // Locale.US only constructs the Address; the screens read its locality and first
            // address line.
            Address address = new Address(Locale.US);
            address.setLocality("Lisbon");
            address.setAddressLine(0, "Praca do Comercio, Lisbon");
            return Collections.singletonList(address);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls through Waits.until until av_loading is GONE, the screens' sign that the reply was
     * handled, whether it succeeded or failed.
     */
    private static void waitForReply(Activity activity) throws InterruptedException {
        View loading = activity.findViewById(R.id.av_loading);
        Waits.until(() -> loading.getVisibility() == View.GONE);
    }

    @Before
    public void pointAppAtServer() {
        // Set before every test because cityRequestErrorShowsToast points the static field at a
        // broken path, which later tests would otherwise inherit.
        HelperClass.weather_api_url = serverUrl;
    }

    @Test
    public void cityShowsCurrentWeatherOfTheNearestPlace() throws InterruptedException {
        phoneInLisbon(true, true);
        CityTempActivity city = Robolectric.buildActivity(CityTempActivity.class).setup().get();
        waitForReply(city);

        // Lisbon's first reading: 289.5 K, wind 4.1 m/s from 250°, 72 %, 1018 hPa, mist, 50n.
        assertEquals("16.4 °C", text(city, R.id.weather_txt_temp_celsius));
        // Worked through the same reading: 289.5 K minus 273.15 is 16.35, shown as 16.4 °C, and
        // 16.35 × 9/5 + 32 is 61.43, shown as 61.4 °F.
        assertEquals("61.4 °F", text(city, R.id.weather_txt_temp_fahrenheit));
        // The wind direction is read from the activity's weather_data field, not from a text view.
        assertEquals("SW", city.weather_data.windDegree);
        assertEquals("6.6 Kph", text(city, R.id.weather_txt_speed));
        assertEquals("72 %", text(city, R.id.weather_txt_humidity));
        assertEquals("1018 hPa", text(city, R.id.weather_txt_pressure));
        assertEquals("Lisbon,PT", text(city, R.id.weather_txt_place));
        assertEquals("mist", text(city, R.id.weather_txt_description));
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) city.findViewById(R.id.weather_img_description)).getDrawable();
        // The reply's icon code must map to a drawable resource, checked through the resource id
        // the bitmap was decoded from.
        assertEquals(R.drawable.fifty_n, shadowOf(icon.getBitmap()).getCreatedFromResId());

        city.findViewById(R.id.btn_weather_forcast).performClick();
        // Only the start intent is checked; the forecast screen itself does not run in this test.
        assertEquals(ForecastActivity.class.getName(),
                shadowOf(city).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityAsksForLocationPermissionAndLoadsOnceGranted() throws InterruptedException {
        phoneInLisbon(true, true);
        // Revoking after phoneInLisbon makes the screen ask at launch, and the fine permission
        // must come first in that request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        CityTempActivity city = Robolectric.buildActivity(CityTempActivity.class).setup().get();
        String[] asked = shadowOf(city).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric delivers no user answer, so the test calls the callback itself with the same
        // request code and a granted result; the screen must then load without being recreated.
        city.onRequestPermissionsResult(shadowOf(city).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForReply(city);
        assertEquals("16.4 °C", text(city, R.id.weather_txt_temp_celsius));
    }

    @Test
    public void withoutCachedFixTheFirstFixLoadsEvenWhereNoAddressIsFound() throws InterruptedException {
        phoneInLisbon(true, false);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // With no cached position in either provider, both screens can only load once a live
        // location update arrives.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
        CityTempActivity city = Robolectric.buildActivity(CityTempActivity.class).setup().get();
        // Both screens are built before the update so each is listening when the single simulated
        // location is sent.
        ForecastActivity forecast = Robolectric.buildActivity(ForecastActivity.class).setup().get();

        // Out in the Atlantic, nearest to Lisbon.
        Location atSea = new Location(LocationManager.GPS_PROVIDER);
        atSea.setLatitude(38.0);
        atSea.setLongitude(-30.0);
        // At longitude -30 the geocoder finds no address, yet both screens still show Lisbon's
        // reading, so the request goes out without a found address.
        shadowOf(locationManager).simulateLocation(atSea);
        waitForReply(city);
        waitForReply(forecast);
        assertEquals("16.4 °C", text(city, R.id.weather_txt_temp_celsius));
        assertEquals("16.4 °C", text(forecast, R.id.txt_temp1));
    }

    @Test
    public void cityRequestErrorShowsToast() throws InterruptedException {
        phoneInLisbon(true, true);
        // The server has nothing under this path, so the request fails; the @Before method
        // restores the URL for the next test.
        HelperClass.weather_api_url = serverUrl + "nowhere/";
        CityTempActivity city = Robolectric.buildActivity(CityTempActivity.class).setup().get();
        waitForReply(city);

        assertTrue(ShadowToast.getTextOfLatestToast().contains("Error"));
        // After the failure the loading view is hidden, which lets waitForReply return, and the
        // temperature text stays empty.
        assertEquals("", text(city, R.id.weather_txt_temp_celsius));
    }

    @Test
    public void forecastFillsSlotsWithTheFirstFiveDatesInOrder() throws InterruptedException {
        // GPS on and network off still loads: only both off asks to enable GPS.
        phoneInLisbon(true, false);
        ActivityController<ForecastActivity> controller = Robolectric.buildActivity(ForecastActivity.class).setup();
        ForecastActivity forecast = controller.get();
        // GPS is on, so no enable-GPS dialog appears before loading.
        assertNull(ShadowDialog.getLatestDialog());
        waitForReply(forecast);

        int[] dates = {R.id.date_1, R.id.date_2, R.id.date_3, R.id.date_4, R.id.date_5};
        int[] temps = {R.id.txt_temp1, R.id.txt_temp2, R.id.txt_temp3, R.id.txt_temp4, R.id.txt_temp5};
        int[] descriptions = {R.id.txt_desc1, R.id.txt_desc2, R.id.txt_desc3, R.id.txt_desc4, R.id.txt_desc5};
        // Dates read month/day, and a whole value such as 15 drops its decimal part.
        String[][] expected = {
                {"12/17", "16.4 °C", "mist"}, {"12/18", "17.2 °C", "clear sky"}, {"12/19", "15 °C", "light rain"},
                {"12/20", "13.8 °C", "moderate rain"}, {"12/21", "14.6 °C", "few clouds"}};
        for (int slot = 0; slot < 5; slot++) {
            assertEquals(expected[slot][0], text(forecast, dates[slot]));
            assertEquals(expected[slot][1], text(forecast, temps[slot]));
            assertEquals(expected[slot][2], text(forecast, descriptions[slot]));
        }
        // Weekday names come from the same dates, so 12/19 to 12/21 read Sat, Sun and Mon.
        assertEquals("Sat", text(forecast, R.id.day_3));
        assertEquals("Sun", text(forecast, R.id.day_4));
        assertEquals("Mon", text(forecast, R.id.day_5));

        // Each visit shows one banner: the one from before the pause is taken out.
        controller.pause().resume();
        assertEquals(1, ((ViewGroup) forecast.findViewById(R.id.ad_layout_rectangle_banner)).getChildCount());
    }

    @Test
    public void forecastWithGpsAndNetworkOffAsksToEnableGps() {
        phoneInLisbon(false, false);
        // Setup alone is enough: with both providers off the dialog appears while the screen
        // starts, and no reply is awaited.
        Robolectric.buildActivity(ForecastActivity.class).setup();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
