/*
 * Sets up, once per process in onCreate, the static objects shared across the app: the application
 * context, a main-thread Handler, the Bluetooth adapter and two BLE client objects. It binds
 * BluetoothLeService and installs the crash handler. Once the binding connects, the service is
 * published in bluetoothService; it is cleared again on disconnect.
 */
package ikey.keypackage.base;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.inuker.bluetooth.library.BluetoothClient;
import com.polidea.rxandroidble.RxBleClient;

import ikey.keypackage.services.BluetoothLeService;
import ikey.keypackage.util.CrashHandler;

/**
 * Holds the app-wide objects that the screens, services and helpers reach statically, and binds the
 * Bluetooth communication service.
 */
public class BaseApplication extends Application {

    public static Context appContext;
    public static BaseApplication instance;
    public static Handler mainHandler;
    public static BluetoothAdapter bluetoothAdapter;
    public static RxBleClient bleClient;
    public static BluetoothClient bluetoothClient;
    /**
     * Null until the binding connects, which happens after onCreate returns, and null again after
     * a disconnect; callers cannot assume it is set.
     */
    public static BluetoothLeService bluetoothService;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            bluetoothService = ((BluetoothLeService.LocalBinder) service).getService();
            // The service is initialized right after it is published; both steps run in the same
            // main-thread callback.
            bluetoothService.initialize();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bluetoothService = null;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        instance = this;
        mainHandler = new Handler(Looper.getMainLooper());
        // getDefaultAdapter returns null on hardware without Bluetooth.
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bleClient = RxBleClient.create(this);
        bluetoothClient = new BluetoothClient(this);
        // BIND_AUTO_CREATE creates the service if needed; the connection arrives later through
        // serviceConnection.
        bindService(new Intent(this, BluetoothLeService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        new CrashHandler().installHandler();
    }
}
