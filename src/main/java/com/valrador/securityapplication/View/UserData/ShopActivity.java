/*
 * Shows the review record fetched for the stored userId: name, sex, both ID-card images, shop
 * name, addresses, license image and status text. GetCheckInfo is called in onCreate, again in
 * every onResume and from the refresh button; each call shows the loading dialog, and the callback
 * dismisses it. The type extra decides whether the start button is managed at all. When type is
 * true the button appears only for status 3, and pressing it saves login=true and opens
 * HomeActivity. The edit button opens ShopDataActivity, and returning from it triggers the reload
 * in onResume.
 */
package com.valrador.securityapplication.View.UserData;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.securityapplication.Entitys.GetCheckInfoEntity;
import com.valrador.securityapplication.Mode.GetCheckInfo;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.Home.HomeActivity;
import com.squareup.picasso.Picasso;

public class ShopActivity extends BaseActivity {

    private ImageView back_ShopActivity;//返回
    private TextView name_ShopActivity;//姓名
    private TextView sex_ShopActivity;//性别
    private ImageView sfzz_ShopActivity;//身份证正面
    private ImageView sfzf_ShopActivity;//身份证反面
    private TextView spmc_ShopActivity;//店铺名称
    private TextView dpdz_ShopActivity;//店铺地址
    private TextView xxdz_ShopActivity;//详细地址
    private ImageView yyzgz_ShopActivity;//营业执照或照片
    private TextView zt_ShopActivity;//状态
    private TextView xg_ShopActivity;//修改
    private TextView sx_ShopActivity;//刷新
    private TextView kssy_ShopActivity;//开始使用

    /**
     * Read from the launching intent's type extra, false when absent; getData uses it to decide
     * whether to touch the start button.
     */
    private boolean type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        initView();

        // type is read before the first fetch so that getData receives the value passed in the
        // intent.
        type=getIntent().getBooleanExtra("type",false);

        getData(type);

        LoadDialog.show(this);


    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs right after onCreate on the first start, so the first launch starts
        // two fetches, each with its own dialog show.
        getData(type);

        LoadDialog.show(this);
    }

    private void initView() {

        back_ShopActivity = (ImageView) findViewById(R.id.back_ShopActivity);
        name_ShopActivity = (TextView) findViewById(R.id.name_ShopActivity);
        sex_ShopActivity = (TextView) findViewById(R.id.sex_ShopActivity);
        sfzz_ShopActivity = (ImageView) findViewById(R.id.sfzz_ShopActivity);
        sfzf_ShopActivity = (ImageView) findViewById(R.id.sfzf_ShopActivity);
        spmc_ShopActivity = (TextView) findViewById(R.id.spmc_ShopActivity);
        dpdz_ShopActivity = (TextView) findViewById(R.id.dpdz_ShopActivity);
        xxdz_ShopActivity = (TextView) findViewById(R.id.xxdz_ShopActivity);
        yyzgz_ShopActivity = (ImageView) findViewById(R.id.yyzgz_ShopActivity);
        zt_ShopActivity = (TextView) findViewById(R.id.zt_ShopActivity);
        xg_ShopActivity = (TextView) findViewById(R.id.xg_ShopActivity);

        back_ShopActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShopActivity.this.finish();

            }
        });

        // Editing happens in ShopDataActivity, and onResume reloads this view when the user comes
        // back.
        xg_ShopActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShopActivity.this.startActivity(new Intent(ShopActivity.this,ShopDataActivity.class));

            }
        });

        sx_ShopActivity = (TextView) findViewById(R.id.sx_ShopActivity);

        sx_ShopActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getData(type);

                LoadDialog.show(ShopActivity.this);

            }
        });

        kssy_ShopActivity = (TextView) findViewById(R.id.kssy_ShopActivity);

        kssy_ShopActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves login=true under securityUserInfo before HomeActivity opens and this
                // screen closes.
                write(true);

                ShopActivity.this.startActivity(new Intent(ShopActivity.this, HomeActivity.class));

                ShopActivity.this.finish();

            }
        });


    }
    /******************************** 开始使用 ******************************/
    private void write(Boolean islogin){

        SharedPreferences preferences=getSharedPreferences("securityUserInfo",Context.MODE_PRIVATE);

        SharedPreferences.Editor editor= preferences.edit();

        editor.putBoolean("login",islogin);

        // commit writes synchronously, so the flag is stored before HomeActivity starts.
        editor.commit();

    }

    /******************************** 获取审核信息 ******************************/
    private void getData(boolean type){

        new GetCheckInfo(new GetCheckInfo.GetCheckInfoI() {

            @Override
            public void getCheckInfo_I(int state, String message, GetCheckInfoEntity.DataBean obj) {


                ShopActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // A state other than 200 leaves every view unchanged but still dismisses
                        // the dialog below.
                        if (state==200){

                            // When type is false the start button keeps whatever visibility the
                            // layout gave it.
                            if (type){

                                if (obj.getStatus()==3){

                                    kssy_ShopActivity.setVisibility(View.VISIBLE);//状态为3时显示开始使用

                                }else {

                                    kssy_ShopActivity.setVisibility(View.GONE);

                                }

                            }

                            name_ShopActivity.setText(obj.getUsername());

                            // An empty image URL is skipped and the view keeps its current image;
                            // a non-empty URL is loaded by Picasso.
                            if (!obj.getIdCardFront().equals("")){

                                Picasso.get().load(obj.getIdCardFront()).into(sfzz_ShopActivity);

                            }

                            if (!obj.getIdCardBehind().equals("")){

                                Picasso.get().load(obj.getIdCardBehind()).into(sfzf_ShopActivity);

                            }

                            if (!obj.getLicenseImg().equals("")){

                                Picasso.get().load(obj.getLicenseImg()).into(yyzgz_ShopActivity);

                            }

                            spmc_ShopActivity.setText(obj.getShopName());
                            dpdz_ShopActivity.setText(obj.getAddress());
                            xxdz_ShopActivity.setText(obj.getFullAddress());
                            zt_ShopActivity.setText(obj.getStatusMsg());

                            // Gender 1 shows the nan string; any other value, 0 included, shows
                            // nv.
                            if (obj.getGender()==1){

                                sex_ShopActivity.setText(getText(R.string.nan));
                            }else {

                                sex_ShopActivity.setText(getText(R.string.nv));
                            }

                        }

                        LoadDialog.dismiss(ShopActivity.this);

                    }
                });

            }
        }).getCheckInfo(read());

    }

    /******************************** UserId ******************************/
    private int read(){

        SharedPreferences preferences=getSharedPreferences("securityUserInfo", Context.MODE_PRIVATE);

        // Falls back to -1 when no userId has been saved, and GetCheckInfo receives that value
        // unchanged.
        int userId = preferences.getInt("userId", -1);

        return userId;

    }

}
