/*
 * Wraps a single device mac passed to the constructor.
 */
package ikey.keypackage.api.response;

public class DeviceMac {
    public String mac;

    public DeviceMac(String mac) {
        this.mac = mac;
    }
}
