/*
 * Sends a user's profile, with name, gender, ID card images, addresses, shop name, license image,
 * coordinates and contact, to the post-user-info endpoint and reports the server code and message
 * through PostUserInfoI. The client is created on the first postUserInfo call and then reused. The
 * listener is called once per request from an OkHttp worker thread, with either the server's code
 * and message or -1 and the exception message.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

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

public class PostUserInfo {
    private OkHttpClient client;
    private PostUserInfoI postUserInfoI;

    public PostUserInfo(PostUserInfoI postUserInfoI) {
        this.postUserInfoI = postUserInfoI;
    }

    /**
     * Five-second read timeout, with the Urls.ERROR_STATUS interceptor added to every request.
     */
    public void createClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }


    /**
     * All twelve arguments are sent as given, with no checks here.
     */
    public void postUserInfo(int id,String username,int gender,String idCardFront,String idCardBehind,
                             String fullAddress,String shopName,String licenseImg,String lng
                             ,String lat,String address,String contact) {

        if (client == null) {
            createClient();
        }

        // Object values let ints and strings share one map. lng and lat are strings, so a
        // longitude of 116.4 is sent as the JSON string "116.4", not as a number.
        Map<String, Object> map = new HashMap<>();

        map.put("id",id);
        map.put("username", username);
        map.put("gender",gender);
        map.put("idCardFront",idCardFront);
        map.put("idCardBehind",idCardBehind);
        map.put("fullAddress",fullAddress);
        map.put("shopName",shopName);
        map.put("licenseImg",licenseImg);
        map.put("lng",lng);
        map.put("lat",lat);
        map.put("address",address);
        map.put("contact",contact);

        Gson gson = new Gson();
        String str = gson.toJson(map);

        RequestBody body = RequestBody.create(Urls.JSON, str);

        Request request = new Request.Builder()
                .url("https://app.guardline.example/api/user/postUserInfo")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The failure message is logged and also passed to the listener with code -1.
                Log.e("s61234", "" + e.getMessage());
                postUserInfoI.postUserInfo_I(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                GetphoneCodeEntity getphoneCodeEntity = gson.fromJson(result, GetphoneCodeEntity.class);
                int code = getphoneCodeEntity.getCode();
                // Every parsed reply reaches the listener, whatever its code, so the caller
                // decides what counts as success.
                postUserInfoI.postUserInfo_I(code, getphoneCodeEntity.getMsg());

                call.cancel();
            }
        });


    }


    /**
     * msg is the server message on a reply, or the exception message when code is -1.
     */
    public interface PostUserInfoI {
        void postUserInfo_I(int code, String msg);
    }

}
