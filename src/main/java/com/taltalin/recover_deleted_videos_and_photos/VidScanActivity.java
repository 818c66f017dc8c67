/*
 * Scans external storage for files whose names end in video extensions, shows a live count while
 * it runs, and then opens ResultActivity with the "videos" flag to list them. onCreate asks for
 * storage permissions and starts the single VideoScanTask once they are held, either at once or
 * from onRequestPermissionsResult. The task clears the static foundVideos list and walks the tree
 * with the recursive scanDirectory on its worker thread, posting each new count to the UI thread.
 * The back button sets scanCancelled to stop the walk. The show button opens the results directly
 * or after an interstitial, whose dismissal opens them.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.recover.ui.MediaItem;
import app.recover.ui.VidScanAdCallback;
import app.recover.ui.VidScanFacebookListener;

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

public class VidScanActivity extends AppCompatActivity {

    public ConstraintLayout adFreeLayout;
    public com.facebook.ads.AdView facebookBanner;
    public AdView bannerAd;
    public InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitial;
    public LinearLayout scanningLayout,resultLayout;

    public TextView countText, countTextDone;

    public LinearLayout showButton;
    /**
     * An AsyncTask instance can be executed only once; onCreate and onRequestPermissionsResult
     * each call execute, on different permission paths.
     */
    public final VidScanActivity.VideoScanTask scanTask = new VidScanActivity.VideoScanTask();
    /**
     * Only ever set to true, by onBackPressed on the UI thread; scanDirectory reads it on the
     * worker before each entry.
     */
    public boolean scanCancelled = false;
    /**
     * Incremented on the worker for each match and read on the UI thread by the live count and by
     * onPostExecute.
     */
    public int foundCount = 0;
    /**
     * onRequestPermissionsResult compares against this code so that only this request can start
     * the scan.
     */
    public int PermissionRequestCode = 1;
    /**
     * Both storage permissions are checked together by hasPermissions, and the scan needs all of
     * them.
     */
    public String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * This list is static so ResultActivity can read and mark it. Each scan clears it on its worker
     * before walking, which also clears the list a ResultActivity may still be showing.
     */
    public static ArrayList<MediaItem> foundVideos = new ArrayList<>();

    @Override
    public void onBackPressed() {
        // Back leaves the screen and sets the flag that scanDirectory polls. The background task
        // stops at its next loop check.
        getOnBackPressedDispatcher().onBackPressed();
        scanCancelled = true;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vid_scan);
        adFreeLayout = findViewById(R.id.adFree);

        // Ads removed means no interstitial is created, so facebookInterstitial stays null and the
        // show handler tests adsRemoved first.
        if (MainActivity.adsRemoved) {
            adFreeLayout.setVisibility(View.GONE);
        } else {
            // facebook
            AudienceNetworkAds.initialize(this);

            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.bannerFacebook), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.facebookAds);
            adContainer.addView(facebookBanner);
            VidScanFacebookListener listener = new VidScanFacebookListener(this);
            facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(listener).build());

            this.loadInterstitialAd();
        }
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // main holds the in-progress view and main2 the finished view; onPostExecute swaps their
        // visibility.
        scanningLayout =  findViewById(R.id.main);
        resultLayout = findViewById(R.id.main2);
        countText = findViewById(R.id.countNum);
        countTextDone = findViewById(R.id.countNum2);

        // The permission request is asynchronous. The immediate re-check therefore fails on first
        // launch, and the scan starts from onRequestPermissionsResult once the user grants them.
        if (!hasPermissions(this, this.permissions)) {
            ActivityCompat.requestPermissions(this, this.permissions, this.PermissionRequestCode);
        }
        if (hasPermissions(getApplicationContext(), this.permissions)) {
            this.scanTask.execute();
        } else {
            Toast.makeText(this, "Permission not Given", Toast.LENGTH_SHORT).show();
        }

        showButton = findViewById(R.id.showBtn);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MainActivity.adsRemoved) {
                        // ResultActivity treats any flag other than "images" as videos, so it
                        // shows foundVideos.
                        Intent resultintent = new Intent(getApplicationContext(), ResultActivity.class);
                        resultintent.putExtra("flag","videos");
                        startActivity(resultintent);

                } else {
                    try {
                        // Same order as in ResultActivity: the Facebook ad first, then a Google ad
                        // that is only loaded after a Facebook error, otherwise the results open
                        // directly. If showing throws, the exception is printed and nothing opens.
                        if (facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else if (googleInterstitial != null) {
                            googleInterstitial.show(VidScanActivity.this);
                        } else {
                                Intent resultintent = new Intent(getApplicationContext(), ResultActivity.class);
                                resultintent.putExtra("flag","videos");
                                startActivity(resultintent);

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    public class VideoScanTask extends AsyncTask<Void, Void, ArrayList<MediaItem>> {

        public void onPreExecute() {
            super.onPreExecute();
        }
        public ArrayList<MediaItem> doInBackground(Void... params) {
            String sdDir=Environment.getExternalStorageDirectory().getAbsolutePath();
            // Cleared on the worker, not in onCreate: tasks run one at a time, so the scan of an
            // activity that was recreated has finished adding before this one starts.
            if (foundVideos != null) {
                foundVideos.clear();
            }


            // A missing or non-directory root gives scanDirectory null. It catches the resulting
            // NullPointerException from files.length and returns with nothing found.
            try {
                File dirInfo = new File(sdDir);
                scanDirectory(dirInfo.isDirectory() ? dirInfo.listFiles() : null);
            } catch (NullPointerException e2) {
                Log.d("Exception", e2.getMessage());
            }
            // The static list itself is returned, so onPostExecute receives the same object as
            // foundVideos.
            return foundVideos;
        }

        /**
         * Runs on the UI thread even after a cancelled walk, showing the count reached so far.
         */
        public void onPostExecute(ArrayList<MediaItem> result) {
            scanningLayout.setVisibility(View.GONE);
            resultLayout.setVisibility(View.VISIBLE);
            countTextDone.setText(String.valueOf(foundCount));

        }

    }


    // Walks the directory tree and collects files with video extensions
    public void scanDirectory(File[] files) {
        // Each recursion level keeps its own index i, and the depth follows the depth of the
        // directory tree.
        int i = 0;
        while (true) {
            try {
                // Every level checks the flag before each entry, so after a cancel each active
                // level stops at its next entry and the levels return one by one.
                if (i >= files.length || this.scanCancelled) {
                    break;
                }
                if (files[i].isDirectory()) {
                    try {
                        String dirPath = files[i].getPath();
                        File curFiles = new File(dirPath);
                        // listFiles returns null for a folder that cannot be read. The nested call
                        // then catches the NullPointerException and returns, so that folder's
                        // siblings are still scanned.
                        scanDirectory(curFiles.isDirectory() ? curFiles.listFiles() : null);
                    } catch (NullPointerException e) {
                    }
                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(files[i].getPath(), options);
                    // Only the end of the path is tested, and case matters: "clip.mp4" is
                    // collected but "CLIP.MP4" is not.
                    if (files[i].getPath().endsWith(".exo") || files[i].getPath().endsWith(".mp4") || files[i].getPath().endsWith(".3gp") || files[i].getPath().endsWith(".ts") || files[i].getPath().endsWith(".mkv") || files[i].getPath().endsWith(".acc")) {
                        foundVideos.add(new MediaItem(files[i].getPath(), false));
                        this.foundCount++;
                        // Views may only be changed on the main thread. The runnable reads
                        // foundCount when it runs, so it can show a higher number than at posting
                        // time.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                VidScanActivity.this.countText.setText(String.valueOf(VidScanActivity.this.foundCount));
                            }
                        });
                    }
                }
                i++;
            } catch (NullPointerException e2) {
                Log.d("Error", e2.getMessage());
                return;
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PermissionRequestCode && hasPermissions(this, this.permissions)) {
            this.scanTask.execute();
        }
    }
    /**
     * Treats versions before M, a null context or a null list as granted. Otherwise every
     * permission must be granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works like ResultActivity's loader: dismissal loads a new ad and then opens the results, and
     * a Facebook error starts a Google load through VidScanAdCallback.
     */
    public final void loadInterstitialAd() {
        facebookInterstitial = new InterstitialAd(VidScanActivity.this, VidScanActivity.this.getString(R.string.interstitialFaceBook));

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                facebookInterstitial = null;
                try {
                    VidScanActivity.this.loadInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");

                // After a Facebook interstitial this is how the results open, since the show
                // handler starts nothing after show().
                Intent resultintent = new Intent(getApplicationContext(), ResultActivity.class);
                resultintent.putExtra("flag","videos");
                startActivity(resultintent);

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdRequest adRequestMy = new AdRequest.Builder().build();
                com.google.android.gms.ads.interstitial.InterstitialAd.load(VidScanActivity.this, getString(R.string.interstitial_ad_unit), adRequestMy, new VidScanAdCallback(VidScanActivity.this));


                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }
        };
        facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(adListener).build());
    }

}
