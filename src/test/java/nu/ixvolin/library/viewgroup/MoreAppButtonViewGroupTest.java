/*
 * Checks, under Robolectric, how the "more apps" button follows values in the "moreapp2" shared
 * preferences. Each case stores values there, builds the button afresh, and reads its visibility,
 * its icon, what a tap starts and what a tap records. The second case builds the view group
 * directly on the application context instead of inside MainActivity.
 */
package nu.ixvolin.library.viewgroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import finger.print.lotto.MainActivity;
import nu.ixvolin.library.MoreAppActivity;
import nu.ixvolin.library.R;

@RunWith(RobolectricTestRunner.class)
public class MoreAppButtonViewGroupTest {
    /**
     * Both cases write this store before building a button, so each new button starts from the
     * values stored so far.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("moreapp2", 0);

    /**
     * Gives the drawable resource id the ImageView was created from, so red and grey icons can be
     * told apart.
     */
    static int icon(View button) {
        return shadowOf(((ImageView) button.findViewById(R.id.ivMoreApp)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hiddenUntilImagesLoadThenATapOpensTheListAndTurnsGrey() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nothing stored yet, the button stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.rlBtn).getVisibility());

        // commit() writes at once, so the activity built on the next line sees these values.
        prefs.edit().putString("lastUpdateVersion", "5").putInt("appCount", 2).putInt("maxWidth2", 480).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View button = activity.findViewById(R.id.rlBtn);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals(R.drawable.newapp_red, icon(button));

        button.performClick();
        assertEquals(MoreAppActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A tap copies lastUpdateVersion into lastClickVersion.
        assertEquals("5", prefs.getString("lastClickVersion", ""));
        assertEquals(R.drawable.newapp_grey, icon(button));
    }

    @Test
    public void greyOnlyWhenVersionAndImageCountAreUnchanged() {
        // Version 5 equals lastClickVersion 5, and loadedImgCount is 1 with one stored width, so
        // the icon is grey.
        prefs.edit().putString("lastUpdateVersion", "5").putString("lastClickVersion", "5").putInt("appCount", 2)
                .putInt("maxWidth1", 480).putInt("loadedImgCount", 1).commit();
        assertEquals(R.drawable.newapp_grey, icon(new MoreAppButtonViewGroup(RuntimeEnvironment.getApplication())));

        // Adding a second stored width, maxWidth2, alone turns the icon red.
        prefs.edit().putInt("maxWidth2", 480).commit();
        assertEquals(R.drawable.newapp_red, icon(new MoreAppButtonViewGroup(RuntimeEnvironment.getApplication())));

        // Each step adds to the last one, so maxWidth2 is still stored here when the version rises
        // to 6.
        prefs.edit().putString("lastUpdateVersion", "6").commit();
        assertEquals(R.drawable.newapp_red, icon(new MoreAppButtonViewGroup(RuntimeEnvironment.getApplication())));
    }
}
