/*
 * Serves as one step of AddDeviceActivity's flow. The button requests that Bluetooth be turned on.
 * When BaseFragment calls onVisibleChanged with true, the fragment moves the activity to fragment
 * 0.
 */
package ikey.keypackage.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseFragment;
import ikey.keypackage.ui.activity.AddDeviceActivity;
import ikey.keypackage.util.BluetoothHelper;

/**
 * Asks for Bluetooth to be turned on; once it is on, the search starts.
 */
public class OpenToothFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_open_tooth, container, false);
        view.findViewById(R.id.open_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new BluetoothHelper is made on each click, so no helper state is kept between
                // clicks.
                new BluetoothHelper().enableBluetooth();
            }
        });
        return view;
    }

    @Override
    public void onVisibleChanged(boolean on) {
        // Only true moves on; false leaves this screen showing until a later call passes true.
        if (on) {
            ((AddDeviceActivity) getActivity()).showFragment(0);
        }
    }
}
