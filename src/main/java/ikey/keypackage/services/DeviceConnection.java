/*
 * Tracks one BLE device by MAC through RxAndroidBle and reports a location for it when its link
 * drops. The constructor subscribes to the device's connection-state stream on the main thread.
 * connect() then asks BluetoothLeService for a gatt and opens a separate RxAndroidBle link whose
 * state that stream reports. Each state reaches onConnectionStateChange through
 * ConnectStateAdapter, and leaving CONNECTED triggers updateGps. That step either sends the saved
 * coordinates or first fetches a fresh location through LocationHelper and GpsCallback.
 * disconnect() ends both subscriptions and the location helper.
 */
package ikey.keypackage.services;

import android.os.SystemClock;

import com.amap.api.location.AMapLocation;
import com.polidea.rxandroidble.RxBleConnection;
import com.polidea.rxandroidble.RxBleDevice;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Actions;

import ikey.keypackage.api.request.UpdateGpsRequest;
import ikey.keypackage.base.BaseApplication;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.location.LocationCallbacks;
import ikey.keypackage.location.LocationHelper;
import ikey.keypackage.util.AppSettings;
import ikey.keypackage.util.LogUtil;

//图标连接操作类
public class DeviceConnection {

    /**
     * Set only by state changes: true from a CONNECTED state until the next state that differs
     * from it.
     */
    public boolean connected;
    public String mac;
    private Subscription connectionSubscription;//连接状态的订阅
    private Subscription connectionLink;//RxAndroidBle 的连接，其状态由上面的订阅观察
    private RxBleDevice bleDevice;//设备的封装类，用于蓝牙连接操作
    private DeviceDao<DeviceBean> deviceDao;
    private LocationHelper locationHelper;
    /**
     * Uptime of the last successful location fix; it is static, so every connection shares it, and
     * it stays 0 until the first fix.
     */
    private static long lastLocationTime;

    public DeviceConnection(String mac) {
        this.mac = mac;
        this.bleDevice = BaseApplication.bleClient.getBleDevice(mac);
        // 获取连接状态的流，并通过 observeOn() 方法让我们在主线程订阅这些连接状态的变化
        this.connectionSubscription = bleDevice.observeConnectionStateChanges().observeOn(AndroidSchedulers.mainThread())
                .subscribe(ConnectStateAdapter.create(this));
        // Subscribing before this call means the state changes caused by the first connection
        // attempt are already observed.
        connect();
    }

    /**
     * Opens the command channel and the link whose state is watched, where they aren't open.
     */
    public void connect() {
        BaseApplication.bluetoothService.connect(mac);
        // A link that ended with an error counts as unsubscribed, so a later connect() opens a new
        // one, while a live link is left as it is.
        if (connectionLink == null || connectionLink.isUnsubscribed()) {
            // establishConnection(false) asks for a direct connection rather than auto-connect;
            // emitted connections are discarded and errors are only logged.
            connectionLink = bleDevice.establishConnection(false).subscribe(Actions.empty(), new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    LogUtil.log("ConnectListener " + throwable);
                }
            });
        }
    }

    public void disconnect() {
        // Unsubscribes from the state stream, drops the link and stops any location lookup in
        // progress.
        connectionSubscription.unsubscribe();
        connectionLink.unsubscribe();
        if (locationHelper != null) {
            locationHelper.destroy();
        }
    }
    final void onConnectionStateChange(RxBleConnection.RxBleConnectionState newState){
        LogUtil.log("ConnectListener " + newState);
        // Any state other than CONNECTED that follows a connected spell runs updateGps once,
        // because connected turns false right away; for example, DISCONNECTING followed by
        // DISCONNECTED gives one update.
        if(newState == RxBleConnection.RxBleConnectionState.CONNECTED){
            connected = true;
        }else if(connected){
            updateGps();
            connected = false;
        }
    }

    private void updateGps(){
        LogUtil.log("ConnectListener " + " changeGps");
        // A fix younger than 2 s is reused. With the last fix at uptime 10,000 ms, a drop at
        // 11,500 ms sends the saved coordinates, while a drop at 13,000 ms requests a new fix.
        if ( SystemClock.uptimeMillis() - lastLocationTime > 2 * 1000) {
            requestGps();
        } else {
            sendGps();
        }
    }
    private void sendGps(){
        LogUtil.log( "ConnectListener " + " sendGps");
        UpdateGpsRequest updateGpsRequest = new UpdateGpsRequest();
        updateGpsRequest.mac = mac;
        if (deviceDao == null) {
            deviceDao = DeviceDao.getInstance(DeviceBean.class);
        }
        // The stored location is overwritten as "longitude,latitude" before the request goes out
        // with the device's stored battery value.
        DeviceBean bean = deviceDao.queryByMac(mac);
        bean.address = AppSettings.getLongitude() + "," + AppSettings.getLatitude();
        deviceDao.update(bean);
        updateGpsRequest.gps_address = bean.address;
        updateGpsRequest.battery = bean.battery;
        updateGpsRequest.execute();
    }
    private void requestGps(){
        LogUtil.log( "ConnectListener " + " getGps");
        // The helper is created once per connection and reused for later lookups.
        if(locationHelper == null){
            locationHelper = new LocationHelper(BaseApplication.instance, new GpsCallback());
        }
        locationHelper.startLocation();
    }

    private class GpsCallback implements LocationCallbacks.LocationCallback{

        @Override
        public void onLocationSuccess(AMapLocation aMapLocation) {
            LogUtil.log( "ConnectListener " + " onSuccess");
            // Recording the time before sending lets drops within the next 2 s skip a new lookup.
            lastLocationTime = SystemClock.uptimeMillis();

            AppSettings.saveLatitude(aMapLocation.getLatitude());
            AppSettings.saveLongitude(aMapLocation.getLongitude());
            // Stopping here limits each request to a single fix.
            locationHelper.stopLocation();
            sendGps();
        }

        @Override
        public void onLocationFailed(AMapLocation aMapLocation) {
            LogUtil.log( "ConnectListener " + " onFail");
        }

        @Override
        public void onLocationReset() {
            LogUtil.log( "ConnectListener " + " onFinish");
        }
    }

}
