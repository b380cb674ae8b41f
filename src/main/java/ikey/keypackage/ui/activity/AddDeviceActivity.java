/*
 * Hosts the add-device flow in one container and shows one of three fragments chosen by an int: 0
 * shows SeacherFragment, 1 shows OpenToothFragment, and 2 shows NoFindFragment. The starting
 * choice comes from the intent's type extra, but Bluetooth being off forces 1. Bluetooth state
 * changes go to the OpenToothFragment when the fragment manager holds one, and to the base class
 * otherwise.
 */
package ikey.keypackage.ui.activity;

import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.BindView;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseActivity;
import ikey.keypackage.base.BaseApplication;
import ikey.keypackage.base.BaseFragment;
import ikey.keypackage.ui.fragment.NoFindFragment;
import ikey.keypackage.ui.fragment.OpenToothFragment;
import ikey.keypackage.ui.fragment.SeacherFragment;

public class AddDeviceActivity extends BaseActivity {
    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void initView() {

    }


    @Override
    public void onBluetoothStatusChanged(boolean on) {
        // Finds the fragment by the tag that showFragment gives it, which is its simple class
        // name.
        BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(OpenToothFragment.class.getSimpleName());
        if (null != fragment) {
            fragment.onVisibleChanged(on);
        } else {
            super.onBluetoothStatusChanged(on);
        }
    }

    @Override
    protected void initData() {
        showAddButton();
        setTitleText("添加新设备");
        // A missing type extra defaults to 0.
        showFragment(getIntent().getIntExtra("type", 0));
    }

    public void showFragment(int i) {
        //检查是否打开蓝牙
        if (!BaseApplication.bluetoothClient.isBluetoothOpened()) {  //未打开蓝牙
            // For example, type 2 with Bluetooth off still shows OpenToothFragment.
            i = 1;
        }
        BaseFragment fragment = null;
        switch (i) {
            case 0:
                fragment = new SeacherFragment();
                break;
            case 1:
                fragment = new OpenToothFragment();
                break;
            case 2:
                fragment = new NoFindFragment();
                break;
        }
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // replace removes whatever fragment was in the container, so one is shown at a time, and
        // the tag lets onBluetoothStatusChanged find it.
        t.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        t.commit();
    }


}
