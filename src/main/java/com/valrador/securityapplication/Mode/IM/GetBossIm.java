/*
 * Posts a numeric id as a JSON body to the getBossIm endpoint and hands the decoded data object to
 * the listener given at construction. The call is enqueued, so getBossIm returns at once and the
 * listener runs later on an OkHttp background thread. The client is built on first use and reused
 * by later calls on the same instance.
 */
package com.valrador.securityapplication.Mode.IM;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetBossImEntity;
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

public class GetBossIm {

    /**
     * Set once by the constructor and invoked from the background thread for both success and
     * failure.
     */
    private GetBossImI getBossImI;

    public GetBossIm(GetBossImI getBossImI) {
        this.getBossImI = getBossImI;
    }

    public interface GetBossImI {
        void  getBossIm_I(int code,GetBossImEntity.DataBean data);
    }

    private OkHttpClient client;

    /**
     * Builds a new client and replaces any current one. A reply that stalls past the five-second
     * read timeout fails with an IOException and ends in onFailure.
     */
    public void createClient() {

        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void getBossIm(int id) {

        if (client == null) {
            createClient();
        }

        // Gson turns the map into a one-field object, so an id of 7 is sent as {"id":7}.
        HashMap<String, Integer> map = new HashMap<>();
        map.put("id", id);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/user/getBossIm").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            // A transport failure is reported with code -1 and null data.
            @Override
            public void onFailure(Call call, IOException e) {
                getBossImI.getBossIm_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                String string = response.body().string();

                GetBossImEntity getBossImEntity = gson.fromJson(string, GetBossImEntity.class);
                int code = getBossImEntity.getCode();
                // This is the code field of the parsed reply, not the HTTP status. Any other value
                // reaches the listener with null data.
                if (code == 200) {
                    getBossImI.getBossIm_I(code,getBossImEntity.getData());
                }else {
                    getBossImI.getBossIm_I(code,null);
                }
                call.cancel();
            }
        });
    }
}
