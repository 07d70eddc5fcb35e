/*
 * Tests MoreApp.init against a local HttpServer whose address is given to the library through the
 * firebase.database.url property. On a new version, the list in <country>.json is copied into
 * numbered preferences with "=w" and the screen width appended to each image URL, the version and
 * check time are recorded, and each image's larger side is stored as maxWidth. If the version is
 * unchanged, only the check time is refreshed. Within 48 hours, only images without a size are
 * loaded again. safeLongToInt's range handling is checked at the end.
 */
package nu.ixvolin.library;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MoreAppTest {
    static final long HOUR = 60L * 60 * 1000;

    Context app = RuntimeEnvironment.getApplication();
    SharedPreferences prefs = app.getSharedPreferences("moreapp2", Context.MODE_PRIVATE);
    /** The database and its images, served on 127.0.0.1: path to body. */
    Map<String, byte[]> served = new HashMap<>();
    List<String> asked = new CopyOnWriteArrayList<>();
    HttpServer server;
    String url;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, read back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Every requested path is recorded in order; the list is copy-on-write because the
            // server thread appends while the test thread reads.
            asked.add(path);
            byte[] body = served.get(path);
            // A length of -1 means no body; unknown paths get a 404.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Each test gets a fresh port, so the property is set again before every test.
        System.setProperty("firebase.database.url", url);
    }

    @After
    public void stop() {
        server.stop(0);
        // Cleared so later tests do not reach a stopped server.
        System.clearProperty("firebase.database.url");
    }

    /** Moves the main looper's clock in steps while the reads and image loads run on their threads. */
    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 steps of 100 ms of looper time with a 20 ms real sleep each, returning early
        // once done; a timeout is not an error here, and the assertions that follow catch it.
        for (int step = 0; step < 300 && !done.getAsBoolean(); step++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void newVersionCopiesTheListAndStoresEachImageSize() throws Exception {
        // A quoted JSON string here, and a bare 7 in the next test; both compare equal to the
        // stored "7".
        served.put("/lastUpdateVersion.json", "\"7\"".getBytes(StandardCharsets.UTF_8));
        // The URL ends in "?", so the appended "=w<width>" forms its query.
        served.put("/TH.json", ("[{\"imgUrl\":\"" + url + "/a.png?\",\"package\":\"com.example.a\"}]")
                .getBytes(StandardCharsets.UTF_8));
        served.put("/a.png", Files.readAllBytes(Paths.get("src/main/res/drawable/bgblue.png")));
        long before = System.currentTimeMillis();

        MoreApp.getInstance().init(app, "TH");
        // Waits for the size, which can only be stored after the image has loaded.
        runUntil(() -> prefs.contains("maxWidth1"));

        assertEquals(1, prefs.getInt("appCount", 0));
        assertEquals(url + "/a.png?=w" + MoreApp.getInstance().getScreenWidth(), prefs.getString("imgUrl1", ""));
        assertEquals("com.example.a", prefs.getString("package1", ""));
        assertEquals("7", prefs.getString("lastUpdateVersion", ""));
        // The check time is no earlier than the test's start.
        assertTrue(prefs.getLong("lastChecked", 0) >= before);
        // The image is 240 x 320: its larger side is its height.
        assertEquals(320, prefs.getInt("maxWidth1", 0));
    }

    @Test
    public void sameVersionOnlyRefreshesTheCheckTime() throws Exception {
        served.put("/lastUpdateVersion.json", "7".getBytes(StandardCharsets.UTF_8));
        // A check time of 1 is long past, so a check is due; the version already matches.
        prefs.edit().putString("lastUpdateVersion", "7").putLong("lastChecked", 1).putInt("appCount", 0).commit();

        MoreApp.getInstance().init(app, "TH");
        runUntil(() -> prefs.getLong("lastChecked", 1) != 1);

        assertTrue(prefs.getLong("lastChecked", 1) > 1);
        // Only the version file was requested: neither the list nor any image was fetched.
        assertEquals("[/lastUpdateVersion.json]", asked.toString());
        assertEquals(0, prefs.getInt("appCount", -1));
    }

    @Test
    public void withinFortyEightHoursOnlyImagesWithoutASizeLoadAgain() throws Exception {
        served.put("/a.png", Files.readAllBytes(Paths.get("stubs/more-apps/app1.png")));
        // 47 hours ago falls inside the 48 hour window, so no version check happens; entry 1 has a
        // size and entry 2 does not.
        prefs.edit().putLong("lastChecked", System.currentTimeMillis() - 47 * HOUR).putInt("appCount", 2)
                .putString("imgUrl1", url + "/a.png?=w320").putInt("maxWidth1", 480)
                .putString("imgUrl2", url + "/a.png?=w320").commit();
        MoreApp moreApp = MoreApp.getInstance();
        moreApp.init(app, "TH");
        runUntil(() -> prefs.contains("maxWidth2"));

        assertEquals(480, prefs.getInt("maxWidth2", 0));
        // Exactly one image request, for entry 2; entry 1 is not loaded again.
        assertEquals("[/a.png]", asked.toString());
        assertTrue(moreApp.isJustChecked());
        // At exactly 48 hours old the check no longer counts as recent, and a check time in the
        // future does not count either.
        prefs.edit().putLong("lastChecked", System.currentTimeMillis() - 48 * HOUR).commit();
        assertFalse(moreApp.isJustChecked());
        prefs.edit().putLong("lastChecked", System.currentTimeMillis() + HOUR).commit();
        assertFalse(moreApp.isJustChecked());
    }

    @Test
    public void longsOutsideTheIntRangeGiveZero() {
        // Integer.MIN_VALUE is in range and kept; one step past either end gives 0.
        assertEquals(Integer.MIN_VALUE, MoreApp.safeLongToInt(Integer.MIN_VALUE));
        assertEquals(0, MoreApp.safeLongToInt(Integer.MAX_VALUE + 1L));
        assertEquals(0, MoreApp.safeLongToInt(Integer.MIN_VALUE - 1L));
    }
}
