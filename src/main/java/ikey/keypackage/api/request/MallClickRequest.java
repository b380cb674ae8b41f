/*
 * Reports a click on a mall item by id silently: no progress events and no result reach the bus.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.BaseResponse;

public class MallClickRequest extends BaseRequest<BaseResponse> {

    public String id;

    public MallClickRequest(String id) {
        this.id = id;
        unPostLoading = true;
    }

    @Override
    public String getPath() {
        return "/mallclick";
    }
}
