/*
 * Uploads a location: changePosition() posts the id, a fixed type of 1, longitude, latitude and
 * address to the position endpoint in the background. It tells the ChangePositionI listener once a
 * reply arrives. Unlike most request classes here, its client has no Urls.ERROR_STATUS
 * interceptor.
 */
package com.valrador.securityapplication.Mode;

import android.util.Log;

import com.google.gson.Gson;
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

public class ChangePosition {
    private OkHttpClient client;
    private ChangePositionI changePositionI;
    public ChangePosition(ChangePositionI changePositionI){
        this.changePositionI = changePositionI;
    }
    public void createClient(){
        client = new OkHttpClient.Builder().readTimeout(5, TimeUnit.SECONDS).build();
    }
    public void changePosition(int id,String lng,String lat,String address){
        if (client==null){
            createClient();
        }
        HashMap hashMap = new HashMap();
        hashMap.put("id",id);
        hashMap.put("type",1);
        // lng and lat travel as strings, so they are sent exactly as the caller formatted them.
        hashMap.put("lng",lng);
        hashMap.put("lat",lat);
        hashMap.put("address",address);
        final Gson gson = new Gson();
        String toJson = gson.toJson(hashMap);
        RequestBody body = RequestBody.create(Urls.JSON, toJson);
        Request request = new Request.Builder()
                .url("https://app.guardpatrol.example/api/common/changePosition")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String json = response.body().string();
                Log.e("s12ss333",json+"  lat"+lat+"   lng"+lng+"    ads"+address);
                // The reply body is logged but not parsed, so the listener gets code 0 and an
                // empty msg for any HTTP reply; it is not called when the request fails.
                changePositionI.changePosition_I(0,"");
                call.cancel();
            }
        });
    }public interface ChangePositionI{
        void changePosition_I(int code,String msg);
    }
}
