// Stand-in for Google Mobile Ads' FullScreenContentCallback: what an interstitial tells on show().
package com.google.android.gms.ads;

/**
 * Lacks the click and impression callbacks of the Mobile Ads class.
 */
public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
