// Stand-in for Google Mobile Ads' LoadAdError: the answer to a request that brought no ad.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
