/*
 * Holds one forecast entry as string fields that start empty, plus a weather Bitmap that starts
 * null and an int row_id. The setters and the few getters assign or return fields directly, with
 * no conversion or checks. rainVolumeForLast3Hours has no setter, so callers assign that field
 * directly.
 */
package com.dormelin.temperature.checker.classes;

import android.graphics.Bitmap;

public class ForecastWeatherData {

    /**
     * Date and time are kept both combined and split into separate date and time strings; nothing
     * here keeps them in step.
     */
    public String date_time = "";
    public String forcastDateTime = "";
    public String forecast_date = "";
    public String forecast_time = "";

    public String sunRise = "";
    public String sunSet = "";
    /**
     * Both units are stored separately as text; neither setter converts from the other.
     */
    public String temperature_celsius = "";
    public String temperature_fahrenhiet = "";

    public String weatherMainDescription = "";
    public String weatherSubDescription = "";
    /**
     * The icon string and the Bitmap are separate fields; setting one does not fill the other.
     */
    public String weatherIcon = "";
    /**
     * Stays null until setWeather_image is called, so getWeather_image can return null.
     */
    public Bitmap weather_image = null;

    public String windSpeed = "";
    public String windDegree = "";
    public String pressure = "";
    public String humidity = "";

    public String rainVolumeForLast3Hours = "";
    /**
     * The stored row's id, set when the row is read back.
     */
    public int row_id = 0;

    /**
     * Repeats the field initializer, so a new entry reports row_id 0.
     */
    public ForecastWeatherData() {
        row_id = 0;
    }

    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }

    public void setForecast_date(String forecast_date) {
        this.forecast_date = forecast_date;
    }

    public String getForecast_date() {
        return forecast_date;
    }

    public void setForecast_time(String forecast_time) {
        this.forecast_time = forecast_time;
    }

    public void setForcastDateTime(String forcastDateTime) {
        this.forcastDateTime = forcastDateTime;
    }

    public void setWeatherMainDescription(String weatherMainDescription) {
        this.weatherMainDescription = weatherMainDescription;
    }

    public void setWeatherSubDescription(String weatherSubDescription) {
        this.weatherSubDescription = weatherSubDescription;
    }

    public void setWeatherIcon(String weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void setTemperature_celsius(String temperature_celsius) {
        this.temperature_celsius = temperature_celsius;
    }

    public String getTemperature_celsius() {
        return temperature_celsius;
    }

    public void setTemperature_fahrenhiet(String temperature_fahrenhiet) {
        this.temperature_fahrenhiet = temperature_fahrenhiet;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }

    public void setWindDegree(String windDegree) {
        this.windDegree = windDegree;
    }

    public void setSunRise(String sunRise) {
        this.sunRise = sunRise;
    }

    public void setSunSet(String sunSet) {
        this.sunSet = sunSet;
    }

    public void setWeather_image(Bitmap weather_image) {
        this.weather_image = weather_image;
    }

    public Bitmap getWeather_image() {
        return weather_image;
    }
}
