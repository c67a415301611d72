/*
 * Resets a password with a verification code: changePwd() posts the phone number, new password and
 * code to the change-password endpoint in the background. It passes the server's code and message
 * to the ChangePwdI listener. The client is built on first use and reused.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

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

public class ChangePwd {
    private OkHttpClient client;
    private ChangePwdI changePwdI;
    public ChangePwd(ChangePwdI changePwdI){
        this.changePwdI = changePwdI;
    }
    public void createClient(){
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }
    public void changePwd(String tel,String password,String code){
        if (client==null){
            createClient();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("tel",tel);
        hashMap.put("password",password);
        // This code is the verification value from the caller, unrelated to the response code read
        // below.
        hashMap.put("code",code);
        final Gson gson = new Gson();
        String toJson = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(Urls.JSON, toJson);
        Request request = new Request.Builder()
                .url("https://app.guardpatrol.example/api/user/changePwd")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("s21234", "" + e.getMessage());
                // -1 marks a network or I/O failure, with the exception message as msg; the same
                // message is logged first.
                changePwdI.changePwd_I(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                GetphoneCodeEntity getphoneCodeEntity = gson.fromJson(json, GetphoneCodeEntity.class);
                int code = getphoneCodeEntity.getCode();
                // Every server code is forwarded with its msg, so the listener decides what counts
                // as success; this runs on an OkHttp worker thread.
                changePwdI.changePwd_I(code,getphoneCodeEntity.getMsg());
                call.cancel();
            }
        });
    }public interface ChangePwdI{
        void changePwd_I(int code,String msg);
    }
}
