package ikey.keypackage;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import ikey.keypackage.base.BaseApplication;
import ikey.keypackage.services.BluetoothLeService;

import org.robolectric.Robolectric;

/**
 * The host's part of starting the app, as the phone does it: BaseApplication's bind of
 * BluetoothLeService gets the real service's binder. The app's crash handler would end the test
 * JVM, so the host keeps its own.
 */
public class HostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // Built before super.onCreate, so the bind made there finds this binder.
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, BluetoothLeService.class), service.onBind(null));
        // Saved before super.onCreate installs the app's handler, and put back afterwards.
        Thread.UncaughtExceptionHandler hostHandler = Thread.getDefaultUncaughtExceptionHandler();
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(hostHandler);
    }
}
