package ikey.keypackage.event;

/**
 * A tag's signal strength, in dBm.
 */
public class DeviceRssi {
    public String mac;
    /**
     * Usually negative; a higher value, such as -50 against -80, is a stronger signal.
     */
    public int rssi;

    public DeviceRssi(String mac, int rssi) {
        this.mac = mac;
        this.rssi = rssi;
    }
}
