/*
 * Reply to a bind request, carrying just the inherited BaseResponse fields.
 */
package ikey.keypackage.api.response;

public class BindDeviceResponse extends BaseResponse {

}
