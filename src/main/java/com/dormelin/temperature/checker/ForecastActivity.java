/*
 * Shows a five-slot daily forecast for the device's position. onCreate binds the views and checks
 * the GPS and network providers; with both off it offers the location settings screen, otherwise
 * DoLocationGetProcess takes a cached fix or asks for one new fix. onLocationChanged
 * reverse-geocodes that fix and sends a GET through VolleyUtils, and onResponse walks the returned
 * "list". For each entry whose date differs from the previous entry's, it hands the data to
 * getData, which fills the slot for that day's index. The loading indicator shows from the request
 * until a response or error, and each resume builds a banner ad that pause or destroy releases.
 */
package com.dormelin.temperature.checker;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dormelin.temperature.checker.Webservice.VolleyResponseListener;
import com.dormelin.temperature.checker.Webservice.VolleyUtils;
import com.dormelin.temperature.checker.Webservice.WebCallid;
import com.dormelin.temperature.checker.classes.ForecastWeatherData;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own location listener and network callback, so fixes arrive in onLocationChanged and
 * forecast replies in onResponse or onError.
 */
public class ForecastActivity extends AppCompatActivity implements LocationListener, VolleyResponseListener
{
    /**
     * Set to this activity on every onResume; null until the first resume.
     */
    public Activity forecast_activity = null;

    AVLoadingIndicatorView av_loading_view;

    /**
     * One request code shared by the settings-screen launch and the permission request;
     * onRequestPermissionsResult matches against it.
     */
    int GPS_REQUEST = 1;
    /**
     * Both flags are read once in onCreate and decide between the settings dialog and the location
     * lookup.
     */
    boolean gps_enabled = false;
    boolean network_enabled = false;
    /**
     * Overwritten by each onLocationChanged call; they stay 0 until the first fix arrives.
     */
    double mLatitude = 0;
    double mLongitude = 0;

    double accuracy = 0;

    /**
     * Used only for the provider check in onCreate; the lookup itself goes through
     * mLocationManager.
     */
    LocationManager lm;

    AdView adView_rectangle_banner;
    AdRequest rectangle_banner_adRequest;
    RelativeLayout rel_ad_layout_rectangle_banner;

    ImageView iv_back;

    /**
     * Filled from the first geocoder address and left null when the geocoder returns none.
     * current_address holds location.toString(), not a postal address.
     */
    String provider, current_city, current_address, current_state, current_country, current_sub_locality, current_postalCode;
    /**
     * Address lines of the first geocoder result joined by spaces; an empty string when no address
     * came back.
     */
    String custom_current_address;

    /**
     * Created empty in onCreate and written to the log after the response is parsed.
     */
    ArrayList<ForecastWeatherData> array_forecast_data;
    /**
     * Holds the entry most recently parsed in onResponse. getData reads its temperature and image,
     * so it must be set before getData is called.
     */
    ForecastWeatherData forecast_data;

    RecyclerView rv_forecast;

    /**
     * Five day slots. Only slots 3 to 5 have a weekday label, so the first two show a date without
     * a day name.
     */
    TextView txt_temp1, txt_temp2, txt_temp3, txt_temp4, txt_temp5;
    TextView day_3, day_4, day_5;
    TextView date_1, date_2, date_3, date_4, date_5;
    ImageView icon_1, icon_2, icon_3, icon_4, icon_5;
    TextView txt_desc1, txt_desc2, txt_desc3, txt_desc4, txt_desc5;

    /**
     * Reassigned in DoLocationGetProcess and getLastKnownLocation, and used in onDestroy to cancel
     * a pending single update.
     */
    LocationManager mLocationManager;

    /**
     * Appended verbatim after "APPID=" when onLocationChanged builds the forecast URL.
     */
    private static final String Openweb_weather_app_id = "YOUR_OPENWEATHERMAP_APP_ID";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.forecast_layout);

        //Find view
        av_loading_view = findViewById(R.id.av_loading);
        // Hidden until onLocationChanged sends a request.
        av_loading_view.setVisibility(View.GONE);

        array_forecast_data = new ArrayList<>();

        rv_forecast = findViewById(R.id.rv_forecast);
        // reverseLayout is true, so a horizontal list starts from its end edge instead of its
        // start edge.
        rv_forecast.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, true));

        date_1 = findViewById(R.id.date_1);
        date_2 = findViewById(R.id.date_2);
        date_3 = findViewById(R.id.date_3);
        date_4 = findViewById(R.id.date_4);
        date_5 = findViewById(R.id.date_5);

        txt_temp1 = findViewById(R.id.txt_temp1);
        txt_temp2 = findViewById(R.id.txt_temp2);
        txt_temp3 = findViewById(R.id.txt_temp3);
        txt_temp4 = findViewById(R.id.txt_temp4);
        txt_temp5 = findViewById(R.id.txt_temp5);

        day_3 = findViewById(R.id.day_3);
        day_4 = findViewById(R.id.day_4);
        day_5 = findViewById(R.id.day_5);

        icon_1 = findViewById(R.id.icon_1);
        icon_2 = findViewById(R.id.icon_2);
        icon_3 = findViewById(R.id.icon_3);
        icon_4 = findViewById(R.id.icon_4);
        icon_5 = findViewById(R.id.icon_5);

        txt_desc1 = findViewById(R.id.txt_desc1);
        txt_desc2 = findViewById(R.id.txt_desc2);
        txt_desc3 = findViewById(R.id.txt_desc3);
        txt_desc4 = findViewById(R.id.txt_desc4);
        txt_desc5 = findViewById(R.id.txt_desc5);

        // Only used for the enabled-provider check; the lookup gets its own manager later.
        lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        try
        {
            // An exception here leaves network_enabled false, so that provider counts as off in
            // the check below.
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        }
        catch(Exception ex)
        {}

        // The settings dialog appears only when both GPS and the network provider are off. Every
        // other combination goes straight to the location lookup.
        if(!gps_enabled && !network_enabled)
        {
            NoGpsDialog();
        }
        else
        {
            DoLocationGetProcess();
        }
    }

    /**
     * Shows a dialog that can't be dismissed by back or an outside tap. "Yes" opens the system
     * location settings under GPS_REQUEST. "No" only closes the dialog, so no request is sent and
     * the forecast slots stay unfilled.
     */
    private void NoGpsDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(ForecastActivity.this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, GPS_REQUEST);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Needs Google Play Services. When the availability check fails, it shows the library's error
     * dialog and stops. Otherwise it takes the best cached fix and feeds it straight to
     * onLocationChanged. Failing that, it asks for one fresh fix, but only when fine location
     * permission is held. With only coarse permission and no cached fix, no request is made.
     */
    private void DoLocationGetProcess()
    {
        int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getBaseContext());

        // Showing status
        if (status != ConnectionResult.SUCCESS)
        {
            // Google Play Services are not available

            int requestCode = 10;
            Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, requestCode);
            dialog.show();
        }
        else
        {
            mLocationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);

            // Define the criteria how to select the location provider
            Criteria criteria = new Criteria();

            // Get the location from the given provider
            provider = mLocationManager.getBestProvider(criteria, false);
            Location location = getLastKnownLocation();
            // With no cached fix, the forecast request waits for the first new fix.
            if (location != null)
            {
                System.out.println("Provider " + provider + " has been selected.");
                onLocationChanged(location);
            }
            else if (ActivityCompat.checkSelfPermission(ForecastActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
            {
                // A null looper delivers the single fix on the calling thread's looper, here the
                // main thread, into onLocationChanged.
                mLocationManager.requestSingleUpdate(criteria, this, null);
            }
        }
    }

    /**
     * Walks every enabled provider and keeps the cached fix with the smallest accuracy radius,
     * which is the most precise one. Providers without a cached fix are skipped. With no enabled
     * providers, or none holding a fix, it returns null. Without a location permission it asks for
     * one and returns null; onRequestPermissionsResult looks again once it is granted.
     */
    private Location getLastKnownLocation()
    {
        // Rebinds mLocationManager from the application context, replacing the value
        // DoLocationGetProcess just set.
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        // Only enabled providers are listed. When none are enabled, the loop body never runs, so
        // no permission is requested and null is returned.
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String providerName : providers)
        {
            // Either fine or coarse permission lets the walk go on. With neither, only fine is
            // requested, and onRequestPermissionsResult reruns the lookup once it is granted.
            if (ActivityCompat.checkSelfPermission(ForecastActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ForecastActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(ForecastActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GPS_REQUEST);
                return null;
            }
            Location l = mLocationManager.getLastKnownLocation(providerName);
            // A smaller accuracy radius wins: a 8 m GPS fix replaces a 30 m network fix. Because
            // the test is strictly less, a tie keeps the provider that came first.
            if (l != null && (bestLocation == null || l.getAccuracy()
                    < bestLocation.getAccuracy()))
            {
                bestLocation = l;
            }
        }
        return bestLocation;
    }

    @Override
    public void onLocationChanged(Location location)
    {
        try
        {
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            accuracy = location.getAccuracy();

            Geocoder geocoder = new Geocoder(this);
            StringBuilder sb = new StringBuilder();

            // At most one result is requested, and only the first address is read below. A remote
            // spot or a missing geocoder backend gives none; the request needs only the coordinates.
            List<Address> addresses = geocoder.getFromLocation(mLatitude, mLongitude, 1);
            if (addresses != null && !addresses.isEmpty())
            {
                int line = addresses.get(0).getMaxAddressLineIndex();
                // getMaxAddressLineIndex is inclusive, so the loop runs from 0 through it. Lines
                // "A" and "B" build "A B ", which the trim below turns into "A B".
                for (int count = 0; count <= line; count++)
                {
                    sb.append(addresses.get(0).getAddressLine(count)).append(" ");
                }

                current_city = addresses.get(0).getLocality();
                current_postalCode = addresses.get(0).getPostalCode();
                current_state = addresses.get(0).getAdminArea();
                current_country = addresses.get(0).getCountryName();
                current_sub_locality = addresses.get(0).getSubLocality();
            }
            current_address = location.toString();
            custom_current_address = sb.toString().trim();

            //Get Data from Network
            String forecast_url_format = HelperClass.weather_api_url + "forecast?lat=%s&lon=%s&APPID=";
            // %s formats each double with Double.toString, which always uses a dot, so the query
            // keeps a valid decimal point in any locale.
            String forecast_url = String.format(forecast_url_format, location.getLatitude(),
                    location.getLongitude()) + Openweb_weather_app_id;
            // WebCallid.FORECAST comes back as the second argument of onResponse and picks the
            // parsing branch there.
            VolleyUtils.GET_METHOD(getApplicationContext(), forecast_url, ForecastActivity.this, WebCallid.FORECAST, false);

            // Shown after the request is queued; onResponse or onError hides it again.
            ShowProgressBar();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle)
    {

    }

    @Override
    public void onProviderEnabled(String s)
    {

    }

    @Override
    public void onProviderDisabled(String s)
    {

    }

    @Override
    public void onError(String error_msg)
    {
        Log.d("ffdf", "onResponse: " + error_msg);
        DismissProgressBar();
        UtilsClass.ShowErrorToast(ForecastActivity.this, error_msg);
    }

    @Override
    public void onResponse(Object response, WebCallid webCallid)
    {
        switch (webCallid)
        {
            case FORECAST:
                JSONArray jsonArray = null;

                try
                {
                    // The response object is turned into text before parsing, so the code only
                    // relies on its toString form.
                    JSONObject jsonObject = new JSONObject(response.toString());
                    jsonArray = jsonObject.getJSONArray("list");
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                // Declared outside the loop, so each value carries over to the next entry unless
                // that entry overwrites it.
                Date entry_date = null;
                String date_time = "", forcast_date = "", forcast_time = "", forcastDateTimeMain = "", weatherMainDescription = "", weatherSubDescription = "", weatherIcon = "";
                String temperature_kelvin, temperature_celsius, humidity, pressure, windSpeed, windDegree, shortDate, shortDay = "";
                // Never assigned in the loop, so every entry gets empty sunrise and sunset
                // strings.
                String sunRise = "";
                String sunSet = "";
                Bitmap weatherBitmap = null;

                // Starts empty, so the first entry always counts as a new date and fills slot 0.
                String temp_date = "";
                int counter = 0;

                for(int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject jsonResult = null;

                    try
                    {
                        jsonResult = jsonArray.getJSONObject(i);
                        JSONObject jsonResult_main_obj = jsonResult.getJSONObject("main");

                        try
                        {
                            // Both formats use the default time zone, so the parse and the
                            // reformat keep the same wall-clock time; only the layout changes,
                            // with hour 15 becoming 03 PM.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            entry_date = sdf.parse(jsonResult.getString("dt_txt"));
                            sdf = new SimpleDateFormat("dd-MMM-yyyy hh:mm:ss aaa");
                            date_time = sdf.format(entry_date);
                        }
                        catch (ParseException ex)
                        {
                            ex.printStackTrace();
                        }

                        // If parsing failed above, entry_date still holds the previous entry's
                        // value, so these fields repeat that entry's date.
                        forcast_date = new SimpleDateFormat("dd-MMM-yyyy").format(entry_date);
                        forcast_time = new SimpleDateFormat("hh:mm:ss aaa").format(entry_date);
                        String dayOfTheWeek = new SimpleDateFormat("EEE").format(entry_date);
                        // shortDate feeds the slot's date label as month/day. dayOfTheWeek is the
                        // short weekday name in the default locale.
                        shortDate = new SimpleDateFormat("MM/dd").format(entry_date);
                        forcastDateTimeMain = jsonResult.getString("dt");
                        // Kelvins, fraction kept.
                        temperature_kelvin = jsonResult_main_obj.getDouble("temp") + "";
                        // getLong drops any fraction of the pressure and getInt drops any fraction
                        // of the humidity.
                        pressure = jsonResult_main_obj.getLong("pressure") + "";
                        humidity = jsonResult_main_obj.getInt("humidity") + "";
                        JSONArray jsonArray_weatherarray = jsonResult.getJSONArray("weather");
                        // Only the first element of "weather" is used. An empty array throws, and
                        // like any JSONException in an entry, it ends the whole walk at that entry
                        // while earlier slots keep their values.
                        JSONObject jsonObject_weather_array = jsonArray_weatherarray.getJSONObject(0);

                        weatherMainDescription = jsonObject_weather_array.getString("main");
                        weatherSubDescription = jsonObject_weather_array.getString("description");
                        weatherIcon = jsonObject_weather_array.getString("icon");

                        JSONObject jsonObjectWind = jsonResult.getJSONObject("wind");
                        // getString turns numeric speed and direction values into their text form.
                        windSpeed = jsonObjectWind.getString("speed");
                        windDegree = jsonObjectWind.getString("deg");


                        // Each known icon code picks a matching day or night drawable, and any
                        // other code falls back to weather_default.
                        switch (weatherIcon)
                        {
                            //Day time
                            case "01d":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.one_d);
                                break;
                            case "02d":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.two_d);
                                break;
                            case "03d":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.three_d);
                                break;
                            case "04d":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.four_d);
                                break;
                            case "09d":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_d);
                                break;
                            case "10d":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ten_d);
                                break;
                            case "11d":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leven_d);
                                break;
                            case "13d":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thirteen_d);
                                break;
                            case "50d":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fifty_d);
                                break;

                            //Night time
                            case "01n":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.one_n);
                                break;
                            case "02n":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.two_n);
                                break;
                            case "03n":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.three_n);
                                break;
                            case "04n":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.four_n);
                                break;
                            case "09n":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.nine_n);
                                break;
                            case "10n":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ten_n);
                                break;
                            case "11n":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.leven_n);
                                break;
                            case "13n":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thirteen_n);
                                break;
                            case "50n":
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fifty_n);
                                break;

                            default:
                                weatherBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.weather_default);
                                break;
                        }

                        // A fresh object for every entry; only the latest one is kept, in
                        // forecast_data.
                        forecast_data = new ForecastWeatherData();
                        forecast_data.setDate_time(date_time.trim());
                        forecast_data.setForecast_date(forcast_date.trim());
                        forecast_data.setForecast_time(forcast_time.trim());
                        forecast_data.setForcastDateTime(forcastDateTimeMain.trim());
                        forecast_data.setWeatherMainDescription(weatherMainDescription.trim());
                        forecast_data.setWeatherSubDescription(weatherSubDescription.trim());
                        forecast_data.setWeatherIcon(weatherIcon.trim());
                        // Unit 1 gives the Celsius text and unit 0 the Fahrenheit text, both from
                        // the same Kelvin string parsed back to float.
                        forecast_data.setTemperature_celsius(temperatureConversion(Float.parseFloat(temperature_kelvin), 1));
                        forecast_data.setTemperature_fahrenhiet(temperatureConversion(Float.parseFloat(temperature_kelvin), 0));
                        forecast_data.setHumidity(humidity + " %");
                        forecast_data.setPressure(pressure + " hPa");
                        forecast_data.setWindSpeed(windSpeed.trim());
                        forecast_data.setWindDegree(windDegree.trim());
                        forecast_data.setSunRise(sunRise);
                        forecast_data.setSunSet(sunSet);
                        forecast_data.setWeather_image(weatherBitmap);

                        // Only the first entry of each new date reaches a slot. Later entries of
                        // the same date are parsed but never shown, so a slot shows the earliest
                        // time step listed for that day.
                        if (!forecast_data.getForecast_date().equals(temp_date))
                        {
                            temp_date = forecast_data.getForecast_date();
                            getData(counter, shortDate, dayOfTheWeek, weatherSubDescription);
                            // counter is the 0-based number of distinct dates seen so far. A list
                            // spanning six dates yields indices 0 to 5, and index 5 has no slot.
                            counter++;
                        }
                    }
                    catch (JSONException ex)
                    {
                        ex.printStackTrace();
                        return;
                    }
                }

                // Runs only when the walk finishes without a JSONException, since the catch
                // returns early.
                Log.d("", "onResponse: " + array_forecast_data.toString());
                DismissProgressBar();
                break;

            default:
                break;
        }
    }

    /**
     * Converts Kelvin to text in one unit, with at most one decimal and no trailing zero. 300 K
     * gives 26.850006 °C in float, shown as "26.9 °C", and 80.3 °F. 273.15 K gives "0 °C". Any
     * unit other than 0 or 1 returns an empty string. DecimalFormat uses the default locale, so
     * the decimal mark may be a comma.
     */
    public String temperatureConversion(float temperature_Kelvin, int unit) {
        float celsius = temperature_Kelvin - 273.15f;
        double fahrenheitTemp = ((double) celsius * 9 / 5) + 32;
        DecimalFormat df = new DecimalFormat("##.#");
        String result = "";
        switch (unit) {
            case 0: // FAHRENHEIT
                result = df.format(fahrenheitTemp) + " \u00B0F";
                break;
            case 1: // CELSIUS
                result = df.format(celsius) + " \u00B0C";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Writes the day at position index into its slot. Slots 0 and 1 get date, temperature, icon
     * and description, and slots 2 to 4 also get the weekday. Any other index changes nothing.
     * Temperature and icon come from forecast_data, not from the parameters, so the caller must
     * set that field first.
     */
    private void getData(int index, String shortDate, String dayOfTheWeek, String weatherSubDescription)
    {
            switch (index)
            {
                case 0:
                    date_1.setText(shortDate);
                    txt_temp1.setText(forecast_data.getTemperature_celsius());
                    icon_1.setImageBitmap(forecast_data.getWeather_image());
                    txt_desc1.setText(weatherSubDescription);
                    break;
                case 1:
                    date_2.setText(shortDate);
                    txt_temp2.setText(forecast_data.getTemperature_celsius());
                    icon_2.setImageBitmap(forecast_data.getWeather_image());
                    txt_desc2.setText(weatherSubDescription);
                    break;

                default:
                    // Slots 3, 4 and 5 take the third, fourth and fifth day; later days have no slot
                    if (index == 2)
                    {
                        date_3.setText(shortDate);
                        txt_temp3.setText(forecast_data.getTemperature_celsius());
                        icon_3.setImageBitmap(forecast_data.getWeather_image());
                        day_3.setText(dayOfTheWeek);
                        txt_desc3.setText(weatherSubDescription);
                    }
                    else if (index == 3)
                    {
                        date_4.setText(shortDate);
                        txt_temp4.setText(forecast_data.getTemperature_celsius());
                        icon_4.setImageBitmap(forecast_data.getWeather_image());
                        day_4.setText(dayOfTheWeek);
                        txt_desc4.setText(weatherSubDescription);
                    }
                    else if (index == 4)
                    {
                        date_5.setText(shortDate);
                        txt_temp5.setText(forecast_data.getTemperature_celsius());
                        icon_5.setImageBitmap(forecast_data.getWeather_image());
                        day_5.setText(dayOfTheWeek);
                        txt_desc5.setText(weatherSubDescription);
                    }
                    break;
            }
    }

    @Override
    public void onResume()
    {
        try
        {
            super.onResume();
            forecast_activity = this;
            AdMobConsent();
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Each step of this chain only calls the next, ending in LoadAd.
     */
    private void AdMobConsent()
    {
        AdsProcess();
    }

    private void AdsProcess()
    {
        LoadAd();
    }


    /**
     * Makes the ad container visible before adding the banner. A failure is only logged and leaves
     * the screen working without an ad.
     */
    private void LoadAd()
    {
        try
        {
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.setVisibility(RelativeLayout.VISIBLE);

            Load_Interstitial_Banner_Ad();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new AdView on every call. When the saved SHOW_NON_PERSONALIZE_ADS flag is true, the
     * request carries the "npa" extra, asking AdMob for non-personalised ads. Absent, the flag
     * reads false and a plain request is sent.
     */
    private void Load_Interstitial_Banner_Ad()
    {
        try
        {
            Bundle b = new Bundle();
            b.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
                rectangle_banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, b).build();
            else
                rectangle_banner_adRequest = new AdRequest.Builder()
                        .build();

            // Instantiate an AdView view
            adView_rectangle_banner = new AdView(this);
            // A smart banner adjusts its height to the screen width; the layout params below
            // stretch it across the container.
            adView_rectangle_banner.setAdSize(AdSize.SMART_BANNER);
            adView_rectangle_banner.setAdUnitId(HelperClass.ad_mob_banner_id);
            adView_rectangle_banner.loadAd(rectangle_banner_adRequest);

            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);

            // Looked up again so the banner still lands in the container when LoadAd's lookup is
            // skipped.
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, parms);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when the indicator view was not found.
     */
    public void ShowProgressBar()
    {
        if(av_loading_view != null)
        {
            av_loading_view.setVisibility(View.VISIBLE);
            av_loading_view.smoothToShow();
        }
    }

    /**
     * Also does nothing without the indicator view, so onError and onResponse may call it at any
     * time.
     */
    public void DismissProgressBar()
    {
        if(av_loading_view != null)
        {
            av_loading_view.setVisibility(View.GONE);
            av_loading_view.smoothToHide();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GPS_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            DoLocationGetProcess();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // A location update still awaited must not reach the closed screen.
        if (mLocationManager != null)
        {
            mLocationManager.removeUpdates(this);
        }
        // Releases the banner built by the last resume.
        if (adView_rectangle_banner != null)
        {
            adView_rectangle_banner.destroy();
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Same null guard as onDestroy. The banner is destroyed and taken out of its container
        // when the screen pauses, and the next resume creates a fresh one.
        if (adView_rectangle_banner != null)
        {
            adView_rectangle_banner.destroy();
            rel_ad_layout_rectangle_banner.removeView(adView_rectangle_banner);
        }
    }
}
