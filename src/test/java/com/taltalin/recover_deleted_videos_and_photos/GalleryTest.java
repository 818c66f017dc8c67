/*
 * Robolectric tests of the two recovered-media galleries and the video player. Files are written
 * into the public recovery folders, and each gallery is reached by tapping its tile on
 * MainActivity. The tests check grid counts, the intent a tap starts, the player's single play
 * state, time formatting, confirmed delete and the back button. The helpers png, text and idle
 * come from the static import of TestSupport.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import static com.taltalin.recover_deleted_videos_and_photos.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    private File images;
    private File videos;

    @Before
    public void setUp() {
        // Reset because adsRemoved is static and another test may have left it true, which would
        // hide the galleries' ad area.
        MainActivity.adsRemoved = false;
        // The same folders the galleries list; missingFolderGivesAnEmptyGrid writes nothing into
        // them.
        images = Environment.getExternalStoragePublicDirectory("Pictures/ImageRecovery");
        videos = Environment.getExternalStoragePublicDirectory("Movies/VideoRecovery");
    }

    /**
     * Builds MainActivity, taps the tile and checks that the started intent targets the expected
     * screen. It then builds that screen from the same intent, so the screen sees exactly what the
     * tile passed.
     */
    private static <T extends android.app.Activity> T fromTile(int tile, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(tile).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Measures and lays out at a fixed 480 by 800 so that the RecyclerView creates its child
     * views; before a layout there are no children to click.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /**
     * getChildAt(position) matches the adapter position only while every item is laid out in
     * order, as with the two or three files used here.
     */
    private static Intent tapItem(android.app.Activity gallery, RecyclerView grid, int position) {
        layOut(grid);
        grid.getChildAt(position).performClick();
        return shadowOf(gallery).getNextStartedActivity();
    }

    @Test
    public void imageGalleryListsItsFolderAndOpensTheViewerAtTheTappedImage() throws Exception {
        // Names sort as IMG0, IMG1, IMG2, so position 2 is the last image.
        for (int i = 0; i < 3; i++) {
            png(new File(images, "IMG" + i + ".png"), 2);
        }
        GalleryImgActivity gallery = fromTile(R.id.recoverImgs, GalleryImgActivity.class);
        assertEquals(3, gallery.gridView.getAdapter().getItemCount());

        // Tapping the third cell must start the pager with "pos" 2. The pager then opens on index
        // 2 of the three images in the gallery's static list.
        Intent viewer = tapItem(gallery, gallery.gridView, 2);
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(2, viewer.getIntExtra("pos", -1));
        ImageViewActivity pager = Robolectric.buildActivity(ImageViewActivity.class, viewer).setup().get();
        assertEquals(2, pager.viewPager.getCurrentItem());
        assertEquals(3, pager.viewPager.getAdapter().getCount());
    }

    @Test
    public void missingFolderGivesAnEmptyGrid() {
        // No files are written, so listFolder finds no folder and the adapter has zero items.
        GalleryImgActivity gallery = fromTile(R.id.recoverImgs, GalleryImgActivity.class);
        assertEquals(0, gallery.gridView.getAdapter().getItemCount());
    }

    @Test
    public void videoGalleryOpensThePlayerWithTheTappedPath() throws Exception {
        text(new File(videos, "VID_1.mp4"), "one");
        // VID_2 sorts after VID_1, so it sits at position 1, and its path is what the tap must
        // pass in "videoUrl".
        File second = text(new File(videos, "VID_2.mp4"), "two");
        GalleryVideoActivity gallery = fromTile(R.id.recoverVids, GalleryVideoActivity.class);
        assertEquals(2, gallery.gridView.getAdapter().getItemCount());

        Intent player = tapItem(gallery, gallery.gridView, 1);
        assertEquals(VideoViewActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(second.getPath(), player.getStringExtra("videoUrl"));

        // Makes Robolectric's MediaMetadataRetriever fail for this path. This checks that the
        // player still opens and keeps its path when the file's metadata cannot be read.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(second.getPath()),
                new IllegalArgumentException("setDataSource failed"));
        VideoViewActivity opened = Robolectric.buildActivity(VideoViewActivity.class, player).setup().get();
        assertEquals(second.getPath(), opened.videoPath);
    }

    /**
     * Opens the player directly on a file path, without going through the gallery.
     */
    private VideoViewActivity player(File video) {
        Intent intent = new Intent().putExtra("videoUrl", video.getPath());
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    /**
     * Returns the drawable resource the button's background was created from, to tell the play
     * icon from the pause icon.
     */
    private static int image(ImageButton button) {
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playerControlsToggleTheSamePlaybackStateAndCompletionResets() throws Exception {
        VideoViewActivity player = player(text(new File(videos, "VID_1.mp4"), "one"));
        // The video frame, the play button and the toggle button all flip one shared playing
        // state, and both icons follow it. The steps are: play from the frame, pause from the
        // button, play from the toggle, pause from the frame.
        player.videoFrame.performClick();
        assertTrue(player.playing);
        assertTrue(player.videoView.isPlaying());
        assertEquals(R.drawable.ic_baseline_pause_24, image(player.playButton));

        player.playButton.performClick();
        assertFalse(player.playing);
        assertFalse(player.videoView.isPlaying());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, image(player.playButton));

        player.toggleButton.performClick();
        assertTrue(player.playing);
        assertTrue(player.videoView.isPlaying());
        player.videoFrame.performClick();
        assertFalse(player.playing);
        assertEquals(R.drawable.ic_baseline_play_arrow_24, image(player.toggleButton));

        // Max is set by hand because the text file has no real duration. A user progress change of
        // 61000 ms seeks the video there and shows "01:01" as the start time.
        player.seekBar.setMax(120000);
        player.onProgressChanged(player.seekBar, 61000, true);
        assertEquals(61000, player.videoView.getCurrentPosition());
        assertEquals("01:01", player.startTimeView.getText().toString());

        // Playback starts again before completion fires, which must stop it, rewind the bar to 0,
        // show "00:00" and restore the play icon.
        player.playButton.performClick();
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        assertFalse(player.playing);
        assertEquals(0, player.seekBar.getProgress());
        assertEquals("00:00", player.startTimeView.getText().toString());
        assertEquals(R.drawable.ic_baseline_play_arrow_24, image(player.playButton));
    }

    @Test
    public void formatTimeGivesMinutesAndSeconds() throws Exception {
        VideoViewActivity player = player(text(new File(videos, "VID_1.mp4"), "one"));
        // Only whole seconds count: 999 ms gives 00:00, 61000 ms is 1 min 1 s, and 3599000 ms is
        // 59 min 59 s.
        assertEquals("00:00", player.formatTime(999));
        assertEquals("01:01", player.formatTime(61000));
        assertEquals("59:59", player.formatTime(3599000));
    }

    /**
     * Taps delete, checks the confirmation text of the latest dialog, presses the given button and
     * runs the looper so the answer takes effect.
     */
    private static void answer(VideoViewActivity player, int button) {
        player.deleteButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Really want to delete?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteAsksFirstAndOnlyYesDeletes() throws Exception {
        File video = text(new File(videos, "VID_1.mp4"), "one");
        VideoViewActivity player = player(video);
        // "No" keeps both the file and the screen. Only "Yes" removes the file, shows a toast,
        // opens the video gallery and finishes the player.
        answer(player, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(video.exists());
        assertFalse(player.isFinishing());

        answer(player, DialogInterface.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertEquals("Video Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(GalleryVideoActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }

    @Test
    public void backOpensTheVideoGallery() throws Exception {
        VideoViewActivity player = player(text(new File(videos, "VID_1.mp4"), "one"));
        // Back does not simply close the player; it starts the video gallery and finishes.
        player.backButton.performClick();
        assertEquals(GalleryVideoActivity.class.getName(),
                shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
    }
}
