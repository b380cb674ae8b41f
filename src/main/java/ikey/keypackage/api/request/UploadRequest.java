/*
 * Uploads the given file to the upload endpoint; the reply is parsed as UploadResponse, whose data
 * holds img_url.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.UploadResponse;

import java.io.File;

public class UploadRequest extends UploadRequestBase<UploadResponse> {

    public UploadRequest(File file) {
        super();
        this.file = file;
    }

    @Override
    public String getPath() {
        return "/upload";
    }
}
