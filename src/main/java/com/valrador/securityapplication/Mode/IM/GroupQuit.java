/*
 * Posts a group id and a member value to the groupQuit endpoint so that the member leaves the
 * group. The reply is parsed into a code-and-msg entity, and the msg reaches the listener given at
 * construction when the code is 200. Because the request is enqueued, groupQuit returns at once
 * and the listener runs on an OkHttp background thread. The client is built lazily and reused.
 */
package com.valrador.securityapplication.Mode.IM;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.GetphoneCodeEntity;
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

public class GroupQuit {
    private GroupQuitI groupQuitI;

    public GroupQuit(GroupQuitI groupQuitI) {
        this.groupQuitI = groupQuitI;
    }

    public interface GroupQuitI {
        void groupQuit_I(int code, String msg);
    }

    private OkHttpClient client;

    public void createClient() {

        // Replaces any current client. The five-second read timeout turns a stall into an
        // IOException.
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void groupQuit(String id, String member) {

        if (client == null) {
            createClient();
        }

        // Produces a body such as {"id":"g1","member":"u1"}, with key order set by HashMap.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("member", member);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/rongyun/groupQuit").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body and closes it, so it can be consumed only once.
                String string = response.body().string();

                GetphoneCodeEntity getphoneCodeEntity = gson.fromJson(string, GetphoneCodeEntity.class);
                int code = getphoneCodeEntity.getCode();
                // Compares the code field of the reply, not the HTTP status. Other codes produce
                // no callback.
                if (code == 200) {
                    groupQuitI.groupQuit_I(code, getphoneCodeEntity.getMsg());
                }
                // Runs after the listener returns, and is skipped if the listener throws.
                call.cancel();
            }
        });
    }
}
