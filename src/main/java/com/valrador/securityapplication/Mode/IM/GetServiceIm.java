/*
 * Posts a numeric type to the getServiceIm endpoint and hands the decoded data object to the
 * listener given at construction. The request is enqueued, so getServiceIm returns at once and the
 * listener later runs on an OkHttp background thread. The instance builds its client on first use
 * and reuses it for later calls.
 */
package com.valrador.securityapplication.Mode.IM;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetServiceImEntity;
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

public class GetServiceIm {
    /**
     * Set once by the constructor and called from a background thread for success and failure
     * alike.
     */
    private GetServiceImI getServiceImI;

    public GetServiceIm(GetServiceImI getServiceImI) {
        this.getServiceImI = getServiceImI;
    }

    public interface GetServiceImI {
        void getServiceIm_I(int code, GetServiceImEntity.DataBean data);
    }

    private OkHttpClient client;

    /**
     * Replaces any existing client. A read that stalls beyond five seconds raises an IOException,
     * which is routed to onFailure.
     */
    public void createClient() {

        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void getServiceIm(int type) {

        if (client == null) {
            createClient();
        }

        // Serialized as a one-field object, so a type of 2 is sent as {"type":2}.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("type", type);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/user/getServiceIm").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            // A transport failure, including a timeout, reaches the listener as code -1 with null
            // data.
            @Override
            public void onFailure(Call call, IOException e) {
                getServiceImI.getServiceIm_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body into memory and closes it, so it can be read only once.
                String string = response.body().string();

                GetServiceImEntity getServiceImEntity = gson.fromJson(string, GetServiceImEntity.class);
                int code = getServiceImEntity.getCode();
                // Compares the code field of the parsed reply, not the HTTP status. Any value
                // other than 200 is passed on with null data.
                if (code == 200) {
                    getServiceImI.getServiceIm_I(code, getServiceImEntity.getData());
                } else {
                    getServiceImI.getServiceIm_I(code, null);
                }
                call.cancel();
            }
        });
    }
}
