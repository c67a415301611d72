/*
 * Requests the detail of one order by orderId from the order-detail endpoint and hands it to the
 * listener passed to the constructor. An OkHttp client built on first use sends the JSON body
 * asynchronously. The listener receives -1 and null on failure, the code and parsed detail when
 * the code is 200, and the code with null otherwise.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.OrderDetailEntity;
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

public class OrderDetail {

    private OkHttpClient client;



    public interface OrderDetailI{
        void orderDetail_I( int code,OrderDetailEntity.DataBean data);
    }

    private OrderDetailI orderDetailI;

    public OrderDetail(OrderDetailI orderDetailI) {
        this.orderDetailI = orderDetailI;
    }



    public void createClient(){
        // Reads time out after 5 seconds; the Urls.ERROR_STATUS interceptor applies to every
        // request.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }


    public void orderDetail(int orderId){

        // The client is created lazily, so orderDetail can run without an earlier createClient
        // call.
        if (client == null){
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId",orderId);
        // Final so the anonymous Callback reuses this Gson for decoding.
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/orderDetail").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                orderDetailI.orderDetail_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This s is the reply text; it shadows the request-body s declared in orderDetail.
                String s = response.body().string();
                OrderDetailEntity orderDetailEntity = gson.fromJson(s, OrderDetailEntity.class);
                int code = orderDetailEntity.getCode();
                // Only code 200 hands over the parsed detail; other codes pass null.
                if (code == 200){
                    orderDetailI.orderDetail_I(code,orderDetailEntity.getData());
                }else {
                    orderDetailI.orderDetail_I(code,null);
                }
                call.cancel();
            }
        });
    }

}
