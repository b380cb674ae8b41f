/*
 * Changes the user's name and image URL; the constructor sets only name, so img_url goes as "null"
 * unless assigned.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.ChangeInfoResponse;

public class ChangeInfoRequest extends BaseRequest<ChangeInfoResponse> {

    public String name;
    public String img_url;

    public ChangeInfoRequest(String name) {
        this.name = name;
    }

    @Override
    public String getPath() {
        return "/changeinfo";
    }
}
