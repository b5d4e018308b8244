// Plain stand-in for InterstitialAdListener of the com.facebook.ads SDK, which no registry serves.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
