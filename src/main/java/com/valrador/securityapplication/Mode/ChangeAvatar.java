/*
 * Changes a profile avatar: changeAvatar() posts the id, the avatar string and a fixed type of 1
 * to the avatar endpoint in the background. It then passes the server's code and message to the
 * ChangeAvatarI listener. The client is created on the first call and reused.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetphoneCodeEntity;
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

public class ChangeAvatar {
    private OkHttpClient client;
    private ChangeAvatarI changeAvatarI;
    public ChangeAvatar(ChangeAvatarI changeAvatarI){
        this.changeAvatarI = changeAvatarI;
    }
    public void createClient(){
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }
    public void changeAvatar(int id,String avatar){
        if (client==null){
            createClient();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("id",id);
        hashMap.put("avatar",avatar);
        // type is always 1 here, so changeAvatar(7, "a.png") sends a JSON object with id 7, avatar
        // "a.png" and type 1.
        hashMap.put("type",1);
        final Gson gson = new Gson();
        String toJson = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(Urls.JSON, toJson);
        Request request = new Request.Builder()
                .url("https://app.guardpatrol.example/api/guard/changeAvatar")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a network or I/O failure, and the exception message takes the place of
                // msg.
                changeAvatarI.changeAvatar_I(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                GetphoneCodeEntity getphoneCodeEntity = gson.fromJson(json, GetphoneCodeEntity.class);
                int code = getphoneCodeEntity.getCode();
                // Code and msg are passed through unchanged for every server reply, on an OkHttp
                // worker thread.
                changeAvatarI.changeAvatar_I(code,getphoneCodeEntity.getMsg());
                call.cancel();
            }
        });
    }public interface ChangeAvatarI{
        void changeAvatar_I(int code,String msg);
    }
}
