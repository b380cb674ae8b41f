/*
 * Stand-in for BluetoothKit's Bluetooth state listener (not served by any registry here).
 */
package com.inuker.bluetooth.library.connect.a;

public interface b_2 {

    /**
     * Called with true when Bluetooth turns on, false when it turns off.
     */
    void a(boolean openOrClosed);
}
