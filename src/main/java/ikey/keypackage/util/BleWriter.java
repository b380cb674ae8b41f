package ikey.keypackage.util;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import ikey.keypackage.base.BaseApplication;

import java.util.UUID;

/**
 * Reads and writes a tag's characteristics through the Bluetooth communication service; a tag that
 * isn't connected, or lacks the characteristic, is left alone.
 */
public class BleWriter {

    public static void write(String mac, UUID serviceUuid, UUID characteristicUuid, byte[] data) {
        BluetoothGattCharacteristic characteristic = find(mac, serviceUuid, characteristicUuid);
        // With no connection, service or characteristic, the write is dropped and the caller is
        // not told.
        if (characteristic != null) {
            characteristic.setValue(data);
            BaseApplication.bluetoothService.writeCharacteristic(mac, characteristic);
        }
    }

    /**
     * The value comes back through the service's read callback.
     */
    public static void read(String mac, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattCharacteristic characteristic = find(mac, serviceUuid, characteristicUuid);
        if (characteristic != null) {
            // Nothing is read, and no callback comes, when the characteristic can't be found.
            BaseApplication.bluetoothService.readCharacteristic(mac, characteristic);
        }
    }

    /**
     * Asks the tag for its signal strength; the service posts it as a DeviceRssi event.
     */
    public static void readRssi(String mac) {
        BluetoothGatt gatt = BaseApplication.bluetoothService.getGatt(mac);
        // With no gatt for this mac, nothing is read and no DeviceRssi event follows.
        if (gatt != null) {
            gatt.readRemoteRssi();
        }
    }

    private static BluetoothGattCharacteristic find(String mac, UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGattService service = BaseApplication.bluetoothService.getGattService(mac, serviceUuid);
        // Null covers both a missing service and a missing characteristic.
        return service == null ? null : service.getCharacteristic(characteristicUuid);
    }
}
