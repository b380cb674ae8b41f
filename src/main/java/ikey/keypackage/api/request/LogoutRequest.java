/*
 * Logs out, sending only the token; the reply is a plain BaseResponse.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.BaseResponse;

public class LogoutRequest extends BaseRequest<BaseResponse> {
    @Override
    public String getPath() {
        return "/logout";
    }
}
