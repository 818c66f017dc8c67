/*
 * Opens a pager over GalleryImgActivity's static image list and jumps to the index passed as
 * "pos". It therefore depends on that gallery having filled the list first.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.recover.ui.ItemPagerAdapter;

/**
 * Pages through the recovered images, starting at the one tapped in the gallery ("pos").
 */
public class ImageViewActivity extends AppCompatActivity {
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ItemPagerAdapter(this, GalleryImgActivity.recoveredImages));
        // Without a "pos" extra the pager starts at the first image.
        viewPager.setCurrentItem(getIntent().getIntExtra("pos", 0));
    }
}
