/*
 * Walks the app as a launcher start would, twice, with no assertions: it builds the activity named
 * by each intent, steps the clock until that activity starts another, then follows the new intent.
 * A null intent ends a launch. Each screen is drawn to a numbered PNG and its visible texts are
 * printed. The second launch sees the preferences written during the first, because both run in
 * one test.
 */
package finger.print.lotto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app from its launcher as a user would, twice (a first and a later launch), and
 * follows each screen that a screen starts. Each screen is saved as target/screens/N-Name.png and
 * its visible texts are printed. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File screens = new File("target/screens");
        // The return value is ignored, so an existing folder is fine.
        screens.mkdirs();
        int shot = 0;
        for (int launch = 1; launch <= 2; launch++) {
            // Resolved from the manifest's launcher activity; a null result means the launch shows
            // nothing.
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            while (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                        .setup().get();
                intent = null;
                // The clock moves in steps while the app's own threads (database, images) work.
                for (int step = 0; step < 40 && intent == null; step++) {
                    ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
                    // Only the looper clock is simulated, so this real sleep gives the background
                    // threads wall time to finish.
                    Thread.sleep(50);
                    intent = shadowOf(activity).getNextStartedActivity();
                }
                View screen = activity.getWindow().getDecorView();
                String name = ++shot + "-" + activity.getClass().getSimpleName();
                // The size comes from Robolectric's display; NATIVE graphics mode makes draw()
                // produce real pixels.
                Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
                screen.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(screens, name + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                // "(finished)" marks a screen that closed itself after starting the next one.
                System.out.println("== launch " + launch + ", screen " + name + (activity.isFinishing() ? " (finished)" : ""));
                printTexts(screen);
            }
        }
    }

    static void printTexts(View view) {
        // Only shown, non-empty TextViews are printed, which includes subclasses such as Button.
        // isShown also checks the ancestors, so children of a hidden group are skipped even though
        // the group is still walked.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
