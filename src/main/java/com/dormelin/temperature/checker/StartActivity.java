/*
 * Entry screen that offers three actions and sets up background work. onCreate builds the layout
 * and asks the user to enable GPS when the GPS provider is off. It also requests the Firebase
 * instance-id token asynchronously, and on success saves it under fire_base_token and schedules
 * daily 10:00 and 18:00 broadcast alarms. The start, info and ad-free panels open HomeActivity,
 * InfoActivity and a purchase confirmation dialog. Every onResume requests a native ad, which
 * PopulateUnifiedNativeAdView fills into native_ad_layout and keeps in unified_native_ad; onPause
 * destroys that ad and empties the frame, so each visible stint shows a freshly loaded ad.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.appizona.yehiahd.fastsave.FastSave;
import com.dormelin.temperature.checker.firebase.EveningReceiver;
import com.dormelin.temperature.checker.firebase.MorningReceiver;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.Calendar;

public class StartActivity extends AppCompatActivity {

    RelativeLayout rel_start, rel_info, rel_ad_free, rel_native_ad, rel_static_ads;
    Animation push_animation;
    Typeface roboto_font_type, app_font_type;
    TextView lbl_start, lbl_info, lbl_ad_free, lbl_header;
    /**
     * Request code passed to startActivityForResult when opening the location settings screen.
     */
    int GPS_REQUEST = 1;
    String LOG_TAG = "iabv3";
    String TAG = "StartActivity:";
    boolean readyToPurchase = false;
    /**
     * The native ad currently on screen, set by PopulateUnifiedNativeAdView and released in
     * onPause or onDestroy.
     */
    UnifiedNativeAd unified_native_ad;
    AdRequest native_ad_request;
    /**
     * Holds this activity once setview runs; onBackPressed hands it to UtilsClass.ExitDialog.
     */
    Activity start_activity = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setview();
    }


    private void setview() {
        // setview also sets the content view, so this has to run before any findViewById below.
        setContentView(R.layout.activity_start);

        start_activity = StartActivity.this;

        roboto_font_type = Typeface.createFromAsset(getAssets(), HelperClass.roboto_font_path);
        app_font_type = Typeface.createFromAsset(getAssets(), HelperClass.app_font_path);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.button_push);
        LocationManager mlocManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked. When it is off, NoGPSDialog is shown while the rest of
        // setview goes on wiring the screen.
        boolean enabled = mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (!enabled)
            NoGPSDialog();

        // The token request is asynchronous, so the alarms are scheduled some time after onCreate
        // returns. Only a success listener is attached, so if the request fails no alarms are
        // scheduled on this launch.
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult instanceIdResult) {
                String newToken = instanceIdResult.getToken();
                FastSave.getInstance().saveString("fire_base_token", newToken);
                MorningTask();
                EveningTask();
            }
        });


        lbl_header = findViewById(R.id.start_lbl_header);
        lbl_header.setTypeface(app_font_type);
        rel_ad_free = findViewById(R.id.start_rel_ad_free);
        rel_start = findViewById(R.id.start_rel_start);
        rel_info = findViewById(R.id.start_rel_info);

        lbl_ad_free = findViewById(R.id.start_lbl_ad_free);
        lbl_start = findViewById(R.id.start_lbl_start);
        lbl_info = findViewById(R.id.start_lbl_info);

        lbl_ad_free.setTypeface(app_font_type);
        lbl_start.setTypeface(app_font_type);
        lbl_info.setTypeface(app_font_type);

        rel_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConformPurchaseDialog();
            }
        });


        rel_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeScreen();
            }
        });

        rel_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingsScreen();
            }
        });
    }


    public void HomeScreen() {
        Intent star_intent = new Intent(this, HomeActivity.class);
        startActivity(star_intent);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }

    public void SettingsScreen() {
        Intent sub_intent = new Intent(this, InfoActivity.class);
        startActivity(sub_intent);
        overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
    }


    public void ConformPurchaseDialog() {
        // The dialog reuses the dialog_rate layout and overwrites its texts for the purchase
        // prompt; the Cancel button dismisses it.
        final Dialog dialog = new Dialog(this, R.style.TransparentBackground);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rate);
        Button btn_conform_yes, btn_conform_no;
        TextView txt_header, txt_message;

        btn_conform_yes = dialog.findViewById(R.id.dialog_conform_btn_yes);
        btn_conform_no = dialog.findViewById(R.id.dialog_conform_btn_no);

        txt_header = dialog.findViewById(R.id.dialog_conform_txt_header);
        txt_message = dialog.findViewById(R.id.dialog_conform_txt_message);

        Typeface roboto_font_type = Typeface.createFromAsset(getAssets(), HelperClass.roboto_font_path);

        btn_conform_yes.setTypeface(roboto_font_type);
        btn_conform_no.setTypeface(roboto_font_type);
        txt_header.setTypeface(roboto_font_type);
        txt_message.setTypeface(roboto_font_type);

        txt_header.setText("Confirm Your In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_conform_yes.setText("Buy");
        btn_conform_no.setText("Cancel");

        btn_conform_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        dialog.show();
    }

    private void showToast(String message) {
        UtilsClass.ShowInfoToast(this, message);
    }

    public void updateViews() {
        // Persists REMOVE_ADS as true and hides both the ad container and the ad-free panel, so
        // the ad-free offer disappears together with the ads.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
        rel_ad_free.setVisibility(View.GONE);
    }

    public void MorningTask() {
        Calendar calendar = Calendar.getInstance();
        // The target is 10:00:00.000 today, moved to tomorrow if that moment has passed. E.g. at
        // 11:30 the first alarm is tomorrow at 10:00, and at 09:15 it is today at 10:00;
        // Calendar.add rolls over month and year ends.
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Current time Calendar
        Calendar cal_now = Calendar.getInstance();

        if (cal_now.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Setting an alarm for an equal PendingIntent replaces the earlier one, so scheduling again
        // on each launch does not stack alarms.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 10000, new Intent(this, MorningReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    public void EveningTask() {
        Calendar calendar = Calendar.getInstance();
        // Same scheduling as MorningTask with an 18:00 target, e.g. at 19:00 the first alarm is
        // tomorrow at 18:00.
        calendar.set(Calendar.HOUR_OF_DAY, 18);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Current time Calendar
        Calendar cal_now = Calendar.getInstance();

        if (cal_now.after(calendar)) {
            calendar.add(Calendar.DATE, 1);
        }

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // This uses the same request code 10000 as the morning alarm, but the intents target
        // different receiver classes. The two PendingIntents are therefore not equal, so neither
        // alarm replaces the other, and re-running this method replaces only the evening one.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                calendar.getTimeInMillis(),
                AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 10000, new Intent(this, EveningReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void NoGPSDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) keeps the dialog up until Yes or No is tapped. Yes opens the system
        // location settings screen with GPS_REQUEST as the request code, and No just closes the
        // dialog.
        builder.setMessage("Your GPS seems to be disabled, do you want to enable it?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(myIntent, GPS_REQUEST);
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                        dialog.cancel();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "On Resume Called!");
        // Runs on every resume, including the first one after onCreate, so each return to the
        // screen starts a new native ad load to replace the one onPause destroyed.
        AdMobConsent();
    }

    private void AdMobConsent() {
        AdsProcess();
    }

    private void AdsProcess() {
        LoadUnifiedNativeAd();
    }

    private void HideViews() {
        rel_native_ad = findViewById(R.id.ad_layout);
        rel_native_ad.setVisibility(View.GONE);
    }

    private void LoadUnifiedNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, HelperClass.ad_mob_native_ad_id);
        builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        FrameLayout frameLayout =
                                findViewById(R.id.native_ad_layout);

                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                                .inflate(R.layout.native_ad_unified, null);
                        PopulateUnifiedNativeAdView(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                    }
                });
        VideoOptions videoOptions =
                new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();
        NativeAdOptions adOptions =
                new NativeAdOptions.Builder()
                        .setVideoOptions(videoOptions)
                        .build();
        builder.withNativeAdOptions(adOptions);
        // A failed load is only logged; the frame stays as it was, which after onPause is empty.
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e("Unified Native:", "Failed to load native ad!");
            }
        }).build();

        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        // The npa=1 extras go on the request only when SHOW_NON_PERSONALIZE_ADS is stored as true.
        boolean show_non_personalized = FastSave.getInstance().getBoolean("SHOW_NON_PERSONALIZE_ADS", false);
        if (show_non_personalized)
            native_ad_request = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
        else
            native_ad_request = new AdRequest.Builder().build();

        adLoader.loadAd(native_ad_request);
    }

    public void PopulateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Kept in the field so onPause and onDestroy can release it.
        unified_native_ad = nativeAd;
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Each asset view is registered with the ad view before the assets are filled in.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setMediaView(adView.findViewById(R.id.ad_media));

        ImageView adImgView = adView.findViewById(R.id.ad_image);
        // The standalone image view is hidden for every ad.
        adImgView.setVisibility(View.GONE);

        // Each optional asset is shown only when the ad supplies it. A missing headline, body,
        // call to action or icon collapses with GONE, while a missing price, store, rating or
        // advertiser uses INVISIBLE and keeps its space.
        if (nativeAd.getHeadline() == null) {
            adView.findViewById(R.id.ad_headline).setVisibility(View.GONE);
        } else {
            ((TextView) adView.findViewById(R.id.ad_headline)).setText(nativeAd.getHeadline());
            adView.findViewById(R.id.ad_headline).setVisibility(View.VISIBLE);
        }

        if (nativeAd.getBody() == null) {
            adView.findViewById(R.id.ad_body).setVisibility(View.GONE);
        } else {
            ((TextView) adView.findViewById(R.id.ad_body)).setText(nativeAd.getBody());
            adView.findViewById(R.id.ad_body).setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            adView.findViewById(R.id.ad_call_to_action).setVisibility(View.GONE);
        } else {
            ((Button) adView.findViewById(R.id.ad_call_to_action))
                    .setText(nativeAd.getCallToAction());
            adView.findViewById(R.id.ad_call_to_action).setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            adView.findViewById(R.id.ad_app_icon).setVisibility(View.GONE);
        } else {
            ((ImageView) adView.findViewById(R.id.ad_app_icon)).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.findViewById(R.id.ad_app_icon).setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.findViewById(R.id.ad_price).setVisibility(View.INVISIBLE);
        } else {
            adView.findViewById(R.id.ad_price).setVisibility(View.VISIBLE);
            ((TextView) adView.findViewById(R.id.ad_price)).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.findViewById(R.id.ad_store).setVisibility(View.INVISIBLE);
        } else {
            adView.findViewById(R.id.ad_store).setVisibility(View.VISIBLE);
            ((TextView) adView.findViewById(R.id.ad_store)).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.findViewById(R.id.ad_stars).setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.findViewById(R.id.ad_stars))
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.findViewById(R.id.ad_stars).setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.findViewById(R.id.ad_advertiser).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.findViewById(R.id.ad_advertiser)).setText(nativeAd.getAdvertiser());
            adView.findViewById(R.id.ad_advertiser).setVisibility(View.VISIBLE);
        }

        // These fixed settings run after the checks above and override them. Body, store and price
        // always end hidden, and stars and advertiser always end visible, even when the ad had no
        // rating or advertiser.
        adView.findViewById(R.id.ad_body).setVisibility(View.GONE);
        adView.findViewById(R.id.ad_stars).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.ad_advertiser).setVisibility(View.VISIBLE);
        adView.findViewById(R.id.ad_store).setVisibility(View.GONE);
        adView.findViewById(R.id.ad_price).setVisibility(View.GONE);


        // Bound last, after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause already destroys and clears the ad, so this branch runs only when a load
        // finished after the last pause.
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

    @Override
    public void onBackPressed() {
        // super is not called, so back never finishes this activity directly. The exit dialog from
        // UtilsClass gets this activity both as context and as start_activity.
        UtilsClass.ExitDialog(this, start_activity);
    }
}
