/*
 * Robolectric tests of MainActivity that move the main looper's clock by hand so the activity's
 * delayed handler messages run on demand. They cover the resting screen and its draw date, drawing
 * numbers once per draw period into the "app" preferences, the touch-and-hold scan with its
 * timing, cancelling a scan by lifting or dragging out, teardown, and the date helpers. Each test
 * that needs known digits injects a scripted Random before setup.
 */
package finger.print.lotto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;

/** The screen's loop reads System.currentTimeMillis(): instrumenting it puts that on the looper's clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "finger.print.lotto")
public class MainActivityTest {

    /**
     * Runs every main-looper task that falls due within ms, moving the simulated clock forward;
     * the activity's loop only advances this way.
     */
    static void idle(long ms) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The activity keeps the draw date here, and the drawn digits under the keys "1", "2", "11",
     * "22" and "33".
     */
    SharedPreferences app() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("app", 0);
    }

    /** A Random that deals the given digits first. */
    static Random dealing(Integer... digits) {
        // Digits are dealt in order whatever bound is asked for, and once the queue is used up
        // every call gives 0. Only nextInt(int) is scripted; other Random methods stay random.
        final ArrayDeque<Integer> queue = new ArrayDeque<>(Arrays.asList(digits));
        return new Random() {
            @Override
            public int nextInt(int bound) {
                // The bound is ignored, so a dealt digit is returned even if it exceeds the bound.
                return queue.isEmpty() ? 0 : queue.poll();
            }
        };
    }

    static MainActivity start(Random random) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // The Random must be set before setup(), because the draw already happens while the
        // activity is created; setting it afterwards would leave the first draw random.
        controller.get().random = random;
        return controller.setup().get();
    }

    @Test
    public void restingScreenShowsTheDrawDateAndHidesTheBannerThatFailed() {
        MainActivity activity = start(new Random());
        idle(10);

        // Expected next draw: days 2 to 16 move to the 16th, days after 16 move to the 1st of the
        // next month, and the 1st stays. For example, day 17 becomes the 1st of the following
        // month.
        Calendar draw = Calendar.getInstance();
        int day = draw.get(Calendar.DAY_OF_MONTH);
        if (day > 16) {
            draw.set(Calendar.DAY_OF_MONTH, 1);
            draw.add(Calendar.MONTH, 1);
        } else if (day > 1) {
            draw.set(Calendar.DAY_OF_MONTH, 16);
        }
        assertEquals("เลขที่ออก", text(activity, R.id.messageTextView));
        assertEquals("ประจำวันที่", text(activity, R.id.messageTextView2));
        // The year is shown in the Buddhist era, Gregorian plus 543.
        assertEquals(draw.get(Calendar.DAY_OF_MONTH) + " " + activity.getMonthThai(draw.get(Calendar.MONTH)) + " "
                + (draw.get(Calendar.YEAR) + 543), text(activity, R.id.messageTextView3));
        // Opaque yellow, in ARGB.
        assertEquals(0xffffff00, ((TextView) activity.findViewById(R.id.messageTextView)).getCurrentTextColor());
        // The test expects the ad container to be hidden after its banner fails to load under
        // Robolectric.
        assertEquals(View.GONE, activity.findViewById(R.id.adsLinearLayout).getVisibility());
        // The hardware volume keys adjust the music stream on this screen.
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
    }

    @Test
    public void numbersAreDrawnOncePerDrawPeriod() {
        MainActivity first = start(dealing(1, 2, 3, 4, 5));
        long drawDate = app().getLong("date", -1);
        // The stored draw date is exactly the period's next draw time.
        assertEquals(first.getNextLottoTime(), drawDate);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5), Arrays.asList(app().getInt("1", -1), app().getInt("2", -1),
                app().getInt("11", -1), app().getInt("22", -1), app().getInt("33", -1)));

        // The same draw period keeps the numbers.
        start(dealing(9, 9, 9, 9, 9));
        // A second start within the same period keeps the first digits and the first date, and
        // ignores the 9s dealt to it.
        assertEquals(1, app().getInt("1", -1));
        assertEquals(drawDate, app().getLong("date", -1));

        // An older draw date draws again: a repeat of the previous pair is tried once more.
        app().edit().putLong("date", drawDate - 40L * 24 * 60 * 60 * 1000).commit();
        // The first two digits dealt, 1 and 2, repeat the stored pair, so the pair is drawn again
        // as 7 and 8, and 4, 5 and 6 fill the rest; seven digits are used in all.
        start(dealing(1, 2, 7, 8, 4, 5, 6));
        assertEquals(Arrays.asList(7, 8, 4, 5, 6), Arrays.asList(app().getInt("1", -1), app().getInt("2", -1),
                app().getInt("11", -1), app().getInt("22", -1), app().getInt("33", -1)));
        assertNotEquals(drawDate - 40L * 24 * 60 * 60 * 1000, app().getLong("date", -1));
        // compareTime compares calendar days, so the new date must fall on the same day as the
        // first draw date.
        assertTrue(first.compareTime(drawDate, app().getLong("date", -1)));
    }

    /**
     * Builds a single-pointer event stamped with the current uptime; x and y are view pixels, so a
     * negative x lies outside the view.
     */
    static void touch(MainActivity activity, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        activity.scannerImageView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void heldFingerScansAnalyzesAndShowsTheNumbers() {
        // The first two digits dealt, 0 and 7, become the "07" shown at the end.
        MainActivity activity = start(dealing(0, 7, 1, 1, 1));
        idle(10);
        touch(activity, MotionEvent.ACTION_DOWN, 1, 1);
        // After 200 ms of holding, the screen is unchanged; by 400 ms the scan has begun.
        idle(200);
        assertEquals("ประจำวันที่", text(activity, R.id.messageTextView2));

        idle(200);
        assertEquals("...กำลังสแกน...", text(activity, R.id.messageTextView2));
        // The scan swaps in the red bitmap and turns on the moving line drawn by MyImageView.
        assertSame(activity.bgred, ((BitmapDrawable) activity.scannerImageView.getDrawable()).getBitmap());
        assertTrue(activity.scannerImageView.isDrawLine);

        // About 4 s more of holding moves from scanning to the analyze message, and another 4 s
        // shows the result.
        idle(4100);
        assertEquals("...เลขที่ออกคือ...", text(activity, R.id.messageTextView2));

        idle(4100);
        TextView result = activity.findViewById(R.id.messageTextView);
        assertEquals("07", result.getText().toString());
        // The result is expected in opaque green at 150 sp; the sp size is converted to pixels to
        // compare it with getTextSize.
        assertEquals(0xff00ff00, result.getCurrentTextColor());
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 150,
                activity.getResources().getDisplayMetrics()), result.getTextSize(), 0.01);
    }

    @Test
    public void liftOrDragOutBeforeAnalyzeGoesBackToRest() {
        MainActivity activity = start(new Random());
        idle(10);
        touch(activity, MotionEvent.ACTION_DOWN, 1, 1);
        // The lift comes 2 s into the hold, before the analyze phase starts.
        idle(2000);
        touch(activity, MotionEvent.ACTION_UP, 1, 1);
        idle(10);
        assertEquals("เลขที่ออก", text(activity, R.id.messageTextView));
        // Cancelling restores the blue bitmap and hides the line.
        assertSame(activity.bgblue, ((BitmapDrawable) activity.scannerImageView.getDrawable()).getBitmap());
        assertFalse(activity.scannerImageView.isDrawLine);

        touch(activity, MotionEvent.ACTION_DOWN, 1, 1);
        idle(2000);
        assertEquals("...กำลังสแกน...", text(activity, R.id.messageTextView2));
        // Moving to x = -5 leaves the view and cancels the scan just as lifting does.
        touch(activity, MotionEvent.ACTION_MOVE, -5, 1);
        idle(10);
        assertEquals("เลขที่ออก", text(activity, R.id.messageTextView));
        // The scan restarts from zero: a new hold needs the whole 4 s again.
        touch(activity, MotionEvent.ACTION_DOWN, 1, 1);
        idle(3000);
        assertEquals("...กำลังสแกน...", text(activity, R.id.messageTextView2));
    }

    @Test
    public void destroyStopsTheLoopAndReleasesTheSounds() {
        // The shadow player needs media info for each data source to prepare: every source gets a
        // 1000 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The players are kept in a local array so their state can still be checked after destroy.
        MediaPlayer[] sounds = {activity.scanSound, activity.stopSound, activity.analyzeSound, activity.correctSound};
        idle(10);
        // The activity's loop keeps a message with what 0 queued on its handler.
        assertTrue(activity.handler.hasMessages(0));

        controller.pause().stop().destroy();
        // After destroy, no loop message remains and every player has reached END, which means it
        // was released.
        assertFalse(activity.handler.hasMessages(0));
        for (MediaPlayer sound : sounds) {
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
        }
    }

    static long at(int year, int month, int day) {
        // The time of day is fixed at 10:30, and the expected dates use it as well, so the Date
        // comparison requires getNextLottoTime to keep the input's time of day.
        return new GregorianCalendar(year, month, day, 10, 30).getTimeInMillis();
    }

    @Test
    public void nextDrawFallsOnTheFirstOrSixteenth() {
        // The activity is only built, not created; the date helpers need no layout.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // Each pair is an input time and the expected draw time; the cases include month ends and
        // the year rollover.
        long[][] cases = {
                {at(2026, Calendar.MARCH, 1), at(2026, Calendar.MARCH, 1)},
                {at(2026, Calendar.MARCH, 2), at(2026, Calendar.MARCH, 16)},
                {at(2026, Calendar.MARCH, 16), at(2026, Calendar.MARCH, 16)},
                {at(2026, Calendar.MARCH, 17), at(2026, Calendar.APRIL, 1)},
                {at(2026, Calendar.JANUARY, 31), at(2026, Calendar.FEBRUARY, 1)},
                {at(2026, Calendar.DECEMBER, 20), at(2027, Calendar.JANUARY, 1)},
        };
        for (long[] c : cases) {
            // timeNowFortest replaces the current time inside getNextLottoTime.
            activity.timeNowFortest = c[0];
            // The input date is the failure message, so a failing case names itself.
            assertEquals(new Date(c[0]).toString(), new Date(c[1]), new Date(activity.getNextLottoTime()));
        }
    }

    @Test
    public void compareTimeAndMonthNames() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
        // Times five hours apart on the same day count as equal; a different day, month or year
        // does not. The months are zero-based, so 4 is May.
        assertTrue(activity.compareTime(at(2026, 4, 16), at(2026, 4, 16) + 5 * 60 * 60 * 1000));
        assertFalse(activity.compareTime(at(2026, 4, 16), at(2026, 4, 17)));
        assertFalse(activity.compareTime(at(2026, 4, 16), at(2026, 5, 16)));
        assertFalse(activity.compareTime(at(2026, 4, 16), at(2027, 4, 16)));

        assertEquals("มกราคม", activity.getMonthThai(0));
        assertEquals("ธันวาคม", activity.getMonthThai(11));
        // Indices outside 0 to 11 give the placeholder text.
        assertEquals("....", activity.getMonthThai(12));
        assertEquals("....", activity.getMonthThai(-1));
    }
}
