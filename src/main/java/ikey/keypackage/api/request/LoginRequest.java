/*
 * Logs in with mobile and password; the reply's data carries uid and access_token.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.LoginResponse;

public class LoginRequest extends BaseRequest<LoginResponse> {
    public String mobile;
    public String password;

    @Override
    public String getPath() {
        return "/login";
    }
}
