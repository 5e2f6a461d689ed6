/*
 * Robolectric checks of the hub's three buttons, the info screen's version text with its share,
 * rate and policy rows, and the privacy policy page's loading dialog. Each test builds a fresh
 * activity and reads what it tried to start from the shadow's started-activity queue;
 * getNextStartedActivity removes one intent per call, so each click is checked before the next one
 * is made.
 */
package com.dormelin.temperature.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HomeInfoPrivacyTest {

    /**
     * Takes the next intent off the started-activity queue and returns its target class name; with
     * nothing started it throws a NullPointerException.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeOpensPhoneRoomAndCityScreens() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.home_btn_phone_temp).performClick();
        // The queue is drained after each click, so every assertion sees only the intent from the
        // click just made.
        assertEquals(PhoneTempActivity.class.getName(), started(home));
        home.findViewById(R.id.home_btn_room_temp).performClick();
        assertEquals(RoomTempActivity.class.getName(), started(home));
        home.findViewById(R.id.home_btn_city_temp).performClick();
        assertEquals(CityTempActivity.class.getName(), started(home));
    }

    @Test
    public void infoShowsVersionAndItsRowsShareRateAndOpenPolicy() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // The version row must show the build's versionName from BuildConfig.
        assertEquals(BuildConfig.VERSION_NAME,
                ((TextView) info.findViewById(R.id.setting_txt_version)).getText().toString());

        info.findViewById(R.id.setting_rel_share_app).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        // Sharing goes through a chooser, so the actual send intent is read out of the chooser's
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + info.getPackageName()));

        info.findViewById(R.id.setting_rel_rate_us).performClick();
        // Without activity checks Robolectric starts the market: intent even with no handler, so
        // the first attempt stands and no fallback happens.
        assertEquals(Uri.parse("market://details?id=" + info.getPackageName()),
                shadowOf(info).getNextStartedActivity().getData());

        info.findViewById(R.id.setting_rel_privacy).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), started(info));
    }

    @Test
    public void rateFallsBackToWebPageWithoutStoreApp() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        // Only a browser is installed: the market: link has no handler.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=" + info.getPackageName());
        // A handler is registered only for the web URL, so the https intent resolves while the
        // market: one does not.
        shadowOf(info.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, startActivity throws ActivityNotFoundException for intents no
        // registered activity resolves, which drives RateApp into its web fallback.
        shadowOf(info.getApplication()).checkActivities(true);

        info.findViewById(R.id.setting_rel_rate_us).performClick();
        assertEquals(web, shadowOf(info).getNextStartedActivity().getData());
    }

    @Test
    public void policyLoadsPageWithLoadingDialogWhileLoading() {
        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class).setup().get();
        WebView webView = policy.findViewById(R.id.webView);
        ShadowWebView shadowWebView = shadowOf(webView);
        // The policy page starts loading as soon as the activity is set up.
        assertEquals("https://policy.example/privacy/home", shadowWebView.getLastLoadedUrl());

        // A redirect starts the page twice before it finishes: no dialog stays up.
        shadowWebView.getWebViewClient().onPageStarted(webView, shadowWebView.getLastLoadedUrl(), null);
        // The first dialog is kept so the test can show that the second page start replaces it
        // rather than leaving two open.
        Dialog first = ShadowDialog.getLatestDialog();
        shadowWebView.getWebViewClient().onPageStarted(webView, shadowWebView.getLastLoadedUrl(), null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertTrue(loading.isShowing());
        assertEquals("Fetching Privacy & Policy",
                ((TextView) loading.findViewById(R.id.dialog_loading_txt_message)).getText().toString());

        // Finishing the page must close whichever loading dialog is current.
        shadowWebView.getWebViewClient().onPageFinished(webView, shadowWebView.getLastLoadedUrl());
        assertFalse(loading.isShowing());

        // Back on the policy screen finishes the activity.
        policy.onBackPressed();
        assertTrue(policy.isFinishing());
    }
}
