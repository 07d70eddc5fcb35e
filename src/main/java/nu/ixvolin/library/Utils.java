package nu.ixvolin.library;

import android.content.Context;
import android.util.DisplayMetrics;

public class Utils {

    /**
     * Pixels to density-independent pixels: 160 dpi is the baseline, e.g. 720 px at 320 dpi gives
     * 360 dp.
     */
    public static float convertPixelsToDp(float px, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / (metrics.densityDpi / 160f);
    }
}
