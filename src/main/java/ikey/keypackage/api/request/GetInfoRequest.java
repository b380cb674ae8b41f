/*
 * Fetches the current user's profile as UserInfo, sending only the stored token.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.GetInfoResponse;

public class GetInfoRequest extends BaseRequest<GetInfoResponse> {
    @Override
    public String getPath() {
        return "/getinfo";
    }
}
