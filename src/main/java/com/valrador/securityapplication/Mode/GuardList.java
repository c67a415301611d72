/*
 * Requests the guard list for an id from the guard-list endpoint and hands the parsed entries to
 * the listener given at construction. A lazily built OkHttp client sends the JSON body
 * asynchronously. The listener gets -1 and null when the call fails, the code and list when the
 * server answers 200, and the code with null for any other answer.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GuardListEntity;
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

public class GuardList {

    private OkHttpClient client;

    public interface GuardListI {
        void guardList_I(int code, List<GuardListEntity.DataBean> data);
    }

    private GuardListI guardListI;

    public GuardList(GuardListI guardListI) {
        this.guardListI = guardListI;
    }

    public void createClient() {

        // 5-second read timeout, with the Urls.ERROR_STATUS interceptor applied to each request.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void guardList(int id) {

        // Lazy creation lets guardList be called without a prior createClient call.
        if (client == null) {
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // page and num are fixed at 1 and 500 for every call; only id varies between requests.
        map.put("page", 1);
        map.put("num", 500);
        // Final so the anonymous Callback can capture it for decoding.
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/guardList").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 reports that no server reply could be read.
                guardListI.guardList_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                // The raw JSON reply goes to the error log under tag "ss123" before it is parsed.
                Log.e("ss123",data);
                GuardListEntity guardListEntity = gson.fromJson(data, GuardListEntity.class);
                int code = guardListEntity.getCode();
                if (code == 200) {
                    guardListI.guardList_I(code, guardListEntity.getData());
                } else {
                    guardListI.guardList_I(code, null);
                }
                call.cancel();
            }
        });
    }
}
