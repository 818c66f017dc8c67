// Stand-in for the Facebook Audience Network SDK (not served by the registries here): there is no
// network to set up, so initializing does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static void initialize(Context context) {
    }
}
