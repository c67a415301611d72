/*
 * Posts a group id as JSON to the guard-info-detail endpoint and reports the result to the
 * listener given at construction. The request runs asynchronously on an OkHttp client that is
 * built on first use. The listener receives -1 and null when the call fails. It receives the
 * server's code and the parsed detail when that code is 200, and the code with null for any other
 * reply.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GuardInfoDetailEntity;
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

public class GuardInfoDetail {

    private OkHttpClient client;

    public interface GuardInfoDetailI {
        void guardInfoDetail_I(int code, GuardInfoDetailEntity.DataBean data);
    }

    private GuardInfoDetailI guardInfoDetailI;

    public GuardInfoDetail(GuardInfoDetailI guardInfoDetailI) {
        this.guardInfoDetailI = guardInfoDetailI;
    }

    public void createClient() {

        // Reads time out after 5 seconds, and every request made by this client passes through the
        // Urls.ERROR_STATUS interceptor.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void guardInfoDetail(int groupId) {

        // The client is built on first use, so callers need not call createClient first; calling
        // createClient again replaces the client.
        if (client == null) {
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        // Declared final so the anonymous Callback below can reuse it to parse the reply.
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/guardInfoDetail").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 stands for a call that failed before any server reply was parsed.
                guardInfoDetailI.guardInfoDetail_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback runs on an OkHttp worker thread, not the Android main thread;
                // string() reads the whole body into memory and closes it.
                String data = response.body().string();
                GuardInfoDetailEntity guardInfoDetailEntity = gson.fromJson(data, GuardInfoDetailEntity.class);
                int code = guardInfoDetailEntity.getCode();
                if (code == 200) {
                    guardInfoDetailI.guardInfoDetail_I(code, guardInfoDetailEntity.getData());
                } else {
                    guardInfoDetailI.guardInfoDetail_I(code, null);
                }
                call.cancel();
            }
        });
    }
}
