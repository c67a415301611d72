/*
 * Loads a user's clock-in records: clockInRecord() posts {"uid": uid} to the record endpoint in
 * the background and parses the reply into ClockInRecordEntity. It hands the entity's list of
 * DataBean entries to the ClockInRecordI listener. The client is created on the first call and
 * reused.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.ClockInRecordEntity;
import com.valrador.securityapplication.Urls;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ClockInRecord {
    private OkHttpClient client;
    private ClockInRecordI clockInRecordI;
    public ClockInRecord(ClockInRecordI clockInRecordI){
        this.clockInRecordI = clockInRecordI;
    }
    public void createClient(){
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }
    public void clockInRecord(int uid){
        if (client==null){
            createClient();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("uid",uid);
        final Gson gson = new Gson();
        String toJson = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(Urls.JSON, toJson);
        Request request = new Request.Builder()
                .url("https://app.guardpatrol.example/api/user/clockInRecord")
                .post(body)
                .build();
        // Both callbacks run on an OkHttp worker thread, so a listener that fills views must post
        // back to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a transport failure, and no list is given.
                clockInRecordI.clockInRecord_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                ClockInRecordEntity clockInRecordEntity = gson.fromJson(json, ClockInRecordEntity.class);
                int code = clockInRecordEntity.getCode();
                // Only code 200 passes the data list; any other server code passes null, so check
                // code before reading the list.
                if (code == 200) {
                    clockInRecordI.clockInRecord_I(code,clockInRecordEntity.getData());
                }else {
                    clockInRecordI.clockInRecord_I(code,null);
                }
                call.cancel();
            }
        });
    }
    public interface ClockInRecordI{
        /**
         * dataBeans is null whenever code is not 200.
         */
        void clockInRecord_I(int code, List<ClockInRecordEntity.DataBean> dataBeans);
    }
}
