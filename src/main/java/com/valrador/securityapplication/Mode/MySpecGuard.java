/*
 * Requests a list of entries for an id from the my-spec-guard endpoint and forwards it to the
 * listener set at construction. The JSON body is posted asynchronously on an OkHttp client created
 * on first use. The listener receives -1 and null when the call fails, the code and list on 200,
 * and the code with null otherwise.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.MySpecGuardEntity;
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

public class MySpecGuard {

    private OkHttpClient client;

    public interface MySpecGuardI {
        void mySpecGuard_I(int code, List<MySpecGuardEntity.DataBean> data);
    }

    private MySpecGuardI mySpecGuardI;

    public MySpecGuard(MySpecGuardI mySpecGuardI) {
        this.mySpecGuardI = mySpecGuardI;
    }

    public void createClient() {

        // Reads time out after 5 seconds, and Urls.ERROR_STATUS intercepts each request.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void mySpecGuard(int id) {

        // Lazy creation means mySpecGuard can be the first call made on a new instance.
        if (client == null) {
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Final so the anonymous Callback below can use it.
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/mySpecGuard").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 is the code reported when no reply was parsed.
                mySpecGuardI.mySpecGuard_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; string() consumes and closes the body.
                String data = response.body().string();
                MySpecGuardEntity entity = gson.fromJson(data, MySpecGuardEntity.class);
                int code = entity.getCode();
                // Data is handed over only for code 200.
                if (code == 200) {
                    mySpecGuardI.mySpecGuard_I(code, entity.getData());
                } else {
                    mySpecGuardI.mySpecGuard_I(code, null);
                }
                call.cancel();
            }
        });
    }
}
