package ikey.keypackage.event;

/**
 * A tag's link came up (services ready) or went down.
 */
public class ConnectionState {
    public String mac;
    /**
     * false carries no cause; every kind of drop looks the same.
     */
    public boolean isConnected;

    public ConnectionState(String mac, boolean isConnected) {
        this.mac = mac;
        this.isConnected = isConnected;
    }
}
