/*
 * Reports a device's GPS address and battery level silently, so no progress or result events reach
 * the bus; battery is sent as text.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.UpdateGpsResponse;

public class UpdateGpsRequest extends BaseRequest<UpdateGpsResponse> {
    public String mac;
    public String gps_address;
    public int battery;

    public UpdateGpsRequest() {
        unPostLoading = true;
    }

    @Override
    public String getPath() {
        return "/updategps";
    }
}
