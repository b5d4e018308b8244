// Plain stand-in for AdRequest of the com.google.android.gms.ads SDK, which no registry serves.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
