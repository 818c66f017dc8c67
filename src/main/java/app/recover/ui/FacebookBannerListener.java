/*
 * Handles the result of a Facebook banner on the main screen. On success it shows the facebookAds
 * container and hides the admain AdMob view and the ads placeholder. On error it hides the ads and
 * contrainer views and loads an AdMob banner into the layout's admain view. MainBannerAdListener
 * then decides what becomes visible.
 */
package app.recover.ui;

import android.util.Log;
import android.view.View;

import com.taltalin.recover_deleted_videos_and_photos.MainActivity;
import com.taltalin.recover_deleted_videos_and_photos.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class FacebookBannerListener implements AdListener {
    public final MainActivity activity;

    public FacebookBannerListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.findViewById(R.id.ads).setVisibility(View.GONE);
        activity.findViewById(R.id.contrainer).setVisibility(View.GONE);
        // Fall back to the AdMob banner from the layout.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner));
        // The request goes to the admain view taken from the layout, and that view is kept in the
        // activity's bannerAdView field.
        activity.bannerAdView = activity.findViewById(R.id.admain);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.bannerAdView.loadAd(adRequest);
        activity.bannerAdView.setAdListener(new MainBannerAdListener(activity));
        Log.d("bannerfailed", "adload failed " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.findViewById(R.id.facebookAds).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.admain).setVisibility(View.GONE);
        activity.findViewById(R.id.ads).setVisibility(View.GONE);

    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
