/*
 * Robolectric tests of SplashScreenActivity's two paths, chosen by the launch count stored in the
 * "settings" preferences. On a first launch it stores the count 1 and opens MainActivity after 1.5
 * s; pressing back before then means nothing is opened. On a later launch it tries an interstitial
 * ad and, once that fails, opens MainActivity without increasing the count.
 */
package finger.print.lotto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    SharedPreferences settings() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchStoresCountAndOpensMainAfterOneAndAHalfSeconds() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The count is already written during setup, before any delay has passed.
        assertEquals(1, settings().getInt("count", 0));

        // 1.4 s is not enough; 100 ms more reaches the 1.5 s delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The splash finishes itself, so it leaves the back stack once MainActivity starts.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backOnTheSplashOpensNothingLater() {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        // Back is pressed and the activity is torn down 500 ms into the delay; the 1500 ms that
        // follow pass the delay's end, and still nothing is started.
        controller.get().onBackPressed();
        controller.pause().stop().destroy();

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void laterLaunchOpensMainWhenTheInterstitialFails() {
        // A stored count of 1 makes this a later launch, which skips the timed path.
        settings().edit().putInt("count", 1).commit();
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Runs every queued task until the queue is empty, including the ad-failure callback
        // posted to the main looper.
        shadowOf(getMainLooper()).idle();

        assertTrue(splash.isAdLoadFail);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A later launch leaves the count unchanged.
        assertEquals(1, settings().getInt("count", 0));
    }
}
