/*
 * Looks up a group's name by posting a string id to the getGroupName endpoint and passes the name
 * to the listener given at construction. The call is enqueued, so getQunName returns right away. A
 * callback happens only for a reply whose code field is 200. The client is built on first use and
 * kept for later calls.
 */
package com.valrador.securityapplication.Mode.IM;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.QunNameEntity;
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

public class GetQunName {
    private GetQunNameI getQunNameI;

    public GetQunName(GetQunNameI getQunNameI) {
        this.getQunNameI = getQunNameI;
    }

    public interface GetQunNameI {
        /**
         * It runs on an OkHttp worker thread.
         */
        void getQunName_I(int code, String name);
    }

    private OkHttpClient client;

    public void createClient() {

        // Replaces any current client. The five-second read timeout turns a stalled reply into an
        // IOException.
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void getQunName(String id) {

        if (client == null) {
            createClient();
        }

        // The id is sent as a JSON string, so "12" becomes {"id":"12"}.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/rongyun/getGroupName").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // This reads the whole body into memory and closes it, so it is read exactly once
                // here.
                String string = response.body().string();

                QunNameEntity qunNameEntity = gson.fromJson(string, QunNameEntity.class);
                int code = qunNameEntity.getCode();
                // A code other than 200 produces no callback, so a caller cannot count on hearing
                // back for every request.
                if (code == 200) {
                    // The name is taken from the nested data object of the reply.
                    getQunNameI.getQunName_I(code, qunNameEntity.getData().getName());
                }
                // Runs only after the listener returns, so it is skipped if the listener throws.
                call.cancel();
            }
        });
    }
}
