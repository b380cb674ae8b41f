/*
 * Static helpers that send fixed BLE requests to a tag, addressed by MAC, by handing a service and
 * characteristic UUID pair and a payload to BleWriter, plus connection lookups through
 * BaseApplication. Binding sends two frames in a row: the bind frame, then at once the confirm
 * frame, without waiting for any reply.
 */
package ikey.keypackage.util;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.polidea.rxandroidble.RxBleDevice;

import ikey.keypackage.base.BaseApplication;

import java.util.UUID;

public class BleCommands {

    /**
     * 是否已经连接
     */
    public static boolean isConnected(String macAddress) {
        // Walks the service's list of currently connected devices; TextUtils.equals treats a null
        // on only one side as unequal, so a null macAddress finds no match and gives false.
        boolean isConnected = false;
        for (BluetoothDevice device : BaseApplication.bluetoothService
                .getConnectedDevices()) {
            if (TextUtils.equals(device.getAddress(), macAddress)) {
                isConnected = true;
                break;
            }
        }
        return isConnected;
    }

    public static RxBleDevice getConnection(String deviceMac) {
        // The handle comes from the RxAndroidBle client; getting it does not by itself open a
        // connection.
        return BaseApplication.bleClient.getBleDevice(deviceMac);
    }

    public static void writeData(String deviceMac, String data) {

        // The text goes to the tag's Device Name, in the Generic Access service. The payload uses
        // the platform default charset, so non-ASCII text may give different bytes on different
        // devices.
        BleWriter.write(deviceMac,
                UUID.fromString("00001800-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00002a00-0000-1000-8000-00805f9b34fb"), data
                        .getBytes());
    }

    public static void writeStart(String deviceMac) {

        // Sends the single byte 0x31 to the same service and write characteristic that the config
        // and bind frames use.
        BleWriter
                .write(deviceMac,
                        UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"),
                        UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"),
                        new byte[]{0x31});
    }

    public static void readBatteryLevel(String deviceMac) {
        // Reads the standard Battery Level characteristic of the Battery Service; nothing is
        // returned here, the read is only requested.
        BleWriter.read(
                deviceMac,
                UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"));
    }

    /**
     * 移除BLE连接
     */
    public static void removeConnection(String macAddress) {
        BaseApplication.bluetoothService.disconnect(macAddress);
    }

    public static void writeConfig(String deviceMac) {
        // Five-byte frame with lead byte 0x70 and four 0x88 bytes; writeBind and confirmBind use
        // the same layout with lead bytes 0x80 and 0x81.
        byte[] data = new byte[5];
        data[0] = 0x70;
        data[1] = (byte) 0x88;
        data[2] = (byte) 0x88;
        data[3] = (byte) 0x88;
        data[4] = (byte) 0x88;
        BleWriter.write(deviceMac,
                UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"),
                UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), data);
    }

    public static void writeBind(String deviceMac) {
        byte[] data = new byte[5];
        LogUtil.log("writeBind--");
        data[0] = (byte) 0x80;
        data[1] = (byte) 0x88;
        data[2] = (byte) 0x88;
        data[3] = (byte) 0x88;
        data[4] = (byte) 0x88;
        BleWriter.write(deviceMac,
                UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"),
                UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), data);
        // The confirm frame is handed off straight after the bind frame, with no wait for the tag
        // to answer the first one.
        confirmBind(deviceMac);
    }

    public static void confirmBind(String deviceMac) {
        byte[] data = new byte[5];
        LogUtil.log("bindConfirm-- ");
        data[0] = (byte) 0x81;
        data[1] = (byte) 0x88;
        data[2] = (byte) 0x88;
        data[3] = (byte) 0x88;
        data[4] = (byte) 0x88;
        BleWriter.write(deviceMac,
                UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"),
                UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e"), data);
    }

    /**
     * Asks the tag for its signal strength, which comes back as a DeviceRssi event.
     */
    public static void readRssi(String deviceMac) {
        BleWriter.readRssi(deviceMac);
    }
}
