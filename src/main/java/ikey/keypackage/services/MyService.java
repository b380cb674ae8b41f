/*
 * Background service that keeps one DeviceConnection per stored device MAC. Each start command
 * hands bluetoothStateListener to BaseApplication.bluetoothClient and runs checkConnections. That
 * method creates connections for stored devices not yet in the table and reconnects the rest, and
 * the listener reruns it when called with true. The static connectDevice and disconnectDevice
 * change the same static table from elsewhere in the app. The service registers with EventBus on
 * create, unregisters on destroy, and receives location-update responses in getChangeGps.
 */
package ikey.keypackage.services;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import ikey.keypackage.api.response.UpdateGpsResponse;
import ikey.keypackage.base.BaseApplication;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.util.LogUtil;

import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//核心服务服务类
public class MyService extends Service {

    /**
     * Static, so entries outlive a service instance within the process and are shared with the
     * static methods; Hashtable synchronizes each single call.
     */
    private static Hashtable<String, DeviceConnection> connections = new Hashtable<String, DeviceConnection>();
    DeviceDao<DeviceBean> deviceDao;

    private LocalBinder binder;

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        if (binder == null) {
            binder = new LocalBinder();
        }
        return binder;
    }

    com.inuker.bluetooth.library.connect.a.b_2 bluetoothStateListener = new com.inuker.bluetooth.library.connect.a.b_2() {

        @Override
        public void a(boolean openOrClosed) {
            LogUtil.log("onBluetoothStateChanged : " + openOrClosed);
            // Only a true argument reruns checkConnections; false is just logged.
            if (openOrClosed) {
                checkConnections();
            }
        }
    };


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.log("service onStartCommand----");
        BaseApplication.bluetoothClient.a(bluetoothStateListener);
        checkConnections();
        // START_STICKY asks the system to recreate the service after it is killed, which runs this
        // method, and so checkConnections, again.
        return START_STICKY;
    }



    /**
     * Removing the entry lets a later connectDevice build a connection with fresh subscriptions.
     */
    public static void disconnectDevice(String mac) {
        DeviceConnection connection = connections.get(mac);
        if (connection != null) {
            connection.disconnect();
            connections.remove(mac);
        }
    }

    /**
     * Unlike checkConnections, this leaves an existing entry untouched and does not reconnect it.
     */
    public static void connectDevice(String mac) {
        DeviceConnection connection = connections.get(mac);
        if (connection == null) {
            connection = new DeviceConnection(mac);
            connections.put(mac, connection);
        }
    }

    /**
     * Creates missing connections and reopens the others; entries for devices no longer stored are
     * left in place.
     */
    public void checkConnections() {
        LogUtil.log("checkConnect" + " : " );
        List<DeviceBean> devices = DeviceDao.getInstance(DeviceBean.class).queryAll();
        for (DeviceBean device : devices) {
            DeviceConnection connection = connections.get(device.mac);
            if (connection == null) {
                // Constructing a DeviceConnection already starts connecting.
                connection = new DeviceConnection(device.mac);
                connections.put(device.mac, connection);
            } else {
                connection.connect();
            }
        }
    }

    public class LocalBinder extends Binder {
        public MyService getService() {
            return MyService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        LogUtil.log("service destory----");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangeGps(UpdateGpsResponse response) {
        if (response.status == 1) {
            LogUtil.log( "change  gps");
        }

    }

}
