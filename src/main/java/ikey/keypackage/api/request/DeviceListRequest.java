/*
 * Fetches the device list as DeviceBean items, with the token as the only parameter.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.DeviceListResponse;

public class DeviceListRequest extends BaseRequest<DeviceListResponse> {
    @Override
    public String getPath() {
        return "/devicelist";
    }
}
