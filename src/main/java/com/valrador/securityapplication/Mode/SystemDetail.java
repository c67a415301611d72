/*
 * Fetches one system item by id from the system-detail endpoint and returns it through
 * SystemDetailI. The client is built lazily on the first systemDetail call and reused by this
 * instance. The request is enqueued, and the listener is called exactly once from an OkHttp worker
 * thread. A transport failure gives -1 with null, a non-200 reply gives its code with null, and a
 * 200 reply gives the parsed data.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.SystemDetailEntity;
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

public class SystemDetail {
    private OkHttpClient client;
    private SystemDetailI systemDetailI;

    public SystemDetail(SystemDetailI systemDetailI) {
        this.systemDetailI = systemDetailI;
    }

    /**
     * Five-second read timeout, with the Urls.ERROR_STATUS interceptor applied.
     */
    public void createClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }


    public void systemDetail(int id) {

        if (client == null) {
            createClient();
        }

        // For id 4 the body is {"id":4}.
        Map<String, Integer> map = new HashMap<>();
        map.put("id", id);

        Gson gson = new Gson();
        String str = gson.toJson(map);

        RequestBody body = RequestBody.create(Urls.JSON, str);

        Request request = new Request.Builder()
                .url("https://app.guardline.example/api/common/systemDetail")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a transport failure rather than a server code.
                systemDetailI.systemDetail_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                SystemDetailEntity systemDetailEntity = gson.fromJson(result, SystemDetailEntity.class);
                int code = systemDetailEntity.getCode();
                if (code == 200) {
                    systemDetailI.systemDetail_I(code, systemDetailEntity.getData());
                } else {
                    // Non-200 codes still reach the listener, but with null data.
                    systemDetailI.systemDetail_I(code, null);
                }

                call.cancel();
            }
        });


    }


    public interface SystemDetailI {
        /**
         * data is non-null only when code is 200.
         */
        void systemDetail_I(int code, SystemDetailEntity.DataBean data);
    }

}
