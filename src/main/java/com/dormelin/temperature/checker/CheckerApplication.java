package com.dormelin.temperature.checker;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Starts the app: FastSave is ready before any screen, receiver or service reads it.
 */
public class CheckerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(getApplicationContext());
    }
}
