// Stand-in for the Google Mobile Ads SDK (not served by the registries here): why a load failed.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The only answer this stand-in gives: it has no ad to serve. */
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No fill.");

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
