/*
 * Shows an app information screen with the installed version name and rows that share the app,
 * rate it or open the privacy policy. Each resume requests a native ad, which is inflated into
 * native_ad_layout, and an interstitial. The native ad is destroyed and removed on pause, so the
 * next resume loads a new one. A back press goes through ShowInterstitialAd, which shows the
 * interstitial when it is loaded; closing it, or having none ready, ends in BackScreen. The static
 * info_activity holds the live instance from SetView until onDestroy clears it.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class InfoActivity extends Activity {

    //Activity Instance
    public static Activity info_activity;

    TextView lbl_header, lbl_version_name, lbl_share_app, lbl_rate_us, lbl_privacy, txt_version_name;

    RelativeLayout rel_share_app, rel_rate_us, rel_privacy,rel_native_ad;

    Typeface font_type;

    String LOG_TAG ="iabv3";
    //Ad Mob ad views
    InterstitialAd ad_mob_interstitial;
    //Ad Requests
    AdRequest interstitial_adRequest,native_ad_request;
    /**
     * The native ad now on screen, set in PopulateUnifiedNativeAdView and released in onPause and
     * onDestroy; null while nothing is displayed.
     */
    UnifiedNativeAd unified_native_ad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All view lookup and listener wiring happens once here, while ad loading waits for
        // onResume, so the ad containers already exist when ads arrive.
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_info);
        //set Activity Context
        info_activity=this;

        // Only the header label gets this font; the other labels keep the font from the layout.
        font_type=Typeface.createFromAsset(getAssets(),HelperClass.roboto_font_path);

        lbl_header=findViewById(R.id.info_lbl_header);
        lbl_header.setTypeface(font_type);

        lbl_version_name=findViewById(R.id.setting_lbl_version);
        lbl_share_app=findViewById(R.id.setting_lbl_share_app);
        lbl_rate_us=findViewById(R.id.setting_lbl_rate_us);
        lbl_privacy=findViewById(R.id.setting_lbl_privacy);
        txt_version_name=findViewById(R.id.setting_txt_version);

        rel_share_app=findViewById(R.id.setting_rel_share_app);
        rel_rate_us=findViewById(R.id.setting_rel_rate_us);
        rel_privacy=findViewById(R.id.setting_rel_privacy);

        // Reads the version of this app's own package; if the lookup throws, the text view keeps
        // whatever the layout set.
        try {
            PackageInfo packageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            txt_version_name.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The share and rate rows delegate entirely to UtilsClass, passing this activity as the
        // context.
        rel_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsClass.ShareApp(InfoActivity.this);
            }
        });

        rel_rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsClass.RateApp(InfoActivity.this);
            }
        });

        rel_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PrivacyPolicyScreen();
            }
        });
    }

    /**
     * Starts PrivacyPolicyActivity on top without finishing this screen, so backing out of the
     * policy returns here.
     */
    public void PrivacyPolicyScreen()
    {
        Intent myIntent = new Intent(this, PrivacyPolicyActivity.class);
        startActivity(myIntent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so returning from the policy screen triggers
        // fresh native and interstitial requests.
        AdMobConsent();
    }

    private void AdMobConsent() {
        AdsProcess();
    }


    /**
     * The two loads are independent; a failure in the native loader does not stop the interstitial
     * request.
     */
    private void AdsProcess() {
        LoadUnifiedNativeAd();
        LoadAdMobInterstitialAd();
    }

    private void HideViews()
    {
        rel_native_ad=findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    /**
     * Builds an AdLoader for the native unit id; on success the callback inflates
     * native_ad_unified, fills it and swaps it into native_ad_layout.
     */
    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, HelperClass.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                FrameLayout frameLayout =
                        findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);
                PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                // Clearing first means repeated loads replace the old ad view instead of stacking
                // a second one.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video creatives start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        // Failure only logs, so the frame stays empty; onPause has already removed any earlier ad.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // When the stored SHOW_NON_PERSONALIZE_ADS flag is true, the request carries the "npa"
        // extras bundle for the AdMob adapter; otherwise a plain request is built. The flag
        // defaults to false when unset.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        else
            native_ad_request=new AdRequest.Builder().build();

        adLoader.loadAd(native_ad_request);
    }

    /**
     * Keeps the ad for later destroy, registers each asset view with the ad view, fills each asset
     * or hides it when null, and only then binds the ad with setNativeAd.
     */
    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        this.unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // The casts below require these ids in native_ad_unified to be a TextView, Button,
        // ImageView or RatingBar as used; any other widget type throws ClassCastException.
        View adIcon=adView.findViewById(R.id.ad_app_icon);
        View adHeadline=adView.findViewById(R.id.ad_headline);
        View adBody=adView.findViewById(R.id.ad_body);
        View adStars=adView.findViewById(R.id.ad_stars);
        View adPrice=adView.findViewById(R.id.ad_price);
        View adStore=adView.findViewById(R.id.ad_store);
        View adAdvertiser=adView.findViewById(R.id.ad_advertiser);
        View adCallToAction=adView.findViewById(R.id.ad_call_to_action);

        adView.setIconView(adIcon);
        adView.setHeadlineView(adHeadline);
        adView.setBodyView(adBody);
        adView.setStarRatingView(adStars);
        adView.setPriceView(adPrice);
        adView.setStoreView(adStore);
        adView.setAdvertiserView(adAdvertiser);
        adView.setCallToActionView(adCallToAction);

        MediaView mediaView = adView.findViewById(R.id.ad_media);

        adView.setMediaView(mediaView);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // The static image view is always hidden; the MediaView registered above presents the main
        // image or video.
        mainImageView.setVisibility(View.GONE);

        // Missing headline, body, call to action or icon become GONE and collapse their space,
        // while missing price, store, stars or advertiser become INVISIBLE and keep theirs.
        if (nativeAd.getHeadline() == null) {
            adHeadline.setVisibility(View.GONE);
        } else {
            ((TextView) adHeadline).setText(nativeAd.getHeadline());
            adHeadline.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getBody() == null) {
            adBody.setVisibility(View.GONE);
        } else {
            ((TextView) adBody).setText(nativeAd.getBody());
            adBody.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getCallToAction() == null) {
            adCallToAction.setVisibility(View.GONE);
        } else {
            ((Button) adCallToAction).setText(nativeAd.getCallToAction());
            adCallToAction.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getIcon() == null) {
            adIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) adIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            adIcon.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getPrice() == null) {
            adPrice.setVisibility(View.INVISIBLE);
        } else {
            adPrice.setVisibility(View.VISIBLE);
            ((TextView) adPrice).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adStore.setVisibility(View.INVISIBLE);
        } else {
            adStore.setVisibility(View.VISIBLE);
            ((TextView) adStore).setText(nativeAd.getStore());
        }
        if (nativeAd.getStarRating() == null) {
            adStars.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adStars)
                    .setRating(nativeAd.getStarRating().floatValue());
            adStars.setVisibility(View.VISIBLE);
        }
        if (nativeAd.getAdvertiser() == null) {
            adAdvertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adAdvertiser).setText(nativeAd.getAdvertiser());
            adAdvertiser.setVisibility(View.VISIBLE);
        }

        // These lines override the branches above: body, store and price end up GONE even when
        // present, while stars and advertiser end up VISIBLE even when their asset was null.
        adBody.setVisibility(View.GONE);
        adStars.setVisibility(View.VISIBLE);
        adAdvertiser.setVisibility(View.VISIBLE);
        adStore.setVisibility(View.GONE);
        adPrice.setVisibility(View.GONE);
        // Called after every asset view is registered, so the SDK can attach click and impression
        // tracking to them.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        info_activity = null;
        // Null when no ad loaded, or when onPause already destroyed and cleared it.
        if (unified_native_ad != null) {
            Log.e("Destroy :", "Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (unified_native_ad != null) {
            Log.e("Pause :", "Native Ad paused...");
            unified_native_ad.destroy();
            // The dead ad leaves the screen; the next resume requests a fresh one.
            unified_native_ad = null;
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
        }
    }

    /**
     * Creates a new InterstitialAd on every resume, replacing the previous reference. The listener
     * is attached right after loadAd, and only onAdClosed acts, by finishing the screen.
     */
    private void LoadAdMobInterstitialAd()
    {
        try {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");

            // Same personalization choice as the native request, read again from FastSave.
            if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
                interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            else
                interstitial_adRequest = new AdRequest.Builder().build();

            ad_mob_interstitial=new InterstitialAd(this);
            ad_mob_interstitial.setAdUnitId(HelperClass.ad_mob_interstitial_id);
            ad_mob_interstitial.loadAd(interstitial_adRequest);

            ad_mob_interstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Closing the interstitial is what finishes the activity when the ad was shown
                    // from a back press.
                    BackScreen();
                }
            });

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the finish is routed through the interstitial, if one
        // is ready.
        super.onBackPressed();
        ShowInterstitialAd();
    }

    private void ShowInterstitialAd()
    {
        // Null when no resume has created the ad yet, or when building it threw before the
        // assignment.
        if(ad_mob_interstitial==null)
        {
            BackScreen();
            return;
        }

        // An ad still loading or one that failed to load is skipped, and the screen finishes at
        // once.
        if(ad_mob_interstitial.isLoaded())
        {
            ad_mob_interstitial.show();
        }
        else
            BackScreen();
    }

    public void BackScreen()
    {
        finish();
    }
}
