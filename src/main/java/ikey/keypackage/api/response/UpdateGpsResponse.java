/*
 * Reply to a GPS update, with only the BaseResponse fields.
 */
package ikey.keypackage.api.response;

public class UpdateGpsResponse extends BaseResponse {

}
