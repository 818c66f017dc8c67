/*
 * Handles the Facebook ad on the gallery video screen and falls back to a Google banner when it
 * fails. A loaded ad shows R.id.facebookAds and hides the admain and ads views. An error hides ads
 * and contrainer, starts a banner request on the admain AdView held in activity.bannerAdView, and
 * attaches GalleryVideoBannerListener to drive the views from then on.
 */
package app.recover.ui;

import android.util.Log;
import android.view.View;

import com.taltalin.recover_deleted_videos_and_photos.GalleryVideoActivity;
import com.taltalin.recover_deleted_videos_and_photos.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class GalleryVideoFacebookListener implements AdListener {
    public final GalleryVideoActivity activity;

    public GalleryVideoFacebookListener(GalleryVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        activity.findViewById(R.id.ads).setVisibility(View.GONE);
        activity.findViewById(R.id.contrainer).setVisibility(View.GONE);

        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(activity.getString(R.string.banner));
        // The request and the listener below go to this on-screen AdView, which the activity now
        // also holds as its bannerAdView.
        activity.bannerAdView = activity.findViewById(R.id.admain);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.bannerAdView.loadAd(adRequest);
        activity.bannerAdView.setAdListener(new GalleryVideoBannerListener(activity));

        // The error text is logged under "bannerfailed" once the fallback banner request is on its
        // way.
        Log.d("bannerfailed", "adload failed " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        activity.findViewById(R.id.facebookAds).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.admain).setVisibility(View.GONE);
        activity.findViewById(R.id.ads).setVisibility(View.GONE);
    }

    @Override
    public void onLoggingImpression(Ad ad) {

    }
}
