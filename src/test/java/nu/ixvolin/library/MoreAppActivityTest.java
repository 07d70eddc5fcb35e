/*
 * Tests MoreAppActivity against the "moreapp2" preferences, whose entries are numbered from 1 with
 * an image URL, a package and a size. Only entries with a stored size are listed, so here entries
 * 2 and 3 of 3 appear, and tapping the second row opens the store page for package 3. When no
 * entry has a size, the activity finishes at once.
 */
package nu.ixvolin.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreAppActivityTest {
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("moreapp2", 0);

    @Test
    public void listsLoadedImagesAndOpensTheStorePageOfTheTappedOne() {
        // The image URLs point at port 1 on the loopback address, where the test runs no server.
        prefs.edit().putInt("appCount", 3)
                .putString("imgUrl1", "http://127.0.0.1:1/a.png").putString("package1", "com.example.a")
                .putString("imgUrl2", "http://127.0.0.1:1/b.png").putString("package2", "com.example.b")
                .putInt("maxWidth2", 480)
                .putString("imgUrl3", "http://127.0.0.1:1/c.png").putString("package3", "com.example.c")
                .putInt("maxWidth3", 480).commit();
        MoreAppActivity activity = Robolectric.buildActivity(MoreAppActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // Entry 1 has no maxWidth, so it is left out of the list.
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getChildAt(0) instanceof ImageListItem);

        // Position 1 is the second listed row, which is entry 3.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.c", store.getDataString());
    }

    @Test
    public void closesAtOnceWithNothingLoaded() {
        prefs.edit().putInt("appCount", 1).putString("imgUrl1", "http://127.0.0.1:1/a.png").commit();
        // The only entry has no size, so nothing can be listed.
        assertTrue(Robolectric.buildActivity(MoreAppActivity.class).setup().get().isFinishing());
    }
}
