package com.taltalin.recover_deleted_videos_and_photos;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Looper;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Files and waits shared by the tests. */
final class TestSupport {
    private TestSupport() {
    }

    /** A loaded AdMob interstitial: remembers its callback and whether it was shown. */
    static class LoadedAd extends InterstitialAd {
        FullScreenContentCallback callback;
        boolean shown;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            // Kept so a test can call onAdDismissedFullScreenContent as if the user had closed the
            // ad.
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            // Shows nothing; only records that show was called.
            shown = true;
        }
    }

    /**
     * Grants on the application, so every permission check after this call sees storage as
     * granted.
     */
    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Writes a real PNG image of the given width, so each file has its own bytes. */
    static File png(File file, int width) throws IOException {
        // Creates parent folders, so nested test paths need no setup.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    static File text(File file, String content) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, as background tasks post to it. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 5 ms, about 5 s, then it returns silently; the caller's asserts
        // catch a condition that never held.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idle();
            Thread.sleep(5);
        }
        // A final drain runs whatever the last step posted.
        idle();
    }

    static void finish(AsyncTask<?, ?, ?> task) throws InterruptedException {
        // AsyncTask sets FINISHED only after onPostExecute, so the result handler has run by then.
        await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }
}
