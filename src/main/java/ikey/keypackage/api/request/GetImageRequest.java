/*
 * Fetches an image URL, for the start page by default.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.GetImageResponse;

public class GetImageRequest extends BaseRequest<GetImageResponse> {
    public String type = "startpage";

    public GetImageRequest() {
    }

    /**
     * Any int argument picks the index-page image; its value is not read.
     */
    public GetImageRequest(int type) {
        this.type = "indexpage";
    }

    @Override
    public String getPath() {
        return "/getimage";
    }
}
