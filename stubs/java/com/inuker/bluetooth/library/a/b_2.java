/*
 * Stand-in for BluetoothKit's advertising item (not served by any registry here): one structure of a
 * scan record, its AD type in b and its data bytes in c.
 */
package com.inuker.bluetooth.library.a;

public class b_2 {

    public final int b;
    public final byte[] c;

    public b_2(int type, byte[] data) {
        this.b = type;
        this.c = data;
    }
}
