package app.recover.ui;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.taltalin.recover_deleted_videos_and_photos.ImgScanActivity;
import com.taltalin.recover_deleted_videos_and_photos.ResultActivity;

/**
 * Full-screen callbacks for the interstitial; the activity is reached through the ImgScanAdLoader
 * owner.
 */
public class ImgScanInterstitialListener extends FullScreenContentCallback {
    public final ImgScanAdLoader owner;

    public ImgScanInterstitialListener(ImgScanAdLoader owner) {
        super();
        this.owner = owner;
    }

    // Called when the ad is dismissed.
    @Override
    public void onAdDismissedFullScreenContent() {

        Log.d("TAG", "The ad was dismissed.");
        // Don't forget to set the ad reference to null so you
        // don't show the ad a second time.
        ImgScanActivity activity = owner.activity;
        activity.interstitialAd = null;
        // Load the next interstitial.
        try {
            // A failure to load the next ad is printed and swallowed, so the results screen still
            // opens.
            activity.loadInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The results screen opens only after dismissal, with the flag "images".
        Intent intent = new Intent(owner.activity.getApplicationContext(), ResultActivity.class);
        intent.putExtra("flag", "images");
        owner.activity.startActivity(intent);

    }


    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when fullscreen content failed to show.
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when fullscreen content is shown.
        // Make sure to set your reference to null so you don't
        // show it a second time.
        owner.activity.interstitialAd = null;
        Log.d("TAG", "The ad was shown.");
    }
}
