/*
 * Updates a device's name, brand and models by mac; fields left unset are sent as the text "null".
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.ChangeDeviceResponse;

public class ChangeDeviceRequest extends BaseRequest<ChangeDeviceResponse> {
    public String mac;
    public String name;

    public String brand;
    public String models;

    @Override
    public String getPath() {
        return "/changedevice";
    }
}
