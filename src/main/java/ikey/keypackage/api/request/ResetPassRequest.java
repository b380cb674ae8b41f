/*
 * Sets a new password for a mobile number together with a code; the reply carries no typed data.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.ResetPassResponse;

public class ResetPassRequest extends BaseRequest<ResetPassResponse> {

    public String mobile;
    public String code;
    public String password;

    @Override
    public String getPath() {
        return "/resetpass";
    }
}
