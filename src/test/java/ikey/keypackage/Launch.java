/*
 * Drives the app from its launcher activity through a stack of Robolectric ActivityControllers,
 * printing what each screen shows. launch opens the launcher intent and runs five seconds. It then
 * applies each step from the steps property and runs three more seconds after every step except
 * wait. run moves the main looper forward in 100 ms ticks. On each tick it starts any MyService
 * request, pushes newly started screens, removes finished ones, and prints new toasts and the data
 * Phone recorded as written to a tag. find looks in a showing dialog before the front screen.
 */
package ikey.keypackage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import ikey.keypackage.services.MyService;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.Iterator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Launches the app in its host, as a phone would: starts the manifest's launcher activity, follows
 * the screens and services it starts, and prints each screen reached with its texts. Not a test of
 * the suite; run it as the README says, with -Dapi.base.url pointing at the stand-in server and,
 * optionally, -Dsteps="type:mobile=13800000000;click:login;wait:3" (a view by its id name;
 * bluetooth:on or bluetooth:off turns the phone's Bluetooth on or off; advertise:MAC=NAME has a tag
 * answer the search, inrange:MAC and outofrange:MAC bring it into range and take it away).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * The head of the deque is the screen in front; push and peek both act on the head.
     */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
    /**
     * Holds the last toast text printed, so one toast is not printed again on every tick.
     */
    private String lastToast = "";
    private final Phone phone = new Phone();
    /**
     * Counts how many of phone.written have been printed; later ticks print only the entries after
     * that count.
     */
    private int written;

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The same intent a launcher would use, naming the activity the manifest marks as
        // launcher.
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(start);
        run(5);
        // Steps are split on ; with surrounding spaces dropped; an unset property gives one empty
        // step, which is skipped.
        for (String step : System.getProperty("steps", "").trim().split("\\s*;\\s*")) {
            if (step.isEmpty()) {
                continue;
            }
            // Splitting only at the first colon lets a value hold colons, e.g.
            // "advertise:AA:BB=NAME" gives "advertise" and "AA:BB=NAME".
            String[] parts = step.split(":", 2);
            // Taken before the step runs, so views are looked up on the screen that was in front
            // when the step began.
            Activity screen = screens.peek().get();
            System.out.println("> " + step);
            // wait runs the given seconds and skips the three-second run that follows other steps.
            if (parts[0].equals("wait")) {
                run(Integer.parseInt(parts[1]));
                continue;
            } else if (parts[0].equals("bluetooth")) {
                Phone.setBluetooth(parts[1].equals("on"));
            } else if (parts[0].equals("advertise")) {
                String[] tag = parts[1].split("=", 2);
                // Fed to every scan callback the app has registered, so the tag shows only while a
                // scan is running.
                for (BluetoothAdapter.LeScanCallback scan : shadowOf(Phone.adapter()).getLeScanCallbacks()) {
                    scan.onLeScan(Phone.tag(tag[0], tag[1]), -60, new byte[]{3, 3, 'h', 'k'});
                }
            } else if (parts[0].equals("inrange")) {
                // Builds the tag with the name "tag", the same way outofrange builds it.
                phone.connect(Phone.tag(parts[1], "tag"), 80, -65);
            } else if (parts[0].equals("outofrange")) {
                phone.disconnect(Phone.tag(parts[1], "tag"));
            } else if (parts[0].equals("type")) {
                // Splits at the first =, so the typed text may itself hold =; the left part is a
                // view id name.
                String[] field = parts[1].split("=", 2);
                ((EditText) find(screen, field[0])).setText(field[1]);
            } else {
                // Any other verb, click included, clicks the view named after the colon; the verb
                // itself is not checked.
                find(screen, parts[1]).performClick();
            }
            // Three seconds let the step's effects, such as started screens, replies and toasts,
            // show before the next step.
            run(3);
        }
    }

    private View find(Activity screen, String idName) {
        // The id name is resolved at runtime; an unknown name gives 0, and the lookup then finds
        // nothing.
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A showing dialog is searched first, since its views live in another window; ids it lacks
        // fall back to the screen.
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        return view != null ? view : screen.findViewById(id);
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // Only intents with an explicit component reach here; asSubclass throws if the class is
        // not an Activity.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("opened: " + screen.getSimpleName());
        if (!screens.isEmpty()) {
            // The screen below is paused and stopped, as when a new activity covers it.
            screens.peek().pause().stop();
        }
        // setup runs create, start, postCreate, resume and visible, bringing the new screen to the
        // front.
        screens.push(Robolectric.buildActivity(screen, intent).setup());
    }

    /**
     * Lets the app run for the given seconds, then prints the screen it is on.
     */
    private void run(int seconds) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Ten ticks per second; run(3) makes 30 ticks, 3 s of wall time and 3 s of looper time.
        for (int tick = 0; tick < seconds * 10; tick++) {
            Thread.sleep(100);
            // Moves the looper's clock by the same 100 ms as the sleep, so the app's delayed tasks
            // and timeouts come due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent service = shadowOf(app).getNextStartedService();
            // Only MyService is created and started by hand; other service starts are taken off
            // the queue and dropped.
            if (service != null && service.getComponent().getClassName().equals(MyService.class.getName())) {
                Robolectric.buildService(MyService.class, service).create().startCommand(0, 1);
            }
            // Only the front screen is read, so a start made from a screen below stays queued on
            // that screen.
            Intent started = shadowOf(screens.peek().get()).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                open(started);
            } else if (started != null) {
                System.out.println("started outside the app: " + started);
            }
            // Runs after any new screen is pushed, so a screen that started another and finished
            // on the same tick is destroyed beneath it.
            closeFinished();
            // Prints only the data recorded since the last tick.
            for (; written < phone.written.size(); written++) {
                System.out.println("tag received: " + Arrays.toString(phone.written.get(written)));
            }
            Toast toast = ShadowToast.getLatestToast();
            // Compares by text, so a new toast whose text matches the last one printed is not
            // printed again.
            if (toast != null && !texts(toast.getView()).equals(lastToast)) {
                lastToast = texts(toast.getView());
                System.out.println("toast: " + lastToast);
            }
        }
        Activity screen = screens.peek().get();
        // Marks the front screen finished when it is finishing but is the only one left on the
        // stack.
        System.out.println("screen: " + screen.getClass().getSimpleName() + (screen.isFinishing() ? " (finished)" : ""));
        System.out.println("  texts: " + texts(screen.getWindow().getDecorView()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  dialog: " + texts(dialog.getWindow().getDecorView()));
        }
    }

    /**
     * Destroys the finished screens; when the top one goes, the one below comes back.
     */
    private void closeFinished() {
        // The deque iterates from its head, so only the first element is the front screen.
        boolean top = true;
        for (Iterator<ActivityController<? extends Activity>> it = screens.iterator(); it.hasNext(); top = false) {
            ActivityController<? extends Activity> screen = it.next();
            // The last screen is never removed, so one always stays to print; a front screen is
            // paused and stopped before destroy, while one below already was when it was covered.
            if (screen.get().isFinishing() && screens.size() > 1) {
                (top ? screen.pause().stop() : screen).destroy();
                it.remove();
                if (top) {
                    // The new front screen goes through restart and resume, as when the user comes
                    // back to it.
                    screens.peek().restart().resume();
                }
            }
        }
    }

    private static String texts(View view) {
        // Hidden or gone views, and all their children, add no text.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Each non-empty text prints as [text] plus a space, e.g. "[Login] [Mobile] ".
            return text.length() == 0 ? "" : "[" + text + "] ";
        }
        StringBuilder texts = new StringBuilder();
        // Children are walked depth first, in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }
}
