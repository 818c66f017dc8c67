package app.recover.ui;

import android.view.View;

import com.taltalin.recover_deleted_videos_and_photos.GalleryVideoActivity;
import com.taltalin.recover_deleted_videos_and_photos.R;

/**
 * Listener for the fallback banner that GalleryVideoFacebookListener loads; the empty overrides
 * ignore their callbacks.
 */
public class GalleryVideoBannerListener extends c.e.b.b.a.c_2 {

    public final GalleryVideoActivity activity;

    public GalleryVideoBannerListener(GalleryVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void b() {
    }

    @Override
    public void c(c.e.b.b.a.k loadAdError) {
        // Code to be executed when an ad request fails.
        activity.findViewById(R.id.admain).setVisibility(View.GONE);

        // The container takes the place of the hidden banner.
        activity.findViewById(R.id.contrainer).setVisibility(View.VISIBLE);

    }

    @Override
    public void e() {

        // Hides the container and the ads view but leaves the banner view as it is.
        activity.findViewById(R.id.contrainer).setVisibility(View.GONE);
        activity.findViewById(R.id.ads).setVisibility(View.GONE);

    }

    @Override
    public void f() {
    }

    @Override
    public void K() {
    }

}
