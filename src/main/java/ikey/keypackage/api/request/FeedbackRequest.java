/*
 * Submits feedback content with a contact, plus the token, to the feedback endpoint.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.FeedbackResponse;

public class FeedbackRequest extends BaseRequest<FeedbackResponse> {
    public String contact;
    public String content;

    @Override
    public String getPath() {
        return "/feedback";
    }
}
