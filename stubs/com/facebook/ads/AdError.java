// Stand-in for the Facebook Audience Network SDK (not served by the registries here): an ad error.
package com.facebook.ads;

public class AdError {
    /** The only answer this stand-in gives: it has no ad to serve. */
    public static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    /**
     * Adds the code in front of the message, while the SDK returns only the message.
     */
    public String getErrorMessage() {
        return errorCode + ": " + errorMessage;
    }
}
