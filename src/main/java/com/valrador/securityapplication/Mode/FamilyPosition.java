/*
 * Fetches family members' positions for a user: familyPosition() posts {"uid": uid} to the
 * position endpoint in the background and logs the raw reply. It parses the reply into
 * FamilyPositionEnity and hands the DataBean list to the FamilyPositionI listener. The client is
 * built on the first call and reused later.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.FamilyPositionEnity;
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

public class FamilyPosition {
    private OkHttpClient client;
    private FamilyPositionI familyPositionI;

    public FamilyPosition(FamilyPositionI familyPositionI) {
        this.familyPositionI = familyPositionI;
    }

    public void createClient() {
        // Uses a five-second read timeout and the shared Urls.ERROR_STATUS interceptor, and runs
        // only while client is null.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void familyPosition(int uid) {
        if (client == null) {
            createClient();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("uid", uid);
        final Gson gson = new Gson();
        String toJson = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(Urls.JSON, toJson);
        Request request = new Request.Builder()
                .url("https://app.guardpatrol.example/api/user/familyPosition")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a network or I/O failure, and the list is null.
                familyPositionI.familyPosition_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body at once and can be read only once, so json is
                // reused for both the log and the parse.
                String json = response.body().string();
                Log.e("FamilyPositionEnity",json);
                FamilyPositionEnity familyPositionEnity = gson.fromJson(json, FamilyPositionEnity.class);
                final int code = familyPositionEnity.getCode();
                // Only 200 passes the list; any other code passes null, on an OkHttp worker
                // thread.
                if (code == 200) {
                    familyPositionI.familyPosition_I(code,familyPositionEnity.getData());
                }else {
                    familyPositionI.familyPosition_I(code,null);
                }
                call.cancel();
            }
        });
    }
    public interface FamilyPositionI{
        void familyPosition_I(int code, List<FamilyPositionEnity.DataBean> dataBeans);
    }
}
