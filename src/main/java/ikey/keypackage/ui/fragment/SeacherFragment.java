/*
 * Runs one timed Bluetooth scan each time its view is created, adding a list line for every device
 * onDeviceFound reports. onScanFinished then picks the next step from the collected map. An empty
 * map switches AddDeviceActivity to fragment 2. Otherwise the map goes to SelectDeviceActivity and
 * the adding flow closes.
 */
package ikey.keypackage.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseFragment;
import ikey.keypackage.ui.activity.AddDeviceActivity;
import ikey.keypackage.ui.activity.SelectDeviceActivity;
import ikey.keypackage.util.BluetoothHelper;

import java.io.Serializable;
import java.util.Map;

/**
 * Searches for tags, lists them as they are found, then hands them to SelectDeviceActivity, or
 * shows the not-found screen.
 */
public class SeacherFragment extends BaseFragment implements BluetoothHelper.ScanListener {

    /**
     * The scan length passed to scanDevices, in milliseconds: 5000 is five seconds.
     */
    static final int SCAN_MILLIS = 5000;

    /**
     * Filled only while the scan runs; it is made anew with each view, so earlier results are
     * dropped.
     */
    private ArrayAdapter<String> foundDevices;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        foundDevices = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        ((ListView) view.findViewById(R.id.found_list)).setAdapter(foundDevices);
        // Starting here means returning to this fragment, as the retry button does, searches
        // again.
        BluetoothHelper.scanDevices(SCAN_MILLIS, this);
        return view;
    }

    @Override
    public void onDeviceFound(String address, String name) {
        // Each device becomes one line, the name then two spaces then the address, e.g. "tag
        // AA:BB:CC:DD:EE:FF".
        foundDevices.add(name + "  " + address);
    }

    @Override
    public void onScanFinished(Map<String, String> deviceMap) {
        AddDeviceActivity activity = (AddDeviceActivity) getActivity();
        // The scan can end after the fragment has left its activity; with no activity there is
        // nothing to show or start.
        if (activity == null) {
            return;
        }
        if (deviceMap.isEmpty()) {
            activity.showFragment(2);
        } else {
            Intent intent = new Intent(activity, SelectDeviceActivity.class);
            // The cast needs the map to be Serializable at runtime, or putExtra cannot carry it.
            intent.putExtra("result", (Serializable) deviceMap);
            startActivity(intent);
            // Finishing AddDeviceActivity takes it off the back stack, so going back from the
            // selection screen skips the search.
            activity.finish();
        }
    }
}
