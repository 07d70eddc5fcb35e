/*
 * Counts app launches in the "apprater" preferences and shows a rate dialog once both thresholds
 * are met: at least seven launches, and three days since the first recorded launch. app_launched
 * adds one to the stored count and records the first-launch time on its first call, saving both
 * before it checks the thresholds. Tapping either dialog button sets the flag that makes every
 * later app_launched return at once. The positive button also opens the app's store page, falling
 * back to the web store page when no activity handles the store scheme.
 */
package nu.ixvolin.library;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.LayoutInflater;

/**
 * Asks the user to rate the app once it has been launched often enough over enough days.
 */
public class AppRater {
    /**
     * Measured from the stored first-launch time: three days is 259,200,000 ms.
     */
    public final static int DAYS_UNTIL_PROMPT = 3;
    public final static int LAUNCHES_UNTIL_PROMPT = 7;

    /**
     * Call on every start of the main screen. Both thresholds must be met; either button stops
     * the prompt for good.
     */
    public static void app_launched(Context mContext, LayoutInflater inflater) {
        SharedPreferences prefs = mContext.getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // Once either button has been tapped, launches are no longer counted and the dialog never
        // appears again.
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }

        SharedPreferences.Editor editor = prefs.edit();
        // The count includes this launch, so the very first call stores 1.
        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        // The days count from the first launch.
        long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        // A stored 0 means no first launch has been recorded yet; the time is written once and
        // then kept.
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }
        // The check below uses the local values, so it does not wait for the background write.
        editor.apply();

        // Example: on the seventh launch, with the first launch three days and one minute ago,
        // both tests pass; at two days it waits. The 24L keeps the product in long arithmetic.
        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= dateFirstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            // Nothing here marks the prompt as shown, so each qualifying launch shows it again
            // until a button is tapped.
            showRateDialog(mContext, prefs);
        }
    }

    public static void showRateDialog(final Context mContext, final SharedPreferences prefs) {
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.rate_app_message)
                .setPositiveButton(R.string.rate_app_btn_positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before leaving the app, so the prompt stays off even if
                        // the store page cannot be opened.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                        String packet = mContext.getPackageName();
                        try {
                            // The store scheme throws ActivityNotFoundException when no installed
                            // app handles it; the web page is tried instead.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packet)));
                        } catch (ActivityNotFoundException e) {
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + packet)));
                        }
                    }
                })
                .setNegativeButton(R.string.rate_app_btn_negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining stops the prompt for good, just like rating; no later reminder
                        // is scheduled.
                        prefs.edit().putBoolean("dontshowagain", true).apply();
                    }
                })
                .show();
    }
}
