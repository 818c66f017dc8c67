/*
 * Drives ResultActivity under Robolectric over three PNG files that setUp writes and lists in
 * ImgScanActivity.foundImages; tapping a grid position marks that list's item selected. open
 * launches the screen with the "images" flag, idles the main looper and lays the grid out so its
 * thumbnail children exist; tapThumbnail clicks one and lays the grid out again. The tests cover
 * toggling and clearing selection, restoring through MediaStore rows, copying into
 * Pictures/ImageRecovery, and starting the restore when either interstitial is dismissed. Failed
 * restores must show no toast.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.recover.ui.MediaItem;
import app.recover.ui.ResultInterstitialLoadCallback;

import static com.taltalin.recover_deleted_videos_and_photos.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    /**
     * Files in the order setUp writes them, so index i here is grid position i and assertRestored
     * can compare bytes by position.
     */
    private final List<File> files = new ArrayList<>();

    /** Three scanned images, as the image scan leaves them, and the home screen's ad state. */
    @Before
    public void setUp() throws Exception {
        // Both fields are static and would otherwise carry state over from another test.
        MainActivity.adsRemoved = false;
        ImgScanActivity.foundImages.clear();
        File root = Environment.getExternalStorageDirectory();
        for (int i = 1; i <= 3; i++) {
            // Width i gives each PNG its own bytes (widths 1, 2 and 3), which is how
            // assertRestored tells the files apart.
            File file = png(new File(root, "DCIM/" + i + ".png"), i);
            files.add(file);
            ImgScanActivity.foundImages.add(new MediaItem(file.getPath(), false));
        }
        // Granted before any activity is built, so no permission prompt stands in the way.
        grantStorage();
    }

    private ResultActivity open() {
        Intent intent = new Intent().putExtra("flag", "images");
        // setup runs create, start and resume, and idle then drains whatever the activity posted
        // to the main looper before the grid is measured.
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, intent).setup().get();
        idle();
        // Without a measure and layout pass the GridView has no children, so getChildAt would
        // return null.
        layOut(result.gridView);
        return result;
    }

    private static void layOut(GridView grid) {
        // EXACTLY specs fix the grid at 480 by 800, enough room for all three thumbnails to exist
        // as children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
    }

    private static void tapThumbnail(ResultActivity result, int position) {
        // Child index equals adapter position only because every item fits and the grid is not
        // scrolled.
        result.gridView.getChildAt(position).findViewById(R.id.img).performClick();
        // Laid out again so the views reflect the changed selection before checkShown reads them.
        layOut(result.gridView);
    }

    private static boolean checkShown(ResultActivity result, int position) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return result.gridView.getChildAt(position).findViewById(R.id.check).getVisibility() == View.VISIBLE;
    }

    /**
     * Reads back every image row, checking each one's name, type and folder, and returns each
     * row's file bytes.
     */
    private static List<byte[]> restoredRows(Activity activity) throws Exception {
        List<byte[]> rows = new ArrayList<>();
        try (Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_display_name", "mime_type", "relative_path"}, null, null, null)) {
            while (cursor.moveToNext()) {
                // For example IMG1234.jpg matches, while IMG.jpg and img1.jpg do not.
                assertTrue(cursor.getString(1).matches("IMG\\d+\\.jpg"));
                assertEquals("image/jpeg", cursor.getString(2));
                // startsWith also accepts a trailing slash or subfolder after
                // Pictures/ImageRecovery.
                assertTrue(cursor.getString(3).startsWith("Pictures/ImageRecovery"));
                // Row content is opened by appending the _id to the collection URI, e.g. id 5
                // gives .../images/media/5.
                Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getString(0));
                try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                    rows.add(in.readAllBytes());
                }
            }
        }
        return rows;
    }

    private void assertRestored(List<byte[]> restored, int... indices) throws Exception {
        // Counts must match, so an extra restored row fails even when every expected file is
        // present.
        assertEquals(indices.length, restored.size());
        for (int index : indices) {
            byte[] expected = Files.readAllBytes(files.get(index).toPath());
            // Order is not checked; each expected file needs one byte-identical match. The rows
            // are named .jpg yet hold the PNG bytes unchanged.
            assertTrue(restored.stream().anyMatch(bytes -> Arrays.equals(expected, bytes)));
        }
    }

    @Test
    public void tapsToggleSelectionAndBackClearsIt() {
        ResultActivity result = open();
        // Selecting 0 and 2 and then unselecting 0 leaves only item 2 selected, which back must
        // then clear.
        tapThumbnail(result, 0);
        tapThumbnail(result, 2);
        assertTrue(ImgScanActivity.foundImages.get(0).selected);
        assertTrue(checkShown(result, 0));
        assertFalse(checkShown(result, 1));
        tapThumbnail(result, 0);
        assertFalse(ImgScanActivity.foundImages.get(0).selected);
        assertFalse(checkShown(result, 0));

        result.onBackPressed();
        assertFalse(ImgScanActivity.foundImages.get(2).selected);

        // A second screen over the same static list checks that the toolbar back button clears
        // selection too and finishes.
        ResultActivity again = open();
        tapThumbnail(again, 1);
        again.backButton.performClick();
        assertFalse(ImgScanActivity.foundImages.get(1).selected);
        assertTrue(again.isFinishing());
    }

    @Test
    public void restoreWritesSelectedImagesThroughMediaStore() throws Exception {
        ResultActivity result = open();
        tapThumbnail(result, 0);
        tapThumbnail(result, 2);
        result.restoreButton.performClick();
        // The restore ends by finishing the activity, so await idles the looper until isFinishing
        // turns true.
        await(result::isFinishing);

        assertRestored(restoredRows(result), 0, 2);
        assertEquals("Restore Successfully", ShadowToast.getTextOfLatestToast());
        // On success the screen starts MainActivity and getSelectedItems is empty afterwards.
        assertEquals(MainActivity.class.getName(),
                shadowOf(result).getNextStartedActivity().getComponent().getClassName());
        assertTrue(result.getSelectedItems().isEmpty());
    }

    @Test
    public void fileRestoreCopiesSelectedImagesIntoTheRecoveryFolder() throws Exception {
        ResultActivity result = open();
        tapThumbnail(result, 1);
        tapThumbnail(result, 2);
        // FileRestoreTask is run directly rather than through the button, covering the file copy
        // path.
        finish(result.new FileRestoreTask().execute());

        File folder = new File(result.getRestoreDirectory());
        // The copy goes to the public Pictures/ImageRecovery folder, the same relative path the
        // MediaStore rows use.
        assertEquals(Environment.getExternalStoragePublicDirectory("Pictures/ImageRecovery"), folder);
        List<byte[]> restored = new ArrayList<>();
        for (File file : folder.listFiles()) {
            restored.add(Files.readAllBytes(file.toPath()));
        }
        assertRestored(restored, 1, 2);
        assertEquals("Restore Successfully", ShadowToast.getTextOfLatestToast());
    }

    /** Inserts a row, but its file cannot be opened; remembers what was deleted. */
    public static class BrokenMediaProvider extends ContentProvider {
        /**
         * Static, so the test can read it without a handle on the provider instance Robolectric
         * creates.
         */
        static final List<Uri> deleted = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert answers id 7 under the requested collection, so the test knows which
            // URI the delete must name.
            return Uri.withAppendedPath(uri, "7");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opening the new row always fails, forcing the path that must remove the row it just
            // inserted.
            throw new FileNotFoundException("no storage");
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            deleted.add(uri);
            return 1;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void failedStreamDeletesTheRowAndShowsNoToast() throws Exception {
        // Registering under MediaStore.AUTHORITY sends this test's MediaStore calls to
        // BrokenMediaProvider.
        Robolectric.setupContentProvider(BrokenMediaProvider.class, MediaStore.AUTHORITY);
        ResultActivity result = open();
        tapThumbnail(result, 0);
        result.restoreButton.performClick();
        await(result::isFinishing);

        // Exactly one delete, of the URI insert returned, so the failed write leaves no empty row
        // behind.
        assertEquals(Arrays.asList(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")),
                BrokenMediaProvider.deleted);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(result.isRestoreSuccessful);
    }

    @Test
    public void fileRestoreOfAVanishedFileShowsNoToast() throws Exception {
        ResultActivity result = open();
        tapThumbnail(result, 0);
        // Removing the source after selection makes the copy of that item fail.
        assertTrue(files.get(0).delete());
        finish(result.new FileRestoreTask().execute());

        assertTrue(result.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // The recovery folder stays empty, so no partial copy is left.
        assertEquals(0, new File(result.getRestoreDirectory()).list().length);
    }

    @Test
    public void dismissingEitherInterstitialStartsTheRestore() throws Exception {
        ResultActivity result = open();
        tapThumbnail(result, 0);
        // Calling the facebookInterstitial listener's dismiss event directly must be enough to
        // start the restore.
        result.facebookInterstitial.listener.onInterstitialDismissed(result.facebookInterstitial);
        await(result::isFinishing);
        assertRestored(restoredRows(result), 0);

        LoadedAd ad = new LoadedAd();
        ResultActivity again = open();
        // Handing a loaded ad to ResultInterstitialLoadCallback makes the restore button show that
        // ad instead of restoring at once.
        new ResultInterstitialLoadCallback(again).onAdLoaded(ad);
        tapThumbnail(again, 1);
        again.restoreButton.performClick();
        assertTrue(ad.shown);
        assertFalse(again.isFinishing());
        // Dismissing through the callback the screen set on the ad is what starts the restore.
        ad.callback.onAdDismissedFullScreenContent();
        await(again::isFinishing);
        // Item 0 from the first restore is still stored, so the rows now hold items 0 and 1.
        assertRestored(restoredRows(again), 0, 1);
    }
}
