/*
 * Fetches a text page whose kind is chosen by type, usually one of the four constants; being
 * static, the constants are never sent as parameters.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.ContentResponse;

public class ContentRequest extends BaseRequest<ContentResponse> {
    public static final transient String FAQ = "faq";
    public static final transient String AGREEMENT = "agreement";
    public static final transient String ABOUT = "about";
    public static final transient String YANGHU = "maintenance";
    public String type;

    public ContentRequest(String type) {
        this.type = type;
    }

    @Override
    public String getPath() {
        return "/content";
    }
}
