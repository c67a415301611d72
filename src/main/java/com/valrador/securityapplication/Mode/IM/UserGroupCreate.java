/*
 * Sends a group id, a name, a member list and an imId to the userGroupCreate endpoint in one JSON
 * object, and reports the outcome to the listener given at construction. The request is enqueued,
 * so userGroupCreate returns immediately. Every completed reply produces a callback with its code
 * and msg, and a failed request produces a callback with code -1. The client is created on first
 * use and then reused by the instance.
 */
package com.valrador.securityapplication.Mode.IM;

import android.util.Log;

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

public class UserGroupCreate {

    /**
     * Set once by the constructor. It is called from a background thread and must not be null by
     * the time a reply arrives.
     */
    private UserGroupCreateI userGroupCreateI;

    public UserGroupCreate(UserGroupCreateI userGroupCreateI) {
        this.userGroupCreateI = userGroupCreateI;
    }

    public interface UserGroupCreateI {
        /**
         * Called for every reply, on an OkHttp worker thread, and with code -1 when the request
         * fails. msg comes from the reply's msg field, or is the failure's message.
         */
        void userGroupCreate_I(int code, String msg);
    }

    private OkHttpClient client;

    public void createClient() {

        // Replaces any current client. A reply that stalls past five seconds is treated as a
        // failure by OkHttp.
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void userGroupCreate(String id, String name, ArrayList<String> members, String imId) {

        if (client == null) {
            createClient();
        }

        // Object values let the strings and the list sit in one map. Gson writes the list as a
        // JSON array, for example {"id":"g1","name":"Team","members":["a","b"],"imId":"x"}, with
        // key order set by HashMap.
        HashMap<String, Object> map = new HashMap<>();
        // Logs id and name at error level under the tag log+ before the request is built.
        Log.e("log+", id + "    " + name);
        map.put("id", id);
        map.put("name", name);
        map.put("members", members);
        map.put("imId", imId);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/rongyun/userGroupCreate").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // getMessage can be null for some IOExceptions, so msg may be null on this path.
                userGroupCreateI.userGroupCreate_I(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the full body into memory and closes it.
                String string = response.body().string();

                GetphoneCodeEntity getphoneCodeEntity = gson.fromJson(string, GetphoneCodeEntity.class);
                int code = getphoneCodeEntity.getCode();
                // Both branches pass the same arguments, so the listener receives the code and msg
                // for any code.
                if (code == 200) {
                    userGroupCreateI.userGroupCreate_I(code, getphoneCodeEntity.getMsg());
                } else {
                    userGroupCreateI.userGroupCreate_I(code, getphoneCodeEntity.getMsg());
                }
                // Reached only if the listener returns normally.
                call.cancel();
            }
        });
    }
}
