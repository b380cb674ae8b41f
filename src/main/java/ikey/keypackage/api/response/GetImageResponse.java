/*
 * Reply whose data carries the url of the requested image.
 */
package ikey.keypackage.api.response;

public class GetImageResponse extends BaseResponse<GetImageResponse.ImageUrlData> {
    public static class ImageUrlData {
        public String url;
    }
}
