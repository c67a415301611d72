/*
 * Fetches position entries for a user id from the guards-position endpoint and forwards them to
 * the listener set in the constructor. The server's code and data list are passed on unchanged
 * whatever the code is, so the listener has to check the code itself. A failed call yields -1 and
 * null.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GuardsPositionEntity;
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

public class GuardsPosition {

    private OkHttpClient client;

    public interface GuardsPositionI {
        void guardsPosition_I(int code, List<GuardsPositionEntity.DataBean> data);
    }

    private GuardsPositionI guardsPositionI;

    public GuardsPosition(GuardsPositionI guardsPositionI) {
        this.guardsPositionI = guardsPositionI;
    }

    public void createClient() {

        // 10 * 60 * 1000 ms is 600,000 ms, so a single read may wait up to ten minutes before the
        // call fails.
        client = new OkHttpClient.Builder().readTimeout(10 * 60 * 1000, TimeUnit.MILLISECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void guardsPosition(int uid) {

        // The client is built on demand the first time guardsPosition runs without one.
        if (client == null) {
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/guardsPosition").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Prefixing "" turns a null exception message into the text "null" before logging;
                // the listener is told afterwards.
                Log.e("s41234", "" + e.getMessage());
                guardsPositionI.guardsPosition_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                Log.e("s12355",data);
                GuardsPositionEntity entity = gson.fromJson(data, GuardsPositionEntity.class);
                int code = entity.getCode();
                // No code check here: a non-200 reply still passes whatever list the entity holds,
                // which may be null.
                guardsPositionI.guardsPosition_I(code, entity.getData());
                call.cancel();
            }
        });
    }
}
