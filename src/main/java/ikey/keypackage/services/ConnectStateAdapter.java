/*
 * Adapts a DeviceConnection into the RxJava Action1 that is subscribed to its device's
 * connection-state stream, forwarding each state unchanged to onConnectionStateChange.
 */
package ikey.keypackage.services;

import com.polidea.rxandroidble.RxBleConnection;

import rx.functions.Action1;

final class ConnectStateAdapter implements Action1<RxBleConnection.RxBleConnectionState> {
    private final DeviceConnection connection;

    private ConnectStateAdapter(DeviceConnection connection) {
        this.connection = connection;
    }

    public static Action1<RxBleConnection.RxBleConnectionState> create(DeviceConnection connection) {
        return new ConnectStateAdapter(connection);
    }

    @Override
    public void call(RxBleConnection.RxBleConnectionState state) {
        connection.onConnectionStateChange(state);
    }
}
