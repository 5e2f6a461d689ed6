/*
 * Shows a "boost completed" screen that plays a fixed sequence of view animations, then leaves the
 * app's flow of screens. setview starts a slide on the fan images; when it ends, FanAnimation
 * waits 1000 ms and spins the fan hand; when that ends, the status text is filled and
 * startTopToBottomAnimation swaps the fan for the Lottie view and slides it in. After a further
 * timed hold, the screen either shows an AdMob interstitial or calls BackScreen directly, and
 * closing the interstitial also reaches BackScreen. Separately, every onResume requests a native
 * ad and an interstitial, and onPause and onDestroy release the native ad. BackScreen finishes the
 * other screens through their static references, then this one.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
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

public class BoosterDoneActivity extends AppCompatActivity {

    /**
     * Points at the current instance once setview has run; it is set on every setview call and
     * cleared in onDestroy.
     */
    public static Activity boost_done_activity = null;
    String TAG = "BoosterDoneActivity ::";
    Typeface font_type;
    /**
     * View references filled by setview; the animation callbacks and BackScreen-related steps read
     * them, so none of those may run before setview.
     */
    TextView txt_actionTitle, txt_header, txt_status;
    ImageView img_fan_base, img_fan_hand, img_fan_back, img_process_done;
    RelativeLayout rel_anim_img;
    LottieAnimationView lotti_anim_view;

    /**
     * Reassigned by both slide methods; each call loads a fresh Animation, so the listener
     * attached afterwards belongs only to that run.
     */
    Animation top_to_bottom_anim;

    ActionBar actionBar;

    //Native Ad
    UnifiedNativeAd unified_native_ad;
    AdRequest native_ad_request;
    RelativeLayout rel_native_ad;

    //AdMob Interstitial Ads
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;
    /**
     * Built during field initialization, so it is bound to the thread that creates the activity;
     * both the 1000 ms spin delay and the timed hold post through it, letting onDestroy cancel
     * both at once.
     */
    Handler handler = new Handler();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Everything visible, including the whole animation chain, starts from this single call.
        setview();
    }


    /**
     * Inflates the layout, publishes the static instance reference, styles the labels and kicks
     * off the animation chain; it must run before any other method that touches the view fields.
     */
    private void setview() {
        setContentView(R.layout.activity_booster_done);
        boost_done_activity = this;

        // font_type is also read by setUpActionBar, which therefore needs this line to have run
        // first or it sets a null typeface.
        font_type = Typeface.createFromAsset(getAssets(), HelperClass.app_font_path);

        txt_header = findViewById(R.id.lbl_header);
        txt_header.setTypeface(font_type);
        txt_header.setText("Boost Completed!");

        txt_status = findViewById(R.id.cooling_txt_status);
        txt_status.setTypeface(font_type);

        rel_anim_img = findViewById(R.id.cooling_img_anim);
        img_fan_back = findViewById(R.id.cooling_img_fan_back);
        img_fan_hand = findViewById(R.id.cooling_img_fan_hand);
        img_fan_base = findViewById(R.id.cooling_img_fan_base);
        img_process_done = findViewById(R.id.cooling_img_done);

        lotti_anim_view = findViewById(R.id.cooling_animation_view);
        // Only the fan images are shown at first; the Lottie view stays GONE until
        // startTopToBottomAnimation swaps them.
        lotti_anim_view.setVisibility(View.GONE);
        img_fan_base.setVisibility(View.VISIBLE);
        img_fan_hand.setVisibility(View.VISIBLE);
        rel_anim_img.setVisibility(View.VISIBLE);

        // One fade-in Animation object is shared by all three fan images.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.fade_in);

        img_fan_back.startAnimation(anim);
        img_fan_hand.startAnimation(anim);
        img_fan_base.startAnimation(anim);

        // Begins the first stage; nothing after this in setview waits for the animations.
        startBottomtoTopAnimation();

        img_process_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * First stage: makes the fan images visible, slides them with move_top_to_bottom and hands
     * over to FanAnimation when the slide ends; any exception is only printed, which stops the
     * chain there.
     */
    private void startBottomtoTopAnimation() {
        try {
            img_fan_back.setVisibility(View.VISIBLE);
            img_fan_base.setVisibility(View.VISIBLE);
            img_fan_hand.setVisibility(View.VISIBLE);
            lotti_anim_view.setVisibility(View.GONE);

            // The fan hand gets the round fan drawable before it is spun in FanAnimation.
            img_fan_hand.setImageResource(R.drawable.fan_round);

            // Load the Animation
            top_to_bottom_anim = AnimationUtils.loadAnimation(this, R.anim.move_top_to_bottom);

            img_fan_back.startAnimation(top_to_bottom_anim);
            img_fan_base.startAnimation(top_to_bottom_anim);
            img_fan_hand.startAnimation(top_to_bottom_anim);

            // The listener is attached after startAnimation, which still works because the end
            // callback fires later on the UI thread.
            top_to_bottom_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    FanAnimation();

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Second stage: after a 1000 ms pause, spins only the fan hand with the clockwise animation,
     * then writes the result text and starts the third stage.
     */
    public void FanAnimation() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Animation anim = AnimationUtils.loadAnimation(BoosterDoneActivity.this, R.anim.clockwise);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        // The status label shows the shared HelperClass.total_apps_killed text
                        // with surrounding whitespace removed; it is set only once the spin has
                        // ended.
                        txt_status.setText(HelperClass.total_apps_killed.trim());

                        startTopToBottomAnimation();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                img_fan_hand.startAnimation(anim);

            }
        }, 1000);
    }


    /**
     * Third stage: hides all three fan images, shows the Lottie view and slides it with the same
     * move_top_to_bottom animation; its end schedules the exit step.
     */
    public void startTopToBottomAnimation() {
        try {
            img_fan_back.setVisibility(View.GONE);
            img_fan_base.setVisibility(View.GONE);
            img_fan_hand.setVisibility(View.GONE);
            lotti_anim_view.setVisibility(View.VISIBLE);

            // Load the Animation
            top_to_bottom_anim = AnimationUtils.loadAnimation(this, R.anim.move_top_to_bottom);

            lotti_anim_view.startAnimation(top_to_bottom_anim);

            top_to_bottom_anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Holds the finished animation for 5000 ms before leaving. The Handler was
                    // created on the UI thread, so the posted code runs there too; onDestroy
                    // cancels it when the screen closes first.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            txt_status.setVisibility(View.GONE);
                            rel_anim_img.setVisibility(View.GONE);

                            // REMOVE_ADS defaults to false, so the interstitial path is taken
                            // unless that flag has been saved as true; both branches end in
                            // BackScreen, directly or when the ad closes.
                            if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {
                                ShowInterstitialAd();

                            } else {

                                BackScreen();
                            }
                        }
                    }, 5000);

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * AlphaAnimation from 1 to 0 over 1000 ms with repeat count 3 plays four times, reversing each
     * time: out, in, out, in, so it takes about 4000 ms and ends at full opacity. Only after the
     * last pass are the status text and animation container hidden and BackScreen called.
     */
    private void FadeOutAndHideImage(final ImageView img) {
        Animation fadeOut = new AlphaAnimation(1, 0);
        fadeOut.setDuration(1000);
        fadeOut.setRepeatCount(3);
        fadeOut.setRepeatMode(Animation.REVERSE);
        fadeOut.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {

                txt_status.setVisibility(View.GONE);
                rel_anim_img.setVisibility(View.GONE);

                BackScreen();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        img.startAnimation(fadeOut);
    }

    //---------------------  Action Bar ----------------------
    //Customize Action Bar
    private void setUpActionBar() {
        // Installs the layout's toolbar as the action bar and puts the title text in a custom
        // TextView using font_type.
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        txt_actionTitle = findViewById(R.id.toolbar_title);
        txt_actionTitle.setTypeface(font_type);
        txt_actionTitle.setText("Cool Down");
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        // The built-in title is hidden so only the custom title view shows, and no up arrow is
        // drawn.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates blank_menu; the call to super keeps the default result for whether the menu is
        // shown.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId(); //noinspection SimplifiableIfStatement
        // The home item is routed through onBackPressed, so it gets the same ad-or-exit handling
        // as the back key.
        if (id == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    //------------------------    Ad Setup  ---------------------//
    @Override
    public void onResume() {
        super.onResume();

        // Ads are requested again on every resume; because onPause destroys the native ad, this is
        // what brings a new one back on screen.
        AdsProcess();


    }

    private void AdsProcess() {
        LoadUnifiedNativeAd();
        LoadAdMobInterstitialAd();
    }

    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);

    }

    // Load Native Ad
    private void LoadUnifiedNativeAd() {

        // The loader uses the native ad unit id from HelperClass; the callback below runs once per
        // ad it delivers.
        AdLoader.Builder builder = new AdLoader.Builder(this, HelperClass.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
                // Each delivered ad replaces whatever the native_ad_layout frame held, so repeated
                // loads never stack views.
                FrameLayout frameLayout = findViewById(R.id.native_ad_layout);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_ad_unified, null);
                // This method sets the text, images and the native ad, etc into the ad
                // view.
                PopulateUnifiedNativeAdView(ad, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }
        });

        // Video assets in the native ad start muted.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // A failed load is only logged; the frame keeps its previous contents.
                Log.e("Unified Native:" , "Failed to load native ad!");
            }
        }).build();


        // The "npa" extra set to "1" asks AdMob for non-personalized ads; it is attached only when
        // SHOW_NON_PERSONALIZE_ADS is saved as true, which defaults to false.
        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            native_ad_request = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        else
            native_ad_request = new AdRequest.Builder().build();
        adLoader.loadAd(native_ad_request);

    }

    /**
     * Populates a {@link UnifiedNativeAdView} object with data from a given
     * {@link UnifiedNativeAd}.
     *
     * @param nativeAd  the object containing the ad's assets
     * @param adView    the view to be populated
     */
    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {

        // Kept so onPause and onDestroy can release this ad later.
        unified_native_ad = nativeAd;

        VideoController vc = nativeAd.getVideoController();

        // The end-of-video callback only calls the default implementation, so video playback
        // changes nothing on this screen.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        View headline = adView.findViewById(R.id.ad_headline);
        View body = adView.findViewById(R.id.ad_body);
        View call_to_action = adView.findViewById(R.id.ad_call_to_action);
        View appIcon = adView.findViewById(R.id.ad_app_icon);
        View price = adView.findViewById(R.id.ad_price);
        View store = adView.findViewById(R.id.ad_store);
        View starRating = adView.findViewById(R.id.ad_stars);
        View advertiser = adView.findViewById(R.id.ad_advertiser);

        // Register the view used for each individual asset.
        adView.setIconView(appIcon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setStarRatingView(starRating);
        adView.setPriceView(price);
        adView.setStoreView(store);
        adView.setAdvertiserView(advertiser);
        adView.setCallToActionView(call_to_action);

        // Media content is populated in the media view once adView.setNativeAd() is called.
        MediaView mediaView = adView.findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        ImageView img_ad = adView.findViewById(R.id.ad_image);

        // The static image view is always hidden; media is shown through the MediaView registered
        // above.
        img_ad.setVisibility(View.GONE);

        // Each asset follows the same pattern: when the ad lacks it, the view is hidden, otherwise
        // it receives the value and is shown. Core assets use GONE, which frees their space.
        if (nativeAd.getHeadline() == null) {
            headline.setVisibility(View.GONE);
        } else {
            ((TextView) (headline)).setText(nativeAd.getHeadline());
            headline.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getBody() == null) {
            body.setVisibility(View.GONE);
        } else {
            ((TextView) (body)).setText(nativeAd.getBody());
            body.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            call_to_action.setVisibility(View.GONE);
        } else {

            ((Button) (call_to_action)).setText(nativeAd.getCallToAction());
            call_to_action.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            appIcon.setVisibility(View.GONE);
        } else {
            ((ImageView) appIcon).setImageDrawable(nativeAd.getIcon().getDrawable());
            appIcon.setVisibility(View.VISIBLE);
        }

        // These assets aren't guaranteed to be in every UnifiedNativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getPrice() == null) {
            // Optional assets use INVISIBLE, which keeps their space in the layout.
            price.setVisibility(View.INVISIBLE);
        } else {
            price.setVisibility(View.VISIBLE);
            ((TextView) price).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            store.setVisibility(View.INVISIBLE);
        } else {
            store.setVisibility(View.VISIBLE);
            ((TextView) store).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            starRating.setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) starRating).setRating(nativeAd.getStarRating().floatValue());
            starRating.setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            advertiser.setVisibility(View.INVISIBLE);
        } else {
            ((TextView) advertiser).setText(nativeAd.getAdvertiser());
            advertiser.setVisibility(View.VISIBLE);
        }

        // Fixed visibility of some asset views for this layout
        body.setVisibility(View.GONE);
        starRating.setVisibility(View.VISIBLE);
        advertiser.setVisibility(View.VISIBLE);
        store.setVisibility(View.GONE);
        price.setVisibility(View.GONE);

        // Must come after every asset view is registered, because binding the ad to the view is
        // what fills the MediaView and enables click tracking on the registered views.
        adView.setNativeAd(nativeAd);

    }


    //  Destory and pause Native Ad
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes all pending callbacks because the token is null, stopping both the spin delay
        // and the timed hold.
        handler.removeCallbacksAndMessages(null);
        // Clears the static reference so it doesn't keep the destroyed activity reachable.
        boost_done_activity = null;
        if (unified_native_ad != null) {
            Log.e("Destroy :" ,"Native Ad destroyed...");
            unified_native_ad.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Any shown native ad is destroyed on every pause, not only when the screen ends.
        if (unified_native_ad != null) {
            Log.e("Pause :","Native Ad paused...");
            unified_native_ad.destroy();
            // The dead ad leaves the screen; the next resume requests a fresh one.
            unified_native_ad = null;
            ((FrameLayout) findViewById(R.id.native_ad_layout)).removeAllViews();
        }
    }


    //Load AdMob Interstitial Ad
    private void LoadAdMobInterstitialAd() {

        Bundle extras = new Bundle();
        extras.putString("npa", "1");

        // Same non-personalized rule as the native request, read again at each load.
        if (FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false))
            interstitial_adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        else
            interstitial_adRequest = new AdRequest.Builder()
                    .build();

        // A new interstitial object replaces the previous one on every resume and starts loading
        // immediately.
        ad_mob_interstitial = new InterstitialAd(this);
        ad_mob_interstitial.setAdUnitId(HelperClass.ad_mob_interstitial_id);
        ad_mob_interstitial.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            // Closing the ad continues the exit, so the shown ad and the no-ad case both finish in
            // BackScreen.
            @Override
            public void onAdClosed() {
                super.onAdClosed();

                BackScreen();

            }
        });

        ad_mob_interstitial.loadAd(interstitial_adRequest);
    }

    //Display Interstitial Ad
    public void ShowInterstitialAd() {

        // Shows the ad only when one exists and has finished loading; otherwise it leaves at once,
        // so this method never leaves the user on this screen.
        if (ad_mob_interstitial == null) {

            BackScreen();

        } else {
            if (ad_mob_interstitial.isLoaded()) {
                ad_mob_interstitial.show();
            } else {

                BackScreen();

            }
        }
    }

    //Back Button Click
    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the same ad-or-exit step used after the timed
        // hold.
        super.onBackPressed();

        ShowInterstitialAd();

    }


    /**
     * Finishes each listed screen whose static reference is non-null, then this activity, so the
     * user returns past all of them.
     */
    public void BackScreen() {

        if(PhoneTempActivity.phone_temp_activity != null)
            PhoneTempActivity.phone_temp_activity.finish();

        if(AppAnalysisActivity.app_analysis_activity != null)
            AppAnalysisActivity.app_analysis_activity.finish();

        if(BoostingAppsActivity.overheating_apps_activity != null)
            BoostingAppsActivity.overheating_apps_activity.finish();

        if(RoomTempActivity.room_temp_activity != null)
            RoomTempActivity.room_temp_activity.finish();

        if(HomeActivity.home_activity != null)
            HomeActivity.home_activity.finish();

        finish();
        // Called right after finish so this exit uses the custom scale and translate transition
        // instead of the default.
        overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);

    }

}
