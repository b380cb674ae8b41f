/*
 * Reply whose data gives the img_url of the uploaded image.
 */
package ikey.keypackage.api.response;

public class UploadResponse extends BaseResponse<UploadResponse.UploadData> {
    public static class UploadData {
        public String img_url;
    }
}
