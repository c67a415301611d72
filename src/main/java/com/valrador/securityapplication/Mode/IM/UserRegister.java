/*
 * Registers a user by posting an id, a name and an avatar to the userRegister endpoint, and passes
 * the decoded data object to the listener given at construction. The call is enqueued, so
 * userRegister returns at once and the listener runs on an OkHttp background thread. A callback
 * happens only when the reply's code field is 200. The instance creates its client on first use
 * and reuses it.
 */
package com.valrador.securityapplication.Mode.IM;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.UserRegisterEntity;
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

public class UserRegister {
    private UserRegisterI userRegisterI;

    public UserRegister(UserRegisterI userRegisterI) {
        this.userRegisterI = userRegisterI;
    }

    public interface UserRegisterI {
        void userRegister_I(int code, UserRegisterEntity.DataBean data);
    }

    private OkHttpClient client;

    public void createClient() {

        // Replaces any existing client. A read that stalls beyond five seconds becomes an
        // IOException.
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void userRegister(String id, String name, String avatar) {

        if (client == null) {
            createClient();
        }

        // All three values are strings, giving a body such as
        // {"id":"u1","name":"Ann","avatar":"a.png"}, with key order set by HashMap.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("avatar", avatar);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/rongyun/userRegister").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body into memory and closes it, so it can be read only once.
                String string = response.body().string();

                UserRegisterEntity userRegisterEntity = gson.fromJson(string, UserRegisterEntity.class);
                int code = userRegisterEntity.getCode();
                // This checks the code field of the reply, not the HTTP status. Any other code
                // produces no callback.
                if (code == 200) {
                    userRegisterI.userRegister_I(code, userRegisterEntity.getData());
                }
                // Runs after the listener returns, and is skipped if the listener throws.
                call.cancel();
            }
        });
    }
}
