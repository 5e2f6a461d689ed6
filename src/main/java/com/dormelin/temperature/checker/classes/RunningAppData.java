/*
 * Holds one app row's icon, label, pak, Pid, size and chk; label starts null.
 */
package com.dormelin.temperature.checker.classes;

import android.graphics.drawable.Drawable;

public class RunningAppData {

    public Drawable icon = null;
    public String label = null;
    public String pak = "";
    public int Pid = 0;
    public int size = 0;
    public boolean chk = false;
}
