/*
 * Asks for a code to be sent to mobile; type is passed through as given.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.SendCodeResponse;

public class SendCodeRequest extends BaseRequest<SendCodeResponse> {
    public String mobile;
    public String type;

    @Override
    public String getPath() {
        return "/sendcode";
    }
}
