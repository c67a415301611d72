/*
 * Loads check information for an id: getCheckInfo() posts {"id": id} to the check-info endpoint in
 * the background and parses the reply into GetCheckInfoEntity. It passes the entity's code,
 * message and DataBean to the GetCheckInfoI listener. The client is built on the first call and
 * reused.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetCheckInfoEntity;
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

public class GetCheckInfo {
    private OkHttpClient client;
    private GetCheckInfoI getCheckInfoI;
    public GetCheckInfo(GetCheckInfoI getCheckInfoI){
        this.getCheckInfoI = getCheckInfoI;
    }
    public void createClient(){
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }
    public void getCheckInfo(int id){
        if (client==null){
            createClient();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("id",id);
        final Gson gson = new Gson();
        String toJson = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(Urls.JSON, toJson);
        Request request = new Request.Builder()
                .url("https://app.guardpatrol.example/api/user/getCheckInfo")
                .post(body)
                .build();
        // enqueue returns at once, and the result arrives later through the listener.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a transport failure; msg and dataBean are null.
                getCheckInfoI.getCheckInfo_I(-1, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                GetCheckInfoEntity getCheckInfoEntity = gson.fromJson(json, GetCheckInfoEntity.class);
                int code = getCheckInfoEntity.getCode();
                // On 200 the listener gets msg and the data; every other code brings two nulls, so
                // the server's message is not passed on for those codes.
                if (code == 200) {
                    getCheckInfoI.getCheckInfo_I(code,getCheckInfoEntity.getMsg(),getCheckInfoEntity.getData());
                }else {
                    getCheckInfoI.getCheckInfo_I(code,null,null);
                }
                call.cancel();
            }
        });
    }public interface GetCheckInfoI{
        /**
         * Called on an OkHttp worker thread; msg and dataBean are set only when code is 200.
         */
        void getCheckInfo_I(int code, String msg, GetCheckInfoEntity.DataBean dataBean);
    }
}
