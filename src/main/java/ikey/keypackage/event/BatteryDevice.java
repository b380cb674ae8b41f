package ikey.keypackage.event;

/**
 * A tag's battery level, in percent.
 */
public class BatteryDevice {
    /**
     * Nothing here checks that battery lies between 0 and 100.
     */
    public String mac;
    public int battery;

    public BatteryDevice(String mac, int battery) {
        this.mac = mac;
        this.battery = battery;
    }
}
