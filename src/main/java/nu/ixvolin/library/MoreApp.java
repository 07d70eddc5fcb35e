/*
 * Keeps a local catalogue of other apps, read from a Firebase Realtime Database, in the private
 * preferences file moreapp2, and preloads each app's image into Glide's cache. If the last check
 * was under two days ago, init skips the network and only reloads images that still lack a
 * measured size. Otherwise checkVersion compares the remote lastUpdateVersion with the stored one.
 * On a change, loadAppDetail clears Glide's caches, rewrites the numbered entries and preloads
 * every image. Entries use 1-based suffixed keys such as imgUrl1, package1 and maxWidth1, which
 * MoreAppActivity reads.
 */
package nu.ixvolin.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MoreApp {

    /**
     * Preference key prefixes: each is followed by the app's 1-based index, e.g. imgUrl3 for the
     * third app.
     */
    public final static String IMG_URL = "imgUrl";
    public final static String MAX_WIDTH = "maxWidth";
    public final static String APP_COUNT = "appCount";
    public final static String PACKET = "package";
    public final static String LAST_CHECKED_TIME = "lastChecked";
    /**
     * Days a successful check stays fresh; isJustChecked compares in hours, so 2 means 48 hours.
     */
    public final static Integer CHECK_PERIOD_DAY = 2;
    private static MoreApp instance = null;
    Context context;
    /**
     * Remote version from the latest checkVersion; loadAppDetail stores it once the catalogue has
     * been saved.
     */
    String lastCheckedVersionFirebase = "0";
    SharedPreferences sharedPrefs = null;
    FirebaseDatabase firebaseDatabase = null;
    String langCode = "EN";
    /**
     * Set by the background disk-cache clear; volatile so the listener thread sees the write.
     */
    volatile boolean clearCacheDone = false;

    /**
     * Lazily creates one shared instance; init must run before the other instance methods, which
     * use the context and preferences it sets.
     */
    public static MoreApp getInstance() {
        if (instance == null) instance = new MoreApp();
        return instance;
    }


    public void init(Context mContext, String _langCode) {
        try {
            // The application context lets the long-lived singleton avoid holding on to an
            // activity.
            context = mContext.getApplicationContext();
            sharedPrefs = context.getSharedPreferences("moreapp2", Context.MODE_PRIVATE);
            if (isJustChecked()) {
                Log.d("db", "isJustChecked");
                checkImageAllDone();
            } else {
                // The language code and database handle are set only on this branch, and
                // checkVersion and loadAppDetail need both.
                langCode = _langCode;
                firebaseDatabase = FirebaseDatabase.getInstance();
                checkVersion();
            }
        } catch (Exception e) {
        }
    }

    public void checkVersion() {
        Log.d("db", "start checkVersion");
        // Reads the version node once; the listener is dropped after the first value.
        final DatabaseReference databaseReference = firebaseDatabase.getReference("lastUpdateVersion");
        ValueEventListener vEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                Log.d("db", "got " + dataSnapshot.getKey() + "," + dataSnapshot.getValue());
                lastCheckedVersionFirebase = dataSnapshot.getValue().toString();
                String lastCheckedVersionXML = sharedPrefs.getString("lastUpdateVersion", "0");

                // Matching versions only refresh the check time and complete any missing image
                // sizes; a different version reloads the whole catalogue.
                if (lastCheckedVersionFirebase.equals(lastCheckedVersionXML)) {
                    Log.d("db", "same version so skip");
                    sharedPrefs.edit().putLong(MoreApp.LAST_CHECKED_TIME, new Date().getTime()).apply();
                    checkImageAllDone();
                } else {
                    loadAppDetail();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // A cancelled read only logs, so no check time is written and the next init checks
                // again.
                Log.d("db", "onCancelled - " + databaseError.getMessage() + "\n" + databaseError.getDetails());
            }
        };
        databaseReference.addListenerForSingleValueEvent(vEventListener);
    }

    /**
     * Narrows a long to int, mapping any value outside the int range to 0 rather than wrapping;
     * e.g. 5 stays 5 while 3000000000 becomes 0.
     */
    public static int safeLongToInt(long l) {
        if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
            return 0;
        }
        return (int) l;
    }


    public void loadAppDetail() {
        Log.d("db", "start loadAppDetail");

        // Glide's disk cache must be cleared off the main thread, so that clear runs on its own
        // thread, while clearMemory must run on the main thread and is called directly.
        Thread t = new Thread(new Runnable() {
            public void run() {
                Log.d("db", "start clearDiskCache");
                Glide.get(context).clearDiskCache();
                clearCacheDone = true;
                Log.d("db", "end clearDiskCache");
            }
        });
        t.start();
        Glide.get(context).clearMemory();
        // The catalogue sits under a node named by the language code; each child is one app and
        // each grandchild one of its fields.
        final DatabaseReference databaseLoadReference = firebaseDatabase.getReference(langCode);


        ValueEventListener loadEventListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataLoadSnapshot) {
                // i is the 1-based app index used as key suffix; it rises once per app, however
                // many fields the app has.
                int i = 1;
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putInt(APP_COUNT, safeLongToInt(dataLoadSnapshot.getChildrenCount()));
                int screenWidth = getScreenWidth();
                String key2, value2;
                for (DataSnapshot ds : dataLoadSnapshot.getChildren()) {
                    for (DataSnapshot ds2 : ds.getChildren()) {
                        key2 = ds2.getKey();
                        value2 = ds2.getValue().toString();
                        if (key2.equals(MoreApp.IMG_URL)) {
                            // Appends =w and the screen width to the image URL, e.g. =w1080 on a
                            // 1080-pixel-wide screen. It also drops the app's stored max width so
                            // loadImage measures the new image.
                            value2 += "=w" + screenWidth;
                            if (sharedPrefs.contains(MAX_WIDTH + i))
                                editor.remove(MAX_WIDTH + i);
                        }
                        // Other fields are stored verbatim under their key plus index, e.g.
                        // package2.
                        editor.putString(key2 + i, value2);
                        Log.d("db", "\t" + key2 + "," + value2);
                    }
                    i++;
                }

                editor.putString("lastUpdateVersion", lastCheckedVersionFirebase);
                editor.putLong(LAST_CHECKED_TIME, new Date().getTime());
                editor.apply();
                // Images are preloaded only after the disk clear has finished, so the clear cannot
                // delete new downloads. If the clear is still running, the flag is checked once
                // more after 3000 ms. Images skipped this way lack a max width, and
                // checkImageAllDone reloads them on a later init within the check period.
                if (clearCacheDone) loadImageUsingGlide();
                else {
                    new Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    if (clearCacheDone) loadImageUsingGlide();
                                }
                            },
                            3000);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("db", "onCancelled - " + databaseError.getMessage() + "\n" + databaseError.getDetails());
            }
        };
        databaseLoadReference.addListenerForSingleValueEvent(loadEventListener);
    }

    /**
     * Same display-width lookup as in ImageListItem, using the stored application context.
     */
    public int getScreenWidth() {
        int retv = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR2) {
            retv = display.getWidth();  // deprecated
        } else {
            Point size = new Point();
            display.getSize(size);
            retv = size.x;
        }
        return retv;
    }

    /**
     * Preloads url into Glide's cache without a view. On decode, the larger of the intrinsic width
     * and height is saved under maxWidth plus finalI, e.g. 1200 for a 600x1200 image, which marks
     * the entry ready for MoreAppActivity. A failed load stores nothing, so the entry stays hidden
     * until checkImageAllDone retries it.
     */
    public void loadImage(String url, final int finalI) {
        Log.d("db", "loading img : " + finalI + "," + url);
        Glide.with(context).load(url)

                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        try {
                            Log.d("db", " onException model = " + model + ",e = " + e.toString());
                        } catch (Exception ee) {
                        }

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if (resource != null) {
                            Log.d("db", "onResourceReady666 model = " + finalI + ",target(w,h) = (" + resource.getIntrinsicWidth() + "," + resource.getIntrinsicHeight() + ")");
                            int w = resource.getIntrinsicWidth();
                            if (w < resource.getIntrinsicHeight()) w = resource.getIntrinsicHeight();
                            sharedPrefs.edit().putInt(MAX_WIDTH + finalI, w).apply();
                        }
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .preload();
    }

    private void checkImageAllDone() {
        Log.d("db", "start checkImageAllDone");
        // Without a stored count, indices up to 30 are checked. Only entries that have an image
        // URL but no measured width are loaded again.
        int appCount = sharedPrefs.getInt(APP_COUNT, 30);
        for (int i = 1; i <= appCount; i++) {
            if (!sharedPrefs.contains(MAX_WIDTH + i) && sharedPrefs.contains(IMG_URL + i)) {
                Log.d("db", "no max_width " + i + " so load again");
                loadImage(sharedPrefs.getString(IMG_URL + i, ""), i);
            }
        }
        Log.d("db", "end checkImageAllDone");
    }

    public void loadImageUsingGlide() {
        String img_url;
        // Stops at the first index with no image URL, so it relies on entries being numbered from
        // 1 without gaps.
        int appCount = sharedPrefs.getInt(APP_COUNT, 30);
        for (int i = 1; i <= appCount; i++) {
            if (sharedPrefs.contains(IMG_URL + i)) {
                img_url = sharedPrefs.getString(IMG_URL + i, "");
                Log.d("db", "load - " + img_url);
                loadImage(img_url, i);
            } else break;
        }
    }

    /**
     * True only when a check time is stored, lies in the past, and fewer than CHECK_PERIOD_DAY*24
     * whole hours have passed since; e.g. 47 hours gives true, 48 gives false. A stored time in
     * the future, as after the clock is set back, gives false and forces a new check.
     */
    public boolean isJustChecked() {
        boolean retv = false;
        long lastCheckedVersion = sharedPrefs.getLong(LAST_CHECKED_TIME, 0);
        if (lastCheckedVersion != 0) {
            long nowTime = new Date().getTime();
            if (lastCheckedVersion < nowTime) {
                if (TimeUnit.MILLISECONDS.toHours(nowTime - lastCheckedVersion) < CHECK_PERIOD_DAY * 24)
                    retv = true;
            }
        }
        return retv;
    }


}
