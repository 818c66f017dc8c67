package app.recover.ui;

import android.util.Log;
import android.view.View;

import com.taltalin.recover_deleted_videos_and_photos.R;
import com.taltalin.recover_deleted_videos_and_photos.ResultActivity;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * Facebook banner listener of the result screen; on error it falls back to the banner in admain,
 * which ResultAdListener follows.
 */
public class ResultBannerAdListener implements AdListener {

    public final ResultActivity activity;

    /**
     * The activity's layout must hold the ads, contrainer, admain and facebookAds views.
     * findViewById returns null for a missing id, and the setVisibility calls here would then
     * throw.
     */
    public ResultBannerAdListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClicked(Ad ad) {
    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // When the Facebook banner fails, the ads view and container are hidden and the banner in
        // admain gets a new request.
        activity.findViewById(R.id.ads).setVisibility(View.GONE);
        activity.findViewById(R.id.contrainer).setVisibility(View.GONE);

        // The request and listener go to the admain view from the layout.
        activity.bannerAd = activity.findViewById(R.id.admain);
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.bannerAd.loadAd(adRequest);
        // If this fallback load fails too, ResultAdListener hides admain and shows the
        // container.
        activity.bannerAd.setAdListener(new ResultAdListener(activity));

        // Logged after the fallback request has gone out, and only with the Facebook error
        // message.
        Log.d("bannerfailed", "adload failed " + adError.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // On success only the Facebook slot stays visible; the fallback banner and ads view are
        // hidden.
        activity.findViewById(R.id.facebookAds).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.admain).setVisibility(View.GONE);
        activity.findViewById(R.id.ads).setVisibility(View.GONE);
    }

    /**
     * Impressions and clicks need no handling on this screen.
     */
    @Override
    public void onLoggingImpression(Ad ad) {
    }
}
