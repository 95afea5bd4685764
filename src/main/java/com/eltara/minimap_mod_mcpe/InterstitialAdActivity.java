/*
 * Keeps the screen behind a loading view until a full-screen ad has loaded or failed to load, then
 * shows the content with a banner, and plays the loaded ad when the user leaves. onResume requests
 * an ad only while none is held, and both load outcomes swap loadingLayout for contentLayout and
 * start the banner. finish is overridden so that any call to it first shows a held ad. The ad's
 * dismiss or show-failure callback clears interstitialAd and calls finish again, which then
 * reaches super.finish. Menu handling matches the other activities.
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

public class InterstitialAdActivity extends AppCompatActivity {

    public static final String PREFS_NAME = "Skqep8xvb37y";
    private static final String ADS_DISABLED_KEY = "X1dw9iceu6uwpeilo";
    private LinearLayout loadingLayout, contentLayout;
    private AdManagerInterstitialAd interstitialAd;
    private AdManagerAdView bannerAdView;

    /**
     * Checked by onInterstitialClosed. finish sets it to false before it shows the ad.
     */
    private boolean skipFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.zgeixu1tqca);


        loadingLayout = findViewById(R.id.Qkxthw1);
        bannerAdView = findViewById(R.id.bannerAdView);
        contentLayout = findViewById(R.id.Xxjiakxjpkken3);
        Button btnBackAd = findViewById(R.id.Qoaj8ahmrkd6vvfjs);
        // The back button goes through the overridden finish, so a held ad is shown before the
        // screen closes.
        btnBackAd.setOnClickListener(view -> {
            finish();
        });

    }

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
     * The ad unit id comes from a string resource. The callback decides when the content becomes
     * visible and when the banner starts.
     */
    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                .build();
        AdManagerInterstitialAd.load(InterstitialAdActivity.this, getString(R.string.G34bx38), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // The field is cleared before finish is called again. Otherwise finish
                        // would find the ad still held and try to show it a second time instead of
                        // closing.
                        interstitialAd = null;
                        onInterstitialClosed();
                    }

                    @Override public void onAdShowedFullScreenContent() {}
                    @Override public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        onInterstitialClosed();
                    }
                });
                // Content is revealed and the banner requested only after the full-screen ad is
                // ready.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A failed load still reveals the content and the banner. Because the field stays
                // null, the next onResume makes a new request.
                contentLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                interstitialAd = null;
                loadBannerAd();
            }
        });
    }

    private void onInterstitialClosed() {
        if (!skipFinish) {
            finish();
        }
    }

    /** Shows the pending interstitial first, if any; the activity finishes once it is closed. */
    @Override
    public void finish() {


            // The banner is hidden whether or not an ad follows.
            bannerAdView.setVisibility(AdManagerAdView.GONE);


        skipFinish = false;

        // For example, with an ad held, the first finish shows it. Its dismissal sets
        // interstitialAd to null and calls onInterstitialClosed, and finish runs again, this time
        // reaching super.finish.
        if (interstitialAd != null) {
            interstitialAd.show(InterstitialAdActivity.this);
        } else {
            super.finish();
        }
    }



    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();

        // This is skipped while an ad is held, so resuming does not replace a loaded ad or cover
        // content that is already shown.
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
     * True is returned for every item, and exceptions from the form or the link are swallowed.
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
    private void showPrivacyOptions() {
        com.google.android.ump.UserMessagingPlatform.showPrivacyOptionsForm(InterstitialAdActivity.this, formError -> {
        });
    }

    /**
     * The item is hidden only when the shared flag is stored as true. Nothing here makes it
     * visible again.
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
