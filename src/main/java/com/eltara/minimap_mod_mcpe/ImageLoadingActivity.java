/*
 * Shows an item's picture from the app's assets and runs a timed progress display before revealing
 * a message and a back button. onCreate reads three code extras and an item name from the
 * launching intent, builds an asset path from them, and starts a background thread that raises the
 * shared progress field one step at a time, posting each value to the main thread through
 * uiHandler. The progress comes only from random sleeps, not from any transfer. A banner is
 * requested on each resume and hidden in finish, and the options menu offers privacy options and a
 * link, hiding the privacy item when a stored flag is set.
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

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

public class ImageLoadingActivity extends AppCompatActivity {

    private TextView statusText,messageText;
    private ProgressBar progressBar;



    /**
     * Written by the background thread and read by the runnables it posts. It is set back to 0
     * once it reaches 100.
     */
    private int progress = 0;
    /**
     * MainActivity and InterstitialAdActivity use the same preference file name and key, so the
     * flag read in onPrepareOptionsMenu is one stored value for all three screens.
     */
    public static final String PREFS_NAME = "Skqep8xvb37y";
    private static final String ADS_DISABLED_KEY = "X1dw9iceu6uwpeilo";

    /**
     * Created while the activity is built on the main thread, so runnables posted to it update
     * views on that thread.
     */
    private Handler uiHandler = new Handler();
    private AdManagerAdView bannerAdView;

    String itemName,imageCodeFirst,imageCodeSecond,imageCodeThird;

@Override
protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.phtekgil5xwb);
    bannerAdView = findViewById(R.id.bannerAdView);
    messageText = findViewById(R.id.Hljij6kk8);
    imageCodeThird=getIntent().getStringExtra("dxwtzxmq");
    statusText = findViewById(R.id.Qxlkrxaxniydh1);
    imageCodeFirst=getIntent().getStringExtra("Fkvot9jxz");
    ImageView imgView = findViewById(R.id.i0yd3bczoispmz8);
    itemName=getIntent().getStringExtra("Xxqjh2ynwb");
    progressBar = findViewById(R.id.Lmgmqgn);
    messageText.setText(getString(R.string.Tvtxbpcsqyk9f1xu)+" "+itemName+" "+getString(R.string.lbxfsl9));
    imageCodeSecond=getIntent().getStringExtra("Cwu3fianhogjd");
    // The file name is the fixed prefix, then the first, second and third extras, then ".jpg". For
    // example, extras "1", "2" and "3" give a name ending in "123.jpg". A missing extra is joined
    // in as the text "null", and a missing asset yields a null bitmap.
    imgView.setImageBitmap(loadAssetBitmap(ImageLoadingActivity.this,"img/yamq2gxj1onhqd"+imageCodeFirst+imageCodeSecond+imageCodeThird+".jpg"));

    imgView.setAdjustViewBounds(true);
    imgView.setScaleType (android.widget.ImageView.ScaleType.FIT_CENTER);


    Button btnBack = findViewById(R.id.Qoaj8ahmrkd6vvfjs);

    // The message and back button stay hidden until the background thread posts its final
    // runnable.
    messageText.setVisibility(View.INVISIBLE);
    btnBack.setVisibility(View.INVISIBLE);

    progressBar.setVisibility(View.VISIBLE);
    statusText.setVisibility(View.VISIBLE);


    // Advances the progress bar to 100 in random steps, then reveals the message and back button
    Runnable task = new Runnable() {
        @Override
        public void run() {
            // The first pause, before any step, is 838 ms.
            SystemClock.sleep(838);
            // The isDestroyed check ends the loop after the activity is gone. Each step sleeps 6
            // ms plus 1 to 182 ms, so 100 steps take about 0.7 to 18.8 s, roughly 9.75 s on
            // average.
            while (progress < 100 && !isDestroyed()) {

                Random rand = new Random();
                SystemClock.sleep(6);



                // nextInt(182) returns 0 to 181, so this sleep lasts 1 to 182 ms.
                SystemClock.sleep(rand.nextInt(182)+1);


                progress +=1;

                // Views may only be changed on the main thread, so each new value is handed to
                // uiHandler.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress);
                        statusText.setText(String.valueOf(progress) + getString(R.string.inbd7elvo7wxy)+" "+itemName);
                    }
                });
            }
            // This is also posted when the loop stops because the activity was destroyed.
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    statusText.setText("100% OK");
                    progress=0;
                    messageText.setVisibility(View.VISIBLE);
                    btnBack.setVisibility(View.VISIBLE);


                }
            });
        }
    };

    new Thread(task).start();

    btnBack.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {



            // The progress views are cleared before finish, which also hides the banner.
            progressBar.setVisibility(View.INVISIBLE);
            statusText.setVisibility(View.INVISIBLE);
            statusText.setText("");

            finish();


        }
    });



}

    /** Called when returning to the activity */
    @Override
    public void onResume() {
        super.onResume();

        loadBannerAd();

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.h6zqirdhkv75wch, menu);
        return true;
    }

    /**
     * This runs on every resume, so each return to the screen sends a new request. Only a
     * successful load makes the banner visible, and a failure leaves its visibility unchanged.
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

    @Override
    public void finish() {


        // The banner is hidden before the activity finishes.
        bannerAdView.setVisibility(AdManagerAdView.GONE);


       super.finish();


    }

    /**
     * Returns null when the asset cannot be opened, in which case the IOException is printed, or
     * when the stream cannot be decoded.
     */
    public static Bitmap loadAssetBitmap(Context context, String path) {
    AssetManager assetManager = context.getResources().getAssets();
    InputStream istr;
    Bitmap bitmap = null;
    try {
        istr = assetManager.open(path);
        bitmap = BitmapFactory.decodeStream(istr);
        istr.close();
    } catch (IOException e) {
        e.printStackTrace();

    }
    return bitmap;
}



    /**
     * Any exception from the privacy form or the link intent is swallowed, for example when no app
     * can open the link. True is returned for every item.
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
     * Errors passed to the form callback are ignored.
     */
    private void showPrivacyOptions() {
        com.google.android.ump.UserMessagingPlatform.showPrivacyOptionsForm(ImageLoadingActivity.this, formError -> {
        });
    }

    /**
     * The privacy item is hidden only when ADS_DISABLED_KEY is stored as true. If the key is
     * absent, the default false leaves the item shown.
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
