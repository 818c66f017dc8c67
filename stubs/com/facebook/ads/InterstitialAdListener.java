// Stand-in for the Facebook Audience Network SDK (not served by the registries here): full-screen
// ad events.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
