/*
 * Home screen of a media-recovery app that routes four menu tiles to scan and gallery screens,
 * putting an interstitial ad in front of each move unless the user has bought ad removal. onCreate
 * reads the "remove_ads" preference into the static adsRemoved flag. When ads are on, it connects
 * billing, loads a Facebook banner and starts the Facebook interstitial. Each tile click either
 * starts its screen directly or records pendingDestination and shows an ad, and the Facebook
 * dismissal callback later opens the recorded screen. onPurchasesUpdated stores a completed
 * "remove_ads" purchase in the same preference that onCreate reads.
 */
package com.taltalin.recover_deleted_videos_and_photos;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.recover.ui.BillingSetupListener;
import app.recover.ui.DampedCosineInterpolator;
import app.recover.ui.FacebookBannerListener;
import app.recover.ui.MainInterstitialLoader;
import app.recover.ui.PurchaseAckListener;
import app.recover.ui.RateUsMenuListener;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered as the BillingClient's purchases listener in onCreate, so purchase results come back
 * to onPurchasesUpdated on this instance.
 */
public class MainActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Static, so every instance shares it; it is assigned only in onCreate from the "myPref"
     * preference, so a purchase written by onPurchasesUpdated takes effect at the next onCreate.
     */
    public static boolean adsRemoved;
    public LinearLayout imagesLayout;

    public LinearLayout videosLayout;
    /**
     * Request code passed on every storage permission request made from this screen.
     */
    public int permissionRequestCode = 1;
    /**
     * Both storage permissions are checked together by hasPermissions, so one denied entry counts
     * as not granted.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Set on each back press and cleared 2000 ms later, which opens the window for a second press
     * to exit.
     */
    public boolean backPressedOnce=false;

    public ImageView menuButton;
    public AdView bannerAdView;
    /**
     * Fallback interstitial from the other ad network; this class never assigns it, and the click
     * handlers show it only when it is non-null.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;

    public LinearLayout recoverImgsLayout, recoverVidsLayout;

    /**
     * Created only in loadInterstitialAd, which runs only when ads are not removed; the tile
     * handlers dereference it only on that path.
     */
    public InterstitialAd facebookInterstitialAd;
    public ConstraintLayout adFreeLayout;
    public ImageView removeAdsButton;
    public BillingClient billingClient;
    /**
     * Raw list holding the single product id "remove_ads"; nothing else in this class reads it.
     */
    public final List skuList = new ArrayList<>();
    public com.facebook.ads.AdView facebookBannerView;
    /**
     * Tile key ("images", "videos", "recoverImgs" or "recoverVids") saved just before an ad is
     * shown, so the dismissal callback knows which screen to open.
     */
    public String pendingDestination;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Asks for storage access at launch; the images tile checks again and asks again if access
        // is still missing.
        if(!hasPermissions(this,permissions)){
            ActivityCompat.requestPermissions(this,permissions,permissionRequestCode);
        }

        menuButton = findViewById(R.id.menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is rebuilt on each tap from R.menu.main_menu, and its item clicks go
                // to a RateUsMenuListener bound to this activity.
                PopupMenu popup = new PopupMenu(MainActivity.this,view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.main_menu, popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(new RateUsMenuListener(MainActivity.this));
            }
        });

        adFreeLayout = findViewById(R.id.adFree);

        removeAdsButton = findViewById(R.id.removeAds);
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.bounce);
        // The bounce animation runs through a DampedCosineInterpolator built with 0.2 and 20.0.
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.2,20.0);
        animation.setInterpolator(interpolator);
        removeAdsButton.startAnimation(animation);

        // The button is disabled here, and this class sets no click listener on it.
        removeAdsButton.setEnabled(false);
        skuList.add("remove_ads");
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        // Missing preference defaults to false, so a fresh install shows ads and connects billing.
        adsRemoved = getSharedPreferences("myPref", MODE_PRIVATE).getBoolean("remove_ads", false);
        if (adsRemoved) {
            removeAdsButton.setVisibility(View.GONE);
            adFreeLayout.setVisibility(View.GONE);
        } else {
            // Pending purchases are enabled on the client, and updates go to this activity's
            // onPurchasesUpdated.
            billingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener(this).build();
            billingClient.startConnection(new BillingSetupListener(this));

            //Initializing the banner ads
            AudienceNetworkAds.initialize(this);

            // The banner is added to the facebookAds container before loading, so it appears as
            // soon as the ad arrives.
            this.facebookBannerView = new com.facebook.ads.AdView(this, this.getString(R.string.bannerFacebook), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = findViewById(R.id.facebookAds);
            adContainer.addView(facebookBannerView);

            FacebookBannerListener fbBannerListener = new FacebookBannerListener(this);
            // Request an ad
            facebookBannerView.loadAd(facebookBannerView.buildLoadAdConfig().withAdListener(fbBannerListener).build());

            //Setting the interstitial ad
            loadInterstitialAd();
        }

        imagesLayout = this.findViewById(R.id.images);
        imagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this tile checks permissions before moving on; without them it shows a
                // toast and asks again instead of navigating.
                if (hasPermissions(getApplicationContext(), permissions)) {
                    if(adsRemoved){
                        startActivity(new Intent(getApplicationContext(), ImgScanActivity.class));
                    }else {
                        try{
                            // The Facebook ad takes priority; the other network's ad is used only
                            // when Facebook has nothing loaded, and with neither ad the scan
                            // screen opens at once.
                            if (facebookInterstitialAd.isAdLoaded()) {
                                pendingDestination="images";
                                facebookInterstitialAd.show();
                            } else {
                                if (interstitialAd != null) {
                                    pendingDestination="images";
                                    interstitialAd.show(MainActivity.this);
                                } else {
                                    startActivity(new Intent(getApplicationContext(), ImgScanActivity.class));
                                }
                            }
                        }catch (Exception e){
                           // If showing an ad throws, the exception is printed and the user stays
                           // on this screen.
                           e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Give Permission in order to get Data", Toast.LENGTH_SHORT).show();
                    ActivityCompat.requestPermissions(MainActivity.this,permissions, permissionRequestCode);
                }
            }
        });

        videosLayout = this.findViewById(R.id.videos);
        videosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The videos tile opens VidScanActivity with extra flag="videos", both directly
                // and after an ad, using the same fallback order as the images tile.
                if(adsRemoved){
                    Intent i = new Intent(getApplicationContext(), VidScanActivity.class);
                    i.putExtra("flag", "videos");
                    startActivity(i);
                }else {
                    try{
                        if (facebookInterstitialAd.isAdLoaded()) {
                            pendingDestination="videos";
                            facebookInterstitialAd.show();
                        } else {
                            if (interstitialAd != null) {
                                pendingDestination="videos";
                                interstitialAd.show(MainActivity.this);
                            } else {
                                Intent i = new Intent(getApplicationContext(), VidScanActivity.class);
                                i.putExtra("flag", "videos");
                                startActivity(i);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same ad-then-navigate order as the scan tiles, ending at GalleryImgActivity; no
        // permission check is made on this path.
        recoverImgsLayout = this.findViewById(R.id.recoverImgs);
        recoverImgsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(adsRemoved){
                    startActivity(new Intent(getApplicationContext(), GalleryImgActivity.class));
                }else {
                    try{
                        if (facebookInterstitialAd.isAdLoaded()) {
                            pendingDestination="recoverImgs";
                            facebookInterstitialAd.show();
                        } else {
                            if (interstitialAd != null) {
                                pendingDestination="recoverImgs";
                                interstitialAd.show(MainActivity.this);
                            } else {
                                startActivity(new Intent(getApplicationContext(), GalleryImgActivity.class));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same pattern for recovered videos, ending at GalleryVideoActivity.
        recoverVidsLayout = this.findViewById(R.id.recoverVids);
        recoverVidsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(adsRemoved){
                    startActivity(new Intent(getApplicationContext(), GalleryVideoActivity.class));
                }else {
                    try{
                        if (facebookInterstitialAd.isAdLoaded()) {
                            pendingDestination="recoverVids";
                            facebookInterstitialAd.show();
                        } else {
                            if (interstitialAd != null) {
                                pendingDestination="recoverVids";
                                interstitialAd.show(MainActivity.this);
                            } else {
                                startActivity(new Intent(getApplicationContext(), GalleryVideoActivity.class));
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Called by the billing library after a purchase flow; success, cancellation and already-owned
     * are each handled separately.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Code 0 is BillingResponseCode.OK; only then are the purchases in the list examined.
        if(billingResult.getResponseCode() == 0){
            if(purchases != null && !purchases.isEmpty()){
                for(Purchase purchase: purchases){
                    // Purchases for any other product are skipped; only "remove_ads" unlocks the
                    // ad-free mode.
                    if(purchase.getSkus().contains("remove_ads")){

                        if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED){
                            boolean acknowledged = purchase.isAcknowledged();
                            // The purchase is acknowledged only once, when not yet acknowledged;
                            // the result goes to a PurchaseAckListener.
                            if(!acknowledged){

                                String token = purchase.getPurchaseToken();
                                AcknowledgePurchaseParams ackParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
                                billingClient.acknowledgePurchase(ackParams, new PurchaseAckListener(this));
                            }

                            // Stored whether or not acknowledgement was needed; commit writes
                            // synchronously, so the flag is on disk before the toast appears.
                            SharedPreferences sharedPreferences = getSharedPreferences("myPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("remove_ads", true);
                            editor.commit();

                            Toast.makeText(MainActivity.this, "Purchase done. you are now a premium member.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }else if(billingResult.getResponseCode() == 1){

        }else if(billingResult.getResponseCode() == 7){
            // Code 7 is ITEM_ALREADY_OWNED, so an earlier purchase restores ad removal without a
            // new acknowledgement; code 1, user cancelled, does nothing.
            SharedPreferences sharedPreferences = getSharedPreferences("myPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("remove_ads", true);
            editor.commit();
        }
    }

    /**
     * Returns false at the first permission not granted; for example, if read is granted and write
     * is denied, the loop stops on the second entry.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Below Android 6.0, or with a null context or array, the loop is skipped and the method
        // reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * A second press within 2000 ms of the first closes every activity in this task with
     * finishAffinity; the flag, toast and reset are still run afterwards.
     */
    @Override
    public void onBackPressed() {
        if(backPressedOnce){
            this.finishAffinity();
        }
        backPressedOnce=true;
        Toast.makeText(this, "Double TAP to Exit", Toast.LENGTH_SHORT).show();
        // The Handler posts the reset to the thread that called onBackPressed, so the flag is
        // cleared two seconds after the last press.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce=false;
            }
        },2000);
    }

    /**
     * Replaces facebookInterstitialAd with a new ad and starts loading it; it is called again
     * after each dismissal, so one ad is normally waiting.
     */
    public final void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        facebookInterstitialAd = new InterstitialAd(this, this.getString(R.string.interstitialFaceBook));

        // Listener created anew on each load; its dismissal callback both reloads and navigates.
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
                Log.e("FBAudienceNetwork", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                facebookInterstitialAd = null;
                // Reload happens before navigation, so the next tile tap can find a loaded ad; a
                // failed reload is printed and does not stop navigation.
                try{
                    loadInterstitialAd();
                }catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");
                // Each branch matches the literal that the click handler stored before showing the
                // ad; an unset destination opens nothing.
                if(pendingDestination == "images"){
                    startActivity(new Intent(getApplicationContext(), ImgScanActivity.class));
                }else if(pendingDestination == "videos"){
                    Intent i = new Intent(getApplicationContext(), VidScanActivity.class);
                    i.putExtra("flag", "videos");
                    startActivity(i);
                }else if(pendingDestination == "recoverImgs"){
                    startActivity(new Intent(getApplicationContext(), GalleryImgActivity.class));
                }else if(pendingDestination == "recoverVids"){
                    startActivity(new Intent(getApplicationContext(), GalleryVideoActivity.class));
                }
            }

            // On a Facebook load failure, an ad from the other network is requested, and its
            // result goes to a MainInterstitialLoader.
            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: falls back to the other interstitial network
                AdRequest adRequest = new AdRequest.Builder().build();
                // Uses the interstitial_ad_unit string resource and a default AdRequest.
                com.google.android.gms.ads.interstitial.InterstitialAd.load(MainActivity.this, getString(R.string.interstitial_ad_unit), adRequest, new MainInterstitialLoader(MainActivity.this));
                Log.e("FBAudienceNetwork", "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d("FBAudienceNetwork", "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("FBAudienceNetwork", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("FBAudienceNetwork", "Interstitial ad impression logged!");
            }

        };

        // The load runs asynchronously; until onAdLoaded fires, isAdLoaded is false and taps fall
        // through to the other ad or go straight to the screen.
        facebookInterstitialAd.loadAd(
                facebookInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
}
