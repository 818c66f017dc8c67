package app.recover.ui;

import com.taltalin.recover_deleted_videos_and_photos.VidScanActivity;

public class VidScanAdCallback extends c.e.b.b.a.y.b_2 {
    public final VidScanActivity activity;

    public VidScanAdCallback(VidScanActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void a(c.e.b.b.a.k adError) {
        // A failed load leaves no interstitial; the field stays null until a later load succeeds.
        activity.googleInterstitial = null;

    }

    @Override
    public void b(Object interstitialAd) {
        activity.googleInterstitial = (c.e.b.b.a.y.a_2) interstitialAd;
        // The full-screen listener is attached as soon as the ad arrives.
        activity.googleInterstitial.b(new VidScanInterstitialListener(this));
    }
}
