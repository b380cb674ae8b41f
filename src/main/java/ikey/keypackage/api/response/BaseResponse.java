/*
 * Common reply shape: status starts at -1, with msg, generic data, and a local isError flag set on
 * failures.
 */
package ikey.keypackage.api.response;

public class BaseResponse<T> {

    public int status = -1;
    public boolean isError;// 错误哈
    public String msg;
    public T data;
}
