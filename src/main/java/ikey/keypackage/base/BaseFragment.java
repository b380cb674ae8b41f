package ikey.keypackage.base;

import android.support.v4.app.Fragment;

/**
 * A fragment of AddDeviceActivity; onVisibleChanged hears Bluetooth turning on or off while it is
 * shown.
 */
public class BaseFragment extends Fragment {

    /**
     * Does nothing unless a fragment overrides it.
     */
    public void onVisibleChanged(boolean on) {
    }
}
