/*
 * Reply whose data gives a version string and a source_url.
 */
package ikey.keypackage.api.response;

public  class VersionResponse extends BaseResponse<VersionResponse.VersionData> {

    public static class VersionData {
     public String version;
        public String source_url;
    }


}
