package com.taltalin.recover_deleted_videos_and_photos;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithItsFourTilesShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int id : new int[]{R.id.images, R.id.videos, R.id.recoverImgs, R.id.recoverVids}) {
            View tile = activity.findViewById(id);
            assertTrue(tile.isShown());
        }
    }
}
