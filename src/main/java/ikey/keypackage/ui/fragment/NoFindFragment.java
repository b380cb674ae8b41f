/*
 * Shows the not-found screen inside AddDeviceActivity. Its one button sends the activity back to
 * fragment 0, the step that OpenToothFragment also returns to.
 */
package ikey.keypackage.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ikey.keypackage.R;
import ikey.keypackage.base.BaseFragment;
import ikey.keypackage.ui.activity.AddDeviceActivity;

/**
 * No tag was found; retry searches again.
 */
public class NoFindFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_find, container, false);
        // The cast assumes AddDeviceActivity hosts this fragment; under any other host the click
        // throws ClassCastException.
        view.findViewById(R.id.retry_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddDeviceActivity) getActivity()).showFragment(0);
            }
        });
        return view;
    }
}
