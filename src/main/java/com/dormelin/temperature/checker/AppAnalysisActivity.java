/*
 * Runs a timed waiting screen that leads to BoostingAppsActivity. setview shows a spinner and
 * schedules one step 8000 ms later. That step either opens the next screen or calls
 * ShowInterstitialAd, which opens it at once when no interstitial is ready and otherwise leaves
 * navigation to the ad's onAdClosed callback. Each onResume rebuilds the banner and reloads the
 * interstitial into the shared fields, and onPause destroys the banner. The pending step stays on
 * the Handler until it fires or onDestroy removes it.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

public class AppAnalysisActivity extends AppCompatActivity {
    String TAG = "AppAnalysisActivity ::";
    public static Activity app_analysis_activity;
    Typeface font_type;
    RelativeLayout rel_ad_layout;
    AdView ad_mob_banner_view;
    InterstitialAd ad_mob_interstitial;
    AdRequest banner_adRequest, interstitial_adRequest;

    TextView txt_actionTitle;
    ActionBar actionBar;
    TextView txt_header;
    AVLoadingIndicatorView av_loading_view;
    /**
     * Created with the activity instance, so the delayed step and its later removal in onDestroy
     * go through this one queue.
     */
    Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }

    private void setview() {
        setContentView(R.layout.activity_analysis);
        // Static handle to the latest instance. Each creation overwrites it, and onDestroy clears
        // it.
        app_analysis_activity = AppAnalysisActivity.this;
        // Loaded once here and shared by the header and by the toolbar title in setUpActionBar,
        // which must run after this.
        font_type = Typeface.createFromAsset(getAssets(), HelperClass.app_font_path);

        av_loading_view = findViewById(R.id.av_loading);
        ShowProgressbar();

        txt_header = findViewById(R.id.lbl_header);
        txt_header.setTypeface(font_type);

        // After a fixed 8000 ms the spinner is hidden and the flow moves on. The interstitial is
        // tried unless the saved REMOVE_ADS flag is true, in which case the next screen opens
        // directly. The Handler is bound to the thread running onCreate, and onDestroy cancels
        // the step when the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                DismissProgressbar();
                // A missing REMOVE_ADS entry reads as false, so ads are attempted by default.
                if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                    ShowInterstitialAd();
                } else {
                    OverheatingAppsScreen();
                }
            }
        }, 8000);//8.0 seconds

    }

    //region progress show hide
    public void ShowProgressbar() {
        if (av_loading_view != null) {
            av_loading_view.setVisibility(View.VISIBLE);
            av_loading_view.smoothToShow();
        }
    }

    public void DismissProgressbar() {
        if (av_loading_view != null) {
            av_loading_view.setVisibility(View.GONE);
            av_loading_view.smoothToHide();
        }
    }
    //endregion

    private void setUpActionBar() {
        final Toolbar toolbar_actionbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Analysis Apps");

        setSupportActionBar(toolbar_actionbar);
        actionBar = getSupportActionBar();
        // getSupportActionBar is read only after setSupportActionBar, so it returns the
        // toolbar-backed bar. The bar's own title is hidden so that only the custom
        // txt_actionTitle text shows.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The home item goes through onBackPressed so its finish and transition apply, and the
        // item is still passed on to super.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from BoostingAppsActivity, so both ads are
        // requested again each time.
        AdMobConsent();
    }

    //region for ad mob banner ad
    private void AdMobConsent() {
        AdsProcess();
    }

    private void AdsProcess() {
        LoadAdMobBannerAd();
        LoadAdMobInterstitialAd();
    }

    private void HideViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }

    private void LoadAdMobBannerAd() {
        try {
            Bundle extras = new Bundle();
            // The npa extra is attached only when SHOW_NON_PERSONALIZE_ADS is stored as true.
            // Otherwise a plain request is built.
            extras.putString("npa", "1");

            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false)) {
                banner_adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } else {
                banner_adRequest = new AdRequest.Builder().build();
            }
            rel_ad_layout = findViewById(R.id.ad_layout);
            rel_ad_layout.setVisibility(View.VISIBLE);
            // Clears the banner added by an earlier resume before the new one is added.
            rel_ad_layout.removeAllViews();

            // Kept in the field so onPause can destroy it.
            ad_mob_banner_view = new AdView(this);
            ad_mob_banner_view.setAdSize(AdSize.SMART_BANNER);
            ad_mob_banner_view.setAdUnitId(HelperClass.ad_mob_banner_id);
            ad_mob_banner_view.loadAd(banner_adRequest);
            rel_ad_layout.addView(ad_mob_banner_view);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //region for ad mob interstitial ad
    private void LoadAdMobInterstitialAd() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        else
            interstitial_adRequest = new AdRequest.Builder().build();
        // Each resume puts a new InterstitialAd in this field, so ShowInterstitialAd checks
        // whichever ad was requested last.
        ad_mob_interstitial = new InterstitialAd(this);
        ad_mob_interstitial.setAdUnitId(HelperClass.ad_mob_interstitial_id);

        ad_mob_interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // This is the only way forward after a shown interstitial. The load and failure
                // callbacks do nothing because ShowInterstitialAd already falls back when the ad
                // is not loaded.
                OverheatingAppsScreen();
            }

            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }
        });
        ad_mob_interstitial.loadAd(interstitial_adRequest);
    }

    //region show interstitial ad
    public void ShowInterstitialAd() {
        // If there is no ad object, or the ad is still loading at the 8000 ms mark, the next
        // screen opens at once. Only a loaded ad is shown, and then onAdClosed navigates.
        if (ad_mob_interstitial == null) {
            OverheatingAppsScreen();
        } else if (ad_mob_interstitial.isLoaded()) {
            ad_mob_interstitial.show();
        } else {
            OverheatingAppsScreen();
        }
    }
    //endregion

    @Override
    public void onPause() {
        super.onPause();
        // The next resume builds a fresh banner.
        if (ad_mob_banner_view != null) {
            ad_mob_banner_view.destroy();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null token removes every pending callback and message on this handler, not just the
        // delayed step.
        handler.removeCallbacksAndMessages(null);
        app_analysis_activity = null;
    }

    //region for navigation
    @Override
    public void onBackPressed() {
        // BackScreen then calls finish and applies the custom scale and translate transition.
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        finish();
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
    }

    public void OverheatingAppsScreen() {
        Intent intent = new Intent(this, BoostingAppsActivity.class);
        // This activity is not finished here, so backing out of BoostingAppsActivity returns to
        // it.
        startActivity(intent);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);

    }


    //region check app permission to access usage stats
    private boolean isAccessGranted() {
        try {
            final PackageManager packageManager = getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
            // On KITKAT and older, mode stays 0, which equals AppOpsManager.MODE_ALLOWED. For
            // example, API 19 skips the check and returns true.
            int mode = 0;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
                mode = appOpsManager.checkOpNoThrow("android:get_usage_stats",
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, this is treated as no access.
            return false;
        }
    }

}
