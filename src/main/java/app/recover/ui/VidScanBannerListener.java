/*
 * Changes view visibility on the VidScanActivity screen according to its Google banner's result.
 * On failure it hides R.id.admain and shows R.id.contrainer. On success it hides R.id.contrainer
 * and R.id.ads. The other callbacks are empty.
 */
package app.recover.ui;

import android.view.View;

import com.taltalin.recover_deleted_videos_and_photos.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.taltalin.recover_deleted_videos_and_photos.VidScanActivity;

public class VidScanBannerListener extends AdListener {

    public final VidScanActivity activity;

    public VidScanBannerListener(VidScanActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        activity.findViewById(R.id.admain).setVisibility(View.GONE);

        // VidScanFacebookListener.onError hid this view before requesting the banner, so it
        // returns only when both ads have failed.
        activity.findViewById(R.id.contrainer).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded() {
        activity.findViewById(R.id.contrainer).setVisibility(View.GONE);
        activity.findViewById(R.id.ads).setVisibility(View.GONE);

    }

    @Override
    public void onAdOpened() {
    }

    @Override
    public void onAdClicked() {
    }
}
