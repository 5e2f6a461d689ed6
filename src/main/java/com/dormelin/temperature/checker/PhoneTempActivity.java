/*
 * Displays a one-time snapshot of the battery, with temperature on a ColorArcProgressBar plus
 * charge level, health, voltage and technology, read from the sticky ACTION_BATTERY_CHANGED intent
 * when the view is built. The boost button opens AppAnalysisActivity only once usage access is
 * granted; otherwise it sends the user to the system usage-access settings with request code 101
 * and checks again in onActivityResult. A banner ad is rebuilt in ad_layout on each resume and
 * destroyed on pause. The static phone_temp_activity holds the live instance until onDestroy.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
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
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class PhoneTempActivity extends AppCompatActivity {

    public static Activity phone_temp_activity;
    ColorArcProgressBar celsius_prog;
    ArcProgress temp_arcprogress;
    ActionBar actionBar;
    TextView txt_actionTitle;

    TextView bat_per_txt,health_txt,voltage_txt,tec_txt;
    Button btn_boost;

    /**
     * Filled by updateBattery; temperature holds whole degrees after conversion, not the raw
     * tenths.
     */
    int healthState,level,temperature,voltage;
    String health;
    /**
     * Chooses the branch in updateBattery; it starts true and nothing here changes it.
     */
    boolean celsius = true;
    Typeface app_font_type,roboto_font_type;

    //Ad Mob Ad views
    AdView ad_mob_banner_view;
    RelativeLayout rel_ad_layout;

    //Ad Requests
    AdRequest banner_adRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any exception from view setup is only printed, so the screen can open partly wired
        // instead of crashing.
        try {
            super.onCreate(savedInstanceState);
            setview();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void setview() {
        setContentView(R.layout.activity_phone_temp);

        //set Activity Instance
        phone_temp_activity=this;

        roboto_font_type = Typeface.createFromAsset(getAssets(), HelperClass.roboto_font_path);
        // Both fonts are loaded before setupActionbar runs, because it applies app_font_type to
        // the toolbar title.
        app_font_type= Typeface.createFromAsset(getAssets(), HelperClass.app_font_path);
        //REF UI
        setupActionbar();
        celsius_prog = findViewById(R.id.celsius_prog);
        temp_arcprogress=findViewById(R.id.temp_arc_progress);
        bat_per_txt=findViewById(R.id.bat_per_txt);

        health_txt=findViewById(R.id.health_txt);
        voltage_txt=findViewById(R.id.voltage_txt);

        tec_txt=findViewById(R.id.tec_txt);

        bat_per_txt.setTypeface(app_font_type);
        health_txt.setTypeface(app_font_type);
        voltage_txt.setTypeface(app_font_type);
        tec_txt.setTypeface(app_font_type);

        btn_boost=findViewById(R.id.phonetemp_btn_boost);
        btn_boost.setTypeface(app_font_type);

        btn_boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppAnalysis();
            }
        });

        //update battery
        updateBattery();
    }

    public void AppAnalysis()
    {
        // Usage access is an app-op permission granted in system settings, not a runtime dialog,
        // hence the settings intent.
        if(!isAccessGranted())
        {
            // Request code 101 is the only case handled in onActivityResult.
            startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 101);
        }else{
            AppAnalysisScreen();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not consulted; the app op is queried again, since the settings screen
        // returns no grant result.
        switch (requestCode){
            case 101:
                //take action
                if(isAccessGranted())
                    AppAnalysisScreen();
                else
                    UtilsClass.ShowErrorToast(this,"Please enable 'App Usage Access' permission for use this feature");
                break;
        }
    }

    private void AppAnalysisScreen()
    {
        Intent myIntent = new Intent(this, AppAnalysisActivity.class);
        startActivity(myIntent);
        // Open animations here pair with the reverse close animations in BackScreen.
        overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
    }

    private void setupActionbar()
    {

        // setup actionbar
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);

        txt_actionTitle=findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(app_font_type);
        txt_actionTitle.setText("Phone Temperature");
        // setSupportActionBar must run before getSupportActionBar, or the latter returns null and
        // the calls below throw.
        setSupportActionBar(toolbar);
        actionBar=getSupportActionBar();
        // The built-in title is hidden because the custom toolbar_title TextView shows it instead.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's up arrow takes the same exit path as the back key.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
    private void updateBattery()
    {
        // With a null receiver, registerReceiver registers nothing and returns the last sticky
        // battery intent, so these values are read once and never refreshed.
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = registerReceiver(null, iFilter);
        // A missing extra yields -1, shown as "-1%".
        level = batteryStatus.getIntExtra("level", -1);
        // The 0 default matches none of the constants below, so health stays null.
        healthState = batteryStatus.getIntExtra("health",0);
        // Any other code, including the 0 default, leaves health unchanged.
        if (healthState == BatteryManager.BATTERY_HEALTH_COLD) {
            health = "COLD";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_DEAD) {
            health = "Dead";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_GOOD) {
            health = "Good";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
            health = "Over Heat";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
            health = "Over Voltage";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_UNKNOWN) {
            health = "Unknown";
        }
        if (healthState == BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE) {
            health = "Unspecified failure";
        }
        // The extra is in tenths of a degree Celsius; with celsius true, 352 becomes 35, and
        // integer division truncates, so 359 also becomes 35.
        temperature = (batteryStatus.getIntExtra("temperature", 0));
        if (celsius)
        {
            temperature /= 10;
        } else
        {
            // The compound assignment also divides temperature itself; then 352 gives 35, and 35 *
            // 9 / 5 + 32 = 95 °F.
            double value = temperature /=10;
            temperature = (int) (value * 9.0 / 5.0 + 32.0);
        }
        // Voltage comes in millivolts, hence the "mV" suffix below.
        voltage = (batteryStatus.getIntExtra("voltage", 0));
        String technology = batteryStatus.getExtras().getString(BatteryManager.EXTRA_TECHNOLOGY);

        health_txt.setText(health);
        bat_per_txt.setText(String.valueOf(level)+"%");
        celsius_prog.setCurrentValues(temperature);
        celsius_prog.setUnit("°C");
        voltage_txt.setText(voltage+"mV");
        tec_txt.setText(technology);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads the banner, matching the destroy in onPause.
        AdMobConsent();
    }

    private void AdMobConsent() {
        AdsProcess();
    }


    private void AdsProcess() {
        LoadAdMobBannerAd();
    }

    private void HideViews()
    {
        rel_ad_layout=findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    /**
     * Clears ad_layout and adds a new smart banner, which sizes itself to the screen width, so
     * repeated resumes leave exactly one banner; exceptions are printed and the layout is left as
     * it stands.
     */
    private void LoadAdMobBannerAd() {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
                banner_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            else
                banner_adRequest = new AdRequest.Builder().build();
            // Made visible on each load.
            rel_ad_layout=findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            //Prepare the Banner Ad
            rel_ad_layout.removeAllViews();
            ad_mob_banner_view = new AdView(PhoneTempActivity.this);
            ad_mob_banner_view.setAdSize(AdSize.SMART_BANNER);
            ad_mob_banner_view.setAdUnitId(HelperClass.ad_mob_banner_id);
            ad_mob_banner_view.loadAd(banner_adRequest);
            rel_ad_layout.addView(ad_mob_banner_view);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The next resume builds a fresh banner.
        if (ad_mob_banner_view != null) {
            // The destroyed view stays in ad_layout until the next resume clears the layout.
            ad_mob_banner_view.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        phone_temp_activity = null;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen()
    {
        finish();
        // Reverse of the transition used when opening AppAnalysisActivity.
        overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
    }

    /**
     * Queries the usage-stats app op for this app's own uid and package and returns true only for
     * MODE_ALLOWED. Because mode starts at 0, which equals MODE_ALLOWED, KitKat and earlier return
     * true without a check; a failed package lookup returns false.
     */
    private boolean isAccessGranted() {
        try {
            PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);

            AppOpsManager appOpsManager = null;
            int mode = 0;

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                appOpsManager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);
        }
        catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }
}
