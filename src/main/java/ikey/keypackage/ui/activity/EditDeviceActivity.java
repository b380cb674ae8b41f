/*
 * Edits or unbinds a stored device, found in DeviceDao by using the deviceId extra as its mac. In
 * edit mode, the name, brand and model are written to the local database, sent over Bluetooth if
 * the name changed, and sent to the server. A status 1 reply sets saved, opens FindActivity and
 * finishes. Pausing the screen also saves unless unbinding or saved is set. In unbind mode, a
 * confirm dialog leads to a BindCancelRequest, and a status 1 reply deletes the local row,
 * disconnects the device and calls BleCommands.writeConfig.
 */
package ikey.keypackage.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.api.request.BindCancelRequest;
import ikey.keypackage.api.request.ChangeDeviceRequest;
import ikey.keypackage.api.response.BindCancelResponse;
import ikey.keypackage.api.response.ChangeDeviceResponse;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.db.DeviceDao;
import ikey.keypackage.db.bean.DeviceBean;
import ikey.keypackage.services.MyService;
import ikey.keypackage.util.BleCommands;
import ikey.keypackage.util.TextViewUtils;
import ikey.keypackage.util.ToastUtils;
import ikey.keypackage.widget.ConfirmDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditDeviceActivity extends BaseActivity implements ConfirmDialog.ConfirmDialogListener {
    @BindView(R.id.name_et)
    EditText nameEt;
    @BindView(R.id.brand_et)
    EditText brandEt;
    @BindView(R.id.car_et)
    EditText carEt;
    @BindView(R.id.complete_btn)
    ImageView completeBtn;
    @BindView(R.id.unbind_btn)
    View unbindBtn;
    ConfirmDialog confirmDialog;

    /**
     * Set in onConfirm before the cancel request goes out, so that onPause does not save edits
     * while the unbind is pending.
     */
    boolean unbinding;//是否正在解绑
    /**
     * Set once the server has taken the edits, so onPause doesn't send them again.
     */
    boolean saved;

    /**
     * The name as loaded; saveChanges compares against it to decide whether the new name must be
     * written to the device.
     */
    private String originalName;
    DeviceBean device;
    DeviceDao<DeviceBean> deviceDao;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_edit_device;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        setTitleText("修改信息");
        resetActionButtons();
        deviceDao = DeviceDao.getInstance(DeviceBean.class);
        String deviceId = getIntent().getStringExtra("deviceId");
        boolean unbind = getIntent().getBooleanExtra("unbind", false);
        // Expects a row to exist for this mac, because the lines below read its fields directly.
        device = deviceDao.queryByMac(deviceId);
        originalName = device.name;
        nameEt.setText(device.name);
        carEt.setText(device.models);
        brandEt.setText(device.brand);
        // The unbind extra picks the mode, and only one of the two buttons is visible.
        if (unbind) {
            unbindBtn.setVisibility(View.VISIBLE);
            completeBtn.setVisibility(View.GONE);
        } else {
            unbindBtn.setVisibility(View.GONE);
            completeBtn.setVisibility(View.VISIBLE);
        }

    }

    @OnClick(R.id.complete_btn)
    public void onViewClicked() {
        // Fields are checked in the order name, brand, model, and only the first empty one is
        // reported.
        if (TextUtils.isEmpty(TextViewUtils.getText(nameEt))) {
            ToastUtils.showText(this, "请输入名称");
        } else if (TextUtils.isEmpty(TextViewUtils.getText(brandEt))) {
            ToastUtils.showText(this, "请输入品牌");
        } else if (TextUtils.isEmpty(TextViewUtils.getText(carEt))) {
            ToastUtils.showText(this, "请输入车型");
        } else {
            saveChanges();
        }
    }

    //网络请求修改设备信息
    private void saveChanges() {
        String name = TextViewUtils.getText(nameEt);

        // The local row is updated before the server answers, so it holds the new values even when
        // the request fails.
        device.brand = TextViewUtils.getText(brandEt);
        device.models = TextViewUtils.getText(carEt);
        device.name = name;
        deviceDao.update(device);

        // For example, renaming from A to B writes B to the device, while saving with the name
        // unchanged skips the write.
        if (!originalName.equals(name)) {
            BleCommands.writeData(device.mac, name);
        }

        ChangeDeviceRequest request = new ChangeDeviceRequest();
        request.mac = device.mac;
        // The request reads the fields again instead of the device values; both hold the same
        // text.
        request.name = TextViewUtils.getText(nameEt);
        request.brand = TextViewUtils.getText(brandEt);
        request.models = TextViewUtils.getText(carEt);
        request.execute();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getChangeResponse(ChangeDeviceResponse response) {
        if (response.status == 1) {
            // Writes the same values again, since saveChanges already updated device.
            deviceDao.update(device);
            // Set before startActivity and finish, because both lead to onPause, which would
            // otherwise save a second time.
            saved = true;
            ToastUtils.showText(this, "修改成功");
            Intent intent = new Intent(this, FindActivity.class);
            intent.putExtra("deviceId", device.mac);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        String name = TextViewUtils.getText(nameEt);
        // Leaving the screen saves and finishes it, unless unbinding, already saved, or the name
        // is empty.
        if (!unbinding && !saved && !TextUtils.isEmpty(name)) {
            // Unlike onViewClicked, this path does not check for an empty brand or model, and it
            // also runs when another screen covers this one.
            saveChanges();
            finish();
        }
    }

    //按钮解绑
    @OnClick(R.id.unbind_btn)
    void unbindBtn() {
        confirmDialog = new ConfirmDialog(this, this);
        confirmDialog.setMessage("是否解绑钥匙包");
        confirmDialog.show();
    }

    @Override
    public boolean isLoadingShown() {
        return true;
    }

    @Override
    public void onConfirm() {
        unbinding = true;
        // The dialog is dismissed after the request starts, and the reply arrives through unBind.
        new BindCancelRequest(device.mac).execute();
        confirmDialog.dismiss();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void unBind(BindCancelResponse response) {
        if (response.status == 1) {
            ToastUtils.showText(this, "解绑成功");
            // Removes the local row keyed by mac before disconnecting. writeConfig runs after
            // finish, using the mac still held in device.
            DeviceDao.getInstance(DeviceBean.class).deleteById(device.mac);
            MyService.disconnectDevice(device.mac);
            finish();
            BleCommands.writeConfig(device.mac);
        }
    }
}
