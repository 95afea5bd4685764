/*
 * Presents six buttons that each open ModDetailActivity with a fixed set of extras, while running
 * an interstitial ad and a banner ad around that menu. Each resume without a held interstitial
 * shows the loading layout and requests one. The load callback reveals the content and then
 * requests the banner, whether the load succeeded or failed. The back button goes through the
 * overridden finish, which shows any held interstitial and lets that ad's dismiss or show-failure
 * callback call proceedAfterAd. The pendingLaunch flag decides whether proceedAfterAd starts
 * pendingIntent or closes the activity.
 */
package com.eltara.minimap_mod_mcpe;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

public class AdMenuActivity extends AppCompatActivity {

    /**
     * Hidden whenever finish or showAdThenProceed runs, and made visible only from its own
     * onAdLoaded listener.
     */
    private AdManagerAdView bannerAdView;

    private LinearLayout loadingLayout;
    private LinearLayout contentLayout;
    /**
     * Non-null only between a successful load and that ad being dismissed or failing to show;
     * onResume treats null as the signal to request a new one.
     */
    private AdManagerInterstitialAd interstitialAd;
    /**
     * Built by whichever mod button was clicked last; each click replaces the previous intent.
     */
    private Intent pendingIntent;
    /**
     * Set true by every mod button and cleared by finish, so the interstitial callbacks can tell a
     * mod launch from a close.
     */
    private boolean pendingLaunch;
    /**
     * Public so other classes can open the same preferences file; this class reads only the flag
     * under adRemovedKey from it.
     */
    public static final String prefsName = "Skqep8xvb37y";
    /**
     * Read with a default of false, so the privacy menu item stays visible until true has been
     * stored under this key.
     */
    private static final String adRemovedKey = "X1dw9iceu6uwpeilo";


    // Shows a loaded interstitial first; the activity closes once that ad is dismissed.
    @Override
    public void finish() {
        // Clearing pendingLaunch here means the ad's dismiss callback reaches proceedAfterAd's
        // else branch and calls finish again; by then interstitialAd is null, so the second call
        // reaches super.finish.
        bannerAdView.setVisibility(View.GONE);
        pendingLaunch = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_menu);

        loadingLayout = findViewById(R.id.loading_layout);
        // The banner view is used by finish, showAdThenProceed and loadBannerAd, so this lookup
        // must happen before any of them can run.
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.content_layout);

        Button backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button modButton1 = findViewById(R.id.mod_button_1);
        Button modButton2 = findViewById(R.id.mod_button_2);
        Button modButton3 = findViewById(R.id.mod_button_3);
        Button modButton4 = findViewById(R.id.mod_button_4);
        Button modButton5 = findViewById(R.id.mod_button_5);
        Button modButton6 = findViewById(R.id.mod_button_6);

        // All six listeners build the same intent and differ only in the "dxwtzxmq" extra, "1"
        // through "6"; because pendingLaunch is set first, showAdThenProceed takes its first
        // branch and calls proceedAfterAd directly.
        modButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                pendingIntent = new Intent(AdMenuActivity.this, ModDetailActivity.class);
                pendingIntent.putExtra("Fkvot9jxz", "2");
                pendingIntent.putExtra("Cwu3fianhogjd", "for");
                pendingIntent.putExtra("dxwtzxmq", "1");
                // The text is read from resources at click time, so it follows the current locale.
                pendingIntent.putExtra("Xxqjh2ynwb", getString(R.string.mod_page_text));
                showAdThenProceed();
            }
        });

        modButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                pendingIntent = new Intent(AdMenuActivity.this, ModDetailActivity.class);
                pendingIntent.putExtra("Fkvot9jxz", "2");
                pendingIntent.putExtra("Cwu3fianhogjd", "for");
                pendingIntent.putExtra("dxwtzxmq", "2");
                pendingIntent.putExtra("Xxqjh2ynwb", getString(R.string.mod_page_text));
                showAdThenProceed();
            }
        });

        modButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                pendingIntent = new Intent(AdMenuActivity.this, ModDetailActivity.class);
                pendingIntent.putExtra("Fkvot9jxz", "2");
                pendingIntent.putExtra("Cwu3fianhogjd", "for");
                pendingIntent.putExtra("dxwtzxmq", "3");
                pendingIntent.putExtra("Xxqjh2ynwb", getString(R.string.mod_page_text));
                showAdThenProceed();
            }
        });

        modButton4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                pendingIntent = new Intent(AdMenuActivity.this, ModDetailActivity.class);
                pendingIntent.putExtra("Fkvot9jxz", "2");
                pendingIntent.putExtra("Cwu3fianhogjd", "for");
                pendingIntent.putExtra("dxwtzxmq", "4");
                pendingIntent.putExtra("Xxqjh2ynwb", getString(R.string.mod_page_text));
                showAdThenProceed();
            }
        });

        modButton5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                pendingIntent = new Intent(AdMenuActivity.this, ModDetailActivity.class);
                pendingIntent.putExtra("Fkvot9jxz", "2");
                pendingIntent.putExtra("Cwu3fianhogjd", "for");
                pendingIntent.putExtra("dxwtzxmq", "5");
                pendingIntent.putExtra("Xxqjh2ynwb", getString(R.string.mod_page_text));
                showAdThenProceed();
            }
        });

        modButton6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingLaunch = true;
                pendingIntent = new Intent(AdMenuActivity.this, ModDetailActivity.class);
                pendingIntent.putExtra("Fkvot9jxz", "2");
                pendingIntent.putExtra("Cwu3fianhogjd", "for");
                pendingIntent.putExtra("dxwtzxmq", "6");
                pendingIntent.putExtra("Xxqjh2ynwb", getString(R.string.mod_page_text));
                showAdThenProceed();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Reads the stored flag on each menu preparation; when it is true the item is hidden,
        // otherwise it stays as inflated.
        MenuItem privacyItem = menu.findItem(R.id.privacy_settings);
        if (getSharedPreferences(prefsName, MODE_PRIVATE).getBoolean(adRemovedKey, false)) {
            privacyItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.privacy_settings) {
            try {
                // Any exception from opening the form is swallowed, and the selection is still
                // reported as handled.
                showPrivacyOptions();
            } catch (Exception exception) {
            }
            return true;
        } else if (id == R.id.open_link) {
            // The URI comes from a string resource; an exception from startActivity, such as no
            // app handling the URI, is swallowed.
            Uri uri = Uri.parse(getString(R.string.menu_link_url));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        }
        // Reports every selection as handled, including items matched by neither branch.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After a dismissed or failed ad the field is null, so returning here shows the loading
        // layout again and requests a fresh ad; a held, unshown ad is kept across resumes.
        if (interstitialAd == null) {
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitial();
        }
    }

    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(this, new ConsentForm.OnConsentFormDismissedListener() {
            @Override
            public void onConsentFormDismissed(@Nullable FormError formError) {
                // Ignore.
            }
        });
    }


    private void loadInterstitial() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The result arrives asynchronously on one of the two callbacks below, which are the only
        // places that hide the loading layout.
        AdManagerInterstitialAd.load(this, getString(R.string.interstitial_ad_unit_id), adRequest,
            new AdManagerInterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                    // Stored before the callback is attached, so finish and showAdThenProceed can
                    // show it as soon as the content becomes visible.
                    interstitialAd = ad;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A show failure is handled like a dismissal: the ad is cleared and
                            // the flow continues, so the user is not left on the ad.
                            interstitialAd = null;
                            proceedAfterAd();
                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            interstitialAd = null;
                            proceedAfterAd();
                        }
                    });
                    // The banner request is made only after the interstitial request resolves, so
                    // both paths reveal the content before loading the banner.
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    loadBannerAd();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    contentLayout.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.GONE);
                    // Cleared so that the next onResume requests again.
                    interstitialAd = null;
                    loadBannerAd();
                }
            });
    }

    /**
     * With pendingLaunch true it proceeds at once; with it false it shows the held ad, and if none
     * is held it only hides the banner.
     */
    private void showAdThenProceed() {
        bannerAdView.setVisibility(View.GONE);
        if (pendingLaunch) {
            proceedAfterAd();
        } else if (interstitialAd != null) {
            interstitialAd.show(this);
        }
    }

    private void proceedAfterAd() {
        // Chooses between starting the mod screen and closing the activity using the flag as it
        // stands when the ad callback fires.
        if (pendingLaunch) {
            startActivity(pendingIntent);
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        // The listener is attached after loadAd is called; a failed load leaves the banner's
        // visibility unchanged.
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Ignore
            }
        });
    }
}
