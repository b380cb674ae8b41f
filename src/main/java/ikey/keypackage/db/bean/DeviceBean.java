package ikey.keypackage.db.bean;

/**
 * A bound tag, as the server lists it and as it is stored locally, keyed by its mac.
 */
public class DeviceBean {
    /**
     * DeviceDao's key: saving another bean with the same mac replaces this one.
     */
    public String mac;
    public String name;
    public String brand;
    public String models;
    /**
     * "longitude,latitude" of its last known position.
     */
    public String address;
    public int battery;
    public int rssi;
}
