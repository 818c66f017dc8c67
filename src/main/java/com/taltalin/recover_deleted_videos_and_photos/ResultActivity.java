/*
 * Shows the media found by the image or video scan in a grid, lets the user select items and
 * copies the selected files into a public recovery folder. The "flag" extra picks which static
 * scan list backs both the grid and scannedItems. Each item's selected flag is the only link
 * between the adapter and the restore tasks. Tapping restore either runs a restore task at once or
 * shows an interstitial, and the Facebook interstitial's dismissal starts the task. Below Android
 * 10 FileRestoreTask copies through the file system; otherwise MediaStoreRestoreTask inserts
 * MediaStore rows through saveToMediaStore, and both then clear the selection, open MainActivity
 * and finish this screen.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.recover.ui.MediaItem;
import app.recover.ui.MediaGridAdapter;
import app.recover.ui.ResultBannerAdListener;
import app.recover.ui.ResultInterstitialLoadCallback;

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
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.util.ArrayList;

public class ResultActivity extends AppCompatActivity {
    public GridView gridView;
    /**
     * Replaced in onCreate by ImgScanActivity.foundImages or VidScanActivity.foundVideos, so it is
     * the same list object the scan screens fill, not a copy.
     */
    public ArrayList<MediaItem> scannedItems  = new ArrayList<>();
    public ImageView backButton,restoreButton;

    /**
     * Written as a side effect of every getRestoreDirectory call and holds the last folder path it
     * built.
     */
    public String restoreDir;

    public ConstraintLayout adFreeLayout;
    public com.facebook.ads.AdView facebookBanner;
    public AdView bannerAd;
    public InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.interstitial.InterstitialAd googleInterstitial;
    /**
     * Static so the inner tasks and getRestoreDirectory can read it. Every check compares it
     * case-insensitively with "images", and any other value, such as "videos", takes the video
     * branch; onCreate calls equalsIgnoreCase on the extra directly, so the extra must be present.
     */
    public static String scanType;
    /**
     * Only ever assigned true, after a file is fully copied, so it reports whether at least one
     * copy in this activity's life succeeded.
     */
    public boolean isRestoreSuccessful = false;



    /**
     * Resets every selected flag on the shared scan list. This is needed because that list
     * outlives this screen, and stale selections would otherwise be restored again on the next
     * visit.
     */
    public void clearSelection(){
        if (scannedItems != null){
            for (int i = 0; i < scannedItems.size(); i++) {
                if (scannedItems.get(i).selected) {
                    scannedItems.get(i).selected=false;
                }
            }
        }
    }
    /**
     * Back closes the activity through the dispatcher's default step. Selection is cleared so a
     * later restore starts empty.
     */
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        this.clearSelection();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        adFreeLayout = findViewById(R.id.adFree);

        // With ads removed no interstitial is created and facebookInterstitial stays null, which
        // is why the restore handler tests adsRemoved before touching it.
        if (MainActivity.adsRemoved) {
            adFreeLayout.setVisibility(View.GONE);
        } else {
            // facebook
            AudienceNetworkAds.initialize(this);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.bannerFacebook), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.facebookAds);
            adContainer.addView(facebookBanner);
            ResultBannerAdListener listener = new ResultBannerAdListener(this);
            facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(listener).build());
            this.loadInterstitialAd();
        }

        // Runs in both branches; the completion callback does nothing, so nothing here waits for
        // it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        scanType = getIntent().getStringExtra("flag");

        gridView = findViewById(R.id.mImages);
        // The list is taken by reference, so selected changes made through the adapter are
        // visible to getSelectedItems.
        if (scanType.equalsIgnoreCase("images")) {
            scannedItems = ImgScanActivity.foundImages;
        }else {
            scannedItems = VidScanActivity.foundVideos;
        }

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();

                finish();
            }
        });
        restoreButton = findViewById(R.id.restore);
        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A restore starts in one of three ways: directly when ads are removed, directly
                // when neither interstitial is ready, or from the Facebook dismissal callback in
                // loadInterstitialAd. When the Google interstitial is shown, this handler starts
                // no task itself.
                if (MainActivity.adsRemoved) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                        new FileRestoreTask().execute();
                    } else {
                        new MediaStoreRestoreTask().execute();
                    }
                } else {
                    try {
                        // The Facebook ad is tried first. googleInterstitial can only become
                        // non-null after the Facebook load fails, because onError in
                        // loadInterstitialAd is the only place here that starts a Google load.
                        if (facebookInterstitial.isAdLoaded()) {
                            facebookInterstitial.show();
                        } else if (googleInterstitial != null) {
                            googleInterstitial.show(ResultActivity.this);
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                new FileRestoreTask().execute();
                            } else {
                                new MediaStoreRestoreTask().execute();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception, for example from showing an ad, is printed, and no
                        // restore starts on that tap.
                        e.printStackTrace();
                    }
                }
            }
        });

        if (scanType.equalsIgnoreCase("images")) {
            // The adapter receives the same static list that scannedItems refers to, so selections
            // made in the grid are what getSelectedItems reads.
            gridView.setAdapter(new MediaGridAdapter(this, ImgScanActivity.foundImages));

        } else {
            gridView.setAdapter(new MediaGridAdapter(this, VidScanActivity.foundVideos));

        }



    }

    // Copies the selected files into the public recovery folder (below Android 10)
    public class FileRestoreTask extends AsyncTask<Void, Void, Void> {

        /**
         * The loop calls getSelectedItems again for its condition and for each item, building a
         * fresh list from the selected flags each time. A failure on one file is caught inside the
         * loop, so the remaining files are still tried.
         */
        public Void doInBackground(Void... voids) {
            int i = 0;
            while (i < ResultActivity.this.getSelectedItems().size()) {
                File cntItem = new File(ResultActivity.this.getSelectedItems().get(i).path);
                // getRestoreDirectory also stores this path in the restoreDir field.
                File restoreDir = new File(ResultActivity.this.getRestoreDirectory());
                // Names come from the wall clock in milliseconds plus the item's index, so copies
                // made in the same millisecond keep apart. Images are always named .png whatever
                // their real format.
                String fName = ResultActivity.this.getRestoreDirectory() + File.separator + (ResultActivity.scanType.equalsIgnoreCase("images") ? "IMG" + System.currentTimeMillis() + "_" + i + ".png" : "VID_" + System.currentTimeMillis() + "_" + i + ".mp4");
                try {
                    File newCntItem = new File(fName);
                    // A new timestamped name normally does not exist yet, so mkdirs runs for
                    // nearly every file; it returns false when the folder already exists, and that
                    // result is not used.
                    if (!newCntItem.exists()) {
                        boolean mkdirs = restoreDir.mkdirs();
                    }
                    // Both channels are closed even when opening or transferTo throws. One
                    // transferTo call moves at most about 2 GiB, so larger videos take several.
                    try (FileChannel src = new FileInputStream(cntItem).getChannel();
                         FileChannel dst = new FileOutputStream(newCntItem).getChannel()) {
                        // done grows by what each call actually moved; an empty source skips the
                        // loop and leaves an empty copy.
                        for (long done = 0; done < src.size(); ) {
                            done += src.transferTo(done, src.size() - done, dst);
                        }
                    }
                    // Reached only when opening the channels and every transferTo call finished
                    // without an IOException.
                    isRestoreSuccessful = true;
                    // The broadcast and the MediaScanner connection both ask the system to index
                    // the new file so galleries list it.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(newCntItem));
                    ResultActivity.this.sendBroadcast(mediaScanIntent);
                    new MediaScanner(ResultActivity.this, newCntItem);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                i++;
            }
            return null;
        }

        /**
         * Runs on the UI thread after every selected item has been tried. The selection is cleared
         * before MainActivity starts, so the shared list holds no stale marks.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            ResultActivity.this.clearSelection();
            ResultActivity.this.startActivity(new Intent(ResultActivity.this.getApplicationContext(), MainActivity.class));

            // As for MediaStore, one successful copy among failures still shows the toast.
            if (isRestoreSuccessful) {
                Toast.makeText(ResultActivity.this, "Restore Successfully", Toast.LENGTH_SHORT).show();
            }
            ResultActivity.this.finish();
        }
    }



    // Writes the selected files through MediaStore (Android 10 and later)
    public class MediaStoreRestoreTask extends AsyncTask<Void, Void, Void> {
        /**
         * Each file is streamed into its row, so its size is not limited by memory. A read failure
         * deletes the row like any other IOException, so no empty or blank entry is left.
         */
        public Void doInBackground(Void... voids) {
            int i = 0;
            while (i < ResultActivity.this.getSelectedItems().size()) {
                File cntItem = new File(ResultActivity.this.getSelectedItems().get(i).path);
                // An IOException from saveToMediaStore for one item is printed, and the loop goes
                // on to the next item.
                try {
                    if (ResultActivity.scanType.equalsIgnoreCase("images")) {
                        // The folders match the ones getRestoreDirectory uses below Android 10, so
                        // both restore paths end in Pictures/ImageRecovery or
                        // Movies/VideoRecovery.
                        String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "ImageRecovery";
                        ContentValues values = new ContentValues();
                        // Images are saved with a .jpg name and the image/jpeg type regardless of
                        // the source format. MediaStore keeps display names that share a
                        // timestamp apart.
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG" + System.currentTimeMillis() + ".jpg");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
                        // RELATIVE_PATH is a MediaStore column from Android 10 on; the restore
                        // handler runs this task only from that version.
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                        saveToMediaStore(values, cntItem);
                    } else {
                        String relativeLocation = Environment.DIRECTORY_MOVIES + File.separator + "VideoRecovery";
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "VID_" + System.currentTimeMillis() + ".mp4");
                        values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
                        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
                        saveToMediaStore(values, cntItem);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                i++;
            }
            return null;
        }
        /**
         * Same finishing steps as FileRestoreTask: the selection is cleared, MainActivity opens,
         * the toast depends on isRestoreSuccessful and the screen finishes.
         */
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            ResultActivity.this.clearSelection();
            ResultActivity.this.startActivity(new Intent(ResultActivity.this.getApplicationContext(), MainActivity.class));
            if (isRestoreSuccessful) {
                Toast.makeText(ResultActivity.this, "Restore Successfully", Toast.LENGTH_SHORT).show();
            }
            ResultActivity.this.finish();
        }
    }

    /**
     * Returns a new list holding the same MediaItem objects in scan order, or an empty list when
     * nothing is selected or scannedItems is null. For five items with the second and fourth
     * selected, it returns those two at indexes 0 and 1.
     */
    public ArrayList<MediaItem> getSelectedItems(){
        ArrayList<MediaItem> selectedItem = new ArrayList<>();
        if (scannedItems != null){
            for (int i = 0; i < scannedItems.size(); i++) {
                if (scannedItems.get(i).selected){
                    selectedItem.add(scannedItems.get(i));
                }
            }
        }
        return selectedItem;
    }

    /**
     * Creates a new Facebook interstitial and starts loading it. The listener loads a fresh one
     * after each dismissal, so an ad can be ready for the next restore tap. On a load error it
     * requests a Google interstitial through ResultInterstitialLoadCallback.
     */
    public final void loadInterstitialAd() {
        this.facebookInterstitial = new InterstitialAd(this, ResultActivity.this.getString(R.string.interstitialFaceBook));

        InterstitialAdListener adListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // The shown ad is dropped first; the loadInterstitialAd call below puts a new
                // instance in the field.
                ResultActivity.this.facebookInterstitial = null;
                try {
                    ResultActivity.this.loadInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");

                // For the Facebook ad, dismissal is what starts the restore, with the task chosen
                // by Android version as in the restore handler.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    new ResultActivity.FileRestoreTask().execute();
                }else {
                    new ResultActivity.MediaStoreRestoreTask().execute();
                }

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                AdRequest adRequestMy = new AdRequest.Builder().build();
                // The Google load is asynchronous, and its result reaches this activity only
                // through ResultInterstitialLoadCallback.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(ResultActivity.this, getString(R.string.interstitial_ad_unit), adRequestMy, new ResultInterstitialLoadCallback(ResultActivity.this));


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


    /**
     * Each instance connects when it is built, scans its one file once connected and disconnects
     * when the scan completes. FileRestoreTask creates one for each copied file and keeps no
     * reference to it.
     */
    public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        public final File f;
        public final MediaScannerConnection msc;

        public MediaScanner(Context c, File f) {
            this.f = f;
            this.msc = new MediaScannerConnection(c, this);
            this.msc.connect();
        }

        public void onMediaScannerConnected() {
            // A null MIME type lets the scanner work out the type from the file name.
            this.msc.scanFile(this.f.getAbsolutePath(), null);
        }

        public void onScanCompleted(String path, Uri uri) {
            this.msc.disconnect();
        }
    }

    /**
     * Appending the public directory's File to a String turns it into its path, so the result is
     * the storage root's Pictures/ImageRecovery for images or Movies/VideoRecovery for videos.
     */
    public String getRestoreDirectory() {
        String restoreDirPath = "";
        if (scanType.equalsIgnoreCase("images")) {
            restoreDirPath = restoreDirPath + Environment.getExternalStoragePublicDirectory("Pictures/ImageRecovery");
        } else {
            restoreDirPath = restoreDirPath + Environment.getExternalStoragePublicDirectory("Movies/VideoRecovery");
        }
        restoreDir = restoreDirPath;
        return restoreDirPath;
    }

    /**
     * Inserts a MediaStore row and copies the file into it. On any IOException the half-created
     * row is deleted and the exception is rethrown. The stream is closed either way.
     */
    public final Uri saveToMediaStore(ContentValues values, File file) throws IOException {
        Uri itemUri;
        OutputStream outputStream;
        ContentResolver resolver = getApplication().getContentResolver();
        // The target collection follows scanType, so the values passed in must describe the same
        // kind of media.
        if (scanType.equalsIgnoreCase("images")) {
            itemUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            itemUri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        try {
            if (itemUri != null) {
                outputStream = resolver.openOutputStream(itemUri);
                if (outputStream != null) {
                    try (OutputStream out = outputStream) {
                        Files.copy(file.toPath(), out);
                    }
                } else {
                    throw new IOException("Failed to get output stream.");
                }
            } else {
                throw new IOException("Failed to create new MediaStore record.");
            }
            // Set only after the whole file was written and the stream closed without an
            // exception.
            isRestoreSuccessful = true;
        } catch (IOException e) {
            if (itemUri != null) {
                resolver.delete(itemUri, null, null);
            }
            throw e;
        }
        return itemUri;
    }

}
