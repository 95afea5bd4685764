/*
 * Shows an asset image for an item named in the launching intent, runs two simulated progress
 * stages on a worker thread when the start button is pressed, and then offers an action button
 * that passes the same four intent extras on to ImageLoadingActivity. Ad Manager ads frame this
 * flow: onResume loads an interstitial, and the outcome of that load starts the banner load. Both
 * the action button and finish() go through the interstitial when one is held. The launchNext flag
 * and nextIntent are shared state. Once the interstitial closes or fails to show, they decide
 * whether to start the next screen or close this one. The options menu offers a privacy options
 * form, which is hidden once a stored preference flag is true, and a link opened in a viewer.
 */
package com.eltara.minimap_mod_mcpe;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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
import com.google.android.ump.ConsentForm.OnConsentFormDismissedListener;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageProgressActivity extends AppCompatActivity {
    /**
     * Holds a loaded interstitial until it is used. It is set to null when the ad is dismissed or
     * fails to show, so the next onResume loads a new one and finish() falls through to
     * super.finish().
     */
    private AdManagerInterstitialAd interstitialAd;
    private TextView titleText;
    String itemName;
    private Button actionButton;
    String imagePrefix;
    String imageCode;
    /**
     * Set to true only by the action button. finish() sets it back to false, so a later
     * interstitial close ends this screen instead of starting nextIntent.
     */
    private boolean launchNext;
    private Button startButton;
    private ProgressBar firstProgressBar;
    private TextView firstProgressText;
    /**
     * The handler is bound to the looper of the thread that constructs the activity, which is the
     * main thread for a framework-launched activity, so runnables posted from the worker thread
     * update views there.
     */
    private Handler uiHandler;
    private AdManagerAdView bannerAdView;
    /**
     * Written on the worker thread and read inside posted UI runnables. Each counter runs from 0
     * to 100 and is reset to 0 when its stage completes or when the action button is pressed.
     */
    private int firstProgress;
    private TextView secondProgressText;
    private ProgressBar secondProgressBar;
    private int secondProgress;
    private Intent nextIntent;
    String imageKind;
    /**
     * Preference file and key read by onPrepareOptionsMenu. Nothing in this class writes the flag.
     */
    private static final String prefFlagKey = "X1dw9iceu6uwpeilo";
    public static final String prefsName = "Skqep8xvb37y";

    public ImageProgressActivity() {
        this.firstProgress = 0;
        this.uiHandler = new Handler();
        this.secondProgress = 0;
    }

    /**
     * Whether the interstitial loads or fails, loadBannerAd runs only from this callback, so the
     * banner request always waits for the interstitial outcome.
     */
    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, getString(R.string.G34bx38), adRequest, new AdManagerInterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AdManagerInterstitialAd ad) {
                ImageProgressActivity.this.interstitialAd = ad;
                // This content callback makes the interstitial one-shot: on dismissal or on a show
                // failure it drops the reference and continues through proceedToNext.
                ImageProgressActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        ImageProgressActivity.this.interstitialAd = null;
                        ImageProgressActivity.this.proceedToNext();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        ImageProgressActivity.this.interstitialAd = null;
                        ImageProgressActivity.this.proceedToNext();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
                ImageProgressActivity.this.loadBannerAd();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                ImageProgressActivity.this.interstitialAd = null;
                ImageProgressActivity.this.loadBannerAd();
            }
        });
    }

    private void showInterstitialOrNext() {
        // The banner is hidden before the full-screen ad or the next screen appears.
        this.bannerAdView.setVisibility(View.GONE);
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            proceedToNext();
        }
    }

    /**
     * Any FormError given to the dismissal listener is ignored. Exceptions thrown while opening
     * the form are also swallowed in onOptionsItemSelected.
     */
    private void showPrivacyForm() {
        UserMessagingPlatform.showPrivacyOptionsForm(this, new OnConsentFormDismissedListener() {
            @Override
            public final void onConsentFormDismissed(FormError formError) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when no ad is held. An unused ad is kept across resumes, while one already
        // shown (and so cleared) is replaced.
        if (this.interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.h6zqirdhkv75wch, menu);
        return true;
    }

    /**
     * Reached after an interstitial closes or fails to show, or directly from the action button
     * when no ad is held. With launchNext false this calls the overridden finish(). Since
     * interstitialAd is null at that point, finish() reaches super.finish().
     */
    private void proceedToNext() {
        if (launchNext) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        // The banner is made visible only when a load succeeds. A failed load leaves its
        // visibility as it was.
        this.bannerAdView.loadAd(adRequest);
        this.bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                ImageProgressActivity.this.bannerAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
            }
        });
    }

    /**
     * A close that goes through finish() first shows any held interstitial and clears launchNext.
     * Example: finish with an ad loaded → ad shows → dismissed → interstitialAd becomes null →
     * proceedToNext → finish() again → super.finish().
     */
    @Override
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        launchNext = false;
        if (this.interstitialAd != null) {
            this.interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Returns null when the asset cannot be opened (the IOException is printed) or when
     * BitmapFactory cannot decode the stream. In that case setImageBitmap receives null.
     */
    public static Bitmap loadAssetBitmap(Context context, String imagePath) {
        AssetManager assetsManager = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assetsManager.open(imagePath);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem privacyOption = menu.findItem(R.id.lqvyim4qmpw);
        SharedPreferences prefs = getSharedPreferences(prefsName, MODE_PRIVATE);
        // If the flag was never stored, the default false leaves the privacy entry visible.
        if (prefs.getBoolean(prefFlagKey, false)) {
            privacyOption.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lvofwvv3bc);

        bannerAdView = findViewById(R.id.bannerAdView);
        secondProgressText = findViewById(R.id.eigu7gtgs);
        titleText = findViewById(R.id.cjydfvrna);
        // These four extras are forwarded unchanged, under the same keys, to ImageLoadingActivity.
        imageCode = getIntent().getStringExtra("dxwtzxmq");
        startButton = findViewById(R.id.K5mbxv6ni0g7qwc);
        firstProgressText = findViewById(R.id.Qxlkrxaxniydh1);
        imagePrefix = getIntent().getStringExtra("Fkvot9jxz");
        actionButton = findViewById(R.id.lbdijmyulpu);
        ImageView imageHolder = findViewById(R.id.i0yd3bczoispmz8);
        secondProgressBar = findViewById(R.id.Uxujhbdm2m1y1i);
        itemName = getIntent().getStringExtra("Xxqjh2ynwb");
        firstProgressBar = findViewById(R.id.Lmgmqgn);

        titleText.setText(getString(R.string.olrtmrxc8hw56) + " " + itemName);
        imageKind = getIntent().getStringExtra("Cwu3fianhogjd");
        // The path is the fixed folder and stem, then imagePrefix, imageKind and imageCode in that
        // order, then ".jpg". A missing extra is concatenated as the text "null".
        imageHolder.setImageBitmap(loadAssetBitmap(this, "img/yamq2gxj1onhqd" + imagePrefix + imageKind + imageCode + ".jpg"));
        imageHolder.setAdjustViewBounds(true);
        imageHolder.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Stays hidden until the worker's final post.
        actionButton.setVisibility(View.INVISIBLE);

        // Runs two simulated progress stages with random delays, then reveals the action button.
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                // This runs on a worker thread, so SystemClock.sleep blocks that thread and not
                // the UI. Every view change is posted through uiHandler.
                SystemClock.sleep(812);

                // Each step sleeps 6 ms plus a random 1 to 237 ms. Over 100 steps the first stage
                // therefore takes about 0.7 s to 24.3 s, averaging about 12.5 s, after the 812 ms
                // lead-in. The loop also stops once the activity is destroyed.
                while (ImageProgressActivity.this.firstProgress < 100 && !ImageProgressActivity.this.isDestroyed()) {
                    Random random = new Random();
                    SystemClock.sleep(6L);
                    SystemClock.sleep(random.nextInt(237) + 1);
                    ImageProgressActivity.this.firstProgress++;
                    // The posted runnable reads firstProgress when it runs, not when it was
                    // posted.
                    ImageProgressActivity.this.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            firstProgressBar.setProgress(firstProgress);
                            firstProgressText.setText(String.valueOf(firstProgress)
                                    + getString(R.string.Qw2f6mmak8jyo6y) + " " + itemName);
                        }
                    });
                }
                ImageProgressActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        firstProgressText.setText("100% OK");
                        // Resetting the counter after the label shows completion lets a later
                        // start run the first stage from zero.
                        firstProgress = 0;
                    }
                });

                // A pause of 1730 ms between the stages, before the second bar and its label
                // appear.
                SystemClock.sleep(1730);
                ImageProgressActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondProgressText.setVisibility(View.VISIBLE);
                    }
                });

                // Each step takes 3 ms plus 1 to 195 ms, so 4 to 198 ms. The second stage spans
                // about 0.4 s to 19.8 s, averaging about 10.1 s.
                while (ImageProgressActivity.this.secondProgress < 100 && !ImageProgressActivity.this.isDestroyed()) {
                    Random random = new Random();
                    SystemClock.sleep(3L);
                    SystemClock.sleep(random.nextInt(195) + 1);
                    ImageProgressActivity.this.secondProgress++;
                    ImageProgressActivity.this.uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondProgressText.setText(String.valueOf(secondProgress)
                                    + getString(R.string.Bfqktbiwa9jz2j) + " " + itemName);
                        }
                    });
                }
                // Only this last post reveals the action button, so it appears only after both
                // loops have ended.
                ImageProgressActivity.this.uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        actionButton.setVisibility(View.VISIBLE);
                        secondProgressText.setText("100% OK");
                        secondProgress = 0;
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bars are zeroed here because the counters may already be 0 while the bars
                // still show 100 from an earlier run. The button is re-enabled only by the action
                // button, which appears only after the worker's last post, so a second worker
                // cannot start while one is running.
                firstProgressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                firstProgressBar.setVisibility(View.VISIBLE);
                firstProgressText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.kqf8uuc);
                startButton.setEnabled(false);
                actionButton.setVisibility(View.INVISIBLE);
                new Thread(progressRunnable).start();
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the screen to its state before a start. It then sets launchNext and
                // builds nextIntent before calling showInterstitialOrNext, because proceedToNext
                // reads both, either right away or after the interstitial closes.
                firstProgress = 0;
                secondProgress = 0;
                firstProgressText.setText("");
                secondProgressText.setText("");
                startButton.setBackgroundResource(R.drawable.uewasmercka11maj);
                startButton.setEnabled(true);
                actionButton.setVisibility(View.INVISIBLE);
                firstProgressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                firstProgressText.setVisibility(View.INVISIBLE);
                secondProgressText.setVisibility(View.INVISIBLE);
                launchNext = true;
                nextIntent = new Intent(ImageProgressActivity.this, ImageLoadingActivity.class);
                nextIntent.putExtra("Xxqjh2ynwb", itemName);
                nextIntent.putExtra("Cwu3fianhogjd", imageKind);
                nextIntent.putExtra("dxwtzxmq", imageCode);
                nextIntent.putExtra("Fkvot9jxz", imagePrefix);
                showInterstitialOrNext();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Exceptions from the privacy form, or from having no app that can open the link, are
        // swallowed. Every selection returns true, including items that match neither branch.
        if (itemId == R.id.lqvyim4qmpw) {
            try {
                showPrivacyForm();
            } catch (Exception ignored) {
            }
        } else if (itemId == R.id.ogje8hdwxtseujm2) {
            Uri linkUri = Uri.parse(getString(R.string.mm2jv2em));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, linkUri));
            } catch (Exception ignored) {
            }
        }
        return true;
    }
}
