// Plain stand-in for Ad of the com.facebook.ads SDK, which no registry serves.
package com.facebook.ads;

/**
 * What a listener is told about: the AdView or InterstitialAd that reports.
 */
public interface Ad {
}
