/*
 * Posts a group id and a member value to the groupDismiss endpoint. The msg from the reply is
 * passed to the listener given at construction when the reply's code is 200. The call is enqueued,
 * so groupDismiss returns immediately and the listener runs on an OkHttp background thread. The
 * client is created on first use and reused afterwards.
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

public class GroupDismiss {
    private GroupDismissI groupDismissI;

    public GroupDismiss(GroupDismissI groupDismissI) {
        this.groupDismissI = groupDismissI;
    }

    public interface GroupDismissI {
        void groupDismiss_I(int code, String msg);
    }

    private OkHttpClient client;

    public void createClient() {

        // Replaces any current client. A reply that stalls more than five seconds between reads
        // fails with an IOException.
        client = new OkHttpClient.Builder()
                .readTimeout(5, TimeUnit.SECONDS)
                .addInterceptor(Urls.ERROR_STATUS)
                .build();
    }

    public void groupDismiss(String id, String member) {

        if (client == null) {
            createClient();
        }

        // Both values are strings, so the body looks like {"id":"g1","member":"u1"}, with key
        // order set by HashMap.
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("member", member);
        Gson gson = new Gson();
        String Param = gson.toJson(map);
        RequestBody body = RequestBody.create(Urls.JSON, Param);
        Request request = new Request.Builder().url("https://app.backend.example/api/rongyun/groupDismiss").post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // Reads the whole body into memory and closes it.
                String string = response.body().string();

                // The generic code-and-msg entity is reused to read this reply.
                GetphoneCodeEntity getphoneCodeEntity = gson.fromJson(string, GetphoneCodeEntity.class);
                int code = getphoneCodeEntity.getCode();
                // This checks the code field of the reply body, not the HTTP status. Any other
                // code produces no callback.
                if (code == 200) {
                    groupDismissI.groupDismiss_I(code, getphoneCodeEntity.getMsg());
                }
                call.cancel();
            }
        });
    }
}
