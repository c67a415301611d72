/*
 * Loads a list of system items from the system-list endpoint and returns it through SystemListI.
 * The client is created on the first systemList call and then reused. The request is asynchronous,
 * so the listener is called later on an OkHttp worker thread, with -1 and null on a transport
 * failure, a non-200 code and null, or 200 and the parsed list.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.SystemListEntity;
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

public class SystemList {
    private OkHttpClient client;
    private SystemListI systemListI;

    public SystemList(SystemListI systemListI) {
        this.systemListI = systemListI;
    }

    /**
     * Five-second read timeout and the Urls.ERROR_STATUS interceptor on each request.
     */
    public void createClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    /**
     * Takes no arguments, so every call sends the same request.
     */
    public void systemList() {
        if (client == null) {
            createClient();
        }

        Map<String, Integer> map = new HashMap<>();
        // The body is always the fixed JSON {"type":1}.
        map.put("type", 1);

        Gson gson = new Gson();
        String str = gson.toJson(map);

        RequestBody body = RequestBody.create(Urls.JSON, str);

        Request request = new Request.Builder()
                .url("https://app.guardline.example/api/common/systemList")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Code -1 with a null list marks a transport failure.
                systemListI.systemList_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                SystemListEntity systemListEntity = gson.fromJson(result, SystemListEntity.class);
                int code = systemListEntity.getCode();
                if (code == 200) {
                    systemListI.systemList_I(code, systemListEntity.getData());
                } else {
                    // Any code other than 200 is passed on with a null list.
                    systemListI.systemList_I(code, null);
                }


                call.cancel();
            }
        });



    }

    public interface SystemListI {
        /**
         * data is non-null only when code is 200.
         */
        void systemList_I(int code, List<SystemListEntity.DataBean> data);
    }

}
