/*
 * Drives AppRater through MainActivity launches, which this test relies on to call app_launched.
 * It edits the "apprater" preferences between launches to meet the thresholds without waiting, and
 * reads the newest dialog through ShadowAlertDialog. It checks that there is no prompt before
 * enough days have passed, a prompt once they have, the store intent from the positive button, and
 * that either button stops all later prompts.
 */
package nu.ixvolin.library;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import finger.print.lotto.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppRaterTest {
    /**
     * 86,400,000 ms.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * The same preferences file that AppRater reads and writes.
     */
    SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);

    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The next launch meets the launch count; the first launch was the given days ago. */
    void nextLaunchIsEnoughAfter(long days) {
        // The count is one short, so the next launch's increment reaches the threshold; the extra
        // minute puts the first launch past the given days rather than exactly on them.
        prefs.edit().putLong("launch_count", AppRater.LAUNCHES_UNTIL_PROMPT - 1)
                .putLong("date_firstlaunch", System.currentTimeMillis() - days * DAY - 60000).commit();
    }

    AlertDialog click(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void asksOnceEnoughLaunchesAndDaysHavePassedAndNeverAfterAnAnswer() {
        launch();
        assertEquals(1, prefs.getLong("launch_count", 0));
        nextLaunchIsEnoughAfter(AppRater.DAYS_UNTIL_PROMPT - 1);
        launch();
        // Two days is too few, so there is no dialog even though the count is met.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        nextLaunchIsEnoughAfter(AppRater.DAYS_UNTIL_PROMPT);
        MainActivity activity = launch();
        AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.rate_app_message), shadowOf(asked).getMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI carries the app's own package name.
        assertEquals("market://details?id=finger.print.lotto", store.getDataString());
        launch();
        // The same dialog object is still the latest, so this launch created no new dialog.
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());

        // Removing the flag turns prompting back on, so the negative button can be tested on its
        // own.
        prefs.edit().remove("dontshowagain").commit();
        nextLaunchIsEnoughAfter(AppRater.DAYS_UNTIL_PROMPT);
        launch();
        asked = click(DialogInterface.BUTTON_NEGATIVE);
        nextLaunchIsEnoughAfter(AppRater.DAYS_UNTIL_PROMPT);
        launch();
        // Declining also leaves the last dialog as the latest one.
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }
}
