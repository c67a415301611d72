/*
 * Loads a user's profile by id: getUserInfo() posts {"id": id} to the user-info endpoint in the
 * background and parses the reply into GetUserInfoEntity. It hands the entity's DataBean to the
 * GetUserInfoI listener. The client is built on the first call and reused.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetUserInfoEntity;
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

public class GetUserInfo {
    private OkHttpClient client;
    private GetUserInfoI getUserInfoI;
    public GetUserInfo(GetUserInfoI getUserInfoI){
        this.getUserInfoI = getUserInfoI;
    }
    public void createClient(){
        // 5000 ms is the same five-second read timeout the other request classes use, written in
        // milliseconds.
        client = new OkHttpClient.Builder().readTimeout(5000, TimeUnit.MILLISECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }
    public void getUserInfo(int id){
        if (client==null){
            createClient();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("id",id);
        final Gson gson = new Gson();
        String toJson = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(Urls.JSON, toJson);
        Request request = new Request.Builder()
                .url("https://app.guardpatrol.example/api/user/getUserInfo")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            // On a network or I/O failure nothing is logged and the listener is not called, so
            // callers must not wait on it.
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                GetUserInfoEntity getUserInfoEntity = gson.fromJson(json, GetUserInfoEntity.class);
                // A body Gson cannot parse throws before this log line runs.
                Log.e("ss111",json);
                int code = getUserInfoEntity.getCode();
                // Only 200 passes the DataBean; any other code passes null, on an OkHttp worker
                // thread.
                if (code ==200) {
                    getUserInfoI.getUserInfo_I(code,getUserInfoEntity.getData());
                }else {
                    getUserInfoI.getUserInfo_I(code,null);
                }
                call.cancel();
            }
        });
    }public interface GetUserInfoI{
        void getUserInfo_I(int code,GetUserInfoEntity.DataBean dataBean);
    }
}
