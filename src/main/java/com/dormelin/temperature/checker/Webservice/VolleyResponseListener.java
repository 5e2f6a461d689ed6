/*
 * Callback that gets either an error message or a response tagged with the WebCallid of its call.
 */
package com.dormelin.temperature.checker.Webservice;

public interface VolleyResponseListener {
    public void onError(String message);
    public void onResponse(Object response, WebCallid callId);

}
