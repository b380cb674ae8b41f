package ikey.keypackage.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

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

        assertEquals("startpage", sent("/getimage").get("type"));
        waitForSaved(false, "images/start.png");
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

    @Test
    public void aSplashLeftBeforeItMovesOnMovesOnWhenBack() throws Exception {
        loggedIn();
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        first.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        first.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(SplashActivity2.class.getName(), nextStarted(first.get()).getComponent().getClassName());

        ActivityController<SplashActivity2> second = Robolectric.buildActivity(SplashActivity2.class).setup();
        second.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        second.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), nextStarted(second.get()).getComponent().getClassName());
    }

    @Test
    public void secondSplashShowsThePlaceholderSavesTheIndexImageAndOpensHome() throws Exception {
        loggedIn();
        reply("/getimage", "{\"status\":1,\"data\":{\"url\":\"images/index.png\"}}");
        SplashActivity2 splash = Robolectric.buildActivity(SplashActivity2.class).setup().get();

        assertNotNull(((ImageView) splash.findViewById(R.id.splash)).getDrawable());
        assertEquals("indexpage", sent("/getimage").get("type"));
        waitForSaved(true, "images/index.png");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
