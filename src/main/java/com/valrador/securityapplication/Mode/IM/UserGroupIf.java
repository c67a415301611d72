/*
 * Asks the userGroupIf endpoint about a user and a group by posting a groupId and an imId, and
 * forwards the reply's code and data to the listener given at construction. The request is
 * enqueued, so userGroupIf returns at once and the result arrives later on an OkHttp background
 * thread. The client is built on first use and reused by later calls on the same instance. Both
 * the request values and the raw reply body are written to the log.
 */
package com.valrador.securityapplication.Mode.IM;

import android.util.Log;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.UserGroupIfEntity;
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

public class UserGroupIf {
    /**
     * Set once by the constructor and used from the background thread on every path.
     */
    private UserGroupIfI userGroupIfI;

    public UserGroupIf(UserGroupIfI userGroupIfI) {
        this.userGroupIfI = userGroupIfI;
    }

    public interface UserGroupIfI {
        /**
         * data is passed on as the raw string from a 200 reply, and is null for any other code. This
         * is called for every reply, on an OkHttp worker thread, and with code -1 when the request
         * fails.
         */
        void userGroupIf_I(int code, String data);
    }

    private OkHttpClient client;

    public void createClient() {

        // Replaces any existing client. A stall past the five-second read timeout ends in
        // onFailure.
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void userGroupIf(String groupId, String imId) {

        if (client == null) {
            createClient();
        }
        // Logs the request values at error level under the tag log-- before the body is built.
        Log.e("log--", groupId + "    " + imId);
        // Produces a body such as {"groupId":"g1","imId":"x"}, with key order set by HashMap.
        HashMap<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("imId", imId);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/rongyun/userGroupIf").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                userGroupIfI.userGroupIf_I(-1, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body into memory and closes it. The same string is logged and
                // then parsed.
                String string = response.body().string();

                // Writes the full raw reply at error level under the tag log-.
                Log.e("log-", string);

                UserGroupIfEntity userGroupIfEntity = gson.fromJson(string, UserGroupIfEntity.class);
                int code = userGroupIfEntity.getCode();
                // This is the code field of the parsed body, not the HTTP status.
                if (code == 200) {
                    userGroupIfI.userGroupIf_I(code, userGroupIfEntity.getData());
                } else {
                    userGroupIfI.userGroupIf_I(code, null);
                }
                // Runs only after the listener returns, so it is skipped if the listener throws.
                call.cancel();
            }
        });
    }
}
