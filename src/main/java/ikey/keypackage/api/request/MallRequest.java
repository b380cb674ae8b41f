/*
 * Fetches mall entries as a list of NewsItem, sending only the token.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.MallResponse;

public class MallRequest extends BaseRequest<MallResponse> {
    @Override
    public String getPath() {
        return "/mall";
    }
}
