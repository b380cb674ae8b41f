/*
 * Uploads one file and reports the outcome on the EventBus. A subclass names its response class as
 * the generic argument, supplies the endpoint path and sets file. execute always posts a progress
 * start, and UploadCallback posts the matching end before the result or the error on both paths,
 * with no silent mode.
 */
package ikey.keypackage.api.request;

import okhttp3.Response;

import ikey.keypackage.api.ApiClient;
import ikey.keypackage.api.response.BaseResponse;
import ikey.keypackage.api.response.LoginResponse;
import ikey.keypackage.api.response.ProgressEvent;
import ikey.keypackage.util.LogUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class UploadRequestBase<T extends BaseResponse> {

    static final int REQUEST_CODE = 0x88;

    /**
     * Must be set before execute; UploadRequest's constructor fills it.
     */
    public File file;

    public abstract String getPath();

    public void execute() {
        EventBus.getDefault().post(new ProgressEvent(true));
        // Built before the try so the catch can report an IOException through the same callback.
        UploadCallback callback = new UploadCallback(getResponseType(getClass()));
        try {
            // The file goes under the part name "image"; an IOException here fails the call like
            // any other, hiding the progress.
            ApiClient.upload(buildUrl(), callback, file, "image");
        } catch (IOException e) {
            callback.onFailure(null, e);
        }
    }

    private String buildUrl() {
        return System.getProperty("api.base.url", "https://api.server.example") + getPath();
    }

    // Resolves the response type given as the generic argument of the subclass.
    static Type getResponseType(Class<?> klass) {
        Type t = klass.getGenericSuperclass();
        // As in BaseRequest, only a direct parameterised subclass resolves; UploadRequest yields
        // UploadResponse.
        if (t instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType pt = (ParameterizedType) t;
        return com.google.gson.internal.$Gson$Types.canonicalize(pt.getActualTypeArguments()[0]);
    }

    static class UploadCallback extends ApiClient.ApiCallback {

        public UploadCallback(Type type) {
            super(type);
        }

        @Override
        public void onFailure(Response response, Exception e) {
            hideProgress();
            e.printStackTrace();
            LogUtil.log("error--");
            // The error is posted as a LoginResponse with isError set, not as the declared
            // response type, so error subscribers must listen for LoginResponse.
            LoginResponse loginResponse = new LoginResponse();
            loginResponse.isError = true;
            EventBus.getDefault().post(loginResponse);
        }

        @Override
        public void onSuccess(Object o) {
            hideProgress();
            LogUtil.log("onResponse--" + o.getClass());
            EventBus.getDefault().post(o);
        }

        private void hideProgress() {
            EventBus.getDefault().post(new ProgressEvent(false));
        }
    }
}
