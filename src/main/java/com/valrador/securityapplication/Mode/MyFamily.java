/*
 * Looks up family data for an id through the my-family endpoint and delivers it to the listener
 * given at construction. The request is posted as JSON on a lazily created OkHttp client. The
 * listener sees -1 and null on failure, the code and parsed data for a 200 reply, and the code
 * with null for any other reply.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.MyFamilyEntity;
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

public class MyFamily {

    private OkHttpClient client;

    public interface MyFamilyI {
        void myFamily_I(int code, MyFamilyEntity.DataBean data);
    }

    private MyFamilyI myFamilyI;

    public MyFamily(MyFamilyI myFamilyI) {
        this.myFamilyI = myFamilyI;
    }

    public void createClient() {

        // 5-second read timeout; each request goes through Urls.ERROR_STATUS.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void myFamily(int id) {

        // Creates the client on the first myFamily call when none exists yet.
        if (client == null) {
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // Final lets the anonymous Callback reuse this Gson.
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/myFamily").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myFamilyI.myFamily_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read once here, and string() also closes it.
                String data = response.body().string();
                MyFamilyEntity entity = gson.fromJson(data, MyFamilyEntity.class);
                int code = entity.getCode();
                if (code == 200) {
                    // Example: a reply with code 200 passes (200, data), while a reply with code
                    // 500 passes (500, null).
                    myFamilyI.myFamily_I(code, entity.getData());
                } else {
                    myFamilyI.myFamily_I(code, null);
                }
                call.cancel();
            }
        });
    }
}
