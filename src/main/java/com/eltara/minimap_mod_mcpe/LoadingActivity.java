/*
 * Shows an image from the app's assets, picked by four intent extras, and runs a fake two-stage
 * download on a button press. A worker thread steps two counters with random sleeps and posts each
 * update to the UI thread through a Handler. When the second stage ends, a continue button
 * appears; it resets the screen and opens ImageLoadingActivity with the same extras. A banner ad
 * is requested on every resume, and the options menu offers a privacy form, hidden when a stored
 * flag is true, and an external link.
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
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class LoadingActivity extends AppCompatActivity {

    private Button startButton;
    private ProgressBar firstProgressBar;
    private ProgressBar secondProgressBar;
    private TextView firstProgressText;
    private TextView secondProgressText;
    private TextView titleText;
    private Button continueButton;
    private AdManagerAdView adView;
    /**
     * Boolean key in the preferences file below; when it holds true, onPrepareOptionsMenu hides
     * the privacy item.
     */
    private final static String adFreeKey = "X1dw9iceu6uwpeilo";
    public final static String prefsName = "Skqep8xvb37y";
    /**
     * Chooses between startActivity and finish in proceedToNext; only the continue click sets it
     * true, and finish() clears it.
     */
    private boolean launchNextOnFinish;
    private Intent nextIntent;

    /**
     * Written by the worker thread and read by the runnables it posts; reset to 0 when a stage
     * ends and on continue.
     */
    private int firstProgress = 0;
    /**
     * Created during field initialisation on the thread that builds the activity, so posted
     * runnables run on the main thread and may touch views.
     */
    private Handler uiHandler = new Handler();
    private int secondProgress = 0;

    /**
     * These four extras are read in onCreate and passed on unchanged, under the same keys, to the
     * next activity.
     */
    String itemName;
    String imageId;
    String imageGroup;
    String imageCategory;

    private void hideAdAndProceed() {
        adView.setVisibility(View.GONE);
        proceedToNext();
    }

    /**
     * The dismissal listener is empty, so any FormError is dropped.
     */
    private void showPrivacyForm() {
        UserMessagingPlatform.showPrivacyOptionsForm(
                LoadingActivity.this,
                new ConsentForm.OnConsentFormDismissedListener() {
                    @Override
                    public void onConsentFormDismissed(@Nullable FormError formError) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        loadBannerAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    private void proceedToNext() {
        // False means this screen just closes; true leaves it on the back stack beneath the
        // launched activity.
        if (launchNextOnFinish) {
            startActivity(nextIntent);
        } else {
            finish();
        }
    }

    private void loadBannerAd() {
        AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
        adView.loadAd(adRequest);

        // The banner becomes visible only when an ad loads; a failure leaves its visibility as it
        // was.
        adView.setAdListener(
                new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        adView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                });
    }

    @Override
    public void finish() {
        // Hides the banner and clears the flag, so a later proceedToNext finishes rather than
        // launching.
        adView.setVisibility(View.GONE);
        launchNextOnFinish = false;
        super.finish();
    }

    /**
     * Returns null when the asset cannot be opened (the IOException is printed) or when
     * BitmapFactory cannot decode the data.
     */
    static public Bitmap loadAssetBitmap(Context ctx, String pathName) {
        AssetManager mngr = ctx.getResources().getAssets();
        InputStream   in   = null;
        Bitmap bitmap = null;
        try {
            in = mngr.open(pathName);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.privacy_settings);
        SharedPreferences prefs = getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        boolean adPurchase = prefs.getBoolean(adFreeKey, false);
        // The item keeps its inflated visibility unless the stored flag is true.
        if(adPurchase == true){
            item.setVisible(false);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        adView = findViewById(R.id.bannerAdView);
        secondProgressText = findViewById(R.id.second_progress_text);
        titleText = findViewById(R.id.title_text);

        // A missing extra gives null, and string concatenation then writes "null" into the asset
        // path and the title.
        itemName = getIntent().getStringExtra("Xxqjh2ynwb");
        imageId = getIntent().getStringExtra("dxwtzxmq");
        imageCategory = getIntent().getStringExtra("Fkvot9jxz");
        imageGroup = getIntent().getStringExtra("Cwu3fianhogjd");

        startButton = findViewById(R.id.start_button);
        firstProgressText = findViewById(R.id.first_progress_text);

        continueButton = findViewById(R.id.continue_button);
        ImageView contentImage = findViewById(R.id.content_image);
        secondProgressBar = findViewById(R.id.second_progress_bar);
        // The path joins category, group and id in that order, which differs from the order the
        // extras are read; a null bitmap leaves the image view empty.
        Bitmap bitmap = loadAssetBitmap(LoadingActivity.this, "img/" + "yamq2gxj1onhqd" + imageCategory + imageGroup +  imageId + ".jpg");
        firstProgressBar = findViewById(R.id.first_progress_bar);
        titleText.setText(getString(R.string.title_prefix) + " " + itemName);

        contentImage.setImageBitmap(bitmap);
        contentImage.setAdjustViewBounds(true);
        contentImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        continueButton.setVisibility(View.INVISIBLE);

        // имитация двух последовательных загрузок в фоновом потоке
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // First stage: each step sleeps 7 ms plus a random 1–360 ms, so 100 steps take
                // about 0.8–36.7 s, around 18.8 s on average, after this 0.83 s delay.
                SystemClock.sleep(830);
                // The isDestroyed check stops stepping once the activity is gone.
                while (firstProgress < 100 && !isDestroyed()) {
                    final Random random = new Random();
                    int min = 1;
                    int max = 360;
                    int diff = max - min;
                    SystemClock.sleep(7);
                    // nextInt(360) gives 0–359; adding min shifts it to 1–360.
                    int p = random.nextInt(diff + 1);
                    p += min;
                    SystemClock.sleep(p);
                    firstProgress += 1;

                    // The runnable reads the field when it runs, not when it was posted, so it may
                    // show a later value.
                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            firstProgressBar.setProgress(firstProgress);
                            firstProgressText.setText(String.valueOf(firstProgress) + getString(R.string.first_progress_suffix)  + " " + itemName);
                        }
                    });

                }
                // Replaces the stage text and resets the counter on the UI thread once stepping
                // stops.
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        firstProgressText.setText("100% OK");
                        firstProgress = 0;
                    }
                });
                SystemClock.sleep(1740); // задержка между загрузками

                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        // The second bar and text stay hidden until the first stage and the pause
                        // are done.
                        secondProgressBar.setVisibility(View.VISIBLE);
                        secondProgressText.setVisibility(View.VISIBLE);
                    }
                });

                // Second stage: 4 ms plus a random 1–202 ms per step, about 0.5–20.6 s for 100
                // steps, around 10.6 s on average.
                while (secondProgress < 100 && !isDestroyed()) {
                    final Random random = new Random();
                    int min = 1;
                    int max = 202;

                    int diff = max - min;
                    SystemClock.sleep(4);
                    int p = random.nextInt(diff + 1);
                    p += min;
                    SystemClock.sleep(p);
                    secondProgress += 1;

                    uiHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            secondProgressBar.setProgress(secondProgress);
                            secondProgressText.setText(String.valueOf(secondProgress) + getString(R.string.second_progress_suffix) + " " + itemName);
                        }
                    });
                }
                // The continue button appears only after the second stage; resetting the counter
                // lets the next run start from 0.
                uiHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        continueButton.setVisibility(View.VISIBLE);
                        secondProgressText.setText("100% OK");
                        secondProgress = 0;
                    }
                });
            }
        };

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start is disabled here and re-enabled only by continue, so each cycle starts one
                // worker thread.
                firstProgressBar.setProgress(0);
                secondProgressBar.setProgress(0);
                firstProgressBar.setVisibility(View.VISIBLE);
                firstProgressText.setVisibility(View.VISIBLE);
                startButton.setBackgroundResource(R.drawable.button_disabled);
                startButton.setEnabled(false);
                continueButton.setVisibility(View.INVISIBLE);

                // запуск имитации загрузки
                new Thread(task).start();
            }
        });

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the screen back in its initial state before leaving, so pressing back shows
                // the start button ready again.
                firstProgress = 0;
                secondProgress = 0;
                firstProgressText.setText("");
                secondProgressText.setText("");
                startButton.setBackgroundResource(R.drawable.button_enabled);
                startButton.setEnabled(true);
                continueButton.setVisibility(View.INVISIBLE);
                firstProgressBar.setVisibility(View.INVISIBLE);
                secondProgressBar.setVisibility(View.INVISIBLE);
                firstProgressText.setVisibility(View.INVISIBLE);
                secondProgressText.setVisibility(View.INVISIBLE);
                // Set before hideAdAndProceed so proceedToNext launches the intent instead of
                // finishing.
                launchNextOnFinish = true;
                nextIntent = new Intent(LoadingActivity.this, ImageLoadingActivity.class);
                nextIntent.putExtra("Xxqjh2ynwb", itemName);
                nextIntent.putExtra("Cwu3fianhogjd", imageGroup);
                nextIntent.putExtra("dxwtzxmq", imageId);
                nextIntent.putExtra("Fkvot9jxz", imageCategory);
                hideAdAndProceed();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ids not handled here, so the superclass never
        // sees them.
        int id = item.getItemId();
        if (id == R.id.privacy_settings) {
            // Any exception from the privacy form is swallowed.
            try{
                showPrivacyForm();
            }
            catch (Exception e){
            }
        }
        else if (id == R.id.open_link) {
            Uri uri = Uri.parse(getString(R.string.link_url));
            // startActivity throws when no app can handle the link; the exception is swallowed.
            try{
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
            catch (Exception e){
            }
        }
        return true;
    }
}
