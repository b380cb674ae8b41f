/*
 * Reply whose data holds the text of the requested content page.
 */
package ikey.keypackage.api.response;

public class ContentResponse extends BaseResponse<ContentResponse.ContentData> {
    public static class ContentData {
        public String content;
    }

}
