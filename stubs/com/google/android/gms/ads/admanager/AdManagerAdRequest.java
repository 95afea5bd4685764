// Stand-in for Google Mobile Ads' AdManagerAdRequest: there is no ad server here, so a request
// answers "no fill" unless a test sets fillRequests, which makes it answer with a blank ad.
package com.google.android.gms.ads.admanager;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.LoadAdError;

import java.util.function.Consumer;

public class AdManagerAdRequest {
    /** Set only by tests: requests answer with a blank ad instead of "no fill". */
    public static boolean fillRequests = false;

    /** How long an answer takes, as over a network. */
    private static final long ANSWER_DELAY_MS = 100;

    private AdManagerAdRequest() {
    }

    /** Answers later on the main looper, as the real service does: filled or "no fill". */
    void answer(Runnable onFilled, Consumer<LoadAdError> onNoFill) {
        boolean fill = fillRequests;
        // Answers after a fixed 100 ms, using the flag as read at load; the real request waits on
        // the ad server.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (fill) {
                onFilled.run();
            } else {
                onNoFill.accept(new LoadAdError("No fill."));
            }
        }, ANSWER_DELAY_MS);
    }

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
