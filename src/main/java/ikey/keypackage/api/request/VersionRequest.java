/*
 * Fetches version info for type android by default; the reply holds version and source_url.
 */
package ikey.keypackage.api.request;

import ikey.keypackage.api.response.VersionResponse;

public class VersionRequest extends BaseRequest<VersionResponse> {

    public String type = "android";

    @Override
    public String getPath() {
        return "/version";
    }
}
