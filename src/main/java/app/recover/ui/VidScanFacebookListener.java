/*
 * Handles the Facebook ad on the video scan screen and switches to a Google banner when it errors.
 * A loaded ad shows R.id.facebookAds and hides admain and ads. An error hides ads and contrainer,
 * loads a banner into the admain AdView kept in activity.bannerAd, and attaches
 * VidScanBannerListener for its outcome.
 */
package app.recover.ui;

import android.util.Log;
import android.view.View;

import com.taltalin.recover_deleted_videos_and_photos.R;
import com.taltalin.recover_deleted_videos_and_photos.VidScanActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class VidScanFacebookListener implements AdListener {

	public final VidScanActivity activity;

	public VidScanFacebookListener(VidScanActivity activity) {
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
		// The activity field here is bannerAd. The load and listener calls below go through it to
		// the on-screen admain view.
		activity.bannerAd = activity.findViewById(R.id.admain);
		AdRequest adRequest = new AdRequest.Builder().build();
		activity.bannerAd.loadAd(adRequest);
		activity.bannerAd.setAdListener(new VidScanBannerListener(activity));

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
