// Stand-in for Google Mobile Ads' AdListener: a banner's load answers.
package com.google.android.gms.ads;

/**
 * Has only the load callbacks; the Mobile Ads AdListener also has click, open, close and
 * impression ones.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
