/*
 * Registers an account by posting region, phone number, password, verification code, type and
 * family code to the register endpoint, then reports the server's code and message through
 * RegisterI. The client is created lazily and kept on the instance. The request is asynchronous,
 * and the listener runs on an OkHttp worker thread for both the failure and the reply.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.RegisterEntity;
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

public class Register {
    private OkHttpClient client;
    private RegisterI registerI;

    public Register(RegisterI registerI) {
        this.registerI = registerI;
    }

    /**
     * Five-second read timeout plus the Urls.ERROR_STATUS interceptor.
     */
    public void createClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }


    public void register(String region, String tel, String password, String code, int type, String familycode) {

        if (client == null) {
            createClient();
        }

        // For region "86", type 1 and familycode "A1", the body holds six keys. The region and
        // family code are sent as strings and type as a number.
        Map<String, Object> map = new HashMap<>();

        map.put("region", region);
        map.put("tel", tel);
        map.put("password",password);
        map.put("code",code);
        map.put("type",type);
        // The parameter familycode goes out under the camel-case key familyCode, which is the name
        // the request uses.
        map.put("familyCode",familycode);

        // password is masked so it never reaches the log
        Log.e("s555",region+"    "+tel+"    "+"***"+"     "+code+"     "+type+"     "+familycode);

        Gson gson = new Gson();
        String str = gson.toJson(map);

        RequestBody body = RequestBody.create(Urls.JSON, str);

        Request request = new Request.Builder()
                .url("https://app.guardline.example/api/user/register")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code -1 with the exception message marks a transport failure.
                registerI.register_I(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                String result = response.body().string();
                // Logs the raw response before it is parsed.
                Log.e("s5555", "onResponse: "+result);
                RegisterEntity registerEntity = gson.fromJson(result, RegisterEntity.class);
                int code =registerEntity.getCode();

              // The listener gets the code and message for every reply, including non-200 codes.
              registerI.register_I(code,registerEntity.getMsg());

                call.cancel();
            }


        });


    }


    public interface RegisterI {
        void register_I(int code,String msg);
    }

}
