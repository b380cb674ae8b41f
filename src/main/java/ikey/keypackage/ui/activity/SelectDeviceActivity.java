/*
 * Lets the user pick one of the devices passed in through the intent and bind it. The intent's
 * result map of MAC to name becomes a list of DeviceBean rows, and row taps track a single
 * selected device. Confirm sends a BindDeviceRequest unless the local DeviceDao already holds that
 * MAC. A successful BindDeviceResponse, handled on the main thread, saves and connects the device
 * and moves on to EditDeviceActivity.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.adapter.BaseRecyclerAdapter;
import ikey.keypackage.api.request.BindDeviceRequest;
import ikey.keypackage.api.response.BindDeviceResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.services.MyService;
import ikey.keypackage.util.AppSettings;
import ikey.keypackage.util.BleCommands;
import ikey.keypackage.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SelectDeviceActivity extends BaseActivity implements BaseRecyclerAdapter.OnItemClickListener<DeviceBean> {

  @BindView(R.id.list)
  RecyclerView list;
  /**
   * MAC addresses mapped to display names, as received under the result extra.
   */
  private Map<String, String> deviceMap;
  View selectedView;
  DeviceBean selectedDevice;
  DeviceDao<DeviceBean> deviceDao;

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_select_device;
  }

  @Override
  protected void initView() {
    list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    deviceDao = DeviceDao.getInstance(DeviceBean.class);
  }

  @Override
  protected void initData() {
    resetActionButtons();
    setTitleText("确认设备");
    // Requires a Map under result; a missing extra leaves deviceMap null and the loop below
    // throws. Row order follows the map's key iteration order.
    deviceMap = (Map<String, String>) getIntent().getSerializableExtra("result");
    List<DeviceBean> deviceBeans = new ArrayList<>();
    for (String mac : deviceMap.keySet()) {
      DeviceBean deviceBean = new DeviceBean();
      deviceBean.mac = mac;
      deviceBean.name = deviceMap.get(mac);
      deviceBeans.add(deviceBean);
    }

    DeviceAdapter deviceAdapter = new DeviceAdapter(deviceBeans, this);
    list.setAdapter(deviceAdapter);
  }

  /**
   * Clearing the previous view first keeps at most one row highlighted. Tapping the highlighted
   * row again leaves it selected: it is cleared, then read as unselected and set back. Tapping
   * another row moves both the highlight and selectedDevice to that row.
   */
  @Override
  public void onItemClick(View view, DeviceBean deviceBean, int pos) {
    if (selectedView != null) {
      selectedView.setSelected(false);
    }
    boolean selected = view.isSelected();
    view.setSelected(!selected);
    if (view.isSelected()){
      if (deviceBean != selectedDevice){
        selectedDevice = deviceBean;
      }
      selectedView = view;
    }else {
      if (deviceBean == selectedDevice){
        selectedDevice = null;
      }
    }
  }

  @OnClick(R.id.confirm_btn)
  void confirmClick() {
    if (selectedDevice == null) {
      ToastUtils.showText(this, "请选择设备");
    } else {
      // Looks up the MAC in the local store; an existing row means the device was bound before, so
      // no request is sent.
      DeviceBean load = deviceDao.queryByMac(selectedDevice.mac);
      if (load == null) {
        sendBindRequest();
      } else {
        ToastUtils.showText(this, "已绑定设备");
      }
    }
  }

  @Override
  public boolean isLoadingShown() {
    return true;
  }

  private void sendBindRequest() {
    BindDeviceRequest bindDeviceRequest = new BindDeviceRequest();
    // The location is stored on the bean as longitude and latitude joined by a comma, and sent as
    // gps_address; the same bean is saved later.
    selectedDevice.address = AppSettings.getLongitude() + "," + AppSettings.getLatitude();
    bindDeviceRequest.mac = selectedDevice.mac;
    bindDeviceRequest.name = selectedDevice.name;
    bindDeviceRequest.gps_address = selectedDevice.address;
    bindDeviceRequest.execute();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void bindDeviceResponse(BindDeviceResponse bindDeviceResponse) {
    // Only status 1 saves the device; any other status leaves this screen open with the selection
    // intact.
    if (bindDeviceResponse.status == 1) {
      saveBoundDevice();
    }
  }

  private void saveBoundDevice() {
    // Any existing connection for this MAC is removed before the device is saved, connected and
    // opened for editing.
    BleCommands.removeConnection(selectedDevice.mac);
    deviceDao.save(selectedDevice);
    MyService.connectDevice(selectedDevice.mac);
    Intent intent = new Intent(this, EditDeviceActivity.class);
    intent.putExtra("deviceId", selectedDevice.mac);
    startActivity(intent);
    finish();
  }

  static class DeviceAdapter extends BaseRecyclerAdapter<DeviceBean> {

    @Override
    public RecyclerView.ViewHolder newViewHolder(View itemView) {
      // newViewHolder always builds an MViewHolder, which is what makes the cast in
      // onBindViewHolder valid.
      return createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, DeviceBean data, int pos) {
      bindDevice((MViewHolder) holder, data, pos);
    }

    public DeviceAdapter(List<DeviceBean> data) {
      super(data, R.layout.item_device);
    }

    public DeviceAdapter(List<DeviceBean> data, OnItemClickListener<DeviceBean> listener) {
      super(data, R.layout.item_device, listener);
    }

    public void bindDevice(MViewHolder viewHolder, DeviceBean data, int pos) {
      viewHolder.name.setText(data.name);
    }

    public MViewHolder createViewHolder(View itemView) {
      return new MViewHolder(itemView);
    }

  }

  static
  class MViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name)
    TextView name;

    MViewHolder(View view) {
      super(view);
      // Binding here fills name through the holder binding class, so the adapter can use it right
      // after construction.
      ButterKnife.bind(this, view);
    }
  }
}
