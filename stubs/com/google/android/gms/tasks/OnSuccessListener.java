/* Stand-in for Google Play services' task API (part of an on-device host program, not rebuilt here). */
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
