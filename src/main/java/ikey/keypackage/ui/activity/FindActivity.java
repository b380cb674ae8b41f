/*
 * Shows one BLE device, found by the MAC passed as the "deviceId" extra: its name, battery bars, a
 * distance estimated from RSSI and its last known position on a map, with buttons to make the
 * device respond, to navigate to it and to manage it. initData loads the stored DeviceBean and
 * starts a Timer that polls RSSI every two seconds while the device is connected. EventBus
 * subscribers take connection, battery and RSSI events for this MAC and refresh the views on the
 * main thread. Each phone location fix is saved to AppSettings and, while connected, becomes the
 * device's address and is uploaded with its battery.
 */
package ikey.keypackage.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import ikey.keypackage.R;
import ikey.keypackage.api.request.UpdateGpsRequest;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.base.BaseApplication;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.location.LocationCallbacks;
import ikey.keypackage.location.LocationHelper;
import ikey.keypackage.event.BatteryDevice;
import ikey.keypackage.event.ConnectionState;
import ikey.keypackage.event.DeviceRssi;
import ikey.keypackage.map.MapUtils;
import ikey.keypackage.util.AppSettings;
import ikey.keypackage.util.BleCommands;
import ikey.keypackage.util.CoordinateConverter;
import ikey.keypackage.util.GeoUtil;
import ikey.keypackage.util.LogUtil;
import ikey.keypackage.util.RssiConverter;
import ikey.keypackage.util.ToastUtils;
import ikey.keypackage.widget.MoreDialog;
import ikey.keypackage.widget.RouteDialog;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for the items inside MoreDialog and RouteDialog, which are both built
 * with this activity as listener; onClick tells them apart by view id.
 */
public class FindActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.disconn_view)
    ImageView disconnView;
    @BindView(R.id.distance_tv)
    TextView distanceTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.battery_tv)
    TextView batteryTv;
    @BindView(R.id.battery_1)
    View battery1;
    @BindView(R.id.battery_2)
    View battery2;
    @BindView(R.id.battery_3)
    View battery3;
    @BindView(R.id.map)
    MapView mMapView;

    private LocationHelper locationHelper;
    String deviceId;
    private RouteDialog routeDialog;
    Dialog moreDialog;
    private Marker locationMarker;
    /**
     * Filled only from a stored address; destLat of 0 means no destination, which the location
     * callback checks before drawing one.
     */
    private double destLat;
    private double destLng;
    private DeviceBean deviceBean;
    DeviceDao<DeviceBean> deviceDao;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_find;
    }

    @Override
    protected void initView() {
        // This MAC keys every BLE call, the DAO lookup and the filter on every incoming event.
        deviceId = getIntent().getStringExtra("deviceId");
        deviceDao = DeviceDao.getInstance(DeviceBean.class);
        initMap();
        BaseApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 2000);
    }

    @Override
    protected void initData() {
        LogUtil.log("innt "+BleCommands.isConnected(deviceId));
        deviceBean = deviceDao.queryByMac(deviceId);
        // With no stored device the activity finishes before the poll timer is scheduled, so
        // nothing below runs with a null bean.
        if(deviceBean==null) {
            finish();
            return;
        }
        // First poll after 2 s and then every 2 s, on the Timer's own thread; a reading reaches
        // the screen only when a DeviceRssi event comes into getRssi.
        timer.schedule(pollTask, 2000, 2000);
        LogUtil.log("deviceBean battery" + deviceBean.battery);
        LogUtil.log("deviceBean rssi" + deviceBean.rssi);
        hideToolBar();
        updateBattery(deviceBean.battery);
        updateDistance();
        String address = deviceBean.address;
        if (!TextUtils.isEmpty(address)) {
            // stored as "longitude,latitude"
            String[] split = address.split(",");
            // For "116.40,39.90", split[0] gives destLng 116.40 and split[1] gives destLat 39.90.
            destLat = Double.parseDouble(split[1]);
            destLng = Double.parseDouble(split[0]);
            MapUtils.addMarker(new LatLng(destLat, destLng), mMapView, R.mipmap.ic_local_dis);
            LogUtil.log("MyLocationListener---showOverlay ");
        } else {
            // With no device position the phone's last saved fix is marked instead; a saved
            // latitude of exactly 0 counts as no fix.
            double latitude = AppSettings.getLatitude();
            if (latitude != 0) {
                double longitude = AppSettings.getLongitude();
                locationMarker = MapUtils.addLatLngMarker(new LatLng(latitude, longitude), mMapView);
            }
        }
        nameTv.setText(deviceBean.name);
        if (BleCommands.isConnected(deviceId)) {
            LogUtil.log("FindActivity---mRxBleConnection ");
            onDeviceConnected();
        }else {
            // Not connected at start: the connection for this MAC is dropped and the view shows
            // the disconnected state.
            BleCommands.removeConnection(deviceId);
            updateConnectionView();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getConnected(ConnectionState connectionState) {
        // Events for any other MAC are ignored; getBattery and getRssi filter the same way.
        if (connectionState.mac.equals(deviceId)) {
            if (connectionState.isConnected) {
                onDeviceConnected();
            } else {
                updateConnectionView();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBattery(BatteryDevice batteryDevice) {
        if (batteryDevice.mac.equals(deviceId)) {
            updateBattery(batteryDevice.battery);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getRssi(DeviceRssi deviceRssi) {
        if (deviceRssi.mac.equals(deviceId)) {
            updateRssi(deviceRssi.rssi);
        }
    }

    /**
     * Runs at start or on a connected event: asks the device for fresh battery and RSSI, uploads
     * the current position and battery, then shows the distance view.
     */
    private void onDeviceConnected() {
        BleCommands.readBatteryLevel(deviceId);
        BleCommands.readRssi(deviceId);
        uploadDeviceInfo();
        updateConnectionView();
    }

    private void updateConnectionView() {
        // The view follows the live BleCommands state, not the event flag, so a stale event cannot
        // show the wrong view.
        if (BleCommands.isConnected(deviceId)) {
            disconnView.setVisibility(View.GONE);
            distanceTv.setVisibility(View.VISIBLE);
        } else {
            disconnView.setVisibility(View.VISIBLE);
            distanceTv.setVisibility(View.GONE);
        }
    }

    private void updateRssi(int rssi) {
        deviceBean.rssi = rssi;
        updateDistance();
    }

    private void updateDistance() {
        String distanceStr;
        double distance = RssiConverter.toDistance(deviceBean.rssi);
        // estimates above 10 m are shown as a random 7-9 m
        if (distance > 10) {
            distance = random.nextInt(3) + 7;
        }
        // The cast truncates: 3.7 gives "3m", 0.456 gives "45cm", and exactly 1 falls to the cm
        // branch as "100cm".
        if (distance > 1) {
            distanceStr = (int) distance + "m";
        } else {
            distanceStr = (int) (distance * 100) + "cm";
        }
        LogUtil.log(distance);
        distanceTv.setText(distanceStr);
    }

    /**
     * The new level is saved first, then mapped to a bucket: above 70 shows three bars and 100%,
     * 41 to 70 two bars and 70%, 11 to 40 one bar and 40%, 10 or less no bars and 1%. For example,
     * 55 hides battery3 and shows "70%".
     */
    private void updateBattery(int battery) {
        deviceBean.battery = battery;
        deviceDao.update(deviceBean);
        // All bars are made visible again first, so a bar hidden for an earlier lower level does
        // not stay hidden.
        battery1.setVisibility(View.VISIBLE);
        battery2.setVisibility(View.VISIBLE);
        battery3.setVisibility(View.VISIBLE);
        int pro;
        if (battery > 70) {
            pro = 100;
        } else if (battery > 40) {
            pro = 70;
            battery3.setVisibility(View.INVISIBLE);
        } else if (battery > 10) {
            pro = 40;
            battery2.setVisibility(View.INVISIBLE);
            battery3.setVisibility(View.INVISIBLE);
        } else {
            pro = 1;
            battery1.setVisibility(View.INVISIBLE);
            battery2.setVisibility(View.INVISIBLE);
            battery3.setVisibility(View.INVISIBLE);
        }
        batteryTv.setText(pro + "%");
    }

    @OnClick(R.id.find_back)
    public void find_back() {
        finish();
    }

    @OnClick(R.id.find_more)
    public void find_more() {
        moreDialog = new MoreDialog(this, this);
        moreDialog.show();
    }

    @OnClick(R.id.route_btn)
    public void route_btn() {
        // The route dialog is built once and reused, while the more dialog is rebuilt on each
        // click.
        if (routeDialog == null) {
            routeDialog = new RouteDialog(this, this);
        }
        routeDialog.show();
    }

    private void initMap() {
        //初始化地图
        MapUtils.setupMap(mMapView);
        //定位
        if (locationHelper == null) {
            // The helper is kept for the whole activity; myLocal and onDestroy use the same
            // instance.
            locationHelper = new LocationHelper(this, new MapLocationCallback());
        }
        locationHelper.startLocation();
    }

    private void uploadDeviceInfo() {
        LogUtil.log("address" + deviceBean.address);
        deviceDao.update(deviceBean);
        UpdateGpsRequest request = new UpdateGpsRequest();
        request.mac = deviceBean.mac;
        request.gps_address = deviceBean.address;
        // A battery of 0 is sent as 1.
        request.battery = deviceBean.battery == 0 ? 1 : deviceBean.battery;
        request.execute();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The AMap MapView needs its host's lifecycle calls passed on; onPause and onDestroy do
        // the same.
        mMapView.onResume();
        // onPause cancelled the timer: polling starts again on a new one.
        if (timer == null) {
            // A TimerTask can be scheduled only once, so pollTask is wrapped in a fresh task
            // instead of being handed to the new Timer. While the first Timer from the field is
            // still set, nothing new is scheduled here.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    pollTask.run();
                }
            }, 2000, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
        // deviceBean is null when initData finished early, so the save is skipped.
        if (deviceBean != null) {
            deviceDao.update(deviceBean);
        }
        timer.cancel();
        timer = null;
    }

    @Override
    protected void onDestroy() {
        locationHelper.destroy();
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The start point for navigation is the last fix that the location callback saved.
        double mLat = AppSettings.getLatitude();
        double mLon = AppSettings.getLongitude();
        LogUtil.log(mLon);
        LogUtil.log(mLat);
        switch (v.getId()) {
            case R.id.my_pack:
                Intent intent = new Intent(this, EditDeviceActivity.class);
                intent.putExtra("deviceId", deviceId);
                intent.putExtra("unbind", true);
                startActivity(intent);
                // Items from the more dialog close that dialog, and route items close routeDialog.
                moreDialog.dismiss();
                break;
            case R.id.ota:
                moreDialog.dismiss();
                break;
            case R.id.protect:
                intent = new Intent(this, TextContentActivity.class);
                intent.putExtra("content", "maintenance");
                startActivity(intent);
                moreDialog.dismiss();
                break;
            case R.id.baidu:
                // bd09 holds the converted start longitude, start latitude, destination longitude
                // and destination latitude, in that order; the Gaode branch passes the raw
                // coordinates.
                double[] bd09 = CoordinateConverter.encryptPairToArray(mLon, mLat, destLng, destLat);
                LogUtil.log("gaodebmLon" + bd09[0] + "mLat" + bd09[1] + "disLon" + bd09[2] + "disLat" + bd09[3]);
                MapUtils.openBaiduNavi(this, bd09[0], bd09[1], bd09[2], bd09[3]);
                routeDialog.dismiss();
                break;
            case R.id.gaode:
                LogUtil.log("gaode mLon" + mLon + "mLat" + mLat + "disLon" + destLng + "disLat" + destLat);
                MapUtils.openGaodeNavi(this, mLon, mLat, destLng, destLat);
                routeDialog.dismiss();
                break;
            case R.id.cancel:
                routeDialog.dismiss();
                break;
        }
    }

    @OnClick(R.id.location_btn)
    void myLocal() {
        // Each press asks for one new fix, since the callback stops location again after success.
        locationHelper.startLocation();
    }

    @OnClick(R.id.find_btn)
    public void onViewClicked() {
        LogUtil.log("find");
        // When disconnected, a toast saying the device is disconnected is shown instead.
        if(BleCommands.isConnected(deviceId)) {
            BleCommands.writeStart(deviceId);
        }else {
            ToastUtils.showText(this,"设备已断开");
        }
    }

    Timer timer = new Timer();
    /**
     * Runs on the Timer thread and reads RSSI only while the device is connected.
     */
    TimerTask pollTask = new TimerTask() {
        @Override
        public void run() {
            if (BleCommands.isConnected(deviceId)) {
                BleCommands.readRssi(deviceId);
            }
        }
    };

    Random random = new Random();

    private class MapLocationCallback implements LocationCallbacks.LocationCallback {

        @Override
        public void onLocationSuccess(AMapLocation location) {
            LogUtil.log("MyLocationListener---onSuccess ");
            // Location is stopped after the first fix, so each startLocation yields one fix.
            locationHelper.stopLocation();
            // clear removes every marker, so the destination is drawn again only in the branch
            // below.
            mMapView.getMap().clear();
            if (destLat != 0) {
                double distance = GeoUtil.getDistance(destLat, destLng, location.getLatitude(), location.getLongitude());
                LogUtil.log("MyLocationListener---distance " + distance);
                // Within 50 of the phone, the destination marker is left off and only the phone's
                // marker remains.
                if (distance > 50) {
                    LogUtil.log("gaode定位 disLat" + destLat + "disLon" + destLng);
                    MapUtils.addMarker(new LatLng(destLat, destLng), mMapView, R.mipmap.ic_local_dis);
                }
            }
            locationMarker = MapUtils.addLocationMarker(location, mMapView);
            AppSettings.saveLatitude(location.getLatitude());
            AppSettings.saveLongitude(location.getLongitude());
            LogUtil.log("gaode定位 mLon" + location.getLongitude() + "mLat" + location.getLatitude());
            if (BleCommands.isConnected(deviceId)) {
                // While connected, the phone's position becomes the device's address, in the
                // "longitude,latitude" form that initData parses.
                deviceBean.address = location.getLongitude() + "," + location.getLatitude();
                uploadDeviceInfo();
            }
        }

        @Override
        public void onLocationFailed(AMapLocation location) {

        }

        @Override
        public void onLocationReset() {
        }
    }
}
