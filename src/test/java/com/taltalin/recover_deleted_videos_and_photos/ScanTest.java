/*
 * Runs the image and video scan screens under Robolectric against files under the external storage
 * root. Each test checks which files a walk collects into ImgScanActivity.foundImages or
 * VidScanActivity.foundVideos, the count labels, and the hand-off to ResultActivity with an
 * "images" or "videos" flag. tap opens MainActivity and clicks a tile to get the Intent it starts,
 * so scans are launched as the home screen launches them. Scans run as the AsyncTask in scanTask;
 * finish idles the main looper until it is FINISHED, and a scan starts only after storage
 * permission is granted.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.recover.ui.MediaItem;

import static com.taltalin.recover_deleted_videos_and_photos.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Native graphics, so BitmapFactory tells real images from other files. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {
    /**
     * Storage root the scans walk from.
     */
    private File root;

    @Before
    public void setUp() {
        root = Environment.getExternalStorageDirectory();
        // foundImages is static and cleared here; foundVideos is not, so the video test seeds it
        // to prove a new scan replaces old entries.
        ImgScanActivity.foundImages.clear();
    }

    private Intent tap(int tile) {
        // getNextStartedActivity returns the Intent the click started without launching it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        main.findViewById(tile).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private ImgScanActivity scanImages() throws Exception {
        // Granted first, so setup can start the scan rather than leave scanTask PENDING.
        grantStorage();
        ImgScanActivity scan = Robolectric.buildActivity(ImgScanActivity.class, tap(R.id.images)).setup().get();
        finish(scan.scanTask);
        return scan;
    }

    /** The file names found, sorted, as the walk's order follows the file system. */
    private static String names(List<MediaItem> items) {
        List<String> names = new ArrayList<>();
        for (MediaItem item : items) {
            // Only the file name is kept, so folder depth plays no part in the comparison.
            names.add(new File(item.path).getName());
        }
        Collections.sort(names);
        // For example b.jpg and a.png give "a.png b.jpg".
        return String.join(" ", names);
    }

    @Test
    public void imageScanCountsImagesInNestedFoldersAndShowsResults() throws Exception {
        png(new File(root, "a.png"), 3);
        // Four folders down proves the walk recurses; the .jpg name holds PNG bytes, as content
        // decides and not the ending.
        png(new File(root, "DCIM/Camera/deep/b.jpg"), 4);
        ImgScanActivity scan = scanImages();

        assertEquals("a.png b.jpg", names(ImgScanActivity.foundImages));
        assertEquals("2", scan.countText.getText().toString());
        assertEquals("2", scan.countTextFinal.getText().toString());
        // Once done, the scan layout is hidden and the result layout shown.
        assertEquals(View.GONE, scan.scanLayout.getVisibility());
        assertEquals(View.VISIBLE, scan.resultLayout.getVisibility());

        scan.showButton.performClick();
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("images", result.getStringExtra("flag"));
    }

    @Test
    public void imageScanSkipsExcludedEndingsAndFilesThatAreNoImages() throws Exception {
        // Every one of these endings is skipped even though the file holds a valid PNG.
        for (String excluded : new String[]{"exo", "mp3", "mp4", "pdf", "apk", "txt", "doc", "exi", "dat", "m4a", "json", "chck"}) {
            png(new File(root, "skip/image." + excluded), 3);
        }
        // The ending check is case-sensitive: upper.MP4 holds a PNG and is kept, as only lowercase
        // mp4 is excluded.
        png(new File(root, "keep/upper.MP4"), 3);
        // A .png name with text inside is dropped because it does not decode as an image.
        text(new File(root, "keep/notes.png"), "not an image");
        scanImages();

        assertEquals("upper.MP4", names(ImgScanActivity.foundImages));
    }

    @Test
    public void videoScanMatchesEndingsCaseSensitivelyAndShowsResults() throws Exception {
        // Stale entry from an earlier scan, which must be gone afterwards.
        VidScanActivity.foundVideos.add(new MediaItem("/left/from/before.mp4", false));
        // All hold plain text, so endings alone decide: g.MP4 and h.Mkv differ only in case and
        // i.avi is not listed, leaving six of nine.
        for (String name : new String[]{"a.exo", "b.mp4", "c.3gp", "d.ts", "e.mkv", "f.acc", "g.MP4", "h.Mkv", "i.avi"}) {
            text(new File(root, "Movies/nested/" + name), "video");
        }
        grantStorage();
        Intent intent = tap(R.id.videos);
        assertEquals("videos", intent.getStringExtra("flag"));
        VidScanActivity scan = Robolectric.buildActivity(VidScanActivity.class, intent).setup().get();
        finish(scan.scanTask);

        assertEquals("a.exo b.mp4 c.3gp d.ts e.mkv f.acc", names(VidScanActivity.foundVideos));
        assertEquals("6", scan.countText.getText().toString());
        assertEquals("6", scan.countTextDone.getText().toString());

        scan.showButton.performClick();
        Intent result = shadowOf(scan).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("videos", result.getStringExtra("flag"));
    }

    @Test
    public void scansStartOnlyOnceTheUserGrantsStorage() throws Exception {
        png(new File(root, "a.png"), 3);
        text(new File(root, "b.mp4"), "video");
        ImgScanActivity images = Robolectric.buildActivity(ImgScanActivity.class).setup().get();
        // Without permission each screen toasts on create and does not scan.
        assertEquals("Permission not Given", ShadowToast.getTextOfLatestToast());
        VidScanActivity videos = Robolectric.buildActivity(VidScanActivity.class).setup().get();
        assertEquals("Permission not Given", ShadowToast.getTextOfLatestToast());
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        images.onRequestPermissionsResult(images.PERMISSION_ALL, images.PERMISSIONS, refused);
        videos.onRequestPermissionsResult(videos.PermissionRequestCode, videos.permissions, refused);
        idle();
        // Refused results leave both tasks PENDING and nothing found.
        assertEquals(AsyncTask.Status.PENDING, images.scanTask.getStatus());
        assertEquals(AsyncTask.Status.PENDING, videos.scanTask.getStatus());
        assertEquals(0, ImgScanActivity.foundImages.size());

        // Shadow grants come before the granted callbacks, which then start both scans.
        grantStorage();
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        images.onRequestPermissionsResult(images.PERMISSION_ALL, images.PERMISSIONS, granted);
        videos.onRequestPermissionsResult(videos.PermissionRequestCode, videos.permissions, granted);
        finish(images.scanTask);
        finish(videos.scanTask);
        // a.png is the only image and b.mp4 the only video, so each count is one.
        assertEquals("1", images.countTextFinal.getText().toString());
        assertEquals("b.mp4", names(VidScanActivity.foundVideos));
    }

    /** A second visit, or a screen recreated while its first scan still waits, lists each file once. */
    @Test
    public void aNewScanReplacesTheLastOne() throws Exception {
        png(new File(root, "a.png"), 3);
        text(new File(root, "b.mp4"), "video");
        scanImages();
        ImgScanActivity again = scanImages();
        // Two scans in a row still list a.png once, so the second starts from an empty list.
        assertEquals("a.png", names(ImgScanActivity.foundImages));
        assertEquals("1", again.countTextFinal.getText().toString());

        CountDownLatch busy = new CountDownLatch(1);
        // Blocking the serial executor keeps the first screen's scan queued while recreate builds
        // a second instance; countDown then lets both run.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                busy.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        ActivityController<VidScanActivity> screen = Robolectric.buildActivity(VidScanActivity.class).setup();
        screen.recreate();
        busy.countDown();
        // screen.get() is the recreated activity; however both queued scans run, b.mp4 appears
        // once.
        finish(screen.get().scanTask);
        assertEquals("b.mp4", names(VidScanActivity.foundVideos));
        assertEquals("1", screen.get().countTextDone.getText().toString());
    }

    @Test
    public void backCancelsTheWalkAndLeaves() throws Exception {
        ImgScanActivity images = scanImages();
        // Back after a finished image scan still marks it cancelled and finishes.
        images.onBackPressed();
        assertTrue(images.scanCancelled);
        assertTrue(images.isFinishing());

        // No permission is granted here, so the video scan never starts, yet back still marks it
        // cancelled and leaves.
        VidScanActivity videos = Robolectric.buildActivity(VidScanActivity.class).setup().get();
        videos.onBackPressed();
        assertTrue(videos.scanCancelled);
        assertTrue(videos.isFinishing());
    }
}
