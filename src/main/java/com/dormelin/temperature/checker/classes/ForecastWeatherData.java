package com.dormelin.temperature.checker.classes;

import android.graphics.Bitmap;

public class ForecastWeatherData {

    public String date_time = "";
    public String forcastDateTime = "";
    public String forecast_date = "";
    public String forecast_time = "";

    public String sunRise = "";
    public String sunSet = "";
    public String temperature_celsius = "";
    public String temperature_fahrenhiet = "";

    public String weatherMainDescription = "";
    public String weatherSubDescription = "";
    public String weatherIcon = "";
    /**
     * Null until an image is set, while text fields start empty.
     */
    public Bitmap weather_image = null;

    public String windSpeed = "";
    public String windDegree = "";
    public String pressure = "";
    public String humidity = "";

    public String rainVolumeForLast3Hours = "";
    /**
     * Static, so all instances share one counter, and creating any instance sets it back to 0.
     */
    public static int row_id = 0;

    // every new instance resets the shared row counter
    public ForecastWeatherData() {
        row_id = 0;
    }

}
