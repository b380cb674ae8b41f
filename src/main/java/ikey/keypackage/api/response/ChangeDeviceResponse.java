/*
 * Reply to a device change; status and msg come from BaseResponse.
 */
package ikey.keypackage.api.response;

public class ChangeDeviceResponse extends BaseResponse {
}
