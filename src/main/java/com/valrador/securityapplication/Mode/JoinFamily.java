/*
 * Submits an id and a code string to the join-family endpoint and reports the outcome to the
 * listener given in the constructor as a code and a message. The reply is parsed with
 * GetphoneCodeEntity, and only its code and msg are read. A transport failure passes -1 with the
 * exception's message.
 */
package com.valrador.securityapplication.Mode;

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

public class JoinFamily {

    private OkHttpClient client;
    public interface JoinFamilyI{
        void joinFamily_I(int code,String msg);
    }
    private JoinFamilyI joinFamilyI;

    public JoinFamily(JoinFamilyI joinFamilyI) {
        this.joinFamilyI = joinFamilyI;
    }


    public void createClient(){

        // Reads time out after 5 seconds, and every request passes through Urls.ERROR_STATUS.
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }


    public void joinFamily(int id, String code){

        // Created lazily on the first joinFamily call if createClient was never called.
        if (client == null){
            createClient();
        }

        HashMap<String, Object> map = new HashMap<>();
        map.put("id",id);
        // The request's "code" field is the string argument; the local code in onResponse is the
        // server's numeric reply code, a separate value.
        map.put("code",code);
        final Gson gson = new Gson();
        String s = gson.toJson(map);
        RequestBody requestBody = RequestBody.create(Urls.JSON, s);
        final Request request = new Request.Builder().url("https://app.patrolbase.example/api/user/joinFamily").post(requestBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // e.getMessage() can be null, so the listener may receive -1 with a null msg.
                joinFamilyI.joinFamily_I(-1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String data = response.body().string();
                GetphoneCodeEntity entity = gson.fromJson(data, GetphoneCodeEntity.class);
                int code = entity.getCode();
                // Code and message are forwarded for every reply, whether 200 or not.
                joinFamilyI.joinFamily_I(code,entity.getMsg());
                call.cancel();
            }
        });
    }
}
