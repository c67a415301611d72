/*
 * Lets the user pick a point on a Google map and returns it to the caller. onCreate adds a map
 * fragment and waits for onMapReady, which centres the camera on the last known device location.
 * After that, each map tap overwrites the shared fields jd, wd and dizhi, replaces the marker and
 * shows the geocoded address. The confirm button puts those three fields into the result intent,
 * so the caller receives whatever the last tap set. Back finishes without setting a result.
 */
package com.valrador.securityapplication.View;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoopService;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * 在地图上点选位置。确定时返回 RESULT_OK 及 dizhi（地址）、jd（经度）、wd（纬度）；
 * 未选时 dizhi 为 R.string.djdt_selectView，jd、wd 为空。
 */
public class SelectWzActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback, GoogleMap.OnMapClickListener {
    private ImageView back_SelectWzActivity;//返回
    private TextView dizhi_SelectWzActivity;//地址
    private TextView ok_SelectWzActivity;//确定
    private GoogleMap mMap;
    private String dizhi;//地址
    /**
     * These stay empty strings, not null, until the first map tap, so the result extras always
     * carry a String.
     */
    private String jd = "";//经度
    private String wd = "";//纬度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_wz);
        initView();
        //地图
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // onMapReady fires only once the added fragment's GoogleMap is available. The tap listener
        // is set there, so until then no tap reaches onMapClick.
        getSupportFragmentManager().beginTransaction().add(R.id.map_SelectWzActivity, mapFragment).commit();
        mapFragment.getMapAsync(this);
    }

    private void initView() {
        back_SelectWzActivity = (ImageView) findViewById(R.id.back_SelectWzActivity);
        dizhi_SelectWzActivity = (TextView) findViewById(R.id.dizhi_SelectWzActivity);
        ok_SelectWzActivity = (TextView) findViewById(R.id.ok_SelectWzActivity);

        // If the user confirms without tapping the map, this prompt text becomes the returned
        // address.
        dizhi = getString(R.string.djdt_selectView);
        dizhi_SelectWzActivity.setText(dizhi);

        back_SelectWzActivity.setOnClickListener(this);
        ok_SelectWzActivity.setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.setOnMapClickListener(this);
        //先定位到手机最近的位置
        Location location = LoopService.getLastLocation(this);
        // With no known fix, the camera stays at the map's default view.
        if (location != null) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15f));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Both coordinates must be set before getAddress runs, because its fallback text is built
        // from them.
        jd = String.valueOf(latLng.longitude);
        wd = String.valueOf(latLng.latitude);
        dizhi = getAddress(latLng);
        dizhi_SelectWzActivity.setText(dizhi);
        // Clearing first keeps a single marker, placed at the last tap.
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(latLng).title(dizhi));
    }

    //地理编码：经纬度 -> 地址；查不到时用经纬度本身
    private String getAddress(LatLng latLng) {
        StringBuilder sb = new StringBuilder();
        try {
            List<Address> addresses = new Geocoder(this, Locale.getDefault()).getFromLocation(latLng.latitude, latLng.longitude, 1);
            if (addresses != null && addresses.size() > 0) {
                Address address = addresses.get(0);
                for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                    sb.append(address.getAddressLine(i));
                }
            }
        } catch (IOException e) {
            Log.e("SelectWzActivity", "" + e.getMessage());
        }
        // If geocoding throws or yields no lines, the text is latitude,longitude. For example, a
        // tap at 22.5, 114.0 gives "22.5,114.0".
        return sb.length() > 0 ? sb.toString() : wd + "," + jd;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_SelectWzActivity://返回
                finish();
                break;
            case R.id.ok_SelectWzActivity://确定
                Intent intent = new Intent();
                intent.putExtra("dizhi", dizhi);
                intent.putExtra("jd", jd);
                intent.putExtra("wd", wd);
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }
}
