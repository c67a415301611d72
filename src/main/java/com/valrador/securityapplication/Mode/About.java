/*
 * Asks the server for its about text: about() posts {"id":1} to the about endpoint in the
 * background and reports the result to the AboutI listener given to the constructor. The
 * OkHttpClient is built on the first call and reused by later calls on the same instance.
 */
package com.valrador.securityapplication.Mode;

import com.google.gson.Gson;
import com.valrador.securityapplication.Entitys.AboutEntity;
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

public class About {
    private OkHttpClient client;
    private AboutI aboutI;
    public About(AboutI aboutI){
        this.aboutI = aboutI;
    }
    public void createClient(){
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).addInterceptor(Urls.ERROR_STATUS).build();
    }
    public void about(){
        if (client==null){
            createClient();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("id",1);
        final Gson gson = new Gson();
        String toJson = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(Urls.JSON, toJson);
        Request request = new Request.Builder()
                .url("https://app.guardpatrol.example/api/common/about")
                .post(body)
                .build();
        // The call runs in the background, and both callbacks fire on an OkHttp worker thread, so
        // a listener that updates views must switch threads itself.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // -1 stands for a network or I/O failure, kept apart from any server code; msg and
                // content are null here.
                aboutI.about_I(-1, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                AboutEntity aboutEntity = gson.fromJson(json, AboutEntity.class);
                int code = aboutEntity.getCode();
                // Only code 200 passes msg and the data content; any other code sends nulls, so
                // the listener should check code first.
                if (code == 200) {
                    aboutI.about_I(code,aboutEntity.getMsg(),aboutEntity.getData().getContent());
                }else {
                    aboutI.about_I(code,null,null);
                }
                call.cancel();
            }
        });
    }public interface AboutI{
        void about_I(int code,String msg,String content);
    }
}
