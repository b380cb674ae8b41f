/*
 * Registers an account with mobile, code and password; source defaults to android and is sent with
 * the rest.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.RegisterResponse;

public class RegisterRequest extends BaseRequest<RegisterResponse> {

    public String mobile;
    public String code;
    public String password;
    public String source = "android";

    @Override
    public String getPath() {
        return "/register";
    }
}
