/*
 * Lazily builds one Volley RequestQueue and hands every added request to it, so all callers share
 * its threads and cache; getInstance creates the queue on first use.
 */
package com.dormelin.temperature.checker.Webservice;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, on the application context.
 */
public class MySingleton {

    private static MySingleton mInstance;
    private final RequestQueue mRequestQueue;

    private MySingleton(Context context) {
        // Taking the application context keeps the long-lived queue from holding whichever
        // activity asked first.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
