/*
 * Binds a device by mac, sending its name and GPS address too; unset fields go as "null".
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.BindDeviceResponse;

public class BindDeviceRequest extends BaseRequest<BindDeviceResponse> {
    public String name;
    public String gps_address;
    public String mac;

    @Override
    public String getPath() {
        return "/binddevice";
    }
}
