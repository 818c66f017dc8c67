/*
 * Sets result-screen view visibility from the AdMob banner's load result. On failure, admain is
 * hidden and contrainer is shown instead. On success, contrainer and ads are hidden and admain
 * keeps its current visibility. Click, close and open events do nothing.
 */
package app.recover.ui;

import android.view.View;

import androidx.annotation.NonNull;

import com.taltalin.recover_deleted_videos_and_photos.R;
import com.taltalin.recover_deleted_videos_and_photos.ResultActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class ResultAdListener extends AdListener {
    public final ResultActivity activity;

    public ResultAdListener(ResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        activity.findViewById(R.id.admain).setVisibility(View.GONE);
        activity.findViewById(R.id.contrainer).setVisibility(View.VISIBLE);

    }


    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.contrainer).setVisibility(View.GONE);
        activity.findViewById(R.id.ads).setVisibility(View.GONE);
    }

    @Override
    public void onAdClicked() {
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdOpened() {
    }

}
