/*
 * Load callback for an interstitial on the image-scan screen. A loaded ad is stored in the
 * activity's interstitialAd field with ImgScanInterstitialListener attached for its full-screen
 * events. A failed load sets the field back to null.
 */
package app.recover.ui;

import androidx.annotation.NonNull;

import com.taltalin.recover_deleted_videos_and_photos.ImgScanActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ImgScanAdLoader extends InterstitialAdLoadCallback {
    public final ImgScanActivity activity;

    public ImgScanAdLoader(ImgScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        // The listener is given this loader, not the activity itself.
        activity.interstitialAd.setFullScreenContentCallback(new ImgScanInterstitialListener(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        activity.interstitialAd = null;
    }
}
