/*
 * Progress start or end event; it extends BaseResponse so an end can carry isError.
 */
package ikey.keypackage.api.response;

public class ProgressEvent extends BaseResponse {
    public boolean isBegin;

    public ProgressEvent(boolean isBegin) {
        this.isBegin = isBegin;
    }
}
