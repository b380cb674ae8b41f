/*
 * Keeps one Android BluetoothGatt per device MAC address and turns its callbacks into EventBus
 * events. A caller binds through LocalBinder, calls initialize(), then calls connect(mac).
 * connectGatt hands results to gattCallback, which starts service discovery once the device is
 * connected and stores the gatt under its MAC. Successful discovery leads through
 * handleServicesDiscovered and notifyServicesReady to a bind command and a ConnectionState(mac,
 * true) event. A disconnect closes and drops the gatt and posts ConnectionState(mac, false).
 * Reads, notifications and RSSI reads come back through the same callback, which posts battery
 * levels and RSSI as events.
 */
package ikey.keypackage.services;

import android.app.Service;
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
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import ikey.keypackage.event.BatteryDevice;
import ikey.keypackage.event.ConnectionState;
import ikey.keypackage.event.DeviceRssi;
import ikey.keypackage.util.BleCommands;
import ikey.keypackage.util.LogUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

//蓝牙通信操作服务类
public class BluetoothLeService extends Service {
    private final static String TAG = "BluetoothLeService";
    BluetoothGattCharacteristic gattCharacteristic;
    private final IBinder binder = new LocalBinder();
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * Keyed by MAC address. Entries are added only when a connection is reported connected, and
     * removed on disconnect; the gatt callbacks change it on their own thread.
     */
    private Map<String, BluetoothGatt> connectedGatts = Collections.synchronizedMap(new HashMap<String, BluetoothGatt>());
    private static MediaPlayer mediaPlayer;

    /**
     * Must run before the per-MAC operations, which return early while bluetoothAdapter is null.
     * The manager is fetched once and reused, while the adapter is fetched on every call. False
     * means the system gave no manager or no adapter.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                LogUtil.log("Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            LogUtil.log("Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Null until the callback has reported the device connected, and null again after a
     * disconnect.
     */
    public BluetoothGatt getGatt(String mac){
         return connectedGatts.get(mac);
    }

    /**
     * 关闭所有的连接
     */
    public void closeAllConnections(){
        // Closes the gatts but leaves them in the map, so a later connect may call connect() on a
        // closed gatt.
        Collection<BluetoothGatt> valueCollection = connectedGatts.values();
        for(BluetoothGatt gatt:valueCollection){
            if(gatt!=null)
                gatt.close();
        }
    }

    /**
     * Drops every stored gatt reference without closing it; closeAllConnections is what closes
     * them. Nothing is done while initialize() has not succeeded.
     */
    public void clearConnections(){
        if (bluetoothAdapter == null ) {
            LogUtil.log("BluetoothAdapter not initialized or unspecified address.");
            return;
        }
        connectedGatts.clear();
    }

    /**
     * Returns true when the device is already connected, when a stored gatt accepted connect(), or
     * when a new connectGatt request was issued; in the last case the outcome arrives later in
     * onConnectionStateChange.
     */
    public boolean connect(String mac) {
        if (bluetoothAdapter == null || mac == null) {
            LogUtil.log("BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // A non-null adapter here means initialize() has also set bluetoothManager, so this list
        // is not null.
        List<BluetoothDevice> devices=getConnectedDevices();
        for(BluetoothDevice device:devices){
            if(TextUtils.equals(device.getAddress(),mac)){
                LogUtil.log("该设备已经连接啦："+mac);
                return true;
            }
        }

        // The stored gatt's own connect() result is returned, so false means that reconnect
        // request was refused and no new gatt is tried.
        if (connectedGatts.get(mac) != null) {
            // 之前连接过该地址，则尝试重新连接
            if (connectedGatts.get(mac).connect()) {
                LogUtil.log("使用之前连接过的："+mac);
                return true;
            } else {
                return false;
            }
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(mac);
        if (device == null) {
            LogUtil.log( "Device not found.  Unable to connect.");
            return false;
        }
        // autoConnect is false, so the system makes one direct attempt. The gatt is stored only
        // when the callback reports it connected, so a second connect(mac) made before then opens
        // another gatt.
        device.connectGatt(this, false, gattCallback);
        LogUtil.log("创建一个新连接，MAC="+mac);
        return true;
    }

    /**
     * Does nothing when the MAC has no stored gatt.
     */
    public void disconnect(String mac) {
        if (bluetoothAdapter == null || connectedGatts.get(mac) == null) {
            LogUtil.log("BluetoothAdapter not initialized");
            return;
        }
        BluetoothGatt gatt = connectedGatts.get(mac);
        gatt.disconnect();
        // Close after disconnect frees the client; the entry is then removed so the next connect
        // creates a new gatt.
        gatt.close();
        connectedGatts.remove(mac);

    }

    /**
     * Null for an unknown MAC; otherwise the list filled in by that gatt's last service discovery.
     */
    public List<BluetoothGattService> getServices(String mac) {
        if (connectedGatts.get(mac) == null) {
            return null;
        }
        return connectedGatts.get(mac).getServices();
    }

    /**
     * The value arrives asynchronously in onCharacteristicRead, which passes it to dealWithData
     * only on GATT_SUCCESS.
     */
    public void readCharacteristic(String mac, BluetoothGattCharacteristic characteristic) {
        if (bluetoothAdapter == null || connectedGatts.get(mac) == null) {
            LogUtil.log("BluetoothAdapter not initialized");
            return;
        }
        connectedGatts.get(mac).readCharacteristic(characteristic);
    }

    /**
     * True only means the stack accepted the write; its completion and status are reported later
     * in onCharacteristicWrite.
     */
    public boolean writeCharacteristic(String mac, BluetoothGattCharacteristic characteristic) {
        boolean write = false;
        if (bluetoothAdapter == null || connectedGatts.get(mac) == null) {
            LogUtil.log("BluetoothAdapter not initialized");
            write = false;
        } else {
            write = connectedGatts.get(mac).writeCharacteristic(characteristic);
        }

        return write;
    }

    /**
     * This call by itself only routes change notifications to onCharacteristicChanged on this
     * side; the remote device sends them only once its client-configuration descriptor has also
     * been written.
     */
    public void setCharacteristicNotification(String mac, BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || connectedGatts.get(mac) == null) {
            LogUtil.log("BluetoothAdapter未初始化");
            return;
        }
        connectedGatts.get(mac).setCharacteristicNotification(characteristic, enabled);
    }

    /**
     * Devices the system lists as connected for the GATT server profile; null before initialize()
     * has created the manager.
     */
    public List<BluetoothDevice> getConnectedDevices() {
        if (bluetoothManager == null) {
            return null;
        }
        return bluetoothManager.getConnectedDevices(BluetoothProfile.GATT_SERVER);
    }

    /**
     * Null when no gatt is stored for the MAC or when discovery has not found the given service
     * UUID.
     */
    public BluetoothGattService getGattService(String mac, UUID gattServiceUuid) {
        if (connectedGatts.get(mac) == null) {
            LogUtil.log("BluetoothGatt未初始化");
            return null;
        }
        return connectedGatts.get(mac).getService(gattServiceUuid);
    }

    /**
     * Every bind gets the same LocalBinder, whose getService() hands back this instance.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // After using a given device, you should make sure that
        // BluetoothGatt.close() is called
        // such that resources are cleaned up properly. In this particular
        // example, close() is
        // invoked when the UI is disconnected from the Service.
        closeAllConnections();
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    /**
     * The Android stack calls these methods on a binder thread rather than the main thread, so the
     * map they change is synchronized and their events are posted from that thread.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {

            // The status argument is not checked, so only the new state chooses the branch;
            // connecting and disconnecting states fall through and do nothing.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                LogUtil.log("BluetoothGatt连接上,MAC:" + gatt.getDevice().getAddress());
                gatt.discoverServices();
                connectedGatts.put(gatt.getDevice().getAddress(), gatt);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                handleDisconnect(gatt);
                LogUtil.log("BluetoothGatt断开,MAC:" + gatt.getDevice().getAddress());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String mac = gatt.getDevice().getAddress();
            String uuid = characteristic.getUuid().toString();

            LogUtil.log("onCharacteristicWrite-->\nmac:" + mac + "\nuuid:" + uuid + "\n" +
                    "发送的值:" +
                    "\nstatus:"+status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // A failed read is only logged and posts no event.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                dealWithData(gatt, characteristic);
            } else {
                LogUtil.log("读取通道信息失败：" + characteristic.getUuid());
            }
        }

        // Notifications enabled through setCharacteristicNotification land here and share the read
        // path.
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            dealWithData(gatt, characteristic);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, int status) {
            LogUtil.log("onServicesDiscovered received: " + status);

            // On failure no bind command is written and no connected event is posted, so listeners
            // never see the device as ready.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                handleServicesDiscovered(gatt);
            } else {
                LogUtil.log("onServicesDiscovered received: " + status);
            }
        }

        /**
         * 读取连接对方设备RSSI后调用
         */
        @Override
        public void onReadRemoteRssi(final BluetoothGatt gatt, int rssi, int status) {
            // Fires after readRemoteRssi() is called on a gatt, for example one obtained from
            // getGatt(); rssi is in dBm.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                EventBus.getDefault().post(new DeviceRssi(gatt.getDevice().getAddress(), rssi));
                LogUtil.log("onReadRemoteRssi received: " + rssi);
            } else {
                LogUtil.log("onReadRemoteRssi received: " + status);

            }
        }
    };

    private void handleServicesDiscovered(BluetoothGatt gatt) {
        String mac = gatt.getDevice().getAddress();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        // getServices returns null if the gatt was removed in the meantime; the notification is
        // then skipped.
        notifyServicesReady(getServices(mac), mac);
    }

    /**
     * Closing and removing the gatt here means the next connect(mac) creates a fresh gatt instead
     * of reusing this one.
     */
    private void handleDisconnect(BluetoothGatt gatt) {
        final Context ctx = getApplicationContext();
        String address = gatt.getDevice().getAddress();
        LogUtil.log("断开连接:" + address);
        // 连接失败时该地址可能尚未保存，则关闭回调带来的gatt
        BluetoothGatt disconnectedGatt = connectedGatts.get(address);
        if (disconnectedGatt == null) {
            disconnectedGatt = gatt;
        }
        disconnectedGatt.close();
        connectedGatts.remove(address);
        EventBus.getDefault().post(new ConnectionState(address, false));
    }

    /**
     * Handles every read or notified value. Only the standard battery-level characteristic
     * produces an event, posting the value's first byte as the level; for example, a value of
     * {0x4B} posts 75. Every other UUID is only logged.
     */
    private void dealWithData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        LogUtil.log("进入方法:dealWithData()");
        // 通信数据实体
        UUID uuid = characteristic.getUuid();
        String address = gatt.getDevice().getAddress();

        byte[] value = characteristic.getValue();

        LogUtil.log("接收到地址:" + address);
        LogUtil.log("接收到uuid:" + uuid);
        LogUtil.log("接收到参数:" + Arrays.toString(value));

        String UUID_BLE_BATTERYLEVEL_CHARACTERISTIC = "00002a19-0000-1000-8000-00805f9b34fb";
        // UUID.toString() gives lowercase hex, which matches the lowercase constant, so the string
        // comparison holds.
        if (UUID_BLE_BATTERYLEVEL_CHARACTERISTIC.equals(uuid.toString())) {
            EventBus.getDefault().post(new BatteryDevice(address, value[0]));
            LogUtil.log("battery:");
        }
    }

    /**
     * 服务发现后通知连接就绪
     */
    private void notifyServicesReady(List<BluetoothGattService> gattServices, String mac) {
        // A null list, meaning no gatt is stored for the MAC, skips both the bind write and the
        // event; when the list is present, writeBind runs before the event is posted.
        if (gattServices != null) {
            BleCommands.writeBind(mac);
            // 发送服务已准备就绪广播
            EventBus.getDefault().post(new ConnectionState(mac, true));
            LogUtil.log("get gattServices write bind");
        }
    }
}
