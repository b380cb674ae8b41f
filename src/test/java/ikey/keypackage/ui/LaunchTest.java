/*
 * Checks the two splash screens. The first requests the start image, saves its URL and after one
 * second opens login, or the second splash when a token is saved. The second shows a placeholder,
 * requests the index image and after 1.5 seconds opens home. Image URLs are saved asynchronously,
 * so tests poll settings before advancing the main looper's clock. One test leaves each splash and
 * comes back before its delay to check that it still moves on.
 */
package ikey.keypackage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import ikey.keypackage.AppTest;
import ikey.keypackage.MainActivity;
import ikey.keypackage.R;
import ikey.keypackage.ui.activity.LoginActivity;
import ikey.keypackage.ui.activity.SplashActivity;
import ikey.keypackage.ui.activity.SplashActivity2;
import ikey.keypackage.util.AppSettings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LaunchTest extends AppTest {

    /**
     * Polls until settings hold url, reading the index image when index is true and the splash
     * image otherwise.
     */
    private void waitForSaved(final boolean index, final String url) throws InterruptedException {
        waitFor(new BooleanSupplier() {
            @Override
            public boolean getAsBoolean() {
                return url.equals(index ? AppSettings.getIndexImg() : AppSettings.getSplashImg());
            }
        });
    }

    @Test
    public void splashSavesTheStartImageAndGoesToLoginWithoutToken() throws Exception {
        reply("/getimage", "{\"status\":1,\"data\":{\"url\":\"images/start.png\"}}");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        // The first splash requests the image of type startpage.
        assertEquals("startpage", sent("/getimage").get("type"));
        waitForSaved(false, "images/start.png");
        // Advancing the main looper by one second fires the delayed move on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void splashGoesToTheSecondSplashWithToken() throws Exception {
        loggedIn();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SplashActivity2.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /**
     * Leaves the splash for two seconds, comes back and waits its delay: the screen it then opens.
     */
    private String opensAfterComingBack(ActivityController<? extends Activity> splash, Duration delay) throws InterruptedException {
        splash.pause().stop();
        // Two seconds away is longer than either delay passed in below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // restart() then resume() replays the return path, after which only the given delay is let
        // pass.
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(delay);
        return nextStarted(splash.get()).getComponent().getClassName();
    }

    @Test
    public void aSplashLeftBeforeItMovesOnMovesOnWhenBack() throws Exception {
        loggedIn();
        // One second for the first splash and 1.5 seconds for the second, the same delays as the
        // plain launch tests.
        assertEquals(SplashActivity2.class.getName(),
                opensAfterComingBack(Robolectric.buildActivity(SplashActivity.class).setup(), Duration.ofSeconds(1)));
        assertEquals(MainActivity.class.getName(),
                opensAfterComingBack(Robolectric.buildActivity(SplashActivity2.class).setup(), Duration.ofMillis(1500)));
    }

    @Test
    public void secondSplashShowsThePlaceholderSavesTheIndexImageAndOpensHome() throws Exception {
        loggedIn();
        reply("/getimage", "{\"status\":1,\"data\":{\"url\":\"images/index.png\"}}");
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();

        // The placeholder image is already set before any reply arrives.
        assertNotNull(((ImageView) splash.findViewById(R.id.splash)).getDrawable());
        assertEquals("indexpage", sent("/getimage").get("type"));
        waitForSaved(true, "images/index.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
