/*
 * Asks the server to create a group by posting an id, a name and a member list as one JSON object
 * to the groupCreate endpoint. The reply is parsed into an entity that carries a code and a msg.
 * The msg is handed to the listener given at construction, but only when the code is 200. The
 * request runs asynchronously on a client that is built lazily and kept by the instance.
 */
package com.valrador.securityapplication.Mode.IM;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetphoneCodeEntity;
import com.valrador.securityapplication.Urls;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GroupCreate {
    private GroupCreateI groupCreateI;

    public GroupCreate(GroupCreateI groupCreateI) {
        this.groupCreateI = groupCreateI;
    }

    public interface GroupCreateI {
        void groupCreate_I(int code, String msg);
    }

    private OkHttpClient client;

    public void createClient() {

        // Replaces any existing client. The five-second read timeout turns a stalled reply into an
        // IOException.
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void groupCreate(String id, String name, ArrayList<String> members) {

        if (client == null) {
            createClient();
        }

        // Object values let the two strings and the list share one map. Gson writes the list as a
        // JSON array, for example {"id":"g1","name":"Team","members":["a","b"]}, in HashMap key
        // order.
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("name", name);
        map.put("members", members);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/rongyun/groupCreate").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the full body and closes it.
                String string = response.body().string();

                // Only the code and msg fields of this entity are used.
                GetphoneCodeEntity getphoneCodeEntity = gson.fromJson(string, GetphoneCodeEntity.class);
                int code = getphoneCodeEntity.getCode();
                // Other codes produce no callback.
                if (code == 200) {
                    groupCreateI.groupCreate_I(code, getphoneCodeEntity.getMsg());
                }
                // Reached only after the listener returns normally.
                call.cancel();
            }
        });
    }
}
