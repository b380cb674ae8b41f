/*
 * Turns a request object's public fields into POST parameters and sends the parsed reply onto the
 * EventBus. A subclass names its response class as the generic argument and returns its endpoint
 * from getPath. execute reads the stored token, collects the fields by reflection, and passes them
 * to ApiClient.post with a ResponseCallback. unPostLoading is read both when starting and when
 * building the callback, so a progress start and its matching end are posted together or not at
 * all.
 */
package ikey.keypackage.api.request;

import okhttp3.Response;

import ikey.keypackage.api.ApiClient;
import ikey.keypackage.api.response.BaseResponse;
import ikey.keypackage.api.response.ProgressEvent;
import ikey.keypackage.base.BaseApplication;
import ikey.keypackage.util.LogUtil;
import ikey.keypackage.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest<T extends BaseResponse> {

    static final int REQUEST_CODE = 0x88;

    /**
     * Public and not transient, so it goes out as a parameter; execute overwrites it with the
     * stored token before collecting fields.
     */
    public String access_token;
    /**
     * Transient keeps it out of the parameters; when true, no progress events are posted and the
     * callback runs silent.
     */
    public transient boolean unPostLoading;

    public abstract String getPath();

    public void execute() {
        if (!unPostLoading) {
            EventBus.getDefault().post(new ProgressEvent(true));
        }
        // Set before the field loop so the current token is among the parameters.
        access_token = SpUtils.getString(BaseApplication.appContext,"token");
        Map<String, String> params = new HashMap<>();
        // getFields returns public fields only, including the inherited access_token; for a
        // LoginRequest the map becomes mobile, password and access_token.
        for (Field field : getClass().getFields()) {
            String name = field.getName();
            // static and transient fields are not sent as parameters
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                try {
                    // String.valueOf turns an unset field into the text "null", and an int battery
                    // of 80 into "80".
                    String value = String.valueOf(field.get(this));
                    System.out.println("--" + name);
                    params.put(name, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        ApiClient.post(buildUrl(), new ResponseCallback(getResponseType(getClass()), unPostLoading), params);
    }

    private String buildUrl() {
        return System.getProperty("api.base.url", "https://api.server.example") + getPath();
    }

    // Resolves the response type given as the generic argument of the subclass.
    static Type getResponseType(Class<?> klass) {
        Type t = klass.getGenericSuperclass();
        // Only a direct parameterised subclass resolves; a raw subclass, or a subclass of a
        // concrete request such as LoginRequest, has a plain Class superclass and throws here.
        if (t instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType pt = (ParameterizedType) t;
        return com.google.gson.internal.$Gson$Types.canonicalize(pt.getActualTypeArguments()[0]);
    }

    /**
     * Posts the outcome to the bus; silent suppresses every post, the parsed result on success
     * included.
     */
    static class ResponseCallback extends ApiClient.ApiCallback {

        private boolean silent;

        public ResponseCallback(Type type) {
            super(type);
        }

        public ResponseCallback(Type type, boolean silent) {
            super(type);
            this.silent = silent;
        }

        @Override
        public void onFailure(Response response, Exception e) {
            e.printStackTrace();
            LogUtil.log("error--");
            if (!silent) {
                ProgressEvent event = new ProgressEvent(false);
                event.isError = true;
                postEvent(event);
            }
        }

        @Override
        public void onSuccess(Object o) {
            LogUtil.log("onResponse--" + o.getClass());
            if (!silent) {
                postEvent(new ProgressEvent(false));
                EventBus.getDefault().post(o);
            }
        }

        private void postEvent(ProgressEvent event) {
            EventBus.getDefault().post(event);
        }
    }
}
