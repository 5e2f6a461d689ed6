/*
 * Shows the current weather for the device's location. onCreate binds the views, loads a banner ad
 * and checks the location providers. If GPS and network are both off, a dialog offers the settings
 * screen, and returning from it starts the location lookup; otherwise the lookup starts at once. A
 * cached or fresh fix reaches onLocationChanged, which geocodes it and sends an OpenWeatherMap GET
 * request with this activity as listener. onResponse parses the JSON, converts units and fills the
 * views, while onError hides the loading indicator and shows a toast. Back press shows a loaded
 * interstitial ad first, and closing that ad finishes the screen.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dormelin.temperature.checker.Webservice.VolleyResponseListener;
import com.dormelin.temperature.checker.Webservice.VolleyUtils;
import com.dormelin.temperature.checker.Webservice.WebCallid;
import com.dormelin.temperature.checker.classes.ForecastDateData;
import com.dormelin.temperature.checker.classes.ForecastWeatherData;
import com.dormelin.temperature.checker.classes.WeatherData;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Of the three listener roles, only the Volley and location callbacks do work; the forecast button
 * uses its own anonymous click listener instead of onClick below.
 */
public class CityTempActivity extends AppCompatActivity implements VolleyResponseListener, LocationListener, View.OnClickListener {

    Button btn_weather_forcast;
    TextView weather_txt_temp_celsius, weather_txt_temp_fahrenheit, txt_wind, txt_humidity, txt_pressure, txt_sun_riseset,
            weather_txt_sunset, weather_txt_place,tv_today_degree , tv_today_text;
    ImageView iv_season;
    AVLoadingIndicatorView av_loading_view;
    RelativeLayout rel_ad_layout_rectangle_banner;
    /**
     * These address fields are written by onLocationChanged from the first geocoder result and
     * stay null when the geocoder returns nothing.
     */
    String current_address;
    String current_city;
    String current_postalCode;
    String current_state;
    String current_country;
    String current_sub_locality;
    WeatherData weather_data;
    String custom_current_address;
    /**
     * Request code for the location settings screen and the location permission request;
     * onActivityResult and onRequestPermissionsResult match on this value.
     */
    int GPS_REQUEST = 1;
    /**
     * Appended as the APPID query value to every weather URL built in onLocationChanged.
     */
    private static final String Openweb_weather_app_id = "YOUR_OPENWEATHERMAP_APP_ID";
    /**
     * Accuracy radius in meters of the last fix passed to onLocationChanged.
     */
    double accuracy = 0;
    ArrayList<ForecastWeatherData> array_forecast_data = new ArrayList<ForecastWeatherData>();
    ArrayList<ForecastDateData> array_forecast_dates = new ArrayList<ForecastDateData>();
    ArrayList<WeatherData> array_weather_data = new ArrayList<WeatherData>();
    /**
     * Coordinates of the last fix handled by onLocationChanged; they stay 0 until a fix arrives.
     */
    double mLatitude = 0;
    double mLongitude = 0;
    RelativeLayout rel_native_ad;
    ImageView iv_back, img_phone, img_room;
    /**
     * Decides what NextScreen does after the interstitial closes or is skipped; onBackPressed sets
     * it to BACK.
     */
    String action_name = "back";
    Activity activity;
    LocationManager mLocationManager;
    String provider;
    /**
     * NextScreen compares action_name against these case-insensitively and acts only on BACK and
     * MORE_INFO.
     */
    String BACK = "back", MORE_INFO = "camera", PHONE_TEMP = "gallery", ROOM_TEMP = "setting";
    LocationManager lm;
    /**
     * Read once in onCreate to choose between the settings dialog and the location lookup.
     */
    boolean gps_enabled = false, network_enabled = false;
    UnifiedNativeAd unified_native_ad;
    private InterstitialAd mInterstitialAd;
    AdView adView_rectangle_banner;
    AdRequest interstitial_adRequest, native_ad_request, rectangle_banner_adRequest;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_temp);
        btn_weather_forcast = findViewById(R.id.btn_weather_forcast);
        weather_txt_temp_celsius = findViewById(R.id.weather_txt_temp_celsius);
        weather_txt_temp_fahrenheit = findViewById(R.id.weather_txt_temp_fahrenheit);
        txt_wind = findViewById(R.id.weather_txt_speed);
        txt_humidity = findViewById(R.id.weather_txt_humidity);
        txt_pressure = findViewById(R.id.weather_txt_pressure);
        txt_sun_riseset = findViewById(R.id.weather_txt_sunrise);
        weather_txt_sunset = findViewById(R.id.weather_txt_sunset);
        weather_txt_place = findViewById(R.id.weather_txt_place);
        tv_today_degree = findViewById(R.id.tv_today_degree);
        tv_today_text = findViewById(R.id.weather_txt_description);
        iv_season = findViewById(R.id.weather_img_description);
        /*loading view */
        av_loading_view = findViewById(R.id.av_loading);
        rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
        // Hidden until onLocationChanged queues a weather request.
        av_loading_view.setVisibility(View.GONE);
        // The banner is loaded before the provider check, so it appears even while the GPS dialog
        // is showing.
        Load_Banner_Ad();
        /*check GPS ENABLED OR NOT*/
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        /* IF GPS and network is disabled than show dialog */
        if (!gps_enabled && !network_enabled) {
            NoGpsDialog();
        } else {
            DoLocationGetProcess();
        }
        // The forecast button opens ForecastActivity directly, without going through the
        // interstitial.
        btn_weather_forcast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                More_Info_Screen();
            }
        });
    }

    @Override
    public void onError(String errorMessage) {
        // Also reached from onResponse when the JSON cannot be parsed, so the indicator is hidden
        // on both paths.
        DismissProgressBar();
        Log.d("ERROR", errorMessage);
        UtilsClass.ShowErrorToast(CityTempActivity.this, errorMessage);
    }

    @Override
    public void onResponse(Object response, WebCallid webCallid) {
        Log.d("hahaha", response.toString());
        // Both are replaced on every response, so the list holds only the entry from this
        // response.
        array_weather_data=new ArrayList<>();
        weather_data =new WeatherData();
        Log.d("Data",response.toString());
        Bitmap imgbit;
        try {
            JSONObject jsonObj = new JSONObject(response.toString());

            // "dt" and "name" are read without a has() check; if either is missing, a
            // JSONException goes to onError.
            String dt = jsonObj.getString("dt");

            if (jsonObj.has("coord")) {
                JSONObject coordJson = jsonObj.getJSONObject("coord");
                coordJson.getLong("lon");
                coordJson.getLong("lat");
            }

            String item_weather_title = null, weatherSubDescription = null, weatherIcon = null;
            // Only the first element of the "weather" array is used for the title, description and
            // icon.
            if (jsonObj.has("weather")) {
                JSONObject c = jsonObj.getJSONArray("weather").getJSONObject(0);
                item_weather_title = c.getString("main");
                weatherSubDescription = c.getString("description");
                weatherIcon = c.getString("icon");
            }

            // These defaults remain when "main" is absent; a temperature of 0 Kelvin would then be
            // shown as -273.2 °C.
            float temp = 0;
            long presure = 0;
            int humidity = 0;
            if (jsonObj.has("main")) {
                JSONObject mainjson = jsonObj.getJSONObject("main");
                temp = (float) mainjson.getDouble("temp");
                presure = mainjson.getLong("pressure");
                humidity = mainjson.getInt("humidity");
            }

            String sunrise = null, sunset = null, country = null;
            if (jsonObj.has("sys")) {
                JSONObject sysobjet = jsonObj.getJSONObject("sys");
                // get().toString() keeps the numeric Unix seconds as text, because
                // timeStamptToDateTimeConversion parses them back with Long.parseLong.
                sunrise = sysobjet.get("sunrise").toString();
                sunset = sysobjet.get("sunset").toString();
                country = sysobjet.get("country").toString();
            }

            String windDegree = null, windSpeed = null;
            if (jsonObj.has("wind")) {
                JSONObject winddata = jsonObj.getJSONObject("wind");
                windDegree = winddata.getString("deg");
                windSpeed = winddata.getString("speed");
            }

            String name = jsonObj.getString("name");

            // Each day ("d") or night ("n") icon code selects a bundled drawable, and any other
            // code falls back to weather_default.
            switch (weatherIcon) {
                case "01d":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.one_d);
                    break;
                case "02d":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.two_d);
                    break;
                case "03d":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.three_d);
                    break;
                case "04d":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.four_d);
                    break;
                case "09d":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.nine_d);
                    break;
                case "10d":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.ten_d);
                    break;
                case "11d":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.leven_d);
                    break;
                case "13d":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.thirteen_d);
                    break;
                case "50d":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.fifty_d);
                    break;
                case "01n":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.one_n);
                    break;
                case "02n":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.two_n);
                    break;
                case "03n":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.three_n);
                    break;
                case "04n":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.four_n);
                    break;
                case "09n":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.nine_n);
                    break;
                case "10n":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.ten_n);
                    break;
                case "11n":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.leven_n);
                    break;
                case "13n":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.thirteen_n);
                    break;
                case "50n":
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.fifty_n);
                    break;
                default:
                    imgbit = BitmapFactory.decodeResource(this.getResources(), R.drawable.weather_default);
                    break;
            }

            weather_data.forcastDateTime= dt;
            weather_data.humidity= humidity+" %";
            weather_data.pressure= presure+" hPa";
            // temp is in Kelvin; type 1 gives Celsius and type 0 gives Fahrenheit. For example,
            // 293.15 K becomes "20 °C" and "68 °F".
            weather_data.temperature_celsius= temperatureConversion(temp,1);
            weather_data.temperature_fahrenhiet= temperatureConversion(temp,0);
            weather_data.sunRise= timeStamptToDateTimeConversion(sunrise);
            weather_data.sunSet= timeStamptToDateTimeConversion(sunset);
            weather_data.weatherMainDescription= item_weather_title;
            weather_data.weatherSubDescription= weatherSubDescription;
            // The "deg" text is turned into a compass label by getWindDirection; a null or empty
            // value gives "N".
            weather_data.windDegree= getWindDirection(windDegree);
            weather_data.weatherIcon= weatherIcon.trim();
            // Type 0 multiplies the speed by 1.60934 and labels it "Kph".
            weather_data.windSpeed= speedConversion(Float.valueOf(windSpeed), 0);
            weather_data.weather_image= imgbit;
            array_weather_data.add(weather_data);
            //Set Data BIND
            weather_txt_temp_celsius.setText(weather_data.temperature_celsius);
            weather_txt_temp_fahrenheit.setText(weather_data.temperature_fahrenhiet);
            txt_wind.setText(weather_data.windSpeed);
            txt_humidity.setText(weather_data.humidity);
            txt_pressure.setText(weather_data.pressure);
            txt_sun_riseset.setText(weather_data.sunRise);
            weather_txt_sunset.setText(weather_data.sunSet);
            tv_today_text.setText(weatherSubDescription);
            // forcastDateTime holds Unix seconds as text; getDate scales it to milliseconds.
            tv_today_degree.setText(getDate(Long.parseLong(weather_data.forcastDateTime)));
            iv_season.setImageBitmap(imgbit);
            weather_txt_place.setText(name+","+country);
            // The indicator is hidden only after every view has been filled.
            DismissProgressBar();
        }
        catch (JSONException e) {
            e.printStackTrace();
            onError(e.toString());
        }
    }
    /**
     * Formats the timestamp in the default locale and time zone; the pattern ends with a space, so
     * the text does too.
     */
    private String getDate(long timeStamp){
        DateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy ");
        return sdf.format(new Date(timeStamp * 1000));
    }


    //CONVERT KELVIN TEMPERATURE TO CELCious (type 1) AND FARENhiet (type 0)
    public String temperatureConversion(float kelvinTemperature, int temperatureType) {
        // The subtraction is done in float before widening, so 300 K gives about 26.850006 °C,
        // which prints as "26.9 °C", and 80.3 °F.
        double celcious = kelvinTemperature - 273.15f;
        double fahrenhiet = 9 * celcious / 5 + 32;

        // "##.#" keeps at most one decimal and drops a trailing zero, and negative values keep
        // their minus sign; any type other than 0 or 1 returns an empty string.
        switch (temperatureType) {
            case 0:
                DecimalFormat pattern = new DecimalFormat("##.#");
                return pattern.format(fahrenhiet) + " \u00B0F";

            case 1:
                DecimalFormat df = new DecimalFormat("##.#");
                return df.format(celcious) + " \u00B0C";
            default:
                return "";
        }
    }

    /**
     * Expects whole Unix seconds as text and multiplies them by 1000 for milliseconds. The
     * Calendar's English locale does not change the output, because the SimpleDateFormat uses the
     * default locale and time zone to give 12-hour time with AM/PM.
     */
    public String timeStamptToDateTimeConversion(String timeStampInString) {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(timeStampInString) * 1000);
        SimpleDateFormat sdf3 = new SimpleDateFormat("hh:mm a");
        return sdf3.format(calendar.getTime());
    }

    /*no gps enabled*/
    private void NoGpsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        Intent intent = new Intent(
                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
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
     * A cached fix is used at once; when getLastKnownLocation returns null, the weather request
     * waits for the first new fix.
     */
    private void DoLocationGetProcess() {
        int googlePlayAvailabilityStatus = GooglePlayServicesUtil
                .isGooglePlayServicesAvailable(getBaseContext());
        // Without Google Play services, an error dialog with request code 10 is shown and no
        // location is requested.
        if (googlePlayAvailabilityStatus != ConnectionResult.SUCCESS) {
            Dialog d = GooglePlayServicesUtil.getErrorDialog(
                    googlePlayAvailabilityStatus, this, 10);
            d.show();
            return;
        }
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();
        // Empty criteria with enabledOnly false; the chosen provider name is only logged.
        provider = mLocationManager.getBestProvider(criteria, false);
        Location location = getLastKnownLocation();
        if (location != null) {
            System.out.println("Provider " + provider + " has been selected.");
            onLocationChanged(location);
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mLocationManager.requestSingleUpdate(criteria, this, null);
        }
    }

    /**
     * Returns the fix with the smallest accuracy radius among enabled providers, skipping
     * providers with no cached fix; returns null when none has one. Without a location permission
     * it asks for one and returns null; onRequestPermissionsResult looks again once it is granted.
     */
    private Location getLastKnownLocation() {
        // This replaces mLocationManager with the manager from the application context, which
        // onDestroy later uses to remove updates.
        mLocationManager = (LocationManager) getApplicationContext().getSystemService(LOCATION_SERVICE);
        List<String> providers = mLocationManager.getProviders(true);
        Location bestLocation = null;
        for (String provider : providers) {
            // The permission check sits inside the loop, so with no enabled providers no
            // permission request is made and null is returned.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, GPS_REQUEST);
                return null;
            }
            Location l = mLocationManager.getLastKnownLocation(provider);
            if (l == null) {
                continue;
            }
            // A smaller getAccuracy value is a tighter radius, so a 12 m fix replaces a 40 m one.
            if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {

                bestLocation = l;
            }
        }
        return bestLocation;
    }

    /**
     * Type 0 scales by 1.60934 (5 becomes "8.05 Kph"), type 1 keeps the value as "Mph", and type 2
     * scales by 0.868976 (10 becomes "8.69 Knot"). Any other type returns an empty string.
     */
    public String speedConversion(float speed, int speedTYPE) {
        if (speedTYPE == 0) {
            DecimalFormat format = new DecimalFormat("##.##");
            return format.format((float) (speed * 1.60934)) + " Kph";
        }
        if (speedTYPE == 1) {
            return new DecimalFormat("##.##").format(speed) + " Mph";
        }
        if (speedTYPE != 2) {
            return "";
        }
        return new DecimalFormat("##.##").format(speed * 0.868976F) + " Knot";
    }

    public String getWindDirection(String directionUTC) {
        String windDirection = "";
        // Null or empty input gives "N"; non-numeric text makes Float.valueOf throw
        // NumberFormatException.
        if (directionUTC != null && directionUTC.length() > 0) {
            float direction = Float.valueOf(directionUTC);
            // Each 45° sector includes its upper bound, so 45 gives "N" and 100 gives "E". Values
            // above 359, such as 359.5, and negative values fall to the final else and give "N".
            if (direction >= 0 && direction <= 45f) {
                windDirection = "N";
            } else if (direction > 45f && direction <= 90f) {
                windDirection = "NE";
            } else if (direction > 90f && direction <= 135f) {
                windDirection = "E";
            } else if (direction > 135f && direction <= 180f) {
                windDirection = "SE";
            } else if (direction > 180f && direction <= 225f) {
                windDirection = "S";
            } else if (direction > 225f && direction <= 270f) {
                windDirection = "SW";
            } else if (direction > 270f && direction <= 315f) {
                windDirection = "W";
            } else if (direction > 315f && direction <= 359f) {
                windDirection = "NW";
            } else {
                windDirection = "N";
            }
        } else {
            windDirection = "N";
        }

        return windDirection;
    }

    @Override
    public void onLocationChanged(Location location) {

        try {
            // These fields keep the last fix so later code can read the coordinates and accuracy.
            mLatitude = location.getLatitude();
            mLongitude = location.getLongitude();
            accuracy = location.getAccuracy();

            Geocoder geocoder = new Geocoder(this);
            StringBuilder sb = new StringBuilder();
            List<Address> geo;
            // A remote spot or a missing geocoder backend gives no address; the weather request
            // needs only the coordinates. IOException from a failed lookup is caught and no weather
            // request is made.
            geo = geocoder.getFromLocation(mLatitude, mLongitude, 1);
            if (geo != null && !geo.isEmpty()) {
                // All address lines of the first result are joined with spaces; the trailing space
                // is removed by trim below.
                int j = geo.get(0).getMaxAddressLineIndex();
                for (int i = 0; i <= j; i++) {
                    sb.append(geo.get(0).getAddressLine(i));
                    sb.append(" ");
                }

                current_city = geo.get(0).getLocality();
                current_postalCode = geo.get(0).getPostalCode();
                current_state = geo.get(0).getAdminArea();
                current_country = geo.get(0).getCountryName();
                current_sub_locality = geo.get(0).getSubLocality();
            }

            // current_address holds Location.toString(), not the geocoded text, which goes to
            // custom_current_address.
            current_address = location.toString();
            custom_current_address = sb.toString().trim();

            // %s formats the doubles with Double.toString, so the decimal separator is a dot
            // whatever the default locale is.
            String weatherUrl = String.format(HelperClass.weather_api_url + "weather?lat=%s&lon=%s&APPID=", location.getLatitude(), location.getLongitude()) + Openweb_weather_app_id;
            // The result comes back through onResponse or onError, tagged WebCallid.WEATHER.
            VolleyUtils.GET_METHOD(getApplicationContext(), weatherUrl, this, WebCallid.WEATHER, false);
            // The indicator is shown after the request is queued; onResponse or onError hides it
            // again.
            ShowProgressBar();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lookup is retried whatever the result code is, because the settings screen is left
        // by going back.
        if (requestCode == GPS_REQUEST) {
            DoLocationGetProcess();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; if the user denies it, nothing more is
        // attempted.
        if (requestCode == GPS_REQUEST && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            DoLocationGetProcess();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A location update still awaited must not reach the closed screen.
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
        }
    }

    @Override
    public void onResume() {
        // Every resume reloads the interstitial and replaces mInterstitialAd; any exception thrown
        // here, including from super.onResume, is ignored.
        try {
            super.onResume();
            activity = this;
            AdMobConsent();
        } catch (Exception e) {
        }
    }

    private void AdMobConsent() {
        AdsProcess();
    }

    private void AdsProcess() {
        LoadAd();


    }

    private void LoadAd() {
        try {
            rel_native_ad = findViewById(R.id.ad_layout);
            // The native ad container is made visible before the interstitial starts loading.
            rel_native_ad.setVisibility(View.VISIBLE);
            Load_Interstitial_Banner_Ad();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void Load_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            // The "npa" extra is attached only when the saved preference SHOW_NON_PERSONALIZE_ADS
            // is true; otherwise a plain request is built.
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
                rectangle_banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            else
                rectangle_banner_adRequest = new AdRequest.Builder()
                        .build();
            adView_rectangle_banner = new AdView(this);
            adView_rectangle_banner.setAdSize(AdSize.SMART_BANNER);
            adView_rectangle_banner.setAdUnitId(HelperClass.ad_mob_banner_id);
            adView_rectangle_banner.loadAd(rectangle_banner_adRequest);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The container is looked up again here even though onCreate already stored it.
            rel_ad_layout_rectangle_banner = findViewById(R.id.ad_layout_rectangle_banner);
            rel_ad_layout_rectangle_banner.addView(adView_rectangle_banner, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Load_Interstitial_Banner_Ad() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            else
                interstitial_adRequest = new AdRequest.Builder()
                        .build();
            mInterstitialAd = new InterstitialAd(CityTempActivity.this);
            mInterstitialAd.setAdUnitId(HelperClass.ad_mob_interstitial_id);
            mInterstitialAd.loadAd(interstitial_adRequest);
            // The listener is set after loadAd. onAdClosed runs NextScreen, so a back press
            // finishes the screen once the ad is dismissed.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                    super.onAdClosed();
                    NextScreen();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    private void ShowInterstitialAd() {
        // If no interstitial exists or it has not finished loading, NextScreen runs at once, so a
        // back press never waits for the ad.
        if (mInterstitialAd == null) {
            NextScreen();
        } else {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                NextScreen();
            }
        }
    }

    public void NextScreen() {
        // PHONE_TEMP and ROOM_TEMP values do nothing here.
        if (action_name.equalsIgnoreCase(BACK)) {
            finish();
        } else if (action_name.equalsIgnoreCase(MORE_INFO)) {
            More_Info_Screen();
        }
    }

    public void ShowProgressBar() {
        // The null check guards against calls made before onCreate has found the view.
        if (av_loading_view != null) {
            av_loading_view.setVisibility(View.VISIBLE);
            av_loading_view.smoothToShow();
        }
    }

    public void DismissProgressBar() {
        if (av_loading_view != null) {
            av_loading_view.setVisibility(View.GONE);
            av_loading_view.smoothToHide();
        }
    }

    public void More_Info_Screen() {
        startActivity(new Intent(CityTempActivity.this, ForecastActivity.class));
    }
    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the screen closes only through NextScreen, either
        // directly or after the interstitial is closed.
        action_name = BACK;
        ShowInterstitialAd();
    }



}
