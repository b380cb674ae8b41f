/*
 * Reply to an unbind request, with only the inherited status, msg and data fields.
 */
package ikey.keypackage.api.response;

public class BindCancelResponse extends BaseResponse {
}
