/* Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): no ad ever loads. */
package com.google.ads.mediation.admob;

/** Only named as the key of the network extras bundle. */
public class AdMobAdapter {
}
