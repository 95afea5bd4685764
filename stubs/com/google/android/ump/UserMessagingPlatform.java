// Stand-in for the User Messaging Platform: there is no consent service here, so no privacy
// options form is ever available. The listener hears so later on the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static void showPrivacyOptionsForm(Activity activity,
            ConsentForm.OnConsentFormDismissedListener listener) {
        // Always answers with a FormError, while the real call can show a privacy options form.
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(
                new FormError("No privacy options form is available.")));
    }
}
