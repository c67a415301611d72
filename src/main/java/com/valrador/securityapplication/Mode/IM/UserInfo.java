/*
 * Fetches a user's details by posting a userId to the userInfo endpoint and passes the decoded
 * data object to the listener given at construction. The request is enqueued, and the listener
 * runs later on an OkHttp background thread. It is called only when the reply's code field is 200.
 * The client is built on first use and kept for later calls.
 */
package com.valrador.securityapplication.Mode.IM;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.UserInfoEntity;
import com.valrador.securityapplication.Urls;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserInfo {
    private UserInfoI userInfoI;

    public UserInfo(UserInfoI userInfoI) {
        this.userInfoI = userInfoI;
    }

    public interface UserInfoI {
        void userInfo_I(int code, UserInfoEntity.DataBean data);
    }

    private OkHttpClient client;

    public void createClient() {

        // Replaces any current client. A reply that stalls past five seconds fails with an
        // IOException.
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void userInfo(String userId) {

        if (client == null) {
            createClient();
        }

        // Serialized as a one-field object, so "u1" is sent as {"userId":"u1"}.
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/rongyun/userInfo").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the full body into memory and closes it.
                String string = response.body().string();

                UserInfoEntity userInfoEntity = gson.fromJson(string, UserInfoEntity.class);
                int code = userInfoEntity.getCode();
                // The branch depends on the code field of the parsed body, not the HTTP status.
                // Other codes produce no callback.
                if (code == 200) {
                    userInfoI.userInfo_I(code, userInfoEntity.getData());
                }
                // Reached only if the listener returns normally.
                call.cancel();
            }
        });

    }
}
