// Plain stand-in for AdError of the com.facebook.ads SDK, which no registry serves.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    /**
     * This stub takes only a message and keeps no error code, unlike the SDK's AdError.
     */
    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
