/*
 * Shows the privacy policy page in a full-screen, zoomable WebView. The WebView client keeps every
 * navigation inside the view and brackets each page load with a loading dialog, showing it when
 * the page starts and dismissing it when it finishes. The dialog and its message view live in
 * static fields, so onDestroy dismisses and clears them.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

public class PrivacyPolicyActivity extends Activity {

    /**
     * Static, so they outlive an instance; onDestroy nulls them to drop the reference to this
     * activity.
     */
    private static Dialog loading_dialog;
    private static TextView loading_dialog_message;

    protected WebView webView;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_privacy_policy);
        webView = findViewById(R.id.webView);
        // The custom client keeps links inside this WebView and drives the loading dialog.
        webView.setWebViewClient(new MyWebViewClient());
        // Wide viewport with overview mode scales the page to fit the screen width, and zoom stays
        // available.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl("https://policy.example/privacy/home");
    }

    /**
     * Each call dismisses the previous dialog, then builds and shows a new one and replaces the
     * static references.
     */
    public void LoadingDialog(String msg)
    {
        DismissLoadingDialog();

        loading_dialog =new Dialog(this,R.style.TransparentBackground);
        loading_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loading_dialog.setContentView(R.layout.dialog_loading);
        loading_dialog_message=loading_dialog.findViewById(R.id.dialog_loading_txt_message);
        loading_dialog_message.setTypeface(Typeface.createFromAsset(this.getAssets(), HelperClass.roboto_font_path));
        loading_dialog_message.setText(msg);

        //Start the dialog
        loading_dialog.show();
    }

    /**
     * Called from the WebView client for each page start.
     */
    public void ShowLoadingDialog(String msg)
    {
        LoadingDialog(msg);
    }

    /**
     * Static so the client and onDestroy can call it; it is a no-op before any dialog exists.
     */
    public static void DismissLoadingDialog()
    {
        if(loading_dialog!=null)
            loading_dialog.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen and does not step back through WebView history.
        BackScreen();
    }

    public void BackScreen()
    {
        finish();
    }

    @Override
    public void onDestroy() {
        // A page still loading leaves its dialog up; it goes with the screen.
        DismissLoadingDialog();
        loading_dialog = null;
        loading_dialog_message = null;
        super.onDestroy();
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same WebView; returning true tells the WebView the navigation
            // was handled here.
            view.loadUrl(url);
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ShowLoadingDialog("Fetching Privacy & Policy");
        }


        @Override
        public void onPageFinished(WebView view, String url) {

            super.onPageFinished(view, url);
            DismissLoadingDialog();
        }

    }

}
