/*
 * Carries a connection state and the mac of the device it concerns.
 */
package ikey.keypackage.api.response;

public class DeviceConnectEvent {
    public  boolean isConnect;
    public String mac;
    public DeviceConnectEvent(boolean isConnect,String mac) {
        this.isConnect=isConnect;
        this.mac=mac;
    }
}
