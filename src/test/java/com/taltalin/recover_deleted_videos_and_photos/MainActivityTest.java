/*
 * Robolectric tests of the main screen. They cover its four tiles and the screens they open with
 * and without ads, and interstitials that hold back a tile's screen until they are dismissed. They
 * also cover the banner fallback chain on every screen, the menu's rating dialog and privacy page,
 * billing results that store a remove-ads flag, the storage permission request and exiting on a
 * double back press.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RatingBar;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import app.recover.ui.MainInterstitialLoader;

import static com.taltalin.recover_deleted_videos_and_photos.TestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The two arrays run in parallel: TILES[i] must open SCREENS[i], and assertOpens uses the
     * index to find both.
     */
    private static final int[] TILES = {R.id.images, R.id.videos, R.id.recoverImgs, R.id.recoverVids};
    private static final Class<?>[] SCREENS = {ImgScanActivity.class, VidScanActivity.class,
            GalleryImgActivity.class, GalleryVideoActivity.class};

    private static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    private static Intent tap(MainActivity main, int tile) {
        main.findViewById(tile).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpens(Intent intent, int screen) {
        assertEquals(SCREENS[screen].getName(), intent.getComponent().getClassName());
        // Only the video scan tile (index 1) passes "flag" = "videos"; every other screen must get
        // no flag at all.
        assertEquals(screen == 1 ? "videos" : null, intent.getStringExtra("flag"));
    }

    /**
     * Builds a Purchase from JSON carrying the product id, purchase state, acknowledged flag and
     * token that each test varies.
     */
    private static Purchase purchase(String sku, int state, boolean acknowledged) throws Exception {
        return new Purchase("{\"productId\":\"" + sku + "\",\"purchaseState\":" + state
                + ",\"acknowledged\":" + acknowledged + ",\"purchaseToken\":\"token\"}", "signature");
    }

    /**
     * Calls the billing callback directly with a chosen response code and at most one purchase, as
     * if billing had answered; a null purchase sends a null list.
     */
    private static void update(MainActivity main, int code, Purchase purchase) {
        BillingResult result = BillingResult.newBuilder().setResponseCode(code).build();
        main.onPurchasesUpdated(result, purchase == null ? null : Collections.singletonList(purchase));
    }

    /**
     * Reads the persisted "remove_ads" flag from "myPref" to see whether a result was accepted.
     */
    private static boolean adsRemovedStored(Context context) {
        return context.getSharedPreferences("myPref", Context.MODE_PRIVATE).getBoolean("remove_ads", false);
    }

    @Test
    public void startsWithItsFourTilesShown() {
        MainActivity main = start();
        for (int id : TILES) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void withAdsOnEachTileOpensItsScreenOnceNoInterstitialLoaded() {
        // Permission is granted before the start so that the tiles are allowed to open their
        // screens.
        grantStorage();
        MainActivity main = start();
        assertFalse(MainActivity.adsRemoved);
        // No interstitial has loaded in the test, so each tap starts its screen at once.
        for (int i = 0; i < TILES.length; i++) {
            assertOpens(tap(main, TILES[i]), i);
        }
    }

    @Test
    public void dismissedInterstitialsOpenThePendingScreen() {
        grantStorage();
        MainActivity main = start();
        // Dismissing the Facebook interstitial opens the pending destination, here the image
        // gallery (SCREENS index 2).
        main.pendingDestination = "recoverImgs";
        main.facebookInterstitialAd.listener.onInterstitialDismissed(main.facebookInterstitialAd);
        assertOpens(shadowOf(main).getNextStartedActivity(), 2);

        // A new LoadedAd is given to each tile through MainInterstitialLoader. The tap shows the
        // ad and starts nothing, and only the ad's dismissal callback starts the tile's screen.
        for (int i = 0; i < TILES.length; i++) {
            LoadedAd ad = new LoadedAd();
            new MainInterstitialLoader(main).onAdLoaded(ad);
            assertNull(tap(main, TILES[i]));
            assertTrue(ad.shown);
            ad.callback.onAdDismissedFullScreenContent();
            assertOpens(shadowOf(main).getNextStartedActivity(), i);
        }
    }

    @Test
    public void bannerChainEndsOnTheContainerOnEveryScreen() {
        // ResultActivity gets an "images" flag extra.
        Intent results = new Intent().putExtra("flag", "images");
        Activity[] screens = {start(),
                Robolectric.buildActivity(ImgScanActivity.class).setup().get(),
                Robolectric.buildActivity(VidScanActivity.class).setup().get(),
                Robolectric.buildActivity(ResultActivity.class, results).setup().get(),
                Robolectric.buildActivity(GalleryImgActivity.class).setup().get(),
                Robolectric.buildActivity(GalleryVideoActivity.class).setup().get()};
        // After the looper runs, every screen must end its banner chain with the Facebook area
        // ("ads") and the fallback banner ("admain") hidden and the container shown. The ad-free
        // area stays visible because ads are not removed.
        idle();
        for (Activity screen : screens) {
            assertEquals(View.VISIBLE, screen.findViewById(R.id.adFree).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.ads).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.admain).getVisibility());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.contrainer).getVisibility());
        }
    }

    @Test
    public void menuRatesOrOpensThePrivacyPage() {
        grantStorage();
        MainActivity main = start();
        main.menuButton.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();

        // The first menu item opens a rating dialog preset to 3.5. Setting 4 starts ACTION_VIEW on
        // the app's store page and closes the dialog.
        listener.onMenuItemClick(popup.getMenu().getItem(0));
        RatingBar bar = ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
        assertEquals(3.5f, bar.getRating(), 0f);
        bar.setRating(4f);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(),
                store.getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A rating of 3 only shows a thank-you toast and starts nothing.
        listener.onMenuItemClick(popup.getMenu().getItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(3f);
        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The second menu item starts a view of the privacy page.
        listener.onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals("https://privacy.example/policy", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void onlyAPurchaseResultRemovesAds() throws Exception {
        MainActivity main = start();
        // The remove-ads button is still disabled right after start.
        assertFalse(main.removeAdsButton.isEnabled());
        // A cancelled flow, another product, and a remove_ads purchase with state 4 all leave the
        // stored flag false.
        update(main, BillingClient.BillingResponseCode.USER_CANCELED, null);
        update(main, BillingClient.BillingResponseCode.OK, purchase("other", 0, false));
        update(main, BillingClient.BillingResponseCode.OK, purchase("remove_ads", 4, false));
        assertFalse(adsRemovedStored(main));

        // remove_ads with state 0 stores the flag and confirms with a toast, even though this
        // purchase is not acknowledged.
        update(main, BillingClient.BillingResponseCode.OK, purchase("remove_ads", 0, false));
        assertTrue(adsRemovedStored(main));
        assertEquals("Purchase done. you are now a premium member.", ShadowToast.getTextOfLatestToast());

        MainActivity owner = start();
        // ITEM_ALREADY_OWNED stores the flag as well, with no purchase list at all.
        update(owner, BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, null);
        assertTrue(adsRemovedStored(owner));
    }

    @Test
    public void nextStartAfterPurchaseHidesAdsAndOpensScreensDirectly() throws Exception {
        grantStorage();
        // The purchase is stored through one instance, and the next start reads it into the static
        // adsRemoved, which hides the ad-free area and the remove-ads button.
        update(start(), BillingClient.BillingResponseCode.OK, purchase("remove_ads", 0, true));
        MainActivity main = start();
        assertTrue(MainActivity.adsRemoved);
        assertEquals(View.GONE, main.adFreeLayout.getVisibility());
        assertEquals(View.GONE, main.removeAdsButton.getVisibility());
        for (int i = 0; i < TILES.length; i++) {
            LoadedAd ad = new LoadedAd();
            // Even with an interstitial set on the activity, each tap opens its screen directly
            // and the ad is never shown.
            main.interstitialAd = ad;
            assertOpens(tap(main, TILES[i]), i);
            assertFalse(ad.shown);
        }
        Intent results = new Intent().putExtra("flag", "videos");
        Activity[] screens = {Robolectric.buildActivity(ImgScanActivity.class).setup().get(),
                Robolectric.buildActivity(VidScanActivity.class).setup().get(),
                Robolectric.buildActivity(ResultActivity.class, results).setup().get(),
                Robolectric.buildActivity(GalleryImgActivity.class).setup().get(),
                Robolectric.buildActivity(GalleryVideoActivity.class).setup().get()};
        // The other screens hide their ad area as well; showAds reads the same static flag for the
        // galleries.
        for (Activity screen : screens) {
            assertEquals(View.GONE, screen.findViewById(R.id.adFree).getVisibility());
        }
    }

    @Test
    public void withoutPermissionItAsksAndTheImagesTileOpensNothing() {
        MainActivity main = start();
        // Without a grant, start requests exactly the activity's permissions array.
        assertArrayEquals(main.permissions, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // Cleared so that an activity started during launch is not taken for one started by the
        // tap.
        shadowOf(main).clearNextStartedActivities();
        assertNull(tap(main, R.id.images));
        assertEquals("Give Permission in order to get Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backTwiceExits() {
        MainActivity main = start();
        // The first back press only shows a toast; the second one finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("Double TAP to Exit", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
