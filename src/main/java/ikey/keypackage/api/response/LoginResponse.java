/*
 * Reply whose data gives uid and access_token; also posted as the upload error event.
 */
package ikey.keypackage.api.response;

public class LoginResponse extends BaseResponse<LoginResponse.LoginData> {
    public static class LoginData {
        public String uid;

        public String access_token;


    }


}
