/*
 * Shows a three-column grid of the files found in the public Movies/VideoRecovery folder. It
 * reuses GalleryImgActivity's ad setup and folder listing, and hands the list to the video
 * adapter.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recover.ui.GalleryVideoFacebookListener;
import app.recover.ui.MediaItem;
import app.recover.ui.VideoAdapter;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

/**
 * Grid of the videos restored into Movies/VideoRecovery; a tap opens VideoViewActivity.
 */
public class GalleryVideoActivity extends AppCompatActivity {
    /**
     * Held per instance, unlike the static image list; the tests show the player getting the
     * tapped file's path in the "videoUrl" extra instead.
     */
    public ArrayList<MediaItem> recoveredVideos;

    public AdView bannerAdView;
    public RecyclerView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // Same layout and ad area as the image gallery, with a listener of its own for the
        // Facebook banner's outcome.
        GalleryImgActivity.showAds(this, new GalleryVideoFacebookListener(this));

        // A missing folder yields an empty list, so the grid shows nothing rather than failing.
        recoveredVideos = GalleryImgActivity.listFolder(Environment.getExternalStoragePublicDirectory("Movies/VideoRecovery"));
        gridView = findViewById(R.id.gallery);
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        gridView.setAdapter(new VideoAdapter(this, recoveredVideos));
    }
}
