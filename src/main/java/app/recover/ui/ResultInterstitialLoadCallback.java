/*
 * Receives the result screen's loaded interstitial, stores it on the activity and attaches a
 * full-screen callback. On dismissal the callback asks the activity to load a fresh interstitial
 * and then starts the restore task that fits the platform version. A failed load only leaves the
 * activity's field null.
 */
package app.recover.ui;

import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.taltalin.recover_deleted_videos_and_photos.ResultActivity;

/**
 * Stores the fallback interstitial of the result screen; its dismissal starts the restore that the
 * click deferred.
 */
public class ResultInterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final ResultActivity activity;

    public ResultInterstitialLoadCallback(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        // The activity reads this field. It holds an ad only between a load and that ad being
        // shown, or a later load failing.
        activity.googleInterstitial = interstitialAd;
        activity.googleInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("TAG", "The ad was dismissed.");
                activity.googleInterstitial = null;
                // The reload is wrapped so that an exception there cannot stop the restore below
                // from starting.
                try {
                    activity.loadInterstitialAd();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Below Android 10 (API 29) the restore runs as FileRestoreTask; on 10 and later
                // it runs as MediaStoreRestoreTask.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    activity.new FileRestoreTask().execute();
                } else {
                    activity.new MediaStoreRestoreTask().execute();
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Cleared so the same ad is not shown a second time.
                activity.googleInterstitial = null;
            }
        });
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        // Clearing here also drops any ad kept from an earlier successful load.
        activity.googleInterstitial = null;
    }
}
