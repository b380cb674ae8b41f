/*
 * Stand-in for BluetoothKit's client (com.inuker.bluetooth, not served by any registry here): only the
 * members this app calls, done over Android's BluetoothAdapter and its state broadcast.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.inuker.bluetooth.library.connect.a.b_2;

public class BluetoothClient {

    private final Context context;

    public BluetoothClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Registers a Bluetooth on/off listener: it hears true when the adapter turns on, false when it
     * turns off.
     */
    public void a(final b_2 listener) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.a(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    public boolean isBluetoothOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
