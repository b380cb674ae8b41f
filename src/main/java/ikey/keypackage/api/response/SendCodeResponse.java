/*
 * Reply whose data carries a code field, held by an inner class.
 */
package ikey.keypackage.api.response;

public class SendCodeResponse extends BaseResponse<SendCodeResponse.SendCodeData> {
    public class SendCodeData {
     public String code;
    }
}
