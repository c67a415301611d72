// Replacement for OkGo's PostRequest: a multipart POST of file parts, sent on a background thread
// with OkGo's client, retried on I/O failure up to OkGo's retry count; the answer is handed to the
// callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest<T> {
    private final String url;
    private final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public PostRequest(String url) {
        this.url = url;
    }

    /**
     * This stub takes only file parts. OkGo's PostRequest also takes string params.
     */
    public PostRequest<T> params(String key, File file) {
        body.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
        return this;
    }

    public void execute(final StringCallback callback) {
        final Request request = new Request.Builder().url(url).post(body.build()).build();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Exception error = null;
            for (int i = 0; i <= OkGo.getInstance().getRetryCount(); i++) {
                // OkGo starts with a default OkHttpClient. Here the client stays null until
                // setOkHttpClient is called.
                try (okhttp3.Response r = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
                    final Response<String> res = r.isSuccessful()
                            ? new Response<>(r.body().string(), null)
                            : new Response<>(null, new IOException("HTTP " + r.code()));
                    main.post(() -> {
                        if (res.getException() == null) {
                            callback.onSuccess(res);
                        } else {
                            callback.onError(res);
                        }
                    });
                    return;
                } catch (IOException e) {
                    error = e;
                }
            }
            final Response<String> res = new Response<>(null, error);
            main.post(() -> callback.onError(res));
        }).start();
    }
}
