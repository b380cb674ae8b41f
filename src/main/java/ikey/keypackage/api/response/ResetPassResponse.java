/*
 * Reply to a password reset, with only the BaseResponse fields.
 */
package ikey.keypackage.api.response;

public class ResetPassResponse extends BaseResponse {

}
