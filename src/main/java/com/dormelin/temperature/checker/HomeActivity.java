/*
 * Landing hub that sends each of its three buttons to the phone, room or city temperature screen,
 * sliding the new screen in with a custom open and close animation pair. While alive it publishes
 * itself in a static field so later screens can finish it, and it clears that field when
 * destroyed.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hub reached from the start screen: opens the phone, room and city temperature screens.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Holds the live instance only between onCreate and onDestroy, so any reader must expect null
     * before the screen opens and after it closes.
     */
    public static Activity home_activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        home_activity = this;

        findViewById(R.id.home_btn_phone_temp).setOnClickListener(this);
        findViewById(R.id.home_btn_room_temp).setOnClickListener(this);
        findViewById(R.id.home_btn_city_temp).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        Class<?> screen;
        // Any view other than the phone and room buttons falls through to the city screen, so a
        // new button needs its own branch here.
        if (view.getId() == R.id.home_btn_phone_temp)
            screen = PhoneTempActivity.class;
        else if (view.getId() == R.id.home_btn_room_temp)
            screen = RoomTempActivity.class;
        else
            screen = CityTempActivity.class;
        startActivity(new Intent(this, screen));
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        home_activity = null;
    }
}
