/*
 * Reply to registration whose data gives the new uid and access_token.
 */
package ikey.keypackage.api.response;

public class RegisterResponse extends BaseResponse<RegisterResponse.RegisterData>{
        public static class RegisterData{
            public String uid;
            public String access_token;
        }
}
