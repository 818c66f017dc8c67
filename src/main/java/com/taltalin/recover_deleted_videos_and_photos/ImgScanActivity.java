/*
 * Walks external storage on a background task looking for image files, collects them in the static
 * foundImages list and shows a running count, then swaps to a result layout whose button opens
 * ResultActivity with the "images" flag. Permissions must be held before ScanTask runs: it starts
 * either straight from onCreate or from onRequestPermissionsResult. scanDirectory runs on the
 * worker and posts each count update to the UI thread, while a back press sets scanCancelled to
 * stop the walk. Unless MainActivity.adsRemoved is set, a Facebook banner and interstitial are
 * loaded, and a Google interstitial is requested when the Facebook one fails. The button shows
 * whichever interstitial is available before the results appear.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.recover.ui.ImgScanFacebookListener;
import app.recover.ui.ImgScanAdLoader;
import app.recover.ui.MediaItem;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.File;
import java.util.ArrayList;

public class ImgScanActivity extends AppCompatActivity {
    public LinearLayout scanLayout;
    public LinearLayout resultLayout;
    public TextView countText;
    public TextView countTextFinal;
    public LinearLayout showButton;
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    /**
     * Read by scanDirectory before each entry, so once set every level of the recursion stops at
     * its next entry and the walk unwinds.
     */
    public boolean scanCancelled = false;
    /**
     * Incremented on the worker once per accepted file and read on the UI thread for both count
     * labels.
     */
    public int foundCount = 0;


    /**
     * Static, so it outlives this activity. Each scan clears it on its worker before walking, so a
     * second scan replaces the entries from the first, as foundCount starts again at 0.
     */
    public static ArrayList<MediaItem> foundImages = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Setting the flag after dispatching stops the background walk, which would otherwise keep
        // running after the screen is left.
        getOnBackPressedDispatcher().onBackPressed();
        scanCancelled = true;
    }

    /**
     * Request code that onRequestPermissionsResult matches before starting the scan.
     */
    public int PERMISSION_ALL = 1;
    public String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * One task instance, started from onCreate when permissions are already held or from
     * onRequestPermissionsResult once they are granted.
     */
    public final ScanTask scanTask = new ScanTask();

    public ConstraintLayout adFreeLayout;
    public AdView bannerAdView;
    public InterstitialAd facebookInterstitial;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_img_scan);
        adFreeLayout = findViewById(R.id.adFree);

        // With ads removed, the container is hidden and neither Facebook ad is created, so
        // facebookInterstitial stays null; the show button checks adsRemoved first and never
        // touches it in that case.
        if (MainActivity.adsRemoved) {
            adFreeLayout.setVisibility(View.GONE);

        } else {
            AudienceNetworkAds.initialize(this);
            // The banner is added to the facebookAds container before loading, and its listener
            // receives this activity.
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.bannerFacebook), AdSize.BANNER_HEIGHT_50);
            LinearLayout mBannerContainer = findViewById(R.id.facebookAds);
            mBannerContainer.addView(facebookBanner);

            ImgScanFacebookListener bannerAdListener = new ImgScanFacebookListener(this);

            facebookBanner.loadAd(
                    facebookBanner.buildLoadAdConfig()
                            .withAdListener(bannerAdListener)
                            .build());

            // Preloads the interstitial so it can be ready by the time the scan ends and the
            // button is tapped.
            loadInterstitialAd();

        }

        // Runs whether or not ads are removed; the completion callback does nothing.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });


        // scanLayout is visible while scanning and resultLayout afterwards; onPostExecute switches
        // them.
        scanLayout = findViewById(R.id.main);
        resultLayout = findViewById(R.id.main2);

        countText = findViewById(R.id.countNum);
        countTextFinal = findViewById(R.id.countNum2);

        if (!hasPermissions(this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }

        // Permissions are checked again straight after the request, but requestPermissions answers
        // asynchronously. If they were not already granted, this shows the toast and the scan
        // starts from onRequestPermissionsResult once the user grants them.
        if (hasPermissions(getApplicationContext(), PERMISSIONS)) {
            scanTask.execute();

        } else {
            Toast.makeText(this, "Permission not Given", Toast.LENGTH_SHORT).show();
        }


        showButton = findViewById(R.id.showBtn);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Order of choice: no ads opens results directly. A loaded Facebook interstitial
                // is shown, and its dismiss callback opens the results. Otherwise a non-null
                // Google interstitial is shown, and failing both the results open directly.
                if (MainActivity.adsRemoved) {
                    Intent resultIntent = new Intent(getApplicationContext(), ResultActivity.class);
                    // The same "images" flag is put on every path that opens ResultActivity from
                    // this screen.
                    resultIntent.putExtra("flag", "images");
                    startActivity(resultIntent);

                } else {
                    try {
                        if (facebookInterstitial.isAdLoaded()){
                            facebookInterstitial.show();
                        }else {
                            if (interstitialAd != null) {

                                interstitialAd.show(ImgScanActivity.this);
                            } else {

                                Intent resultIntent = new Intent(getApplicationContext(), ResultActivity.class);
                                resultIntent.putExtra("flag", "images");
                                startActivity(resultIntent);
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied request does nothing further here, leaving only the toast shown in onCreate.
        if (requestCode == PERMISSION_ALL && hasPermissions(this, PERMISSIONS)) {
            scanTask.execute();
        }
    }

    /**
     * Returns false at the first permission not granted. It returns true below API 23, where
     * permissions come with installation, and also for a null context, a null array or an empty
     * one. For example, read granted but write denied gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * doInBackground walks storage on a worker thread; onPostExecute then runs on the UI thread
     * and ignores its argument, showing foundCount instead.
     */
    public class ScanTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public ArrayList<MediaItem> doInBackground(Void... voids) {
            String ExternalStorageDirectoryPath = Environment
                    .getExternalStorageDirectory()
                    .getAbsolutePath();
            // Cleared on the worker: tasks run one at a time, so an earlier scan still running
            // has finished adding before this one starts.
            foundImages.clear();

            try {
                // listFiles gives null when the root cannot be listed; scanDirectory's own handler
                // then catches the resulting NullPointerException and posts its message as a
                // toast.
                scanDirectory(new File(ExternalStorageDirectoryPath).listFiles());

            } catch (NullPointerException npe) {

            }
            // Returns the shared static list itself, not a copy made here.
            return foundImages;
        }

        @Override
        public void onPostExecute(ArrayList<MediaItem> mediaItems) {
            scanLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            countTextFinal.setText(String.valueOf(foundCount));

        }
    }

    /**
     * Depth-first walk in listFiles order: each directory is recursed into, and each other file is
     * tested by decoding its bounds and then checking its extension.
     */
    public void scanDirectory(File list[]) {
        try {
            for (int i = 0; i < list.length && !scanCancelled; i++) {
                if (list[i].isDirectory()) {
                    try {
                        // An unreadable subdirectory yields null, which the recursive call's own
                        // handler turns into a toast, while the loop at this level carries on with
                        // the next entry.
                        File directory = new File(list[i].getPath());
                        scanDirectory(directory.isDirectory() ? directory.listFiles() : null);

                    }catch(NullPointerException e){

                    }
                }
                else {
                    // Bounds-only decoding reads just the header and allocates no pixels; outWidth
                    // and outHeight stay -1 when the file cannot be decoded. A 4000x3000 JPEG
                    // gives 4000 and 3000 and passes, while a text file gives -1 and is skipped.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(list[i].getPath(),options);
                    if((options.outWidth != -1) && (options.outHeight != -1)) {

                        // The extension check is case-sensitive, so "clip.MP4" is not excluded by
                        // it; it only applies to files whose bounds already decoded.
                        if (!(list[i].getPath().endsWith(".exo") || list[i].getPath().endsWith(".mp3") || list[i].getPath().endsWith(".mp4") ||
                                list[i].getPath().endsWith(".pdf") || list[i].getPath().endsWith(".apk")|| list[i].getPath().endsWith(".txt")|| list[i].getPath().endsWith(".doc")
                                || list[i].getPath().endsWith(".exi")|| list[i].getPath().endsWith(".dat")|| list[i].getPath().endsWith(".m4a")||  list[i].getPath().endsWith(".json") ||
                                list[i].getPath().endsWith(".chck") )) {

                            foundImages.add(new MediaItem(list[i].getPath(), false));
                            Log.d("Values check", list[i].getPath());
                            foundCount++;
                            // The runnable reads foundCount when it runs, so the label may show a
                            // later count than the one just reached.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    countText.setText(String.valueOf(foundCount));

                                }
                            });
                        }

                    }

                }
            }

        }catch (NullPointerException e){
            // The scan runs on a background thread, so the toast is posted to the UI thread
            final String message = ""+e.getMessage();
            // The string concatenation just before turns an exception with no message into the
            // text "null".
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ImgScanActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    /**
     * Created in onCreate only when ads are not removed.
     */
    public com.facebook.ads.AdView facebookBanner ;
    /**
     * Each call builds a fresh interstitial with a new listener and starts loading it; it is
     * called from onCreate and again after every dismissal.
     */
    public final void loadInterstitialAd() {

        facebookInterstitial = new InterstitialAd(this, getString(R.string.interstitialFaceBook));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Dropping and reloading means the next tap finds a fresh ad; opening
                // ResultActivity here is how the Facebook path reaches the results after show().
                facebookInterstitial = null;
                try {
                    loadInterstitialAd();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");
                Intent resultIntent = new Intent(getApplicationContext(), ResultActivity.class);
                resultIntent.putExtra("flag", "images");
                startActivity(resultIntent);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The failed Facebook ad stays non-null but unloaded, so the show button falls
                // through to the Google interstitial check.
                ImgScanActivity.this.loadAd();
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        };

        // Loading is asynchronous; the listener's onAdLoaded or onError reports the outcome.
        facebookInterstitial.loadAd(
                facebookInterstitial.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    // Falls back to the Google interstitial when the Facebook one fails to load
    private void loadAd() {
        // The load result goes to an ImgScanAdLoader built with this activity.
        AdRequest adRequest = new AdRequest.Builder().build();

        com.google.android.gms.ads.interstitial.InterstitialAd.load(
                this, getString(R.string.interstitial_ad_unit), adRequest, new ImgScanAdLoader(this));
    }
}
