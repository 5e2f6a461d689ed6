package com.dormelin.temperature.checker.classes;

import android.graphics.Bitmap;

/**
 * Current conditions, with the same fields as ForecastWeatherData minus its date parts and row
 * id. Strings start empty.
 */
public class WeatherData {

    public String forcastDateTime = "";

    public String sunRise = "";
    public String sunSet = "";
    public String temperature_celsius = "";
    public String temperature_fahrenhiet = "";

    public String weatherMainDescription = "";
    public String weatherSubDescription = "";
    public String weatherIcon = "";
    public Bitmap weather_image = null;

    public String windSpeed = "";
    public String windDegree = "";
    public String pressure = "";
    public String humidity = "";

    public String rainVolumeForLast3Hours = "";

}
