/*
 * Reply to a profile change; adds nothing to BaseResponse.
 */
package ikey.keypackage.api.response;

public class ChangeInfoResponse extends BaseResponse {

}
