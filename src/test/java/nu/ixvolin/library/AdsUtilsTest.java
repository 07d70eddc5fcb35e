/*
 * Checks AdsUtils.showAds for two native ad types when the load fails under Robolectric. The
 * full-width type hides its own container. The equal-parent type adds one child to its container,
 * leaves that container visible and hides the container's parent instead. Both containers share
 * one parent.
 */
package nu.ixvolin.library;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {

    @Test
    public void nativeAdsThatFailHideTheirContainerOrItsParent() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        FrameLayout full = new FrameLayout(activity);
        FrameLayout equalParent = new FrameLayout(activity);
        parent.addView(full);
        parent.addView(equalParent);
        activity.setContentView(parent);

        AdsUtils.showAds(AdsTypeEnum.NATIVE_FULL_WIDTH, full, "unit");
        AdsUtils.showAds(AdsTypeEnum.NATIVE_WIDTH_EQUAL_PARENT, equalParent, "unit");
        // Lets the failure callbacks posted to the main looper run before the checks.
        shadowOf(getMainLooper()).idle();

        assertEquals(View.GONE, full.getVisibility());
        assertEquals(1, equalParent.getChildCount());
        assertEquals(View.VISIBLE, equalParent.getVisibility());
        assertEquals(View.GONE, parent.getVisibility());
    }
}
