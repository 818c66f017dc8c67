package com.taltalin.recover_deleted_videos_and_photos;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import b.b.c.j;

import c.a.a.a.a0;
import c.a.a.a.d_2;
import c.a.a.a.e0;
import c.a.a.a.g;
import c.a.a.a.h;
import c.a.a.a.u;
import app.recover.ui.BillingSetupListener;
import app.recover.ui.DampedCosineInterpolator;
import app.recover.ui.FacebookBannerListener;
import app.recover.ui.MainInterstitialLoader;
import app.recover.ui.PurchaseAckListener;
import app.recover.ui.RateUsMenuListener;

import com.android.billingclient.api.Purchase;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends j implements h {

    public static boolean adsRemoved;
    public LinearLayout imagesLayout;

    public LinearLayout videosLayout;
    public int permissionRequestCode = 1;
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public boolean backPressedOnce=false;

    public ImageView menuButton;
    public AdView bannerAdView;
    public c.e.b.b.a.y.a_2 interstitialAd;

    public LinearLayout recoverImgsLayout, recoverVidsLayout;

    public InterstitialAd facebookInterstitialAd;
    public ConstraintLayout adFreeLayout;
    public ImageView removeAdsButton;
    public c.a.a.a.c_2 billingClient;
    public final List skuList = new ArrayList<>();
    public com.facebook.ads.AdView facebookBannerView;
    public String pendingDestination;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        if(!hasPermissions(this,permissions)){
            b.i.b.a_2.d(this,permissions,permissionRequestCode);
        }

        menuButton = findViewById(R.id.menu);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(MainActivity.this,view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.main_menu, popup.getMenu());
                popup.show();
                popup.setOnMenuItemClickListener(new RateUsMenuListener(MainActivity.this));
            }
        });

        adFreeLayout = (ConstraintLayout)findViewById(R.id.adFree);

        removeAdsButton = ((ImageView) findViewById(R.id.removeAds));
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.bounce);
        DampedCosineInterpolator interpolator = new DampedCosineInterpolator(0.2,20.0);
        animation.setInterpolator(interpolator);
        removeAdsButton.startAnimation(animation);

        removeAdsButton.setEnabled(false);
        skuList.add("remove_ads");
        b.t.a_2.q(this, new c.e.b.b.a.w.c_2() {
            @Override
            public void a(c.e.b.b.a.w.b_2 b_) {

            }
        });
        adsRemoved = getSharedPreferences("myPref", MODE_PRIVATE).getBoolean("remove_ads", false);
        if (adsRemoved) {
            removeAdsButton.setVisibility(View.GONE);
            adFreeLayout.setVisibility(View.GONE);
        } else {
            d_2 client = new d_2(true, this, this);
            billingClient = client;
            BillingSetupListener listener = new BillingSetupListener(this);
            // Connects to the billing service; the listener gets the result unless the bind succeeds
            connect: {
                g result;
                if (client.a()) {
                    c.e.b.b.h.h.b_2.c("BillingClient", "Service connection is valid. No need to re-initialize.");
                    result = c.a.a.a.s.k;
                } else {
                    int connectionState = client.a;
                    if (connectionState == 1) {
                        c.e.b.b.h.h.b_2.f("BillingClient",
                                "Client is already in the process of connecting to billing service.");
                        result = c.a.a.a.s.d;
                    } else if (connectionState == 3) {
                        c.e.b.b.h.h.b_2.f("BillingClient",
                                "Client was already closed and can't be reused. Please create another instance.");
                        result = c.a.a.a.s.l;
                    } else {
                        client.a = 1;
                        u receiverManager = client.d;
                        c.a.a.a.v receiver = receiverManager.b;
                        Context receiverContext = receiverManager.a;
                        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
                        if (!receiver.b) {
                            receiverContext.registerReceiver(receiver.c_4.b, filter);
                            receiver.b = true;
                        }
                        c.e.b.b.h.h.b_2.c("BillingClient", "Starting in-app billing setup.");
                        client.g = client.new a_2(listener, null);
                        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
                        intent.setPackage("com.android.vending");
                        List<ResolveInfo> services = client.e.getPackageManager().queryIntentServices(intent, 0);
                        if (services != null && !services.isEmpty()) {
                            ServiceInfo serviceInfo = services.get(0).serviceInfo;
                            if (serviceInfo != null) {
                                String packageName = serviceInfo.packageName;
                                String className = serviceInfo.name;
                                String message;
                                if ("com.android.vending".equals(packageName) && className != null) {
                                    ComponentName component = new ComponentName(packageName, className);
                                    Intent bindIntent = new Intent(intent);
                                    bindIntent.setComponent(component);
                                    bindIntent.putExtra("playBillingLibraryVersion", client.b);
                                    if (client.e.bindService(bindIntent, client.g, 1)) {
                                        c.e.b.b.h.h.b_2.c("BillingClient", "Service was bonded successfully.");
                                        break connect;
                                    }
                                    message = "Connection to Billing service is blocked.";
                                } else {
                                    message = "The device doesn't have valid Play Store.";
                                }
                                c.e.b.b.h.h.b_2.f("BillingClient", message);
                            }
                        }
                        client.a = 0;
                        c.e.b.b.h.h.b_2.c("BillingClient", "Billing service unavailable on device.");
                        result = c.a.a.a.s.c_4;
                    }
                }
                listener.a(result);
            }

            //Initializing the banner ads
            AudienceNetworkAds.initialize(this);

            this.facebookBannerView = new com.facebook.ads.AdView(this, this.getString(R.string.bannerFacebook), AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.facebookAds);
            adContainer.addView(facebookBannerView);

            FacebookBannerListener fbBannerListener = new FacebookBannerListener(this);
            // Request an ad
            facebookBannerView.loadAd(facebookBannerView.buildLoadAdConfig().withAdListener(fbBannerListener).build());

            //Setting the interstitial ad
            loadInterstitialAd();
        }

        imagesLayout = (LinearLayout) this.findViewById(R.id.images);
        imagesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasPermissions(getApplicationContext(), permissions)) {
                    if(adsRemoved){
                        startActivity(new Intent(getApplicationContext(), ImgScanActivity.class));
                    }else {
                        try{
                            if (facebookInterstitialAd.isAdLoaded()) {
                                pendingDestination="images";
                                facebookInterstitialAd.show();
                            } else {
                                if (interstitialAd != null) {
                                    pendingDestination="images";
                                    interstitialAd.d(MainActivity.this);
                                } else {
                                    startActivity(new Intent(getApplicationContext(), ImgScanActivity.class));
                                }
                            }
                        }catch (Exception e){
                           e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(MainActivity.this, "Give Permission in order to get Data", Toast.LENGTH_SHORT).show();
                    b.i.b.a_2.d(MainActivity.this,permissions, permissionRequestCode);
                }
            }
        });

        videosLayout = (LinearLayout) this.findViewById(R.id.videos);
        videosLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                                interstitialAd.d(MainActivity.this);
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

        recoverImgsLayout = (LinearLayout) this.findViewById(R.id.recoverImgs);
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
                                interstitialAd.d(MainActivity.this);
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

        recoverVidsLayout = (LinearLayout) this.findViewById(R.id.recoverVids);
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
                                interstitialAd.d(MainActivity.this);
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

    @Override
    public void z(g billingResult, List<Purchase> purchases) {
        if(billingResult.a == 0){
            if(purchases != null && !purchases.isEmpty()){
                for(Purchase purchase: purchases){
                    if(purchase.c.optString("productId").equals("remove_ads")){

                        int purchaseState = purchase.c.optInt("purchaseState", 1);
                        int state = 2;
                        if (purchaseState != 4) {
                            state = 1;
                        }
                        if(state == 1){
                            boolean acknowledged = purchase.c.optBoolean("acknowledged", true);
                            if(!acknowledged){

                                String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));

                                if(token != null){
                                    c.a.a.a.a_2 ackParams = new c.a.a.a.a_2(null);
                                    ackParams.a = token;
                                    PurchaseAckListener listener = new PurchaseAckListener(this);
                                    d_2 client = (d_2) billingClient;
                                    g ackResult;
                                    if (!client.a()) {
                                        ackResult = c.a.a.a.s.l;
                                        listener.a(ackResult);
                                    } else if (TextUtils.isEmpty(ackParams.a)) {
                                        c.e.b.b.h.h.b_2.f("BillingClient", "Please provide a valid purchase token.");
                                        ackResult = c.a.a.a.s.i;
                                        listener.a(ackResult);
                                    } else if (!client.k) {
                                        ackResult = c.a.a.a.s.b;
                                        listener.a(ackResult);
                                    } else if (client.c(new a0(client, ackParams, listener), 30000L, new e0(listener)) == null) {
                                        ackResult = client.e();
                                        listener.a(ackResult);
                                    }
                                }else{
                                    throw new IllegalArgumentException("Purchase token must be set");
                                }
                            }

                            SharedPreferences sharedPreferences = getSharedPreferences("myPref", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putBoolean("remove_ads", true);
                            editor.commit();

                            Toast.makeText(MainActivity.this, "Purchase done. you are now a premium member.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }else if(billingResult.a == 1){

        }else if(billingResult.a == 7){
            SharedPreferences sharedPreferences = getSharedPreferences("myPref", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("remove_ads", true);
            editor.commit();
        }
    }

    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (b.i.c.a_2.a(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        if(backPressedOnce){
            this.finishAffinity();
        }
        backPressedOnce=true;
        Toast.makeText(this, "Double TAP to Exit", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce=false;
            }
        },2000);
    }

    public final void loadInterstitialAd() {
        // Instantiate an InterstitialAd object.
        facebookInterstitialAd = new InterstitialAd(this, this.getString(R.string.interstitialFaceBook));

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
                try{
                    loadInterstitialAd();
                }catch (Exception e) {
                    e.printStackTrace();
                }

                Log.e("FBAudienceNetwork", "Interstitial ad dismissed.");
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

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback: falls back to the other interstitial network
                c.e.b.b.a.e_2 adRequest = new c.e.b.b.a.e_2(new c.e.b.b.a.e_2.a_2());
                c.e.b.b.a.y.a_2.a(MainActivity.this, getString(R.string.interstitial_ad_unit), adRequest, new MainInterstitialLoader(MainActivity.this));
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

        facebookInterstitialAd.loadAd(
                facebookInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }
}
