package com.dormelin.temperature.checker;

/**
 * App-wide settings and values shared between screens.
 */
public class HelperClass {

    // Font assets under src/main/assets.
    public static String roboto_font_path = "fonts/roboto.ttf";
    public static String app_font_path = "fonts/app_font.ttf";

    // Ad unit ids: placeholders until real ones are set.
    public static String ad_mob_banner_id = "YOUR_ADMOB_BANNER_ID";
    public static String ad_mob_interstitial_id = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String ad_mob_native_ad_id = "YOUR_ADMOB_NATIVE_AD_ID";

    // "N Apps killed..." from the last cool-down, shown by BoosterDoneActivity.
    public static String total_apps_killed = "";

    // Base URL of the weather API that CityTempActivity and ForecastActivity call.
    public static String weather_api_url = "https://api.openweathermap.org/data/2.5/";
}
