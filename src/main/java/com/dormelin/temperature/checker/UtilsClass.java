/*
 * Stateless helpers the screens call for feedback and outward actions: short and long toasts, an
 * exit confirmation, a chooser for sharing the store link, and a rate action that tries the market
 * scheme before the web page. Every method takes the caller's context or activity, so nothing is
 * kept between calls.
 */
package com.dormelin.temperature.checker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

/**
 * Toasts, the exit dialog and the share / rate actions used by the screens.
 */
public class UtilsClass {

    public static void ShowInfoToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as ShowInfoToast but with the long duration, giving error text more time on screen.
     */
    public static void ShowErrorToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Asks whether to exit: Yes finishes the given activity, No closes the dialog.
     */
    public static void ExitDialog(Context context, final Activity activity) {
        // The dialog is built on the given context while the separate activity is the one
        // finished, so the two can differ; show returns at once and the choice arrives later in
        // the listeners.
        new AlertDialog.Builder(context)
                .setMessage("Do you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static void ShareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The shared text is the app name on one line and the web store URL on the next, ending in
        // details?id= plus the package name, which HomeInfoPrivacyTest checks.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n"
                + "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // Wrapping the send intent in createChooser makes the system show its picker each time
        // rather than a remembered default.
        activity.startActivity(Intent.createChooser(intent, "Share via"));
    }

    /**
     * Opens the store page in the market app, or in the browser when no market app is there.
     */
    public static void RateApp(Activity activity) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException from the market: link is caught; if nothing handles
            // this https link either, the second call throws to the caller.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
