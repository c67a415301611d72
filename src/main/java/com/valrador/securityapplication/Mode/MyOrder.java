/*
 * Fetches a list of orders for an id and a status from the my-order endpoint and passes it to the
 * listener supplied in the constructor. A lazily built OkHttp client posts the JSON body
 * asynchronously. The listener gets -1 and null on failure, the list for code 200, and null data
 * for every other code.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.MyOrderEntity;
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

public class MyOrder {
    private OkHttpClient client;

    public interface MyOrderI {
        void myOrder_I(int code, List<MyOrderEntity.DataBean> data);
    }

    private MyOrderI myOrderI;

    public MyOrder(MyOrderI myOrderI) {
        this.myOrderI = myOrderI;
    }

    public void createClient() {

        // Read timeout of 5 seconds; the Urls.ERROR_STATUS interceptor runs on each request.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void myOrder(int id, int status) {

        // The first call builds the client if createClient was not called earlier.
        if (client == null) {
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        // status is sent exactly as given; no range check happens here.
        map.put("status", status);
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/myOrder").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                myOrderI.myOrder_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This s holds the reply text and shadows the request-body s of the enclosing
                // method.
                String s = response.body().string();
                MyOrderEntity myOrderEntity = gson.fromJson(s, MyOrderEntity.class);
                int code = myOrderEntity.getCode();
                // Only code 200 forwards the parsed list; any other code sends null.
                if (code == 200) {
                    myOrderI.myOrder_I(code, myOrderEntity.getData());
                } else {
                    myOrderI.myOrder_I(code, null);
                }
                call.cancel();
            }
        });
    }

}
