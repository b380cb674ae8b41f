package ikey.keypackage.services;

import com.polidea.rxandroidble.RxBleConnection;

import e.d.c_2;

/**
 * Forwards each connection state from the subscription to its DeviceConnection.
 */
final class ConnectStateAdapter implements c_2 {
    private final DeviceConnection connection;

    private ConnectStateAdapter(DeviceConnection connection) {
        this.connection = connection;
    }

    public static c_2 create(DeviceConnection connection) {
        return new ConnectStateAdapter(connection);
    }

    @Override
    public void a(Object o) {
        // The cast assumes the stream only emits RxBleConnectionState values.
        connection.onConnectionStateChange((RxBleConnection.RxBleConnectionState) o);
    }
}
