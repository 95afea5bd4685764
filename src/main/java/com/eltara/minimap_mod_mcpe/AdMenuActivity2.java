/*
 * Shows a menu screen whose six buttons each open ImageProgressActivity, with a full-screen
 * interstitial and a banner from the Google ads library around it. onResume starts the
 * interstitial load while a loading layout covers the content, and either load callback reveals
 * the content and then requests the banner. Leaving through finish shows a loaded interstitial
 * first. Its dismiss or show-failure callback clears the ad and calls proceedAfterAd, which starts
 * nextIntent or finishes depending on openActivityOnClose. The options menu opens a link from
 * resources or the consent privacy form, and hides the form's item when a stored flag is set.
 */
package com.eltara.minimap_mod_mcpe;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback;
import com.google.android.ump.UserMessagingPlatform;

public class AdMenuActivity2 extends AppCompatActivity {
    /**
     * Name of the shared preferences file that is read here only for the ads-removed flag; it is
     * public, so other classes can reach it.
     */
    public static final String PREFS_NAME = "Skqep8xvb37y";
    /**
     * Key of the boolean that hides the privacy menu item when true; a missing key reads as false.
     */
    private static final String PREF_ADS_REMOVED_KEY = "X1dw9iceu6uwpeilo";

    private boolean openActivityOnClose; // true if nextIntent should be started when the ad is closed
    private Intent nextIntent; // intent to start after ad is closed
    private LinearLayout loadingLayout;
    /**
     * Non-null only between a successful load and the ad's dismiss or show failure; finish,
     * onResume and showAdThenProceed all branch on it, so both callbacks clear it before calling
     * proceedAfterAd.
     */
    private AdManagerInterstitialAd interstitialAd;
    private AdManagerAdView bannerAdView;
    private LinearLayout contentLayout;
    /**
     * Every call to finish, including the return button's, first shows a loaded interstitial. The
     * flag is cleared so the dismiss callback routes back here through proceedAfterAd; the
     * callback nulls interstitialAd first, so the second call reaches super.finish and the cycle
     * ends.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void finish() {
        bannerAdView.setVisibility(GONE);
        openActivityOnClose = false;
        // show the ad if it is loaded; closing it finishes the activity
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            // normal finish
            super.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Uri uri;

        // The link comes from a string resource and opens in whatever app handles ACTION_VIEW; if
        // none can, startActivity throws and the empty catch leaves the screen as it was.
        if (item.getItemId() == R.id.ogje8hdwxtseujm2) {
            uri = Uri.parse(getString(R.string.mm2jv2em));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception e) {
            }
        }
        if (item.getItemId() == R.id.lqvyim4qmpw) {
            try {
                showPrivacyOptions();
            } catch (Exception e) {
            }
        }

        // True is returned for every item, including ones neither branch matched.
        return true;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.h6zqirdhkv75wch, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The privacy item is visible by default and only hidden when the stored flag is true;
        // nothing here makes it visible again for this menu instance.
        MenuItem customMenuItem = menu.findItem(R.id.lqvyim4qmpw);
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        boolean adsRemoved = prefs.getBoolean(PREF_ADS_REMOVED_KEY, false);
        if (adsRemoved) {
            customMenuItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and on each return; while no interstitial is held (never loaded or
        // failed), the content is hidden behind the loading layout until a load callback reveals
        // it.
        if (interstitialAd == null) {
            // only load the ad if not loaded yet
            loadingLayout.setVisibility(VISIBLE);
            contentLayout.setVisibility(GONE);
            loadInterstitialAd();
        }
    }

    /**
     * Only finds views and attaches listeners; the ad load waits for onResume, so every view used
     * by the callbacks is already set.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.duikoqchmxody);

        loadingLayout = findViewById(R.id.Qkxthw1);

        // setup admob
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout=findViewById(R.id.Xxjiakxjpkken3);
        // The return button goes through the overridden finish, so it shows the interstitial when
        // one is loaded.
        Button returnButton = findViewById(R.id.Qoaj8ahmrkd6vvfjs);
        returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button button1,button2,button3,button4,button5,button6;

        button1=findViewById(R.id.iply2lld72);
        button2=findViewById(R.id.Emqfqjlarrg6cg);
        button3=findViewById(R.id.zydjzfnj8o2k);
        button4=findViewById(R.id.Rl9whuawpimz);
        button5=findViewById(R.id.falztjteejucfbiqj);
        button6=findViewById(R.id.s27ho6yu7rkhmnz);
        // The six handlers differ only in the dxwtzxmq extra, one to six. Each sets
        // openActivityOnClose to true before calling showAdThenProceed, which therefore starts
        // ImageProgressActivity at once.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityOnClose = true;
                nextIntent = new Intent(AdMenuActivity2.this, ImageProgressActivity.class);
                nextIntent.putExtra("Fkvot9jxz", "3");
                nextIntent.putExtra("Cwu3fianhogjd", "for");
                nextIntent.putExtra("dxwtzxmq", "1");
                nextIntent.putExtra("Xxqjh2ynwb", getString(R.string.Upvdxttugnsaddon));
                showAdThenProceed();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityOnClose = true;
                nextIntent = new Intent(AdMenuActivity2.this, ImageProgressActivity.class);
                nextIntent.putExtra("Fkvot9jxz", "3");
                nextIntent.putExtra("Cwu3fianhogjd", "for");
                nextIntent.putExtra("dxwtzxmq", "2");
                nextIntent.putExtra("Xxqjh2ynwb", getString(R.string.Upvdxttugnsaddon));
                showAdThenProceed();
            }
        });
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityOnClose = true;
                nextIntent = new Intent(AdMenuActivity2.this, ImageProgressActivity.class);
                nextIntent.putExtra("Fkvot9jxz", "3");
                nextIntent.putExtra("Cwu3fianhogjd", "for");
                nextIntent.putExtra("dxwtzxmq", "3");
                nextIntent.putExtra("Xxqjh2ynwb", getString(R.string.Upvdxttugnsaddon));
                showAdThenProceed();
            }
        });
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityOnClose = true;
                nextIntent = new Intent(AdMenuActivity2.this, ImageProgressActivity.class);
                nextIntent.putExtra("Fkvot9jxz", "3");
                nextIntent.putExtra("Cwu3fianhogjd", "for");
                nextIntent.putExtra("dxwtzxmq", "4");
                nextIntent.putExtra("Xxqjh2ynwb", getString(R.string.Upvdxttugnsaddon));
                showAdThenProceed();
            }
        });
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityOnClose = true;
                nextIntent = new Intent(AdMenuActivity2.this, ImageProgressActivity.class);
                nextIntent.putExtra("Fkvot9jxz", "3");
                nextIntent.putExtra("Cwu3fianhogjd", "for");
                nextIntent.putExtra("dxwtzxmq", "5");
                nextIntent.putExtra("Xxqjh2ynwb", getString(R.string.Upvdxttugnsaddon));
                showAdThenProceed();
            }
        }); button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivityOnClose = true;
                nextIntent = new Intent(AdMenuActivity2.this, ImageProgressActivity.class);
                nextIntent.putExtra("Fkvot9jxz", "3");
                nextIntent.putExtra("Cwu3fianhogjd", "for");
                nextIntent.putExtra("dxwtzxmq", "6");
                nextIntent.putExtra("Xxqjh2ynwb", getString(R.string.Upvdxttugnsaddon));
                showAdThenProceed();
            }
        });
    }

    /**
     * Shared end point of both ad callbacks and the early path of showAdThenProceed. With the flag
     * false it calls finish, which now finds interstitialAd null and finishes for real. With it
     * true it starts nextIntent without finishing, so this screen stays underneath.
     */
    private void proceedAfterAd() {
        if (openActivityOnClose) {
            startActivity(nextIntent);
        } else  {
            // when the ad was shown on leaving the screen
            finish();
        }
    }

    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The ad unit id comes from a string resource; the content stays hidden until one of the
        // two callback branches below runs.
        AdManagerInterstitialAd.load(this, getString(R.string.G34bx38), adRequest,
                new AdManagerInterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                        interstitialAd = ad;

                        // add full screen callback to check if dismissed
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Cleared first so proceedAfterAd, which may call finish, takes
                                // the plain finish branch instead of showing this ad again.
                                interstitialAd = null;
                                // proceed as if ad was closed
                                proceedAfterAd();
                            }


                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // called when full screen ad is closed
                                interstitialAd = null;
                                // proceed as if ad was closed
                                proceedAfterAd();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // don't null interstitialAd here, it has not been closed yet
                            }
                        });
                        // The content is revealed and the banner requested only once the
                        // interstitial outcome is known, here and on failure, so each load attempt
                        // is followed by one banner request.
                        contentLayout.setVisibility(VISIBLE);
                        loadingLayout.setVisibility(GONE);
                        loadBannerAd();
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        contentLayout.setVisibility(VISIBLE);
                        loadingLayout.setVisibility(GONE);
                        // Left null, so the next onResume tries the load again and finish falls
                        // straight through to super.finish.
                        interstitialAd = null;

                            loadBannerAd();}
                });
    }
    /**
     * Called once per interstitial load attempt, so each reload from onResume also requests a
     * fresh banner.
     */
    private void loadBannerAd() {
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
            // The listener is attached after loadAd. The banner is made visible only in
            // onAdLoaded, and a failed load leaves it as it was, with no retry here.
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    bannerAdView.setVisibility(VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                }
            });
        }
    /**
     * Hides the banner, then starts nextIntent at once when openActivityOnClose is set, or else
     * shows the interstitial if one is loaded; with neither, only the banner is hidden.
     */
    private void showAdThenProceed() {
        bannerAdView.setVisibility(GONE);
        if (openActivityOnClose) {
            proceedAfterAd();
            return;
        }
        if (interstitialAd != null) {
            // display ad, then proceed to nextActivity with callback
            interstitialAd.show(this);
        }

    }

    /**
     * Opens the consent library's privacy options form over this activity; any form error passed
     * to the callback is dropped.
     */
    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {
            // form errors are ignored
        });
    }
}
