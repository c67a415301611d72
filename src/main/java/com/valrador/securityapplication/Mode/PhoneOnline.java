/*
 * Asks the phone-online endpoint about one phone id and reports the result as a code, a message
 * and an online value through PhoneOnlineI. The client is created on first use and then kept. Each
 * of the three outcomes makes exactly one listener call: a transport failure gives -1, null and
 * -1; a non-200 reply gives its code, null and -1; and a 200 reply gives the message and the
 * online value from the data.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.PhoneOnlineEntity;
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

public class PhoneOnline {
    private OkHttpClient client;
    private PhoneOnlineI phoneOnlineI;

    public PhoneOnline(PhoneOnlineI phoneOnlineI) {
        this.phoneOnlineI = phoneOnlineI;
    }
    /**
     * Builds the client with a five-second read timeout and the Urls.ERROR_STATUS interceptor; it
     * is also called lazily by phoneOnline.
     */
    public void createClient() {
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }
    public void phoneOnline(int phone_id) {

        if (client == null) {
            createClient();
        }

        // For phone_id 3 this becomes {"phone_id":3}.
        Map<String, Integer> map = new HashMap<>();
        map.put("phone_id", phone_id);

        Gson gson = new Gson();
        String str = gson.toJson(map);

        RequestBody body = RequestBody.create(Urls.JSON, str);

        Request request = new Request.Builder()
                .url("https://app.guardline.example/api/common/phoneOnline")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                phoneOnlineI.phoneOnline_I(-1, null, -1);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                PhoneOnlineEntity phoneOnlineEntity = gson.fromJson(result, PhoneOnlineEntity.class);
                int code = phoneOnlineEntity.getCode();
                if (code==200) {
                    // The online value is read from getData(), so a 200 reply is expected to carry
                    // a data object.
                    phoneOnlineI.phoneOnline_I(code, phoneOnlineEntity.getMsg(), phoneOnlineEntity.getData().getOnline());
                }else {
                    // -1 in the third argument means no online value came back.
                    phoneOnlineI.phoneOnline_I(code,null,-1);
                }
                call.cancel();
            }
        });


    }


    public interface PhoneOnlineI {
        /**
         * data holds the online value on success and -1 otherwise.
         */
        void phoneOnline_I(int code, String msg, int data);
    }
}
