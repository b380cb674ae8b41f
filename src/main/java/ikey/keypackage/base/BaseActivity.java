/*
 * Base for screens. onCreate puts the screen's layout inside a shared frame with a title bar and
 * binds views. It then registers for EventBus events and Bluetooth state broadcasts, and calls
 * initView and initData in that order; onDestroy undoes the registrations. Two subscribers serve
 * every screen: onProgress shows or hides the loading dialog around requests, and onResponse
 * reports errors from any BaseResponse. Subclasses opt in to the dialog through isLoadingShown and
 * to Bluetooth changes through onBluetoothStatusChanged.
 */
package ikey.keypackage.base;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ikey.keypackage.R;
import ikey.keypackage.api.response.BaseResponse;
import ikey.keypackage.api.response.ProgressEvent;
import ikey.keypackage.ui.activity.AddDeviceActivity;
import ikey.keypackage.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every screen: a title bar over the screen's own layout, its views bound, its replies received
 * from EventBus, and the loading dialog and messages that go with a request.
 */
public abstract class BaseActivity extends FragmentActivity {

    @BindView(R.id.tool_bar)
    View toolBar;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.ok_btn)
    View okBtn;
    @BindView(R.id.add_btn)
    View addBtn;

    /**
     * Null until the first showLoadingDialog, which creates it; reused after that.
     */
    protected Dialog loadingDialog;

    private final BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as ERROR. Only the final ON and OFF states are passed on; the
            // TURNING states are dropped.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                onBluetoothStatusChanged(state == BluetoothAdapter.STATE_ON);
            }
        }
    };

    protected abstract int getLayoutResId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // The screen's layout goes into content_frame of the base layout, so both layouts exist
        // before ButterKnife.bind looks for views from either.
        getLayoutInflater().inflate(getLayoutResId(), (ViewGroup) findViewById(R.id.content_frame));
        ButterKnife.bind(this);
        // Registration comes before initData, so replies to requests fired there can reach this
        // activity's subscribers. This class declares @Subscribe methods, so EventBus accepts the
        // registration for any subclass.
        EventBus.getDefault().register(this);
        registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // initView runs before initData, so data code can rely on layout managers and DAOs set up
        // there.
        initView();
        initData();
    }

    /**
     * The bound views stay set: screens use them after this (FindActivity's map).
     */
    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate. The dialog is dismissed so it is not left
        // showing over a destroyed activity.
        unregisterReceiver(bluetoothReceiver);
        EventBus.getDefault().unregister(this);
        dismissLoadingDialog();
        super.onDestroy();
    }

    /**
     * Screens that return true show the loading dialog while a request runs.
     */
    public boolean isLoadingShown() {
        return false;
    }

    public void onBluetoothStatusChanged(boolean on) {
    }

    protected void showMessage(String message) {
        ToastUtils.showText(this, message);
    }

    public void setTitleText(String title) {
        titleTv.setText(title);
    }

    public void showOkButton() {
        okBtn.setVisibility(View.VISIBLE);
    }

    public void showAddButton() {
        addBtn.setVisibility(View.VISIBLE);
    }

    public void resetActionButtons() {
        okBtn.setVisibility(View.GONE);
        addBtn.setVisibility(View.GONE);
    }

    public void hideToolBar() {
        toolBar.setVisibility(View.GONE);
    }

    public Dialog showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
        }
        loadingDialog.show();
        return loadingDialog;
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @OnClick(R.id.add_btn)
    void add() {
        startActivity(new Intent(this, AddDeviceActivity.class));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgress(ProgressEvent event) {
        // An end event always dismisses, even on screens that never show the dialog. A begin event
        // shows it only where isLoadingShown returns true.
        if (!event.isBegin) {
            dismissLoadingDialog();
        } else if (isLoadingShown()) {
            showLoadingDialog();
        }
    }

    /**
     * Every reply comes here as well as to the screen's own subscriber: a failed request, or a
     * refusal with a message, is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponse(BaseResponse response) {
        // isError is checked first, so a transport failure shows the generic network message
        // whatever status holds. Otherwise a message appears only for a status other than 1 with a
        // non-empty msg; status 1 shows nothing.
        if (response.isError) {
            showMessage(getString(R.string.network_error));
        } else if (response.status != 1 && !TextUtils.isEmpty(response.msg)) {
            showMessage(response.msg);
        }
    }
}
