/*
 * Serves as a main menu that sends four buttons to other screens, putting a full-screen ad in
 * front of each move when one is loaded. Each of those buttons stores its target in pendingIntent
 * and calls showInterstitialThenLaunch, which either shows the held ad or starts the target at
 * once. The ad's dismiss and show-failure callbacks clear the ad and start the same pendingIntent.
 * onResume loads a new ad whenever none is held, covering the content with a loading view until
 * the request resolves, and then loads the banner. Two more buttons open a link from resources and
 * close the screen.
 */
package com.eltara.minimap_mod_mcpe;

import android.content.Context;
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

public class MainActivity extends AppCompatActivity  {
    public static final String PREFS_NAME = "Skqep8xvb37y";
    private static final String ADS_DISABLED_KEY = "X1dw9iceu6uwpeilo";
    private LinearLayout loadingLayout, contentLayout;
    private AdManagerInterstitialAd interstitialAd;
    private AdManagerAdView bannerAdView;

    /**
     * Set by a button before showInterstitialThenLaunch runs, and read later by the ad callbacks.
     * The target of the latest click is the one launched.
     */
    private Intent pendingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView, so the inflated layout uses this theme.
        setTheme(R.style.X9acwr0vtcwstao2);

        setContentView(R.layout.activity_main);


        loadingLayout = findViewById(R.id.Qkxthw1);
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Xxjiakxjpkken3);

        Button btnYt = findViewById(R.id.Rtblstgxv);
        Button btnClose = findViewById(R.id.x1g3yfgk);

        btnYt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions are swallowed, for example when no installed app can open the link.
                Uri uri = Uri.parse( getString(R.string.mm2jv2em));
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                } catch (Exception ignored) { }
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish is not overridden here, so this closes the screen without showing an ad.
                finish();



            }
        });

        Button btnStart = findViewById(R.id.Bqgdhjtr);
        Button btnMods = findViewById(R.id.apmjemmgv8l);
        Button btnAddons = findViewById(R.id.uft4battsuwz);
        Button btnMore = findViewById(R.id.unfyaasv1du);

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The Start and Mods buttons lead to the same AdMenuActivity.
                    pendingIntent = new Intent(MainActivity.this, AdMenuActivity.class);
                    showInterstitialThenLaunch();
                }

        });
        btnMods.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                pendingIntent = new Intent(MainActivity.this, AdMenuActivity.class);
                showInterstitialThenLaunch();

            }
        });
        btnAddons.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingIntent = new Intent(MainActivity.this, AdMenuActivity2.class);
                showInterstitialThenLaunch();
            }

        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target screen shows its own full-screen ad when it is left.
                pendingIntent = new Intent(MainActivity.this, InterstitialAdActivity.class);
                showInterstitialThenLaunch();

            }
        });

    }

    /**
     * pendingIntent must already be set, because every caller is reached only after a button has
     * assigned it.
     */
    private void launchPendingActivity() {
        startActivity(pendingIntent);
    }
    private void showInterstitialThenLaunch() {
        // The banner stays hidden until loadBannerAd succeeds again, which follows the next
        // full-screen ad load in onResume.
        bannerAdView.setVisibility(View.GONE);

        if (interstitialAd != null) {
            // When an ad is shown, the launch is put off until its dismiss or failure callback
            // runs.
            interstitialAd.show(MainActivity.this);
        } else {
            launchPendingActivity();
        }

    }

    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                .build();
        AdManagerInterstitialAd.load(this, getString(R.string.G34bx38), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The field is cleared so that the next onResume requests a fresh ad
                        // instead of reusing a spent one.
                        interstitialAd = null;
                        launchPendingActivity();
                    }
                    @Override public void onAdShowedFullScreenContent() {}
                    @Override public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        launchPendingActivity();
                    }
                });
                // The content is revealed and the banner requested only once the full-screen ad is
                // ready.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failure still reveals the content, and buttons then launch directly. The next
                // onResume retries the load.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }
    private void showPrivacyOptions() {
        com.google.android.ump.UserMessagingPlatform.showPrivacyOptionsForm(MainActivity.this, formError -> {
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // For example, coming back from AdMenuActivity after the ad was used finds the field null,
        // so the loading view covers the content while a new request runs.
        if(interstitialAd==null){
            loadingLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
            loadInterstitialAd();
        }

    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.h6zqirdhkv75wch, menu);
        return true;
    }

    /**
     * True is returned for every item, and exceptions from the privacy form or the link are
     * swallowed.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.lqvyim4qmpw) {
            try {
                showPrivacyOptions();
            } catch (Exception ignored) { }
        } else if (id == R.id.ogje8hdwxtseujm2) {
            Uri uri = Uri.parse(getString(R.string.mm2jv2em));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ignored) { }
        }
        return true;
    }

    /**
     * The listener makes the banner visible only on a successful load, and a failure leaves it as
     * it was.
     */
    private void loadBannerAd()
    {

        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();

        bannerAdView.loadAd(adRequest);

        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                bannerAdView.setVisibility(AdManagerAdView.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
            }
        });

    }


    /**
     * The privacy item is hidden only when the flag shared with the other activities is stored as
     * true. The default false keeps it shown.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.lqvyim4qmpw);

        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        boolean shouldHideItem = prefs.getBoolean(ADS_DISABLED_KEY, false);

        if (shouldHideItem) {

            item.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }


}
