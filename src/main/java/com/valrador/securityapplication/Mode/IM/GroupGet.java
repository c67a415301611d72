/*
 * Fetches group records by posting a string id to the groupGet endpoint and passes the decoded
 * list to the listener given at construction. The request is enqueued, and the listener runs on an
 * OkHttp background thread. It is called only when the reply's code field is 200. The instance
 * builds its client on first use and keeps it.
 */
package com.valrador.securityapplication.Mode.IM;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GroupGetEntity;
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

public class GroupGet {
    private GroupGetI groupGetI;

    public GroupGet(GroupGetI groupGetI) {
        this.groupGetI = groupGetI;
    }

    public interface GroupGetI {
        void groupGet_I(int code, List<GroupGetEntity.DataBean> data);
    }

    private OkHttpClient client;

    public void createClient() {

        // Replaces any existing client. A stalled reply hits the five-second read timeout and
        // raises an IOException.
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void groupGet(String id) {

        if (client == null) {
            createClient();
        }

        // Serialized as a one-field object, so "g1" is sent as {"id":"g1"}.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/rongyun/groupGet").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the full body into memory and closes it.
                String string = response.body().string();

                GroupGetEntity groupGetEntity = gson.fromJson(string, GroupGetEntity.class);
                int code = groupGetEntity.getCode();
                // The code field of the parsed body decides the branch, not the HTTP status.
                if (code == 200) {
                    // The list is handed over as Gson built it from the reply's data array.
                    groupGetI.groupGet_I(code, groupGetEntity.getData());
                }
                // Reached only if the listener returns without throwing.
                call.cancel();
            }
        });
    }
}
