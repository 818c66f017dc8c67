package com.taltalin.recover_deleted_videos_and_photos;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.recover.ui.GalleryImageFacebookListener;
import app.recover.ui.ImageAdapter;
import app.recover.ui.MediaItem;

import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Grid of the images restored into Pictures/ImageRecovery; a tap opens ImageViewActivity.
 */
public class GalleryImgActivity extends AppCompatActivity {
    /**
     * Static, so ImageViewActivity pages through the same list that the grid shows.
     */
    public static ArrayList<MediaItem> recoveredImages = new ArrayList<>();

    public AdView bannerAdView;
    public RecyclerView gridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        showAds(this, new GalleryImageFacebookListener(this));

        // Reassigned on every onCreate, so ImageViewActivity pages through the folder as the
        // latest gallery listed it.
        recoveredImages = listFolder(Environment.getExternalStoragePublicDirectory("Pictures/ImageRecovery"));
        gridView = findViewById(R.id.gallery);
        // Three columns.
        gridView.setLayoutManager(new GridLayoutManager(this, 3));
        gridView.setAdapter(new ImageAdapter(this, recoveredImages));
    }

    /**
     * Hides the gallery's ad area when ads are removed; otherwise loads the Facebook banner into
     * it, whose listener falls back to the banner in admain.
     */
    public static void showAds(AppCompatActivity activity, AdListener listener) {
        // Both galleries use activity_gallery, which must contain adFree and facebookAds.
        ConstraintLayout adFreeLayout = activity.findViewById(R.id.adFree);
        // The flag is read once per call. Changing it later does not hide a banner that is already
        // loading.
        if (MainActivity.adsRemoved) {
            adFreeLayout.setVisibility(View.GONE);
        } else {
            // The SDK is initialized on every call, before the AdView is built.
            AudienceNetworkAds.initialize(activity);
            com.facebook.ads.AdView facebookBanner = new com.facebook.ads.AdView(activity,
                    activity.getString(R.string.bannerFacebook), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = activity.findViewById(R.id.facebookAds);
            adContainer.addView(facebookBanner);
            facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(listener).build());
        }
    }

    /**
     * One item per file in the folder, sorted by name; a missing or empty folder gives an empty
     * list.
     */
    public static ArrayList<MediaItem> listFolder(File folder) {
        ArrayList<MediaItem> items = new ArrayList<>();
        // listFiles returns null when the folder is missing or is not a directory. The null check
        // turns that into an empty list.
        File[] files = folder.listFiles();
        if (files != null) {
            // Files sort by path name, so the grid position passed as "pos" selects the same file
            // in the pager. For example, IMG0, IMG1, IMG2 take positions 0, 1, 2.
            Arrays.sort(files);
            for (File file : files) {
                // Subfolders are skipped.
                if (file.isFile()) {
                    MediaItem item = new MediaItem(file.getPath(), false);
                    item.uri = Uri.fromFile(file);
                    items.add(item);
                }
            }
        }
        return items;
    }
}
