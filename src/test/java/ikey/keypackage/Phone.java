package ikey.keypackage;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothManager;

/**
 * The phone's Bluetooth and a key tag in range, played on Robolectric's shadows: the tag's GATT
 * services (a UART-style command service, generic access with the tag's name, and the battery
 * service), its connection, and the bytes the app writes to it.
 */
public class Phone {

    /**
     * The command service and its write characteristic; every write the tests record goes to
     * COMMAND.
     */
    public static final UUID COMMAND_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID COMMAND = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The last four are standard 16-bit UUIDs placed on the Bluetooth base UUID: generic access
     * with its device name, and the battery service with its level.
     */
    public static final UUID GENERIC_ACCESS = UUID.fromString("00001800-0000-1000-8000-00805f9b34fb");
    public static final UUID NAME = UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY = UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb");

    /**
     * What the app wrote to the tag, in order.
     */
    public final List<byte[]> written = new CopyOnWriteArrayList<>();
    /**
     * Holds the target characteristic of each entry in written, at the same index; both lists gain
     * one entry per write callback.
     */
    public final List<UUID> writtenTo = new CopyOnWriteArrayList<>();

    public static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Turns Bluetooth on or off, with the broadcast the phone sends.
     */
    public static void setBluetooth(boolean on) {
        // setEnabled only changes the adapter's state, and no receiver hears of it. The broadcast
        // carries the new state, and idling the main looper delivers it before this returns, so
        // callers see the app's reaction at once.
        shadowOf(adapter()).setEnabled(on);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, on ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static BluetoothDevice tag(String mac, String name) {
        BluetoothDevice device = adapter().getRemoteDevice(mac);
        // The name is set on the shadow so scans and bind requests see it through getName().
        shadowOf(device).setName(name);
        return device;
    }

    /**
     * The gatt clients open on the tag: the app's command channel and its watched link.
     */
    public static int openGatts(BluetoothDevice tag) {
        // Closed clients stay in the device's list, so only those not closed are counted.
        int open = 0;
        for (BluetoothGatt gatt : shadowOf(tag).getBluetoothGatts()) {
            open += shadowOf(gatt).isClosed() ? 0 : 1;
        }
        return open;
    }

    /**
     * The tag comes into range: its services are there to discover, the link comes up on every gatt
     * client the app opened, and the tag reports this battery level and signal strength.
     */
    public void connect(BluetoothDevice tag, int battery, int rssi) {
        BluetoothManager manager = (BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        // The tag is listed as connected under both profiles, so the app finds it whichever
        // profile it asks about.
        shadowOf(manager).addDevice(BluetoothProfile.GATT_SERVER, BluetoothProfile.STATE_CONNECTED, tag);
        shadowOf(manager).addDevice(BluetoothProfile.GATT, BluetoothProfile.STATE_CONNECTED, tag);
        for (BluetoothGatt gatt : shadowOf(tag).getBluetoothGatts()) {
            ShadowBluetoothGatt shadow = shadowOf(gatt);
            // Only the app's own callbacks are wrapped; any other callback is left as it stands.
            if (shadow.getGattCallback().getClass().getName().startsWith("ikey.")) {
                shadow.setGattCallback(later(shadow.getGattCallback()));
            }
            shadow.setRssi(rssi);
            // Each client gets its own fresh services and characteristics, so no characteristic
            // object is shared between clients.
            BluetoothGattService command = new BluetoothGattService(COMMAND_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            command.addCharacteristic(new BluetoothGattCharacteristic(COMMAND, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
            BluetoothGattService batteryService = new BluetoothGattService(BATTERY_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            BluetoothGattCharacteristic level = new BluetoothGattCharacteristic(BATTERY,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
            // The cast keeps the low 8 bits: 55 is stored as 0x37, and 200 would be stored as
            // 0xC8.
            level.setValue(new byte[]{(byte) battery});
            batteryService.addCharacteristic(level);
            BluetoothGattService access = new BluetoothGattService(GENERIC_ACCESS, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            access.addCharacteristic(new BluetoothGattCharacteristic(NAME, BluetoothGattCharacteristic.PROPERTY_WRITE, 0));
            shadow.addDiscoverableService(command);
            shadow.addDiscoverableService(access);
            shadow.addDiscoverableService(batteryService);
        }
        // Connections are announced only after every client has its callback and services in
        // place. A callback fired by the first notification therefore never finds the second
        // client half set up.
        for (BluetoothGatt gatt : shadowOf(tag).getBluetoothGatts()) {
            shadowOf(gatt).notifyConnection(tag.getAddress());
        }
    }

    /**
     * The tag goes out of range (the phone's list of connected devices is emptied).
     */
    public void disconnect(BluetoothDevice tag) {
        // This clears the shadow manager's static state, so every device registered as connected
        // is dropped, not only this tag.
        ShadowBluetoothManager.reset();
        for (BluetoothGatt gatt : shadowOf(tag).getBluetoothGatts()) {
            shadowOf(gatt).notifyDisconnection(tag.getAddress());
        }
    }

    /**
     * The phone hands the app its gatt callbacks on another thread, after the call that caused them
     * has returned; service discovery comes back on the main looper here, the rest at once.
     */
    private BluetoothGattCallback later(final BluetoothGattCallback app) {
        final Handler main = new Handler(Looper.getMainLooper());
        return new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
                // Discovery is deferred to a later turn of the main looper. The app sees the
                // services only once the test idles that looper or waits.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        app.onServicesDiscovered(gatt, status);
                    }
                });
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                // The copy keeps this write's bytes even if the app later gives the same
                // characteristic object a new value.
                written.add(characteristic.getValue().clone());
                writtenTo.add(characteristic.getUuid());
                // The write is recorded before the app is told, so any write the app makes in
                // response lands after this one.
                app.onCharacteristicWrite(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                app.onCharacteristicRead(gatt, characteristic, status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
                app.onReadRemoteRssi(gatt, rssi, status);
            }
        };
    }
}
