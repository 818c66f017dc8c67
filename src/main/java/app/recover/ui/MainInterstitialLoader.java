/*
 * Load callback for the main screen's interstitial. A loaded ad is stored in the activity's
 * interstitialAd field and given an InterstitialCallback, which reads the activity back through
 * this loader's public activity field. A failed load sets the field to null.
 */
package app.recover.ui;

import androidx.annotation.NonNull;

import com.taltalin.recover_deleted_videos_and_photos.MainActivity;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MainInterstitialLoader extends InterstitialAdLoadCallback {
    public final MainActivity activity;

    public MainInterstitialLoader(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        this.activity.interstitialAd = interstitialAd;
        this.activity.interstitialAd.setFullScreenContentCallback(new InterstitialCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        this.activity.interstitialAd = null;
    }
}
