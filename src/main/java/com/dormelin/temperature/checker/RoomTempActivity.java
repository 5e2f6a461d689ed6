/*
 * Shows a temperature on a ColorArcProgressBar gauge that the user can flip between Celsius and
 * Fahrenheit. Each onResume picks the source. It uses the default ambient temperature sensor when
 * the device has one. Otherwise it uses ACTION_BATTERY_CHANGED broadcasts through mBatInfoReceiver
 * and also loads a banner ad. onPause unregisters whichever source the battery flag points to and
 * destroys the banner. The sensor listener, the battery receiver and the convert button share tmp,
 * isFahrenh and temp_feh, so a new reading and a toggle each redraw the gauge from the same state.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class RoomTempActivity extends AppCompatActivity {
	
	SensorManager mySensorManager;
	Sensor AmbientTemperatureSensor;
	SensorEventListener AmbientTemperatureSensorListener;
	mBatInfoReceiver myBatInfoReceiver;
	/**
	 * Set to true when onResume falls back to the battery receiver; onPause reads it to choose
	 * between unregistering the receiver and unregistering the sensor listener.
	 */
	boolean battery = false;
	Button btn_convert;
	boolean isFahrenh = false;
	/**
	 * Latest reading in degrees Celsius, kept so the convert button can redraw the gauge at once
	 * without waiting for the next reading.
	 */
	float tmp = 0;
	/**
	 * Fahrenheit value truncated to an int, recomputed from tmp before each Fahrenheit display.
	 */
	int  temp_feh;
	ColorArcProgressBar celsius_prog;
	public static Activity room_temp_activity = null;
	Typeface roboto_font_type, app_font_type;
	TextView txt_actionTitle;
	ActionBar actionBar;
	RelativeLayout rel_ad_layout;
	AdRequest banner_adRequest;
	AdView ad_mob_banner_view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_room_temp);
		// This static field is reassigned on every create, so it always refers to the most
		// recently created instance; onDestroy clears it.
		room_temp_activity = RoomTempActivity.this;
		
		roboto_font_type = Typeface.createFromAsset(getAssets(), HelperClass.roboto_font_path);
		app_font_type = Typeface.createFromAsset(getAssets(), HelperClass.app_font_path);
		
		setupActionbar();
		setview();
		
	}
	
	private void setview() {
		
		celsius_prog = findViewById(R.id.celsius_prog);
		// The gauge starts in Celsius on a 0 to 60 scale, which matches the 140 top used for
		// Fahrenheit, since 60 × 9 / 5 + 32 = 140.
		celsius_prog.setMaxValues(60);
		
		
		btn_convert = findViewById(R.id.btn_fah_cel);
		
		btn_convert.setText("Convert to Fahrenheit");
		btn_convert.setTypeface(app_font_type);
		
		AmbientTemperatureSensorListener = new SensorEventListener() {
			@Override
			public void onSensorChanged(SensorEvent sensorEvent) {
				// Only ambient readings are used; for this sensor type values[0] is in degrees
				// Celsius.
				if (sensorEvent.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
					tmp = sensorEvent.values[0];
					if (isFahrenh) {
						// Celsius to Fahrenheit with truncation toward zero, e.g. 25.5 °C gives
						// 45.9 + 32 = 77.9, shown as 77. The unit label is left alone here; the
						// convert button sets it.
						temp_feh = (int) ((tmp * 9.0 / 5.0) + 32.0);
						celsius_prog.setCurrentValues(temp_feh);
					} else {
						celsius_prog.setCurrentValues(tmp);
					}
				}
				
			}
			
			@Override
			public void onAccuracyChanged(Sensor sensor, int i) {
				
			}
		};
		
		btn_convert.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each click swaps scale, button label, unit and value together, always
				// recomputing from the stored Celsius reading tmp, so toggling back and forth
				// never compounds rounding.
				if (isFahrenh) {
					celsius_prog.setMaxValues(60);
					btn_convert.setText("Convert to Fahrenheit");
					isFahrenh = false;
					celsius_prog.setCurrentValues(tmp);
					celsius_prog.setUnit("°C");
				} else {
					celsius_prog.setMaxValues(140);
					temp_feh = (int) ((tmp * 9.0 / 5.0) + 32.0);
					btn_convert.setText("Convert to Celsius");
					isFahrenh = true;
					celsius_prog.setCurrentValues(temp_feh);
					celsius_prog.setUnit("°F");
				}
			}
		});
	}
	
	private void setupActionbar() {
		Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
		txt_actionTitle = findViewById(R.id.toolbar_title);
		txt_actionTitle.setTypeface(app_font_type);
		txt_actionTitle.setText("Room Temperature");
		setSupportActionBar(toolbar);
		actionBar = getSupportActionBar();
		// The toolbar's own TextView carries the styled title, so the default title is hidden; the
		// up arrow is routed to onBackPressed by onOptionsItemSelected.
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		getMenuInflater().inflate(R.menu.blank_menu, menu);
		
		return super.onCreateOptionsMenu(menu);
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Must mirror what onResume registered; the battery flag records which source that was.
		if (battery)
			unregisterReceiver(myBatInfoReceiver);
		else {
			mySensorManager.unregisterListener(AmbientTemperatureSensorListener);
		}
		// The next resume builds a fresh banner.
		if (ad_mob_banner_view != null) {
			ad_mob_banner_view.destroy();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		room_temp_activity = null;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The sensor manager and default sensor are looked up again on every resume before
		// registering.
		mySensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		AmbientTemperatureSensor = mySensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE);
		if (AmbientTemperatureSensor != null) {
			
			mySensorManager.registerListener(AmbientTemperatureSensorListener,
					AmbientTemperatureSensor, SensorManager.SENSOR_DELAY_NORMAL);
			
		} else {
			
			// No ambient sensor: fall back to the battery temperature
			myBatInfoReceiver = new mBatInfoReceiver();
			registerReceiver(myBatInfoReceiver,
					new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
			battery = true;
			AdMobConsent();
		}
	}
	
	
	private void AdMobConsent() {
		AdsProcess();
	}
	
	private void AdsProcess() {
		LoadAdMobBannerAd();
	}
	
	private void HideViews() {
		rel_ad_layout = findViewById(R.id.ad_layout);
		rel_ad_layout.setVisibility(View.GONE);
	}
	
	private void LoadAdMobBannerAd() {
		try {
			Bundle bundle = new Bundle();
			// The npa extra is attached only when the stored SHOW_NON_PERSONALIZE_ADS preference
			// is true; otherwise a plain request is built.
			bundle.putString("npa", "1");
			if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
				banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, bundle).build();
			else
				banner_adRequest = new AdRequest.Builder().build();
			rel_ad_layout = findViewById(R.id.ad_layout);
			rel_ad_layout.setVisibility(View.VISIBLE);
			// Clearing the container first keeps a single banner in it across repeated resumes.
			// Any exception in this block is printed and the screen carries on without the ad.
			rel_ad_layout.removeAllViews();
			ad_mob_banner_view = new AdView(this);
			ad_mob_banner_view.setAdSize(AdSize.SMART_BANNER);
			ad_mob_banner_view.setAdUnitId(HelperClass.ad_mob_banner_id);
			ad_mob_banner_view.loadAd(banner_adRequest);
			rel_ad_layout.addView(ad_mob_banner_view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		BackScreen();
	}
	
	private void BackScreen() {
		this.finish();
		overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
	}
	
	class mBatInfoReceiver extends BroadcastReceiver {
		private int temp = -100;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// EXTRA_TEMPERATURE is reported in tenths of a degree Celsius.
			temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			if (temp != -100) {
				// Integer division drops the tenths before the fixed offset of 5 is subtracted,
				// e.g. 315 gives 31 − 5 = 26 °C. Unlike the sensor path, the unit label is set
				// again on every broadcast.
				tmp = temp / 10 - 5;
				if (isFahrenh) {
					temp_feh = (int) ((tmp * 9.0 / 5.0) + 32.0);
					celsius_prog.setCurrentValues(temp_feh);
					celsius_prog.setUnit("°F");
				} else {
					celsius_prog.setCurrentValues(tmp);
					celsius_prog.setUnit("°C");
				}
				
			}
		}
		
	}
}
