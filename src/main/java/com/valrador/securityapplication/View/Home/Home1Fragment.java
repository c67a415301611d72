/*
 * Shows a map of vehicle positions fetched for the stored user, plus shortcut buttons that open
 * other screens or start private and group chats. Each resume requests the positions; the reply
 * refills the list and asks for the map, and onMapReady then builds a fresh location client. Its
 * onConnected clears the map, centres it on the last device location, uploads that location with a
 * geocoded address and draws one marker per position. Tapping a marker fetches that entry's two
 * guards into a dialog, from which a group chat is found or created. Network replies are posted to
 * the main thread and dropped once the fragment has no activity.
 */
package com.valrador.securityapplication.View.Home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.valrador.securityapplication.Entitys.GetBossImEntity;
import com.valrador.securityapplication.Entitys.GetServiceImEntity;
import com.valrador.securityapplication.Entitys.GuardInfoEntity;
import com.valrador.securityapplication.Entitys.GuardsPositionEntity;
import com.valrador.securityapplication.Mode.ChangePosition;
import com.valrador.securityapplication.Mode.GuardInfo;
import com.valrador.securityapplication.Mode.GuardsPosition;
import com.valrador.securityapplication.Mode.IM.GetBossIm;
import com.valrador.securityapplication.Mode.IM.GetServiceIm;
import com.valrador.securityapplication.Mode.IM.UserGroupCreate;
import com.valrador.securityapplication.Mode.IM.UserGroupIf;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.MyAqy.AqyDataActivity;
import com.valrador.securityapplication.View.MyAqy.AqyListActivity;
import com.valrador.securityapplication.View.UpOrder.KeFuActivity;
import com.valrador.securityapplication.View.UserData.LiJiActivity;
import com.valrador.securityapplication.View.XunLuo.XunLuoListActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click, map, location-client and marker listener, so the callbacks below all
 * share the fields of one instance.
 */
public class Home1Fragment extends Fragment implements View.OnClickListener,
        OnMapReadyCallback, GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        GoogleMap.OnMarkerClickListener {

    /**
     * Kept only as the container found in initView; the map fragment is placed into it by id in
     * onCreateView.
     */
    private FrameLayout map_Home1Fragment;
    private LinearLayout xljl_Home1Fragment,aqylb_Home1Fragment,kfxd_Home1Fragment,lxzhr_Home1Fragment,
            jjkf_Home1Fragment, syzn_Home1Fragment;

    /**
     * Created once per view; its getMapAsync is called only after a position reply arrives, not
     * when the view is built.
     */
    private SupportMapFragment mapFragment;
    /**
     * Rebuilt with fixed intervals on every onConnected.
     */
    private LocationRequest mLocationRequest;
    /**
     * Set in onMapReady; onConnected relies on it being non-null, which holds because the location
     * client is only started from onMapReady.
     */
    private GoogleMap map;
    /**
     * Last device position seen in onConnected; stays null until a last location is available.
     */
    private LatLng latLng = null;
    /**
     * At most one client is live: enableMyLocation disconnects the old one before building
     * another, and onDestroy disconnects the last.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * Shared by the position reply, the marker drawing in onConnected and the marker click
     * handler; the reply replaces its whole content, so markers always reflect the latest
     * successful fetch.
     */
    private ArrayList<GuardsPositionEntity.DataBean> arrayList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_home1,container,false);
        initView(view);
        // The map is added as a child fragment inside this fragment's layout, so its lifecycle
        // follows this fragment.
        mapFragment = SupportMapFragment.newInstance();
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.map_Home1Fragment, mapFragment);
        // No getMapAsync here; the map callback is deferred until positions are loaded, so markers
        // never draw from an empty first list.
        ft.commit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from another screen refetches positions and rebuilds
        // the map contents.
        getData();
        // Shown after the request is started, yet dismissed safely, because the reply is posted to
        // the main looper and so runs only after this line has finished.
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
     * Looks up the six shortcut rows and routes all their clicks to onClick; map_Home1Fragment is
     * looked up but gets no listener.
     */
    private void initView(View view) {
        map_Home1Fragment = view.findViewById(R.id.map_Home1Fragment);
        xljl_Home1Fragment = view.findViewById(R.id.xljl_Home1Fragment);
        aqylb_Home1Fragment = view.findViewById(R.id.aqylb_Home1Fragment);
        kfxd_Home1Fragment = view.findViewById(R.id.kfxd_Home1Fragment);
        lxzhr_Home1Fragment = view.findViewById(R.id.lxzhr_Home1Fragment);
        jjkf_Home1Fragment = view.findViewById(R.id.jjkf_Home1Fragment);
        syzn_Home1Fragment = view.findViewById(R.id.syzn_Home1Fragment);

        xljl_Home1Fragment.setOnClickListener(this);
        aqylb_Home1Fragment.setOnClickListener(this);
        kfxd_Home1Fragment.setOnClickListener(this);
        lxzhr_Home1Fragment.setOnClickListener(this);
        jjkf_Home1Fragment.setOnClickListener(this);
        syzn_Home1Fragment.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Rows without a case, such as syzn_Home1Fragment, fall to default and do nothing.
        switch (view.getId()){
            case R.id.xljl_Home1Fragment:  //勤务执行情况
                startActivity(new Intent(getActivity(),XunLuoListActivity.class));
                break;
            case R.id.aqylb_Home1Fragment: //护卫员
                startActivity(new Intent(getActivity(),AqyListActivity.class));
                break;
            case R.id.kfxd_Home1Fragment:
                startActivity(new Intent(getActivity(),KeFuActivity.class));
                break;
            case R.id.lxzhr_Home1Fragment: //联系总护人
                // The request starts first and the loading dialog second; getZhg's reply dismisses
                // it on the main thread.
                getZhg();
                LoadDialog.show(getContext());
                break;
            case R.id.jjkf_Home1Fragment:  //紧急客服
                showKf();
                break;
            default:break;
        }
    }

    /**
     * Builds a fresh dialog on every call; each of the three options starts a request with its own
     * type code, shows the loading dialog and closes the choice dialog.
     */
    private void showKf() {
        Dialog dialog = new Dialog(getContext(),R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.select_kf_view,null);
        ImageView gb_selectKf = view.findViewById(R.id.gb_selectKf);
        LinearLayout pt_selectKf = view.findViewById(R.id.pt_selectKf);
        LinearLayout yl_selectKf = view.findViewById(R.id.yl_selectKf);
        LinearLayout sos_selectKf = view.findViewById(R.id.sos_selectKf);

        gb_selectKf.setOnClickListener(new View.OnClickListener() {  //关闭
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        pt_selectKf.setOnClickListener(new View.OnClickListener() {   //普通
            @Override
            public void onClick(View view) {
                getKf(1);
                LoadDialog.show(getContext());
                dialog.dismiss();
            }
        });
        yl_selectKf.setOnClickListener(new View.OnClickListener() { //医疗
            @Override
            public void onClick(View view) {
                getKf(2);
                LoadDialog.show(getContext());
                dialog.dismiss();
            }
        });
        sos_selectKf.setOnClickListener(new View.OnClickListener() { //SOS
            @Override
            public void onClick(View view) {
                getKf(3);
                LoadDialog.show(getContext());
                dialog.dismiss();
            }
        });

        // Cancelable, so the back key or an outside tap closes it without any request.
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Looks up a chat id for the stored user id and, on code 200, opens a private chat titled with
     * the R.string.zhg text; any other code only closes the loading dialog.
     */
    private void getZhg() {
        GetBossIm getBossIm = new GetBossIm(new GetBossIm.GetBossImI() {
            @Override
            public void getBossIm_I(int code,final GetBossImEntity.DataBean data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked here, on the UI thread: the reply can come after the user has
                        // left and the fragment is detached.
                        if (getActivity() == null) {
                            return;
                        }
                        // Dismissed before the code check so the loading dialog closes on failure
                        // as well as on success.
                        LoadDialog.dismiss(getContext());
                        if(code == 200){
                            RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.PRIVATE,
                                    data.getIm_id(), getActivity().getString(R.string.zhg), null);
                        }
                    }
                });
            }
        });
        getBossIm.getBossIm(read());
    }

    /**
     * The type code i is 1, 2 or 3 as chosen in showKf and is sent unchanged; a 200 reply opens a
     * private chat with the returned chat id, titled with the R.string.kf text.
     */
    private void getKf(final int i) {
        GetServiceIm getServiceIm = new GetServiceIm(new GetServiceIm.GetServiceImI() {
            @Override
            public void getServiceIm_I(final int code, final GetServiceImEntity.DataBean data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        LoadDialog.dismiss(getContext());
                        if(code == 200){
                            RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.PRIVATE,
                                    data.getIm_id(), getActivity().getString(R.string.kf), null);
                        }
                    }
                });
            }
        });
        getServiceIm.getServiceIm(i);
    }

    /**
     * Fills the guard dialog from two guards' data; id is the tapped marker's entry id, handed to
     * both follow-up screens under the "id" extra, and che_id names the group chat.
     */
    private void showView(String avatar1, final String avatar2, String name1, String name2,
                          int gender1, int gender2, String idCode1, String idCode2, String che, final int id,
                          String imId1, String imId2, final String che_id) {
        final Dialog dialog = new Dialog(getContext(),R.style.Translucent_NoTitle);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.man_data_view,null);
        ImageView zxlx_manDataView = (ImageView) view.findViewById(R.id.zxlx_manDataView);
        RoundedImageView tx1_manDataItem = (RoundedImageView) view.findViewById(R.id.tx1_manDataItem);
        RoundedImageView tx2_manDataItem = (RoundedImageView) view.findViewById(R.id.tx2_manDataItem);
        TextView name1_manDataItem = (TextView) view.findViewById(R.id.name1_manDataItem);
        TextView name2_manDataItem = (TextView) view.findViewById(R.id.name2_manDataItem);
        TextView data1_manDataItem = (TextView) view.findViewById(R.id.data1_manDataItem);
        TextView data2_manDataItem = (TextView) view.findViewById(R.id.data2_manDataItem);
        TextView che_manDataItem = (TextView) view.findViewById(R.id.che_manDataItem);
        TextView xq_btn_manDataItem = (TextView) view.findViewById(R.id.xq_btn_manDataItem);
        TextView xd_btn_manDataItem = (TextView) view.findViewById(R.id.xd_btn_manDataItem);

        // The group holds both guards' chat ids and the user's own, read from preferences; that
        // own id is null when "imId" was never stored.
        final ArrayList<String> members = new ArrayList<>();
        members.add(imId1);
        members.add(imId2);
        members.add(getImId());

        // opens (or creates) the group chat of this car
        zxlx_manDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isQun(che_id,members);
                LoadDialog.show(getContext());
                dialog.dismiss();
            }
        });

        // Any gender other than 1 gets the R.string.nv text. Example: gender1 = 1 and idCode1 =
        // "A12" give the R.string.nan text followed by "   No：A12".
        if(gender1 == 1){
            data1_manDataItem.setText(getText(R.string.nan) + "   No："+idCode1);
        }else {
            data1_manDataItem.setText(getText(R.string.nv) + "   No："+idCode1);
        }
        if(gender2 == 1){
            data2_manDataItem.setText(getText(R.string.nan) + "   No："+idCode2);
        }else {
            data2_manDataItem.setText(getText(R.string.nv) + "   No："+idCode2);
        }
        // Picasso loads both avatars asynchronously, so the dialog may show before the images
        // appear.
        Picasso.get().load(avatar1).into(tx1_manDataItem);
        Picasso.get().load(avatar2).into(tx2_manDataItem);
        name1_manDataItem.setText(name1);
        name2_manDataItem.setText(name2);
        che_manDataItem.setText(che);

        xq_btn_manDataItem.setOnClickListener(new View.OnClickListener() {  //详情
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AqyDataActivity.class).putExtra("id",id));
                dialog.dismiss();
            }
        });
        xd_btn_manDataItem.setOnClickListener(new View.OnClickListener() {   //下单
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LiJiActivity.class).putExtra("id",id));
                dialog.dismiss();
            }
        });

        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Asks whether a group with this id exists for the user; an empty or null reply means none, so
     * createQun is called, and it calls isQun again after success. A non-empty reply is the
     * group's chat id and opens the group chat.
     */
    private void isQun(final String id, final ArrayList<String> members) {
        final UserGroupIf userGroupIf = new UserGroupIf(new UserGroupIf.UserGroupIfI() {
            @Override
            public void userGroupIf_I(final int code, final String data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        // Always dismissed first; when a group must be created the dialog is shown
                        // again straight after, so it stays visible through the create step.
                        LoadDialog.dismiss(getContext());
                        if(code == 200){
                            if(data == null || TextUtils.isEmpty(data)){
                                createQun(id,members);
                                LoadDialog.show(getContext());
                            }else {
                                Log.e("log0", "sss");
                                RongIM.getInstance().startConversation(getContext(), Conversation.ConversationType.GROUP,
                                        data, "", null);
                            }
                        }
                    }
                });
            }
        });
        userGroupIf.userGroupIf(id,getImId());
    }

    /**
     * Creates a group whose name is "car" followed by the id, for example id "7" gives "car7",
     * with the given members and the user as owner.
     */
    private void createQun(final String id, final ArrayList<String> members) {
        Log.e("log1", "111");
        UserGroupCreate userGroupCreate = new UserGroupCreate(new UserGroupCreate.UserGroupCreateI() {
            @Override
            public void userGroupCreate_I(final int code,final String msg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        if(code == 200){
                            Log.e("log1", "222");
                            // Not dismissed here: the repeated isQun reply dismisses the loading
                            // dialog and opens the new group.
                            isQun(id,members);
                        }else {
                            Log.e("log1", "333"+msg);
                            // On failure nothing else runs, so the loading dialog shown by isQun
                            // is closed here.
                            LoadDialog.dismiss(getContext());
                        }
                    }
                });
            }
        });
        userGroupCreate.userGroupCreate(id,"car"+id,members,getImId());
    }

    /**
     * Returns null when no "imId" was saved; it needs an attached activity, which holds on every
     * path that calls it.
     */
    private String getImId() {
        return getActivity().getSharedPreferences("securityUserInfo",Context.MODE_PRIVATE).getString("imId",null);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setOnMyLocationButtonClickListener(this);
        map.setOnMyLocationClickListener(this);
        map.setOnMarkerClickListener(this);
        // Without fine or coarse location permission nothing more happens: no location layer, no
        // location client, and so no markers, since they are only drawn in onConnected.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        map.setMyLocationEnabled(true);
        enableMyLocation();
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map run its default action of moving the camera to the user's
        // location.
        return false;
    }

    @Override
    public void onMyLocationClick(@NonNull Location location) {

    }

    private void enableMyLocation() {
        // The client of the previous refresh is let go before a new one is built.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        buildGoogleApiClient();//利用google的包来进行获取当前的位置
        mGoogleApiClient.connect();
    }

    /**
     * Registers this fragment for connection events and adds only the location service API.
     */
    private void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getContext())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(@Nullable Bundle bundle) {
        // Stays null when no last location is known or the permission check throws.
        Location location = null;
        try {
            location = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);//获取最后一个位置
        } catch (SecurityException ex) {
            ex.printStackTrace();
        }
        // The map is cleared whether or not a last location exists; the car markers are re-added
        // further down in either case.
        map.clear();
        if (location != null) {
            latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Copied to a final local so the worker thread can read it.
            final Location found = location;
            final Geocoder gc = new Geocoder(getContext(), Locale.getDefault());
            // The user id is read here, so the worker needs nothing from the fragment.
            final int userId = read();
            // Geocoding can wait on the network, so it runs off the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<Address> lstAddress = null;
                        // Asks for at most one address; only its first address line is uploaded.
                        lstAddress = gc.getFromLocation(found.getLatitude(), found.getLongitude(), 1);
                        // With no address found, or on an IOException, no position is uploaded for
                        // this connection.
                        if (lstAddress != null && lstAddress.size() > 0) {
                            // Longitude goes before latitude. Example: latitude 22.5 and longitude
                            // 114.0 are sent as "114.0" then "22.5".
                            postMyWz(userId, String.valueOf(found.getLongitude()),
                                    String.valueOf(found.getLatitude()), lstAddress.get(0).getAddressLine(0));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            //直接使用取到的位置对象，定位到地图视图窗口
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 13));

            Log.i("位置", location.toString());
            Log.i("位置", "最新的位置 Provider " + location.getProvider());
            Log.i("位置", "最新的位置 Accuracy " + location.getAccuracy());
            Log.i("位置", "最新的位置 Altitude " + location.getAltitude());
            Log.i("位置", "最新的位置 Bearing() " + location.getBearing());
            Log.i("位置", "最新的位置 Extras() " + location.getExtras());
            Log.i("位置", "最新的位置 Latitude() " + location.getLatitude());
            Log.i("位置", "最新的位置 Longitude()() " + location.getLongitude());
        }

        // Both intervals are in milliseconds: updates wanted every 5 s, never more often than
        // every 3 s.
        mLocationRequest = LocationRequest.create();
        if(mLocationRequest != null) {
            mLocationRequest.setInterval(5000); //设置的是定位请求的间隔
            mLocationRequest.setFastestInterval(3000);//最快的更新间隔
            mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY); //设置的是定位的准确度
        }

        //在地图上打点
        for(int i = 0; i<arrayList.size(); i++){
            if(!TextUtils.isEmpty(arrayList.get(i).getLat()) && !TextUtils.isEmpty(arrayList.get(i).getLng())) {
                Marker marker = map.addMarker(new MarkerOptions()
                        .position(new LatLng(Double.valueOf(arrayList.get(i).getLat()),
                                Double.valueOf(arrayList.get(i).getLng())))
                        .title("No:" + arrayList.get(i).getId())
                        .icon(BitmapDescriptorFactory.fromResource(R.mipmap.che_home)));

                // The int id is stored as the marker's tag so the click handler can find the entry
                // without keeping the marker.
                marker.setTag(arrayList.get(i).getId());
            }
        }

        // Replaces the fragment-level listener set in onMapReady, so from here on marker taps open
        // the guard dialog.
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Every marker drawn above carries an int tag, so this unboxing cast holds for
                // them.
                int id = (int) marker.getTag();
                // The id is looked up in the current list before fetching, so a tap does nothing
                // if the entry was removed since drawing.
                for(int i=0; i<arrayList.size(); i++){
                    if(id == arrayList.get(i).getId()){
                        getViewData(arrayList.get(i).getId());
                        LoadDialog.show(getContext());
                        break;
                    }
                }
                // Returning true consumes the tap, so the default info window and camera move do
                // not happen.
                return true;
            }
        });
    }

    /**
     * Fetches the guard data for one position id and shows the dialog only when the reply has code
     * 200 and at least two guards; extra guards are ignored.
     */
    private void getViewData(final int id) {
        GuardInfo guardInfo = new GuardInfo(new GuardInfo.GuardInfoI() {
            @Override
            public void guardInfo_I(int code,final GuardInfoEntity.DataBean data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        LoadDialog.dismiss(getContext());
                        if(code == 200){
                            if(data!=null && data.getGuardList().size()>=2) {
                                showView(data.getGuardList().get(0).getAvatar(),
                                        data.getGuardList().get(1).getAvatar(),
                                        data.getGuardList().get(0).getUsername(),
                                        data.getGuardList().get(1).getUsername(),
                                        data.getGuardList().get(0).getGender(),
                                        data.getGuardList().get(1).getGender(),
                                        data.getGuardList().get(0).getIdCode(),
                                        data.getGuardList().get(1).getIdCode(),
                                        getString(R.string.cheId)+ data.getGroupId(), id
                                        ,data.getGuardList().get(0).getIm_id()
                                        ,data.getGuardList().get(1).getIm_id()
                                        ,String.valueOf(data.getGroupId()));
                            }
                        }
                    }
                });
            }
        });
        guardInfo.guardInfo(id);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Only active until onConnected installs its own listener; false keeps the map's default
        // marker behaviour.
        return false;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * On code 200 the list is cleared even when the reply is empty, so old markers disappear on
     * the next redraw; on other codes the list and map are left unchanged.
     */
    private void getData(){
        GuardsPosition guardsPosition = new GuardsPosition(new GuardsPosition.GuardsPositionI() {
            @Override
            public void guardsPosition_I(final int code,final List<GuardsPositionEntity.DataBean> dataList) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() == null) {
                            return;
                        }
                        LoadDialog.dismiss(getContext());
                        if(code == 200){
                            arrayList.clear();
                            if(dataList!= null && dataList.size()>0) {
                                arrayList.addAll(dataList);
                            }
                            // Passing this fragment makes onMapReady run again, which starts a new
                            // location client and redraws the markers.
                            mapFragment.getMapAsync(Home1Fragment.this);
                        }
                    }
                });
            }
        });
        guardsPosition.guardsPosition(read());
    }

    /**
     * Reads the saved user id, or -1 when none is stored; it needs an attached activity, so
     * callers on other threads must read it first.
     */
    private int read(){
        return getActivity().getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE).getInt("userId",-1);
    }

    /**
     * 上传位置
     */
    private void postMyWz(int userId,String lng,String lat,String address) {
        // The reply is ignored, so a failed upload goes unnoticed and is only retried on the next
        // connection.
        ChangePosition changePosition = new ChangePosition(new ChangePosition.ChangePositionI() {
            @Override
            public void changePosition_I(int i, String message) {

            }
        });
        changePosition.changePosition(userId,lng,lat,address);
    }

}
