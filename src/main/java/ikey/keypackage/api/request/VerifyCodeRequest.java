/*
 * Checks a code against a mobile number; the reply is a BaseResponse with no typed data.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.VerifyCodeResponse;

public class VerifyCodeRequest extends BaseRequest<VerifyCodeResponse> {
    public String code;
    public String mobile;

    @Override
    public String getPath() {
        return "/verifycode";
    }
}
