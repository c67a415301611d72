/*
 * Loads a guard's details by id: guardInfo() posts {"id": id} to the guard-info endpoint in the
 * background and parses the reply into GuardInfoEntity. It hands the entity's DataBean to the
 * GuardInfoI listener. The client is created on the first call and reused afterwards.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GuardInfoEntity;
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

public class GuardInfo {
    private OkHttpClient client;
    private GuardInfoI guardInfoI;
    public GuardInfo(GuardInfoI guardInfoI){
        this.guardInfoI = guardInfoI;
    }
    public void createClient(){
        // Uses a five-second read timeout and the shared Urls.ERROR_STATUS interceptor;
        // guardInfo() builds the client only while client is null.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }
    public void guardInfo(int id){
        if (client==null){
            createClient();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("id",id);
        final Gson gson = new Gson();
        String toJson = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(Urls.JSON, toJson);
        Request request = new Request.Builder()
                .url("https://app.guardpatrol.example/api/user/guardInfo")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a transport failure, and dataBean is null.
                guardInfoI.guardInfo_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                GuardInfoEntity guardInfoEntity = gson.fromJson(json, GuardInfoEntity.class);
                int code = guardInfoEntity.getCode();
                // Only code 200 passes the data; any other server code passes null, so check code
                // before use.
                if (code == 200) {
                    guardInfoI.guardInfo_I(code,guardInfoEntity.getData());
                }else {
                    guardInfoI.guardInfo_I(code,null);
                }
                call.cancel();
            }
        });
    }public interface GuardInfoI{
        /**
         * Runs on an OkHttp worker thread.
         */
        void guardInfo_I(int code, GuardInfoEntity.DataBean dataBean);
    }
}
