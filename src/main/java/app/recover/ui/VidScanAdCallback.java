/*
 * Receives the result of a Google interstitial load for the video scan screen and stores the ad in
 * activity.googleInterstitial, or null on failure. A loaded ad gets a VidScanInterstitialListener,
 * which reaches the activity through this callback's activity field.
 */
package app.recover.ui;

import com.taltalin.recover_deleted_videos_and_photos.VidScanActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class VidScanAdCallback extends InterstitialAdLoadCallback {
    public final VidScanActivity activity;

    public VidScanAdCallback(VidScanActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        // A failure replaces any ad stored earlier with null.
        activity.googleInterstitial = null;

    }

    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        activity.googleInterstitial = interstitialAd;
        activity.googleInterstitial.setFullScreenContentCallback(new VidScanInterstitialListener(this));
    }
}
