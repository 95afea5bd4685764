/*
 * Shows a detail screen for one item: a title, an image from the app's assets, and two progress
 * bars. Pressing the start button launches a background thread that advances both bars in random
 * steps and does no other work. When both bars reach 100, the continue button appears. Pressing it
 * resets the screen, prepares an intent to LoadingActivity with the same four extras, and shows an
 * interstitial first if one is loaded. Dismissing the interstitial, or a failure to show it, runs
 * proceedToNext. A one-time rating dialog appears after a time threshold, and the menu opens
 * privacy options or a link.
 */
package com.eltara.minimap_mod_mcpe;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ModDetailActivity extends AppCompatActivity {

 /**
  * onPrepareOptionsMenu reads its file and key through literal strings, not these constants. A
  * changed value here must be changed there too.
  */
 public   static final String PREFS_FILE = "Zmedshw";
   private static final String ADS_REMOVED_KEY = "X1dw9iceu6uwpeilo";
   public   static final String ADS_PREFS_FILE = "Skqep8xvb37y";
   private static final String RATED_KEY = "Zb1rfu2u9mzy";

    /**
     * Non-null only between a successful load and the ad's dismissal or show failure.
     * showAdThenProceed and finish check it to choose between showing the ad and acting directly.
     */
    private AdManagerInterstitialAd interstitialAd;

    /**
     * Decides what proceedToNext does. It is set to true only by the continue button and reset to
     * false by finish, so finishing ends the screen instead of starting nextIntent.
     */
    private boolean launchNextOnClose;
    private Intent nextIntent;
    private AdManagerAdView bannerAdView;
    
    /**
     * Both counters run from 0 to 100. The worker thread writes them and posted UI runnables read
     * them. Each is reset to 0 when its phase posts "100% OK", and both are reset again by the
     * continue button.
     */
    private int firstProgress = 0;
    /**
     * Created during construction on the main thread without an explicit Looper, so every runnable
     * posted to it runs on the UI thread.
     */
    private Handler uiHandler = new Handler();
    private int secondProgress = 0;
    private ProgressBar firstProgressBar;
    private ProgressBar secondProgressBar;
    private TextView firstProgressText;
    private TextView secondProgressText;
    private TextView titleView;
    private Button startButton;
    private Button continueButton;

    /**
     * Taken from intent extras in onCreate. The three image fields form the asset path, and all
     * four are forwarded unchanged to LoadingActivity.
     */
    String itemTitle;
    String imagePrefix;
    String imageKind;
    String imageCode;

    /**
     * On success, installs callbacks so that both dismissal and a failure to show clear the field
     * before continuing through proceedToNext. Both load outcomes then request the banner, so the
     * banner is loaded only after the interstitial attempt settles.
     */
    private void loadInterstitialAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        AdManagerInterstitialAd.load(this, getString(R.string.G34bx38), adRequest, new AdManagerInterstitialAdLoadCallback() {
            public void onAdLoaded(AdManagerInterstitialAd ad) {
                 ModDetailActivity.this.interstitialAd = ad;
                 ModDetailActivity.this.interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                         ModDetailActivity.this.interstitialAd = null;
                         ModDetailActivity.this.proceedToNext();
                     }

                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                         ModDetailActivity.this.interstitialAd = null;
                         ModDetailActivity.this.proceedToNext();
                     }

                    public void onAdShowedFullScreenContent() {
                     }
                 });
                 ModDetailActivity.this.loadBannerAd();
             }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
                 ModDetailActivity.this.interstitialAd = null;
                 ModDetailActivity.this.loadBannerAd();
             }
        });
    }

    /**
     * Called from the continue button. If an ad is shown, proceedToNext runs later from its
     * dismiss or show-failure callback rather than here.
     */
    private void showAdThenProceed() {
        // The banner is hidden before the interstitial or the next screen appears.
        bannerAdView.setVisibility(View.GONE);
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            proceedToNext();
        }
    }

    private void showPrivacyOptions() {
        UserMessagingPlatform.showPrivacyOptionsForm(this, formError -> {});
    }

    /**
     * Also runs after an ad was shown and cleared, so each return to the screen requests a fresh
     * interstitial.
     */
    public void onResume() {
        super.onResume();
        if (interstitialAd == null) {
            loadInterstitialAd();
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.h6zqirdhkv75wch, menu);
        return true;
    }

    /**
     * When starting nextIntent, this activity is not finished here.
     */
    private void proceedToNext() {
        if (launchNextOnClose) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    /**
     * The listener only reveals the banner on a successful load; a failure leaves it hidden.
     * Because every interstitial load outcome calls this, each resume with no stored ad leads to a
     * new banner request.
     */
    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        bannerAdView.loadAd(adRequest);
        bannerAdView.setAdListener(new AdListener() {
            public void onAdLoaded() {
                ModDetailActivity.this.bannerAdView.setVisibility(View.VISIBLE);
            }

            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
        });
    }

    /**
     * Any finish call with a loaded ad shows the ad instead of closing. Trace: finish shows the
     * ad, the ad is dismissed, its callback nulls the field, and proceedToNext sees
     * launchNextOnClose false and calls finish again. This time the field is null, so super.finish
     * runs.
     */
    public void finish() {
        bannerAdView.setVisibility(View.GONE);
        launchNextOnClose = false;
        if (interstitialAd != null) {
            interstitialAd.show(this);
        } else {
            super.finish();
        }
    }

    /**
     * Returns null if the asset cannot be opened, after printing the stack trace. decodeStream can
     * also yield null for undecodable data, and setImageBitmap(null) then leaves the view without
     * an image.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
        AssetManager assets = context.getResources().getAssets();
        Bitmap bitmap = null;
        try {
            InputStream inputStream = assets.open(path);
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Hides the item that opens the privacy options form once the ads-removed flag in the ads
     * preferences is true.
     */
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem findItem = menu.findItem(R.id.lqvyim4qmpw);
        if (getSharedPreferences("Skqep8xvb37y", 0).getBoolean("X1dw9iceu6uwpeilo", false)) {
            findItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.m7zidbriybfdpgc0q);
        bannerAdView = findViewById(R.id.bannerAdView);
        secondProgressText = findViewById(R.id.eigu7gtgs);
        titleView = findViewById(R.id.cjydfvrna);
        imageCode = getIntent().getStringExtra("dxwtzxmq");
        startButton = findViewById(R.id.Jzjydnxpnnyma);
        firstProgressText = findViewById(R.id.Qxlkrxaxniydh1);
        imagePrefix = getIntent().getStringExtra("Fkvot9jxz");
        continueButton = findViewById(R.id.lbdijmyulpu);
        ImageView imageView = findViewById(R.id.i0yd3bczoispmz8);
        secondProgressBar = findViewById(R.id.Uxujhbdm2m1y1i);
        itemTitle = getIntent().getStringExtra("Xxqjh2ynwb");
        firstProgressBar = findViewById(R.id.Lmgmqgn);
        titleView.setText(getString(R.string.Zfhlls7gk) + " " + itemTitle);
        imageKind = getIntent().getStringExtra("Cwu3fianhogjd");
        // Builds the path as a fixed prefix, then prefix, kind and code in that order. A missing
        // extra is concatenated as the text "null".
        imageView.setImageBitmap(loadAssetBitmap(this, "img/yamq2gxj1onhqd" + imagePrefix + imageKind + imageCode + ".jpg"));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // View.INVISIBLE keeps the button's layout space.
        continueButton.setVisibility(View.INVISIBLE);
        // Phase one waits 707 ms, then each step sleeps 7 ms plus 1 to 385 ms, averaging about 200
        // ms, so 100 steps take about 20 s. Phase two steps take 5 to 208 ms, averaging about 106
        // ms, so about 10.7 s in total. Either loop stops early once the activity is destroyed.
        Runnable runnable = new Runnable() {
            public void run() {
                SystemClock.sleep(707);
                while (ModDetailActivity.this.firstProgress < 100 && !ModDetailActivity.this.isDestroyed()) {
                    Random random = new Random();
                    SystemClock.sleep(7);
                    SystemClock.sleep(random.nextInt(385) + 1);
                     // The posted runnable reads the field when it runs, not when it was posted,
                     // so the displayed number can already include later steps.
                     ModDetailActivity.this.firstProgress += 1;
                     ModDetailActivity.this.uiHandler.post(new Runnable() {
                        public void run() {
                             ModDetailActivity.this.firstProgressBar.setProgress(ModDetailActivity.this.firstProgress);
                             ModDetailActivity.this.firstProgressText.setText(String.valueOf(ModDetailActivity.this.firstProgress) + ModDetailActivity.this.getString(R.string.R2gbu2oi32mp) + " " + ModDetailActivity.this.itemTitle);
                         }
                     });
                }
                 // Runs on the UI thread after the first loop exits, whether it reached 100 or the
                 // activity was destroyed.
                 ModDetailActivity.this.uiHandler.post(new Runnable() {
                    public void run() {
                         ModDetailActivity.this.firstProgressText.setText("100% OK");
                         ModDetailActivity.this.firstProgress = 0;
                     }
                 });
                // Pauses between phases before the second bar and its text are revealed.
                SystemClock.sleep(1688);
                 ModDetailActivity.this.uiHandler.post(new Runnable() {
                    public void run() {
                         ModDetailActivity.this.secondProgressBar.setVisibility(View.VISIBLE);
                         ModDetailActivity.this.secondProgressText.setVisibility(View.VISIBLE);
                     }
                 });
                while (ModDetailActivity.this.secondProgress < 100 && !ModDetailActivity.this.isDestroyed()) {
                    Random random = new Random();
                    SystemClock.sleep(4);
                    SystemClock.sleep(random.nextInt(204) + 1);
                     ModDetailActivity.this.secondProgress += 1;
                     ModDetailActivity.this.uiHandler.post(new Runnable() {
                        public void run() {
                             ModDetailActivity.this.secondProgressBar.setProgress(ModDetailActivity.this.secondProgress);
                             ModDetailActivity.this.secondProgressText.setText(String.valueOf(ModDetailActivity.this.secondProgress) + ModDetailActivity.this.getString(R.string.Ccnshmst3tw7nn8) + " " + ModDetailActivity.this.itemTitle);
                         }
                     });
                }
                 // The continue button becomes visible only here, at the end of the second phase.
                 ModDetailActivity.this.uiHandler.post(new Runnable() {
                    public void run() {
                         ModDetailActivity.this.continueButton.setVisibility(View.VISIBLE);
                         ModDetailActivity.this.secondProgressText.setText("100% OK");
                         ModDetailActivity.this.secondProgress = 0;
                     }
                 });
            }
        };
        // Captured once when the screen is created; only the rating check below uses it.
        final long currentTimeSeconds = System.currentTimeMillis() / 1000;
        // Disabling the button means a second worker can only start after the continue button
        // re-enables it.
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ModDetailActivity.this.firstProgressBar.setProgress(0);
                ModDetailActivity.this.secondProgressBar.setProgress(0);
                ModDetailActivity.this.firstProgressBar.setVisibility(View.VISIBLE);
                ModDetailActivity.this.firstProgressText.setVisibility(View.VISIBLE);
                ModDetailActivity.this.startButton.setBackgroundResource(R.drawable.kqf8uuc);
                ModDetailActivity.this.startButton.setEnabled(false);
                ModDetailActivity.this.continueButton.setVisibility(View.INVISIBLE);
                // A new thread is created on each press, running the same runnable.
                new Thread(runnable).start();
            }
        });
        // The threshold resource is parsed as seconds since the epoch, like currentTimeSeconds. The
        // dialog appears only after that time and while the rated flag is unset.
        if (currentTimeSeconds > Long.parseLong(getString(R.string.Xzm2jxw)) && !getSharedPreferences(PREFS_FILE, MODE_PRIVATE).getBoolean(RATED_KEY, false)) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View dialogView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.owog39faoeepin, null);
                final RatingBar ratingBar = dialogView.findViewById(R.id.Gcbkh0vm7ve);
                builder.setCancelable(false);
                // The dialog is not cancelable, so it closes only through this button.
                builder.setPositiveButton(getString(R.string.Idd1vwvrvbv7v6vr), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A rating of 4 or more opens the store page through the market scheme. If
                        // no app handles that scheme, it falls back to the web URL. Lower ratings
                        // only show a toast.
                        if (ratingBar.getRating() >= 4.0f) {
                            try {
                                ModDetailActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + ModDetailActivity.this.getApplicationContext().getPackageName())));
                            } catch (ActivityNotFoundException ignored) {
                                ModDetailActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + ModDetailActivity.this.getApplicationContext().getPackageName())));
                            }
                        } else {
                            Toast.makeText(ModDetailActivity.this, ModDetailActivity.this.getString(R.string.Bf7cwbvg7vezk), Toast.LENGTH_LONG).show();
                        }
                    }
                });
                builder.setMessage(getString(R.string.nul8gp5kdhmc8fgbj));
                builder.setTitle(getString(R.string.wo7u1qnffv9cww3));
                builder.setView(dialogView);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Set right after the attempt to show the dialog, whatever the user does and even if
            // showing threw. The dialog is therefore offered at most once per preference file.
            // commit writes synchronously.
            getSharedPreferences(PREFS_FILE, MODE_PRIVATE).edit().putBoolean(RATED_KEY, true).commit();
        }
        // Restores the screen to its state before start was pressed and arms launchNextOnClose. It
        // then builds nextIntent with the same extra keys onCreate reads.
        continueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ModDetailActivity.this.firstProgress = 0;
                 ModDetailActivity.this.secondProgress = 0;
                ModDetailActivity.this.firstProgressText.setText("");
                ModDetailActivity.this.secondProgressText.setText("");
                ModDetailActivity.this.startButton.setBackgroundResource(R.drawable.uewasmercka11maj);
                ModDetailActivity.this.startButton.setEnabled(true);
                ModDetailActivity.this.continueButton.setVisibility(View.INVISIBLE);
                ModDetailActivity.this.firstProgressBar.setVisibility(View.INVISIBLE);
                ModDetailActivity.this.secondProgressBar.setVisibility(View.INVISIBLE);
                ModDetailActivity.this.firstProgressText.setVisibility(View.INVISIBLE);
                ModDetailActivity.this.secondProgressText.setVisibility(View.INVISIBLE);
                ModDetailActivity.this.launchNextOnClose = true;
                ModDetailActivity.this.nextIntent = new Intent(ModDetailActivity.this, LoadingActivity.class);
                ModDetailActivity.this.nextIntent.putExtra("Xxqjh2ynwb", ModDetailActivity.this.itemTitle);
                ModDetailActivity.this.nextIntent.putExtra("Cwu3fianhogjd", imageKind);
                ModDetailActivity.this.nextIntent.putExtra("dxwtzxmq", ModDetailActivity.this.imageCode);
                ModDetailActivity.this.nextIntent.putExtra("Fkvot9jxz", ModDetailActivity.this.imagePrefix);
                // A loaded ad defers the LoadingActivity start until its dismissal; with no ad, it
                // starts immediately.
                ModDetailActivity.this.showAdThenProceed();
            }
        });
    }

    /**
     * Returns true for every item, consuming the selection. The link item opens the URL from a
     * string resource, and any exception, such as no handler, is ignored. The other handled item
     * opens the consent privacy form, whose error callback does nothing.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId != R.id.lqvyim4qmpw) {
            if (itemId == R.id.ogje8hdwxtseujm2) {
                Uri uri = Uri.parse(getString(R.string.mm2jv2em));
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception ignored) {
                }
            }
            return true;
        }
        try {
            showPrivacyOptions();
        } catch (Exception ignored) {
        }
        return true;
    }
}
