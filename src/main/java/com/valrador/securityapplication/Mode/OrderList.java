/*
 * Fetches a list of orders for an id from the order-list endpoint under the common path rather
 * than the user path, and forwards it to the listener set in the constructor. The JSON body is
 * posted asynchronously on a lazily built OkHttp client. The listener gets -1 and null on failure,
 * the list for code 200, and null data for other codes.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.OrderListEntity;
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

public class OrderList {
    private OkHttpClient client;

    public interface OrderListI {
        void orderList_I(int code, List<OrderListEntity.DataBean> data);
    }

    private OrderListI orderListI;

    public OrderList(OrderListI orderListI) {
        this.orderListI = orderListI;
    }

    public void createClient() {

        // 5-second read timeout, with Urls.ERROR_STATUS intercepting each request.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }

    public void orderList(int id) {

        // Builds the client on the first orderList call when none exists.
        if (client == null) {
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        // type is always sent as 1; only id comes from the caller.
        map.put("type", 1);
        map.put("id",id);
        // Final so the anonymous Callback can use it to parse the reply.
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/common/orderList").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                orderListI.orderList_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Runs on an OkHttp worker thread; string() buffers the body and closes it.
                String data = response.body().string();
                OrderListEntity orderListEntity = gson.fromJson(data, OrderListEntity.class);
                int code = orderListEntity.getCode();
                // A 200 reply forwards the list; any other code forwards null.
                if (code == 200) {
                    orderListI.orderList_I(code, orderListEntity.getData());
                } else {
                    orderListI.orderList_I(code, null);
                }
                call.cancel();
            }
        });
    }
}
