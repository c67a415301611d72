/*
 * Home screen with a left drawer and two tabs backed by Home1Fragment and Home2Fragment. On every
 * resume it loads the user's avatar and name. It then registers the user with the RongIM chat
 * service, connects with the returned token and installs a user-info provider for the user's own
 * id. Drawer and header clicks either open another screen directly or send a request first. The
 * support entry fetches a service IM id and opens a private chat, and the family entry picks
 * between two family screens by whether a family code exists. The userId from the securityUserInfo
 * preferences keys the service, family and profile requests.
 */
package com.valrador.securityapplication.View.Home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valrador.securityapplication.Adapter.VpAdapter;
import com.valrador.securityapplication.Entitys.GetServiceImEntity;
import com.valrador.securityapplication.Entitys.GetUserInfoEntity;
import com.valrador.securityapplication.Entitys.MyFamilyEntity;
import com.valrador.securityapplication.Entitys.UserRegisterEntity;
import com.valrador.securityapplication.Mode.GetUserInfo;
import com.valrador.securityapplication.Mode.IM.GetServiceIm;
import com.valrador.securityapplication.Mode.IM.UserRegister;
import com.valrador.securityapplication.Mode.MyFamily;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.Message.MessageActivity;
import com.valrador.securityapplication.View.MyAqy.MyAqyListActivity;
import com.valrador.securityapplication.View.MyFamily.MyFamily1Activity;
import com.valrador.securityapplication.View.MyFamily.MyFamily2Activity;
import com.valrador.securityapplication.View.Order.MyOrderActivity;
import com.valrador.securityapplication.View.Setting.SettingActivity;
import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;

/**
 * All view clicks come back to onClick, which switches on the view id.
 */
public class HomeActivity extends BaseActivity implements View.OnClickListener {

    //父容器  侧滑
    private DrawerLayout drawerLayout_HomeActivity;

    //响应事件
    private ImageView tx_HomeActivity;
    private ImageView xx_HomeActivity;
    private TabLayout tab_HomeActivity;
    private ViewPager vp_HomeActivity;
    private RoundedImageView yhtx_HomeActivity;
    private TextView name_HomeActivity;
    private LinearLayout wddd_HomeActivity;
    private LinearLayout wdaqy_HomeActivity;
    private LinearLayout wdjt_HomeActivity;
    private LinearLayout zskf_HomeActivity;
    private LinearLayout sz_HomeActivity;




    //适配器
    private VpAdapter myFragmentPagerAdapter;
    //fragment集合
    private ArrayList<Fragment> fragment_list = new ArrayList<>();
    //name集合
    private ArrayList<String> title_list = new ArrayList<>();



    /**
     * Order matters here: initView finds the pager, initdata fills both lists, and the adapter is
     * then built over them. Only after that is the TabLayout bound, so its tabs come from an
     * adapter that already has its pages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        initView();
        //初始化数据
        initdata();

        //初始化适配器
        initadpater(vp_HomeActivity);


        //绑定TabLayout
        tab_HomeActivity.setupWithViewPager(vp_HomeActivity);
    }

    /**
     * The profile load and the IM registration chain that follows it repeat on every resume, not
     * only on create; the dialog opened here is closed in the profile callback.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getUserData();

        LoadDialog.show(this);
    }

    //初始化控件
    private void initView() {
        tx_HomeActivity = (ImageView) findViewById(R.id.tx_HomeActivity);
        xx_HomeActivity = (ImageView) findViewById(R.id.xx_HomeActivity);
        tab_HomeActivity = (TabLayout) findViewById(R.id.tab_HomeActivity);
        vp_HomeActivity = (ViewPager) findViewById(R.id.vp_HomeActivity);
        yhtx_HomeActivity = (RoundedImageView)findViewById(R.id.yhtx_HomeActivity);
        name_HomeActivity=(TextView)findViewById(R.id.name_HomeActivity);
        wddd_HomeActivity=(LinearLayout)findViewById(R.id.wddd_HomeActivity);
        wdaqy_HomeActivity=(LinearLayout)findViewById(R.id.wdaqy_HomeActivity);
        wdjt_HomeActivity=(LinearLayout)findViewById(R.id.wdjt_HomeActivity);
        zskf_HomeActivity=(LinearLayout)findViewById(R.id.zskf_HomeActivity);
        sz_HomeActivity=(LinearLayout)findViewById(R.id.sz_HomeActivity);
        drawerLayout_HomeActivity=(DrawerLayout)findViewById(R.id.drawerLayout_HomeActivity);



        //绑定事件
        tx_HomeActivity.setOnClickListener(this);
        xx_HomeActivity.setOnClickListener(this);
        wddd_HomeActivity.setOnClickListener(this);
        wdaqy_HomeActivity.setOnClickListener(this);
        wdjt_HomeActivity.setOnClickListener(this);
        zskf_HomeActivity.setOnClickListener(this);
        sz_HomeActivity.setOnClickListener(this);


    }
    //初始化适配器
    private void initadpater(ViewPager vpfaxian) {
        myFragmentPagerAdapter = new VpAdapter(getSupportFragmentManager(), fragment_list, title_list);
        vpfaxian.setAdapter(myFragmentPagerAdapter);

    }

    /**
     * fragment_list and title_list are parallel: index 0 pairs Home1Fragment with aqy_home and
     * index 1 pairs Home2Fragment with mywz_home, so the two lists must grow together.
     */
    private void initdata() {

        //创建fragment对象
        fragment_list.add(new Home1Fragment());
        fragment_list.add(new Home2Fragment());
        //创建fragment名称
        title_list.add(getResources().getString(R.string.aqy_home));
        title_list.add(getResources().getString(R.string.mywz_home));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case  R.id.tx_HomeActivity:
                //打开侧滑
                drawerLayout_HomeActivity.openDrawer(Gravity.LEFT,true);

                break;
            case  R.id.xx_HomeActivity:
                //跳转到消息界面
                startActivity(new Intent(HomeActivity.this, MessageActivity.class));


                break;
            // Settings also finishes this activity, so pressing back from settings does not come
            // back here.
            case  R.id.sz_HomeActivity:
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));

                finish();
                break;
            // The request starts first and the dialog opens right after; the reply handler closes
            // it on the UI thread.
            case  R.id.zskf_HomeActivity:
                getKf();
                LoadDialog.show(this);
                break;
            case  R.id.wdaqy_HomeActivity:

                startActivity(new Intent(HomeActivity.this, MyAqyListActivity.class));

                break;

            // Whether a family code exists is only known after this request returns, so the target
            // screen is chosen in the callback.
            case  R.id.wdjt_HomeActivity:

                getJtCode();
                LoadDialog.show(this);

                break;

            case  R.id.wddd_HomeActivity:

                startActivity(new Intent(HomeActivity.this, MyOrderActivity.class));


                break;


        }
    }

    //获取客服
    private  void  getKf(){

      // The callback is moved to the UI thread before it closes the dialog or opens a chat screen.
      GetServiceIm getServiceIm=  new GetServiceIm(new GetServiceIm.GetServiceImI() {
            @Override
            public void getServiceIm_I(final int code, final GetServiceImEntity.DataBean dataBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(  HomeActivity.this);

                        // Only a 200 reply opens a chat; any other code just closes the dialog.
                        if (code==200){

                            Conversation.ConversationType conversationType =   Conversation.ConversationType.PRIVATE; //私聊

                            String imid=dataBean.getIm_id();

                            //会话标题
                          String mTitle=HomeActivity.this.getString(R.string.kf);

                            // Opens a private conversation with the service account's IM id,
                            // titled with the kf string.
                            RongIM.getInstance().startConversation(HomeActivity.this, conversationType, imid,
                                    mTitle,null);

                        }
                    }
                });
            }
        });

        getServiceIm.getServiceIm(read());


    }

    //获取加入家庭返回code
    private  void  getJtCode(){

        MyFamily myFamily=new MyFamily(new MyFamily.MyFamilyI() {
            @Override
            public void myFamily_I(final int code, final MyFamilyEntity.DataBean dataBean) {
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(  HomeActivity.this);

                        // TextUtils.isEmpty is true for both null and "", so a user with no family
                        // code goes to MyFamily1Activity and anyone with a code goes to
                        // MyFamily2Activity.
                        if (code==200){
                            //如果返回code为空  跳转到1
                            if (TextUtils.isEmpty(dataBean.getFamilyCode())){
                                startActivity(new Intent(HomeActivity.this, MyFamily1Activity.class));

                            }else {
                                //跳转到2
                                startActivity(new Intent(HomeActivity.this, MyFamily2Activity.class));
                            }




                        }
                    }
                });
            }
        });

        myFamily.myFamily(read());

    }

    //获取用户信息
    private  void  getUserData(){

        // Each profile reply drives the IM step. The avatar and name are shown, then the same name
        // and avatar URL go to getIM together with the stored IM id.
        GetUserInfo getUserInfo=new GetUserInfo(new GetUserInfo.GetUserInfoI() {
            @Override
            public void getUserInfo_I(int code, final GetUserInfoEntity.DataBean data) {

                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Picasso loads the avatar URL asynchronously into the rounded image view.
                        Picasso.get().load(data.getAvatar()).into(yhtx_HomeActivity);
                        name_HomeActivity.setText(data.getUsername());

                        //获取IM
                       getIM(getImId(),data.getUsername(),data.getAvatar());
                        LoadDialog.dismiss(  HomeActivity.this);

                    }
                });

            }
        });

        getUserInfo.getUserInfo(read());

    }

    //获取保存的 IM id
    private  String getImId(){
        // Returns null when no imId was stored, and that null is then passed on to UserRegister.
        SharedPreferences sharedPreferences=getSharedPreferences("securityUserInfo",MODE_PRIVATE);
       return sharedPreferences.getString("imId",null);
    }


    /**
     * Defaults to -1 when no userId key exists; the service, family and profile requests send
     * whatever this returns.
     */
    private int read(){
        SharedPreferences sharedPreferences = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        return sharedPreferences.getInt("userId",-1);
    }

    //IM注册
    private   void  getIM(String imId, final String name, final  String tx){

        // This callback is not moved to the UI thread, so connect runs on the thread that delivers
        // the register reply.
        UserRegister userRegister=new UserRegister(new UserRegister.UserRegisterI() {
            @Override
            public void userRegister_I(int code, UserRegisterEntity.DataBean dataBean) {
                // Only a 200 reply supplies a token; any other code ends the chain with no IM
                // connection.
                if (code==200){
                    Log.e("s011","111");
                    connect(dataBean.getToken(),name,tx);
                }
            }
        });

     userRegister.userRegister(imId,name,tx);

    }

    //连接IM系统
    private   void connect(String token, final String name, final String tx){


        Log.e("s011","111");
         // Connects with the token from UserRegister. A successful connection installs the
         // user-info provider, and the token-error and failure callbacks have empty handlers.
         RongIM.connect(token, new RongIMClient.ConnectCallback() {
        /**
         * Token 错误。
         */
        @Override
        public void onTokenIncorrect() {

        }
        /**
         * 连接融云成功
         * @param userid 当前 token 对应的用户 id
         */
        @Override
        public void onSuccess(String userid) {

            // The provider answers the connected user's own id with the name and avatar captured
            // here. Any other id gets null, so the IM keeps the info cached for that user.
            RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
                @Override
                public UserInfo getUserInfo(String userId) {
                    if (!userId.equals(userid)) {
                        return null;
                    }

                    // Uri.parse turns the avatar URL string into the portrait Uri that the IM
                    // UserInfo holds.
                    return new UserInfo(userId,name, Uri.parse(tx));
                }
            }, true);
        }

        /**
         * 连接融云失败
         * @param errorCode 错误码
         */
        @Override
        public void onError(RongIMClient.ErrorCode errorCode) {

        }
    });
    }


}
