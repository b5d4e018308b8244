// Plain stand-in for AdSize of the com.facebook.ads SDK, which no registry serves.
package com.facebook.ads;

/**
 * A banner size in dp.
 */
public class AdSize {
    public static final AdSize BANNER_320_50 = new AdSize(320, 50);

    final int width;
    final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
