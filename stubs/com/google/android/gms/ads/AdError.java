// Stand-in for the Google Mobile Ads SDK (not served by the registries here): an ad error.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's class, there is no domain, and public fields replace getters.
 */
public class AdError {
    public final int code;
    public final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + ": " + message;
    }
}
