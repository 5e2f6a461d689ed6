/*
 * Tags each web call so a shared VolleyResponseListener can tell WEATHER replies from FORECAST
 * ones.
 */
package com.dormelin.temperature.checker.Webservice;

public enum WebCallid {
    WEATHER, FORECAST
}
