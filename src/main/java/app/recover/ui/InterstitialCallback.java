/*
 * Full-screen callback for the main screen's interstitial, which reaches the activity through the
 * MainInterstitialLoader that created it. When the ad is shown, the stored ad is cleared. When it
 * is dismissed, a new ad is requested and the user is sent on to the screen named by the
 * activity's pendingDestination. A failure to show is only logged, so no navigation follows it.
 */
package app.recover.ui;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;

import com.taltalin.recover_deleted_videos_and_photos.GalleryImgActivity;
import com.taltalin.recover_deleted_videos_and_photos.GalleryVideoActivity;
import com.taltalin.recover_deleted_videos_and_photos.ImgScanActivity;
import com.taltalin.recover_deleted_videos_and_photos.VidScanActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialCallback extends FullScreenContentCallback {
    public final MainInterstitialLoader callback;

    public InterstitialCallback(MainInterstitialLoader callback) {
        this.callback = callback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.d("TAG", "The ad was dismissed.");
        callback.activity.interstitialAd = null;
        // The reload is wrapped in a try block, so an exception from loadInterstitialAd does not
        // stop the navigation below.
        try {
            callback.activity.loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent;
        String destination = callback.activity.pendingDestination;
        // pendingDestination is compared with the literals images, videos, recoverImgs and
        // recoverVids. These pick ImgScanActivity, VidScanActivity, GalleryImgActivity or
        // GalleryVideoActivity. When no branch matches, no activity is started.
        if (destination == "images") {
            intent = new Intent(callback.activity.getApplicationContext(), ImgScanActivity.class);
        } else if (destination == "videos") {
            intent = new Intent(callback.activity.getApplicationContext(), VidScanActivity.class);
            // Only the videos branch adds the extra flag=videos, and it starts its own activity
            // and returns before the shared startActivity below.
            intent.putExtra("flag", "videos");
            callback.activity.startActivity(intent);
            return;
        } else if (destination == "recoverImgs") {
            intent = new Intent(callback.activity.getApplicationContext(), GalleryImgActivity.class);
        } else if (destination == "recoverVids") {
            intent = new Intent(callback.activity.getApplicationContext(), GalleryVideoActivity.class);
        } else {
            return;
        }
        callback.activity.startActivity(intent);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Set the ad reference to null so you don't show the ad a second time.
        callback.activity.interstitialAd = null;

        Log.d("TAG", "The ad was shown.");
    }
}
