// Stand-in for the Google Mobile Ads SDK (not served by the registries here): told when setup ends.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
