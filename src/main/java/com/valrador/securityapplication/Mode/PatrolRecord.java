/*
 * Posts a user id as JSON to the patrol-record endpoint and returns the list of records through
 * the PatrolRecordI listener. The OkHttp client is built on the first patrolRecord call and reused
 * after that. The call is enqueued, so results arrive later on an OkHttp worker thread, and
 * callers must move to the UI thread themselves.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.PatrolRecordEntity;
import com.valrador.securityapplication.Urls;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PatrolRecord {
    private OkHttpClient client;
    private PatrolRecordI patrolRecordI;

    /**
     * The listener is stored as given and used by both the failure and the response paths.
     */
    public PatrolRecord(PatrolRecordI patrolRecordI) {
        this.patrolRecordI = patrolRecordI;
    }

    /**
     * Five-second read timeout, with the Urls.ERROR_STATUS interceptor applied to every request.
     */
    public void createClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }


    public void patrolRecord(int uid) {
        if (client == null) {
            createClient();
        }
        // For uid 12 the request body becomes {"uid":12}.
        Map<String, Integer> map = new HashMap<>();
        map.put("uid", uid);

        Gson gson = new Gson();
        String str = gson.toJson(map);

        RequestBody body = RequestBody.create(Urls.JSON, str);
        Request request = new Request.Builder()
                .url("https://app.guardline.example/api/user/patrolRecord")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("s11234", "" + e.getMessage());
                // A failed transport is reported as code -1 with a null list.
                patrolRecordI.patrolRecord_I(-1, null);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                PatrolRecordEntity patrolRecordEntity = gson.fromJson(result, PatrolRecordEntity.class);
                // Logs the raw body after parsing, so it is written even when the code is not 200.
                Log.e("s11", "" + result);
                int code = patrolRecordEntity.getCode();
                // When the code is not 200, the listener is not called at all.
                if (code == 200) {
                    patrolRecordI.patrolRecord_I(code,patrolRecordEntity.getData());
                }
                call.cancel();
            }
        });
    }

    public interface PatrolRecordI {
        void patrolRecord_I(int code, List<PatrolRecordEntity.DataBean> data);
    }
}
