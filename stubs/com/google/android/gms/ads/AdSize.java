// Stand-in for Google's mobile ads SDK (an ad service, not rebuilt here): an ad's size in dp.
package com.google.android.gms.ads;

public class AdSize {
    /** As a width: the full width of the screen. */
    public static final int FULL_WIDTH = -1;
    /** As a height: a height that fits the screen. */
    public static final int AUTO_HEIGHT = -2;
    public static final AdSize SMART_BANNER = new AdSize(FULL_WIDTH, AUTO_HEIGHT);

    final int width;
    final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
