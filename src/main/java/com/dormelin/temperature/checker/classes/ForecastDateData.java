/*
 * Holds a forecast's month, day, year and date as strings, all starting empty.
 */
package com.dormelin.temperature.checker.classes;

public class ForecastDateData {

    public String forecast_month = "";
    public String forecast_day = "";
    public String forecast_year = "";
    public String forecast_date = "";
}
