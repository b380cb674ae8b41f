/*
 * Asks the server to unbind the device with the given mac; mac and the token are the only
 * parameters.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.BindCancelResponse;

public class BindCancelRequest extends BaseRequest<BindCancelResponse> {

    public String mac;

    public BindCancelRequest(String mac) {
        this.mac = mac;
    }

    @Override
    public String getPath() {
        return "/bindcancel";
    }
}
