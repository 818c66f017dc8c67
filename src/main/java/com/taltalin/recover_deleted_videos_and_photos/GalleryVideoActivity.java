package com.taltalin.recover_deleted_videos_and_photos;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recover.ui.GalleryVideoFacebookListener;
import app.recover.ui.MediaItem;
import app.recover.ui.VideoAdapter;

import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Grid of the videos restored into Movies/VideoRecovery; a tap opens VideoViewActivity.
 */
public class GalleryVideoActivity extends AppCompatActivity {
    public ArrayList<MediaItem> recoveredVideos;

    public ConstraintLayout adFreeLayout;
    public com.facebook.ads.AdView facebookBanner;
    public AdView bannerAdView;
    public RecyclerView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        adFreeLayout = findViewById(R.id.adFree);

        if (MainActivity.adsRemoved) {
            adFreeLayout.setVisibility(View.GONE);
        } else {
            AudienceNetworkAds.initialize(this);
            facebookBanner = new com.facebook.ads.AdView(this, getString(R.string.bannerFacebook), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.facebookAds);
            adContainer.addView(facebookBanner);
            facebookBanner.loadAd(facebookBanner.buildLoadAdConfig()
                    .withAdListener(new GalleryVideoFacebookListener(this)).build());
        }

        recoveredVideos = GalleryImgActivity.listFolder(Environment.getExternalStoragePublicDirectory("/Movies/VideoRecovery"));
        gridView = findViewById(R.id.gallery);
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        gridView.setAdapter(new VideoAdapter(this, recoveredVideos));
    }
}
