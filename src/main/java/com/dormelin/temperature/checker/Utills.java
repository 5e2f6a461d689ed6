package com.dormelin.temperature.checker;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dormelin.temperature.checker.classes.RunningAppData;

import java.util.ArrayList;

/**
 * Installed-app list and the list checks used by BoostingAppsActivity.
 */
public class Utills {

    public static ArrayList<String> installAppList = new ArrayList<>();

    /**
     * Fills installAppList with the package name of every installed app.
     */
    public static void InstallApp(Context context) {
        installAppList.clear();
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            installAppList.add(info.packageName);
        }
    }

    /**
     * Returns 1 when no entry of the list has this package yet, else 0.
     */
    public static int duplicateCheck(ArrayList<RunningAppData> list, String packageName) {
        for (RunningAppData data : list) {
            if (data.pak.equals(packageName)) {
                return 0;
            }
        }
        return 1;
    }

    /**
     * Returns 1 when the list holds this package, else 0.
     */
    public static int contain(ArrayList<String> list, String packageName) {
        return list.contains(packageName) ? 1 : 0;
    }
}
