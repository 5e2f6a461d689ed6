/*
 * Wraps Volley requests so callers get results through a VolleyResponseListener tagged with a
 * WebCallid. GET_METHOD sends a string GET. POST_METHOD sends a form POST built from a params map,
 * or a JSON-body POST when params is null. Each call builds a non-cancelable ProgressDialog, shows
 * it only when showProgress is set, and dismisses it in the success or error callback before
 * handing over the result. Requests go onto the queue that MySingleton holds for the given
 * context.
 */
package com.dormelin.temperature.checker.Webservice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import org.json.JSONObject;

public class VolleyUtils {

    /**
     * When context is null this does nothing and calls neither listener method; on success the
     * listener gets the raw response String.
     */
    public static void GET_METHOD(Context context , String url, final VolleyResponseListener volleyResponseListener, final WebCallid webCallid , boolean showProgress){

        if(context != null) {

            // The dialog is built even when showProgress is false; the isShowing checks in the
            // callbacks then skip the dismiss.
            final ProgressDialog progressDialog = new ProgressDialog(context, AlertDialog.THEME_TRADITIONAL);
            progressDialog.setCancelable(false);

            if (showProgress) {
                progressDialog.show();
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            }

            // Volley hands over the body as a String, and nothing here parses it.
            StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    volleyResponseListener.onResponse(response, webCallid);

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    // The listener gets VolleyError.toString(), not the status code or response
                    // body.
                    volleyResponseListener.onError(error.toString());
                }
            });

            MySingleton.getInstance(context).addToRequestQueue(stringRequest);
        }

    }

    /**
     * Unlike GET_METHOD, this does not check activity for null. The listener's response is a
     * String in the params branch and a JSONObject in the JSON branch, so callers must cast
     * according to which branch ran.
     */
    public static void POST_METHOD(final Activity activity , String url, JSONObject jsonObject, final Map<String,String > params, final VolleyResponseListener volleyResponseListener, final WebCallid webCallid, boolean showProgress){

        final ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);

        if (showProgress){
            progressDialog.show();
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        //if params are non null then send through stringRequest else through Json object request
        if (params != null) {
            // jsonObject is ignored here; Volley form-encodes the map that getParams returns into
            // the request body.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    volleyResponseListener.onResponse(response, webCallid);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    volleyResponseListener.onError(error.toString());
                }
            }) {
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    return params;
                }
            };

            MySingleton.getInstance(activity).addToRequestQueue(stringRequest);
        }else{

            // Runs only when params is null; jsonObject becomes the request body and is passed to
            // Volley as given, null included.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    volleyResponseListener.onResponse(response, webCallid);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    volleyResponseListener.onError(error.toString());
                }
            });

            MySingleton.getInstance(activity).addToRequestQueue(request);
            // Sets a 60000 ms initial timeout, one retry and a backoff multiplier of 1.0, so each
            // attempt keeps the same 60000 ms timeout; the string requests keep Volley's default
            // policy.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));

        }
    }
}
