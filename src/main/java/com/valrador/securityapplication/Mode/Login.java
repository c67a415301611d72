/*
 * Sends a phone number, password and code to the login endpoint and reports back to the listener
 * passed to the constructor. The listener gets the server's code and message, plus the user data
 * on success. The JSON request runs asynchronously on a lazily built OkHttp client. A transport
 * failure delivers -1 with the exception's message and no data.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.LoginEntity;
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

public class Login {
    private OkHttpClient client;

    public interface LoginI {
        void login_I(int code, String msg, LoginEntity.DataBean data);
    }

    private LoginI loginI;

    public Login(LoginI loginI) {
        this.loginI = loginI;
    }

    public void createClient() {

        // Read timeout of 5 seconds, plus the Urls.ERROR_STATUS interceptor on each call.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void login(String tel, String password, String code) {

        // Lazy build, so login works without an explicit createClient call.
        if (client == null) {
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("tel", tel);
        map.put("password", password);
        map.put("code", code);
        // Kept final so the Callback parses the reply with this same instance.
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/login").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                loginI.login_I(-1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp background thread; string() buffers the full body and closes
                // it.
                String data = response.body().string();
                Log.e("s555dl",data);
                LoginEntity entity = gson.fromJson(data, LoginEntity.class);
                int code = entity.getCode();
                // Only a 200 reply carries data; any other code still forwards the server's
                // message, with null data.
                if (code == 200) {
                    loginI.login_I(code, entity.getMsg(), entity.getData());
                } else {
                    loginI.login_I(code, entity.getMsg(), null);
                }
                call.cancel();
            }
        });
    }
}
