/*
 * Drives RoomTempActivity's gauge from two sources, a shadow ambient-temperature sensor and
 * battery broadcasts, and reads the shown text from the content description of celsius_prog. The
 * expected strings show that Fahrenheit values drop their fraction. With no sensor, the gauge uses
 * battery temperature in tenths of a degree, minus five.
 */
package com.dormelin.temperature.checker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class RoomTempActivityTest {

    private static String gauge(RoomTempActivity room) {
        return room.findViewById(R.id.celsius_prog).getContentDescription().toString();
    }

    @Test
    public void sensorReadingShowsAndConvertsToFahrenheitAndBack() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity is built, because setup() runs the lifecycle in
        // which the activity looks for it.
        Sensor ambient = ShadowSensor.newInstance(Sensor.TYPE_AMBIENT_TEMPERATURE);
        shadowOf(sensors).addSensor(ambient);
        RoomTempActivity room = Robolectric.buildActivity(RoomTempActivity.class).setup().get();

        // The shadow calls the activity's registered listeners at once, so no looper idle is
        // needed.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(ambient, new float[]{22.5f}).build());
        assertEquals("22.5°C", gauge(room));

        Button convert = room.findViewById(R.id.btn_fah_cel);
        convert.performClick();
        // 22.5 × 9/5 + 32 = 72.5, shown as 72.
        assertEquals("72°F", gauge(room));
        assertEquals("Convert to Celsius", convert.getText().toString());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(ambient, new float[]{31f}).build());
        // The Fahrenheit choice holds for new readings: 31 × 9/5 + 32 = 87.8, shown as 87.
        assertEquals("87°F", gauge(room));
        convert.performClick();
        // Switching back shows the latest reading in Celsius.
        assertEquals("31°C", gauge(room));
        assertEquals("Convert to Fahrenheit", convert.getText().toString());
    }

    @Test
    public void withoutSensorBatteryTemperatureMinusFiveDrivesGauge() {
        // With no sensor added, the activity falls back to battery broadcasts.
        RoomTempActivity room = Robolectric.buildActivity(RoomTempActivity.class).setup().get();

        room.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 315));
        shadowOf(Looper.getMainLooper()).idle();
        // 315 tenths is 31.5 °C; minus 5 gives 26.5, shown as 26.
        assertEquals("26°C", gauge(room));

        room.<Button>findViewById(R.id.btn_fah_cel).performClick();
        room.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 350));
        shadowOf(Looper.getMainLooper()).idle();
        // 350 tenths is 35 °C; minus 5 gives 30, and 30 × 9/5 + 32 = 86.
        assertEquals("86°F", gauge(room));
    }
}
