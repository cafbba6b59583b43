// Stand-in for Google Mobile Ads' listener: onAdLoaded is never called, since no ad ever loads.
package com.google.android.gms.ads;

/**
 * Unlike Google Mobile Ads' AdListener, this one has no callbacks besides onAdLoaded.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
