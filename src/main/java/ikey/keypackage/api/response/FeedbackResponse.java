/*
 * Reply to a feedback submission; adds nothing to BaseResponse.
 */
package ikey.keypackage.api.response;

public class FeedbackResponse extends BaseResponse {
}
