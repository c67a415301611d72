/*
 * Sends a patrol id as JSON to the patrol-detail endpoint and returns the parsed detail through
 * the PatrolDetailI listener. The OkHttp client is built on the first patrolDetail call and then
 * reused by the same instance. Because the request is enqueued, the listener fires later on an
 * OkHttp worker thread, not on the caller's thread.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.PatrolDetailEntity;
import com.valrador.securityapplication.Urls;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class PatrolDetail {
    private OkHttpClient client;
    private PatrolDetailI patrolDetailI;

    /**
     * The listener is kept for the life of this object and called from the network callbacks, so
     * it must be ready before patrolDetail is invoked.
     */
    public PatrolDetail(PatrolDetailI patrolDetailI) {
        this.patrolDetailI = patrolDetailI;
    }

    /**
     * Reads time out after five seconds, and every request passes through the shared
     * Urls.ERROR_STATUS interceptor.
     */
    public void createClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }


    public void patrolDetail(int id) {
        if (client == null) {
            createClient();
        }
        // For id 7, Gson turns this map into the body {"id":7}.
        Map<String, Integer> map = new HashMap<>();
        map.put("id", id);
        Gson gson = new Gson();
        String str = gson.toJson(map);

        RequestBody body = RequestBody.create(Urls.JSON, str);
        Request request = new Request.Builder()
                .url("https://app.guardline.example/api/user/patrolDetail")
                .post(body)
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("s51234", "" + e.getMessage());
                // Code -1 with null data marks a transport failure, as opposed to a server reply.
                patrolDetailI.patrolDetail_I(-1, null);
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and can be called only once per
                // response.
                String result = response.body().string();
                PatrolDetailEntity patrolDetailEntity = gson.fromJson(result, PatrolDetailEntity.class);
                int code = patrolDetailEntity.getCode();
                // Only a 200 code reaches the listener; any other code ends here with no callback.
                if(code==200){
                    patrolDetailI.patrolDetail_I(code,patrolDetailEntity.getData());
                }

                call.cancel();
            }
        });
    }

    public interface PatrolDetailI {
        void patrolDetail_I(int code, PatrolDetailEntity.DataBean data);
    }
}
