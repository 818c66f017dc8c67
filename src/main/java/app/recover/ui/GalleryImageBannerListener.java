/*
 * Reacts to the result of the Google banner requested on the GalleryImgActivity screen by toggling
 * layout views. A failed load hides the R.id.admain banner and shows R.id.contrainer. A successful
 * load hides R.id.contrainer and R.id.ads. The other callbacks do nothing.
 */
package app.recover.ui;

import android.view.View;

import com.taltalin.recover_deleted_videos_and_photos.GalleryImgActivity;
import com.taltalin.recover_deleted_videos_and_photos.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public class GalleryImageBannerListener extends AdListener {
    public final GalleryImgActivity activity;

    public GalleryImageBannerListener(GalleryImgActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Code to be executed when an ad request fails.
        activity.findViewById(R.id.admain).setVisibility(View.GONE);

        // GalleryImageFacebookListener.onError hides this view before it requests the banner, so a
        // failed banner brings it back.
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
