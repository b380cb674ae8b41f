/*
 * Runs the app under Robolectric against a MockWebServer. Before each test a server starts, and
 * its URL goes into the api.base.url system property. The dispatcher records every request by path
 * and answers from the replies map. After each test the server stops and three static singletons
 * are cleared. Subclasses set answers with reply and drive the screens with click and row. They
 * check results with sent, wasSent, nextStarted and toast, and most of these poll through waitFor,
 * which runs the main looper between checks.
 */
package ikey.keypackage;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.services.MyService;
import ikey.keypackage.util.DownloadHelper;
import ikey.keypackage.util.SpUtils;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The app against a local server: each test gives the replies it needs (other paths get 404), and
 * reads what the app sent.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Protected, so subclasses can reach the server itself, e.g. its URL or request count.
     */
    protected MockWebServer server;
    /**
     * Maps a path to its reply body; it is concurrent because the server's threads read it while
     * the test thread writes.
     */
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /**
     * Holds the last request seen per path; a later request to the same path replaces the earlier
     * one.
     */
    private final Map<String, RecordedRequest> received = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Recorded before answering, so a request answered with 404 still counts for
                // wasSent and sent.
                received.put(request.getPath(), request);
                String reply = replies.get(request.getPath());
                // A path with no reply gets 404 and an empty body; a set reply goes out with the
                // default status 200.
                return reply == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(reply);
            }
        });
        server.start();
        // server.url("") ends in a slash, which is cut so paths such as /getinfo can be appended
        // directly.
        System.setProperty("api.base.url", server.url("").toString().replaceAll("/$", ""));
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
        // New process-wide singletons a test, as a new process would have; screens left open by a
        // test stay off them.
        for (Field single : new Field[]{EventBus.class.getDeclaredField("defaultInstance"),
                DownloadHelper.class.getDeclaredField("instance"), DeviceDao.class.getDeclaredField("helper")}) {
            // The fields are private, so access must be opened before get and set.
            single.setAccessible(true);
            // A database helper is closed before it is dropped, so the next test opens a fresh
            // one.
            if (single.get(null) instanceof SQLiteOpenHelper) {
                ((SQLiteOpenHelper) single.get(null)).close();
            }
            // Static fields take null as the receiver for both get and set.
            single.set(null, null);
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Drops the app's link to the tag, and waits for RxAndroidBle's thread to close it before the
     * next test starts its app.
     */
    protected void dropLink(final String mac) throws InterruptedException {
        MyService.disconnectDevice(mac);
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Passes once Phone reports fewer than two open GATT connections for the device;
                // waitFor fails after 10 s otherwise.
                return Phone.openGatts(Phone.adapter().getRemoteDevice(mac)) < 2;
            }
        });
    }

    protected void reply(String path, String json) {
        // Replaces any earlier reply for the path; the key must equal request.getPath() exactly,
        // query string included.
        replies.put(path, json);
    }

    protected void loggedIn() {
        // Puts a fixed value under the preference key token, for tests that need a stored token.
        SpUtils.putString(app(), "token", "t0k3n");
    }

    /**
     * The form the app posted to the path, once it has arrived.
     */
    protected Map<String, String> sent(final String path) throws Exception {
        // Fails with timed out if no request reached the path within 10 s.
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return received.containsKey(path);
            }
        });
        Map<String, String> form = new HashMap<>();
        // Reads the body as UTF-8 and splits it into url-encoded pairs, e.g. mobile=138%2000&code=
        // gives mobile "138 00" and code "".
        for (String pair : received.get(path).getBody().readUtf8().split("&")) {
            // A limit of 2 keeps any = inside the value; a pair with no = maps its key to "".
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    protected boolean wasSent(String path) {
        // Checks once without waiting, so a request still in flight reads false; calling settle
        // first gives it time.
        return received.containsKey(path);
    }

    /**
     * Runs the main looper (without moving its clock) until the condition holds, for at most 10 s.
     */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The deadline uses the wall clock, since the looper's own clock does not move here.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping gives the server and the app's worker threads time to post their results
            // before the looper runs.
            Thread.sleep(20);
            // idle runs only the tasks already due on the paused looper; delayed ones keep
            // waiting.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Lets replies in flight land: waits for the server to go quiet, then runs the main looper.
     */
    protected void settle() throws InterruptedException {
        // Ten rounds of 30 ms, about 300 ms in all, with no condition to end early.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The list's row at pos, once the list shows it.
     */
    protected View row(final RecyclerView list, final int pos) throws InterruptedException {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // Measuring and laying out on each check makes the list build rows for data that
                // arrived since the last pass; the 1000 by 2000 px box bounds how many rows fit.
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                // pos counts from 0, so row 2 needs at least three children.
                return list.getAdapter() != null && list.getChildCount() > pos;
            }
        });
        // The child index equals the adapter position only while the list sits at its top.
        return list.getChildAt(pos);
    }

    protected void click(View view) {
        view.performClick();
        // Runs what the click posted to the main looper, such as a dialog or a started screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected Intent nextStarted(Activity activity) throws InterruptedException {
        final Activity screen = activity;
        // A one-slot array lets the anonymous class hand the intent back.
        final Intent[] started = new Intent[1];
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                // getNextStartedActivity removes the intent it returns, so each call sees the next
                // start only once.
                started[0] = shadowOf(screen).getNextStartedActivity();
                return started[0] != null;
            }
        });
        return started[0];
    }

    protected String toast() {
        // Looks at the test's latest toast and fails with "no toast" if none was shown.
        assertNotNull("no toast", ShadowToast.getLatestToast());
        // Assumes the toast view's first child is its TextView.
        return ((TextView) ((ViewGroup) ShadowToast.getLatestToast().getView()).getChildAt(0)).getText().toString();
    }

    protected static String text(View view) {
        // Throws ClassCastException for a view that is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
