/*
 * Reply to a code check, with only the BaseResponse fields.
 */
package ikey.keypackage.api.response;

public class VerifyCodeResponse extends BaseResponse {
}
