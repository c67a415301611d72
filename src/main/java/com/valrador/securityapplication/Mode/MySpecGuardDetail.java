/*
 * Fetches the detail record for an id from the my-spec-guard-detail endpoint and reports it to the
 * listener given in the constructor. The request is sent as JSON through an OkHttp client that is
 * built the first time it is needed. A failed call yields -1 and null, a 200 reply yields the code
 * and parsed detail, and any other reply yields the code with null.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.MySpecGuardDetailEntity;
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

public class MySpecGuardDetail {

    private OkHttpClient client;

    public interface MySpecGuardDetailI {
        void mySpecGuardDetail_I(int code, MySpecGuardDetailEntity.DataBean data);
    }

    private MySpecGuardDetailI mySpecGuardDetailI;

    public MySpecGuardDetail(MySpecGuardDetailI mySpecGuardDetailI) {
        this.mySpecGuardDetailI = mySpecGuardDetailI;
    }

    public void createClient() {

        // 5-second read timeout, with every request passing through Urls.ERROR_STATUS.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void mySpecGuardDetail(int id) {

        // Builds the client on the first call if createClient has not run.
        if (client == null) {
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Declared final so the anonymous Callback can capture it.
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/mySpecGuardDetail").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 marks a call that produced no readable reply.
                mySpecGuardDetailI.mySpecGuardDetail_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This callback runs on an OkHttp background thread, not the main thread, and
                // string() reads the whole body once and closes it.
                String data = response.body().string();
                MySpecGuardDetailEntity entity = gson.fromJson(data, MySpecGuardDetailEntity.class);
                int code = entity.getCode();
                // For example, code 200 gives (200, detail) and code 400 gives (400, null).
                if (code == 200) {
                    mySpecGuardDetailI.mySpecGuardDetail_I(code, entity.getData());
                } else {
                    mySpecGuardDetailI.mySpecGuardDetail_I(code, null);
                }
                call.cancel();
            }
        });
    }
}
