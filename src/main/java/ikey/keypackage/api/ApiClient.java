/*
 * Sends HTTP requests through one shared OkHttp client and turns each JSON reply into an object
 * with one shared Gson. post and upload only build the request body; send enqueues the call. For
 * each call, exactly one of onFailure or onSuccess runs, on an OkHttp worker thread rather than
 * the main thread. The callback's type decides what Gson builds.
 */
package ikey.keypackage.api;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends the requests on OkHttp's threads and hands each reply, parsed with Gson into its callback's
 * type, to that callback.
 */
public class ApiClient {

    private static final OkHttpClient client = new OkHttpClient();
    private static final Gson gson = new Gson();

    /**
     * Posts the parameters as a form.
     */
    public static void post(String url, ApiCallback callback, Map<String, String> params) {
        // Each map entry becomes one form field, in the map's iteration order.
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url).post(body.build()).build(), callback);
    }

    /**
     * Posts the file as a multipart form, under the given part name; a file that can't be read
     * fails the call, through the callback.
     */
    public static void upload(String url, ApiCallback callback, File file, String partName) throws IOException {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart(partName, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        send(new Request.Builder().url(url).post(body).build(), callback);
    }

    private static void send(Request request, final ApiCallback callback) {
        // enqueue returns at once; the methods below run later on OkHttp's threads.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No response exists in this case, so the callback gets null, with e as the
                // network or cancellation error.
                callback.onFailure(null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object parsed;
                try {
                    // A non-2xx status such as 500 becomes IOException("HTTP 500") and is reported
                    // through onFailure together with the response.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    parsed = gson.fromJson(response.body().string(), callback.type);
                    // Gson returns null for an empty body, so an empty successful reply also
                    // counts as a failure.
                    if (parsed == null) {
                        throw new IOException("empty reply");
                    }
                } catch (Exception e) {
                    // onFailure runs before finally closes the response. onSuccess runs after the
                    // close, so it receives only the parsed object, never the response.
                    callback.onFailure(response, e);
                    return;
                } finally {
                    response.close();
                }
                callback.onSuccess(parsed);
            }
        });
    }

    public abstract static class ApiCallback {

        /**
         * The type Gson parses into, such as a response class; onSuccess receives an instance of
         * it typed as Object.
         */
        final Type type;

        public ApiCallback(Type type) {
            this.type = type;
        }

        public abstract void onFailure(Response response, Exception e);

        public abstract void onSuccess(Object parsed);
    }
}
