// Stand-in for Google Mobile Ads' AdError: there is no ad server here. Only what the app and the
// other stand-ins use.
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Takes only a message, unlike the Mobile Ads AdError, which also takes a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
