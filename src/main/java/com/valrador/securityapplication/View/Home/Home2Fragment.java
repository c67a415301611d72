/*
 * Shows a Google map of family members' positions and uploads the phone's own position to the
 * server. Each resume requests the family list for the stored user id. A 200 reply replaces
 * arrayList and asks the child map fragment for its map, which leads to onMapReady. With location
 * permission, onMapReady connects a fresh location client. onConnected then clears the map,
 * centres it on the last known location, geocodes that point on a worker thread and posts it, and
 * draws one marker per entry in arrayList. arrayList is the state shared between the reply handler
 * and onConnected.
 */
package com.valrador.securityapplication.View.Home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valrador.securityapplication.Entitys.FamilyPositionEnity;
import com.valrador.securityapplication.Mode.ChangePosition;
import com.valrador.securityapplication.Mode.FamilyPosition;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as each map and location-client listener, so every map click and connection
 * event lands in this one object.
 */
public class Home2Fragment extends Fragment implements

        OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleMap.OnMarkerClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {


    //谷歌地图核心类
    private GoogleMap mMap;

    /**
     * Null until the first onMapReady that passes the permission check, which is why onDestroy and
     * enableMyLocation test it before disconnecting.
     */
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    //地图容器
    private SupportMapFragment mapFragment;

    private LatLng latLng = null;

    /**
     * Family positions from the latest 200 reply; it is rewritten on the main looper by the reply
     * handler in getData and read by onConnected to place markers.
     */
    private  ArrayList<FamilyPositionEnity.DataBean>arrayList=new ArrayList<>();


    public Home2Fragment() {
        // Required empty public constructor
    }

    /**
     * Adds a new SupportMapFragment into the map_Home2Fragment container as a child fragment; the
     * map itself is requested only after a successful family-position reply, so nothing is drawn
     * on it before then.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home2,container,false);
        // Inflate the layout for this fragment
        //创建地图容器
         mapFragment=SupportMapFragment.newInstance();
         //加入到当前布局
        FragmentTransaction transaction=getChildFragmentManager().beginTransaction();
        transaction.add(R.id.map_Home2Fragment, mapFragment);
        transaction.commit();





        return  view;
    }
    /**
     * Runs the family request on every return to this screen, so markers and the uploaded position
     * refresh each time; the reply handler in getData closes the dialog opened here while the
     * fragment is still attached.
     */
    @Override
    public void onResume() {
        super.onResume();


        getData();

        LoadDialog.show(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The last location client is let go with the screen.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
    }


    /**
     * Runs after every getMapAsync call from getData, so the listeners are set again on each pass.
     * Without fine or coarse location permission it returns early: the my-location layer stays off
     * and no client connects. Because markers are only added in onConnected, no family markers
     * appear either.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
         mMap = googleMap;



        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);
        mMap.setOnMarkerClickListener(this);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        mMap.setMyLocationEnabled(true);

        enableMyLocation();
    }
    /**
     * connect() returns at once; the result arrives later through onConnected or
     * onConnectionFailed.
     */
    private void enableMyLocation() {

        // Each call builds and connects a new client, one for every successful getData; the
        // previous one is let go first.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        buildGoogleApiClient();

        // 链接 Google 定位
        mGoogleApiClient.connect();


    }

    /**
     * The client carries only the location services API, which getLastLocation in onConnected
     * needs, and routes both success and failure callbacks to this fragment.
     */
    private void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                //连接失败监听
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Tapping the blue my-location dot has no effect here.
     */
    @Override
    public void onMyLocationClick(@NonNull Location location) {

    }

    /**
     * Returning false lets the map run its default action, moving the camera to the device
     * location.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    /**
     * Returning false keeps the default marker behaviour, so the camera centres on the marker and
     * its No:id info window opens.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * When the cached last fix is null, the map is still cleared and the family markers redrawn,
     * but the camera does not move and no position is uploaded.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onConnected(@Nullable Bundle bundle) {


        //取得自上次开机以来第一次的 location，有些时候会有null
        // 取得目前位置  要在获取权限之后。
        Location location = null;
        // A SecurityException, thrown if permission is gone by now, is only printed, and location
        // stays null.
        try {
            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        } catch (SecurityException e) {
            e.printStackTrace();
        }


        //首先清楚地图上的覆盖物（有没有位置都清，家人标记在下面重新加）
        mMap.clear();

        if (location != null) {


            //手机的经纬度
            latLng = new LatLng(location.getLatitude(), location.getLongitude());


            //新的经纬度 获取手机当前位置  通过地理编码类GeoCoding   获取真实地址
            final Location found = location;
            // Created here while getContext() is valid; the worker thread only captures these
            // final locals.
            final Geocoder   geocoder = new Geocoder(getContext(), Locale.getDefault());
            // The user id is read here, so the worker needs nothing from the fragment.
            final int userId = read();
            // Geocoding can wait on the network, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //请求经纬度对应的地址   Address集合  地址列表
                    List<Address> addresses = null;
                    try {
                        // Asks for at most one address. A null or empty result skips the upload,
                        // and an IOException such as a network failure is only printed, so nothing
                        // is posted either way.
                        addresses = geocoder.getFromLocation(found.getLatitude(), found.getLongitude(), 1);
                        if (addresses!=null&&addresses.size()>0){


                         Address add=   addresses.get(0);

                            String longitude = String.valueOf(found.getLongitude());
                            String latitude = String.valueOf(found.getLatitude());
                            // The first address line is uploaded with the coordinates, which are
                            // passed as decimal strings, e.g. "39.9" and "116.4".
                            String strbackAddr = add.getAddressLine(0);

                            // Runs on the worker thread; postMyWz does not act on the reply.
                            postMyWz(userId, longitude, latitude, strbackAddr);

                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();


            //第一个参数为：经纬度   第二个参数为：缩放的倍数
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()),
                    13f));
            Log.i("位置",location.toString());
            Log.i("位置","最新的位置 Provider "+location.getProvider());
            Log.i("位置","最新的位置 Accuracy "+location.getAccuracy());
            Log.i("位置","最新的位置 Altitude "+location.getAltitude());
            Log.i("位置","最新的位置 Bearing() "+location.getBearing());
            Log.i("位置","最新的位置 Extras() "+location.getExtras());
            Log.i("位置","最新的位置 Latitude() "+location.getLatitude());
            Log.i("位置","最新的位置 Longitude()() "+location.getLongitude());

        }
        //已经连接上 googleAPI
        // 4.1 建立定位选项
        mLocationRequest = LocationRequest.create();
        if (mLocationRequest != null) {
            // 4.2 设置定位间隔
            mLocationRequest.setInterval(5000);   //5秒定位一次
            // 4.3 最快定位时间间隔
            mLocationRequest.setFastestInterval(3000);
            // 4.4 选择定位精度
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        }



        // Adds one marker per family entry, titled "No:" plus its id, e.g. No:7, and keeps the
        // same id as the marker's tag for lookup through getTag().
        for(int i=0;i<arrayList.size();i++){

            mMap.addMarker(new MarkerOptions().position(
                    new LatLng(Double.valueOf(arrayList.get(i).getLat()), Double.valueOf(arrayList.get(i).getLng())))
                    .title("No:"+arrayList.get(i).getId())).setTag(arrayList.get(i).getId());

        }

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    //获取家庭定位
    private  void  getData(){

        // The network callback is posted to the main looper before it touches the dialog,
        // arrayList or the map fragment.
        FamilyPosition familyPosition=new FamilyPosition(new FamilyPosition.FamilyPositionI() {
            @Override
            public void familyPosition_I(final int code, final List<FamilyPositionEnity.DataBean> list) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked here, on the UI thread: the reply can come after the user has
                        // left and the fragment is detached.
                        if (getActivity() == null) {
                            return;
                        }
                        LoadDialog.dismiss(getContext());
                        // On 200, arrayList is cleared first, so a null or empty list leaves no
                        // old markers behind. getMapAsync then drives onMapReady and onConnected,
                        // which draws the new set. Any other code leaves the map as it was.
                        if (code==200){
                            arrayList.clear();
                            if (list!=null&&list.size()>0){

                                arrayList.addAll(list);

                            }

                            mapFragment.getMapAsync(Home2Fragment.this);

                        }
                    }
                });
            }
        });

        // read() yields -1 when no userId is stored, and that value is sent as it is.
        familyPosition.familyPosition(read());
    }

    /**
     * Dereferences getActivity(), so it needs the fragment attached; it is called from getData in
     * onResume and from onConnected before the worker starts.
     */
    private int read(){
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("securityUserInfo",  getActivity().MODE_PRIVATE);
        return sharedPreferences.getInt("userId",-1);
    }


    //上传我的位置
    private void postMyWz(int userId, String lng, String lat, String address) {
        // The reply code and message are received but not used.
        ChangePosition changePosition = new ChangePosition(new ChangePosition.ChangePositionI() {
            @Override
            public void changePosition_I(int code, String msg) {




            }
        });

        changePosition.changePosition(userId, lng, lat, address);


    }
}
