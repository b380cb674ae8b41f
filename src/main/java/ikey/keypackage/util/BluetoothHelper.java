/*
 * Turns on the phone's Bluetooth adapter and runs timed BLE scans that keep only advertisers whose
 * scan record holds a matching item, reporting them through ScanListener. Each scan runs on its
 * own thread: it starts the adapter's LE scan, sleeps for the timeout, stops the scan, then
 * reports the collected address-to-name map. Each hit and the final map are posted to
 * BaseApplication.mainHandler, so listener methods run on that handler's thread, not on the scan
 * thread.
 */
package ikey.keypackage.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import ikey.keypackage.base.BaseApplication;
import ikey.keypackage.event.ParsedPacket;

import java.util.HashMap;
import java.util.Map;

public class BluetoothHelper {

    /**
     * Set by enableBluetooth: true if the adapter was already on when it was called, false if it
     * had to be switched on.
     */
    public static boolean enabled;

    /**
     * Returns true only if the adapter reports STATE_ON right after the call;
     * BluetoothAdapter.enable() is asynchronous, so when the adapter was off this usually returns
     * false while it is still turning on. A null adapter also gives false.
     */
    public boolean enableBluetooth() {
        boolean bluetoothEnabled = false;
        LogUtil.log("打开蓝牙...!");
        if (BaseApplication.bluetoothAdapter == null) {
            LogUtil.log("蓝牙不可用");
        } else {
            if (!BaseApplication.bluetoothAdapter.isEnabled()) {
                LogUtil.log("蓝牙之前处于关闭状态，正在打开......");
                BaseApplication.bluetoothAdapter.enable();
                enabled = false;
            } else if (BaseApplication.bluetoothAdapter.isEnabled()) {
                LogUtil.log("蓝牙之前已经处于开启状态");
                enabled = true;
            }
            if (BaseApplication.bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
                bluetoothEnabled = true;
            }
        }
        return bluetoothEnabled;
    }

    public static void scanDevices(int timeoutMills, final ScanListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Maps address to name for each accepted device; an address goes in once, the
                // first time it passes the filter with a non-empty name.
                final Map<String, String> deviceMap = new HashMap<String, String>();
                final BluetoothAdapter.LeScanCallback callback = new BluetoothAdapter.LeScanCallback() {
                    @Override
                    public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {

                        if (!TextUtils.isEmpty(device.getName())) {
                            LogUtil.log(device.getName());
                        }
                        ParsedPacket packet = new ParsedPacket(scanRecord);
                        // Checks each parsed item of the scan record; a device counts only when
                        // some item has b equal to 3 and a c of more than one byte whose first
                        // byte is 'h'.
                        for (com.inuker.bluetooth.library.a.b_2 item : packet.mItems) {
                            LogUtil.log("type:" + item.b);
                            // AD type 0x03: complete list of 16-bit service UUIDs
                            if (item.b == 3) {
                                if (item.c != null && item.c.length > 1 && item.c[0] == 'h') {
                                    // Skips addresses already in the map, so onDeviceFound fires
                                    // at most once per device in a scan, and skips devices that
                                    // report no name.
                                    if (TextUtils.isEmpty(deviceMap.get(device.getAddress())) && !TextUtils.isEmpty(device.getName())) {
                                        deviceMap.put(device.getAddress(), device.getName());
                                        LogUtil.log(device.getName());
                                        if (listener != null) {
                                            BaseApplication.mainHandler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    listener.onDeviceFound(device.getAddress(), device.getName());
                                                }
                                            });
                                        }
                                    }
                                    // Stops checking this record's items after the first match,
                                    // whether or not the device was new.
                                    break;
                                }
                            }
                        }

                    }
                };
                BaseApplication.bluetoothAdapter.startLeScan(callback);
                try {
                    // The scan lasts timeoutMills; if the thread is interrupted, the scan stops
                    // early and the partial map is still reported.
                    Thread.sleep(timeoutMills);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                BaseApplication.bluetoothAdapter.stopLeScan(callback);
                if (listener != null)
                    BaseApplication.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onScanFinished(deviceMap);
                        }
                    });
            }
        }).start();
    }


    /**
     * 回调接口
     */
    public interface ScanListener {

        void onDeviceFound(String address, String name);

        void onScanFinished(Map<String, String> deviceMap);
    }
}
