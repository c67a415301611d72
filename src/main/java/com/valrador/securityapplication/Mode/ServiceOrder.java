package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetphoneCodeEntity;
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

/**
 * Posts a service order with a user id, content and level to the service-order endpoint and
 * reports the result through ServiceOrderI. The reply is parsed with the shared GetphoneCodeEntity
 * type. The client is built on the first serviceOrder call and reused after that. Each request
 * makes exactly one listener call from an OkHttp worker thread.
 */
public class ServiceOrder {
    private OkHttpClient client;
    private ServiceOrderI serviceOrderI;

    public ServiceOrder(ServiceOrderI serviceOrderI) {
        this.serviceOrderI = serviceOrderI;
    }

    /**
     * Five-second read timeout, with the Urls.ERROR_STATUS interceptor added to every request.
     */
    public void createClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }


    public void serviceOrder(int uid, String content, int level) {

        if (client == null) {
            createClient();
        }

        // For uid 5, content "alarm" and level 2, the body holds those three keys, with uid and
        // level as JSON numbers.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("content",content);
        map.put("level",level);


        Gson gson = new Gson();
        String str = gson.toJson(map);

        RequestBody body = RequestBody.create(Urls.JSON, str);

        Request request = new Request.Builder()
                .url("https://app.guardline.example/api/user/serviceOrder")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure gives code -1, the exception message and null data.
                serviceOrderI.serviceOrder_I(-1, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                GetphoneCodeEntity getphoneCodeEntity = gson.fromJson(result, GetphoneCodeEntity.class);
                int code = getphoneCodeEntity.getCode();
                if (code == 200) {
                    // On 200, the listener gets the server message and data.
                    serviceOrderI.serviceOrder_I(code, getphoneCodeEntity.getMsg(), getphoneCodeEntity.getData());
                } else {
                    // On other codes the server message is still passed and only the data is
                    // withheld, so the caller can show the reason.
                    serviceOrderI.serviceOrder_I(code, getphoneCodeEntity.getMsg(), null);
                }

                call.cancel();
            }
        });


    }


    public interface ServiceOrderI {
        /**
         * data is non-null only when code is 200.
         */
        void serviceOrder_I(int code, String msg, GetphoneCodeEntity.DataBean data);
    }

}
