/*
 * Sends a user's free-text suggestion with their user id to the suggestion endpoint and passes the
 * server's code and message to SuggestionI. The client is created on the first suggestion call and
 * reused after that. The request runs asynchronously, so the listener is called once, on an OkHttp
 * worker thread, with either the reply or -1 and the exception message.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetphoneCodeEntity;
import com.valrador.securityapplication.Urls;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class Suggestion {
    private OkHttpClient client;
    private SuggestionI suggestionI;

    public Suggestion(SuggestionI suggestionI) {
        this.suggestionI = suggestionI;
    }

    /**
     * Five-second read timeout and the Urls.ERROR_STATUS interceptor.
     */
    public void createClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }


    public void suggestion(int uid, String content) {
        if (client == null) {
            createClient();
        }
        // For uid 9 and content "lights out", the body is {"uid":9,"content":"lights out"}, with
        // Gson setting the key order.
        Map<String, Object> map = new HashMap<>();
        map.put("uid",uid);
        map.put("content",content);
        Gson gson = new Gson();
        String str = gson.toJson(map);

        RequestBody body = RequestBody.create(Urls.JSON, str);
        Request request = new Request.Builder()
                .url("https://app.guardline.example/api/user/suggestion")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code -1 marks a transport failure, and the exception text is passed as the
                // message.
                suggestionI.suggestion_I(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                // The reply is read with the shared GetphoneCodeEntity type, and only its code and
                // message are used.
                GetphoneCodeEntity getphoneCodeEntity = gson.fromJson(result, GetphoneCodeEntity.class);
                int code = getphoneCodeEntity.getCode();
               // Every parsed reply is forwarded whatever its code, so success is decided by the
               // caller.
               suggestionI.suggestion_I(code,getphoneCodeEntity.getMsg());
                call.cancel();
            }
        });
    }

    public interface SuggestionI {
        void suggestion_I(int code,String msg);
    }
}
