/*
 * Shows the user's check information fetched through GetCheckInfo: name, gender, two address
 * texts, a status message, and two ID card images loaded with Picasso. The data is fetched in
 * onCreate, again in every onResume, and on each refresh click, each time with the loading dialog
 * shown. The callback fills the views only on code 200 and dismisses the dialog whatever the code.
 * When the type extra is true and the status is 3, a button appears that stores login=true and
 * moves to HomeActivity. The edit view opens NoShopDataActivity.
 */
package com.valrador.securityapplication.View.UserData;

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

public class NoShopActivity extends BaseActivity {

    /*
     * 声明
     * */
    private ImageView back_NoShopActivity;

    private TextView xg_NoShopActivity;

    private TextView name_NoShopActivity;

    private TextView sex_NoShopActivity;

    private ImageView sfzz_NoShopActivity, sfzf_NoShopActivity;

    private TextView zsdz_NoShopActivity, xxdz_NoShopActivity;

    private TextView zt_NoShopActivity;

    /*
     * 刷新
     * */
    private TextView sx_NoShopActivity, kssy_NoShopActivity;

    /**
     * Copied from the type intent extra, false if absent; only when it is true does a fetch result
     * change kssy_NoShopActivity's visibility.
     */
    private boolean type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_shop);
        initView();
        // Set before getData so that the first fetch already sees the intent value.
        type = getIntent().getBooleanExtra("type", false);
        getData(type);
        LoadDialog.show(NoShopActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first display getData is called twice;
        // afterwards it refreshes the views each time the screen returns to the front.
        getData(type);
        LoadDialog.show(NoShopActivity.this);
    }

    /*
     * 注册控件
     * */

    private void initView() {
        back_NoShopActivity = (ImageView) findViewById(R.id.back_NoShopActivity);
        xg_NoShopActivity = (TextView) findViewById(R.id.xg_NoShopActivity);
        name_NoShopActivity = (TextView) findViewById(R.id.name_NoShopActivity);
        sex_NoShopActivity = (TextView) findViewById(R.id.sex_NoShopActivity);
        sfzz_NoShopActivity = (ImageView) findViewById(R.id.sfzz_NoShopActivity);
        sfzf_NoShopActivity = (ImageView) findViewById(R.id.sfzf_NoShopActivity);
        zsdz_NoShopActivity = (TextView) findViewById(R.id.zsdz_NoShopActivity);
        xxdz_NoShopActivity = (TextView) findViewById(R.id.xxdz_NoShopActivity);
        zt_NoShopActivity = (TextView) findViewById(R.id.zt_NoShopActivity);

        /*
         * 返回键被点击
         * */
        back_NoShopActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*
         * 修改按钮被点击
         * */
        xg_NoShopActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is awaited here; the onResume refetch updates the views when this
                // screen comes back.
                startActivity(new Intent(NoShopActivity.this, NoShopDataActivity.class));
            }
        });

        sx_NoShopActivity = (TextView) findViewById(R.id.sx_NoShopActivity);

        /*
         * 刷新
         * */
        sx_NoShopActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual refresh uses the same type flag, so the button's visibility is
                // re-evaluated as well.
                getData(type);
                LoadDialog.show(NoShopActivity.this);
            }
        });

        kssy_NoShopActivity = (TextView) findViewById(R.id.kssy_NoShopActivity);

        kssy_NoShopActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // commit writes synchronously, so the login flag is stored before HomeActivity
                // starts.
                write(true);
                startActivity(new Intent(NoShopActivity.this, HomeActivity.class));
                // finish removes this screen, so Back from HomeActivity does not come back here.
                finish();
            }
        });

    }

    /**
     * 写入
     */
    private void write(Boolean login) {
        // Same securityUserInfo file that read takes userId from.
        SharedPreferences.Editor write = getSharedPreferences("securityUserInfo", MODE_PRIVATE).edit();
        write.putBoolean("login", login);
        write.commit();
    }


    /*
     * 获取数据
     * */
    private void getData(final boolean type) {

        new GetCheckInfo(new GetCheckInfo.GetCheckInfoI() {
            @Override
            public void getCheckInfo_I(final int code, final String msg, final GetCheckInfoEntity.DataBean content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            // With type false this block is skipped, and the button keeps whatever
                            // visibility it already has.
                            if (type) {
                                // Status 3 shows the button; every other status hides it.
                                if (content.getStatus() == 3) {
                                    kssy_NoShopActivity.setVisibility(View.VISIBLE);
                                } else {
                                    kssy_NoShopActivity.setVisibility(View.GONE);
                                }

                            }
                            name_NoShopActivity.setText(content.getUsername());
                            // Only an empty URL skips the load, and the ImageView then keeps its
                            // previous image.
                            if (!content.getIdCardBehind().equals(""))
                                Picasso.get().load(content.getIdCardBehind()).into(sfzf_NoShopActivity);
                            if (!content.getIdCardFront().equals(""))
                                Picasso.get().load(content.getIdCardFront()).into(sfzz_NoShopActivity);
                            zsdz_NoShopActivity.setText(content.getAddress());
                            xxdz_NoShopActivity.setText(content.getFullAddress());
                            zt_NoShopActivity.setText(content.getStatusMsg());
                            // Gender 1 shows R.string.nan; every other value, 0 included, shows
                            // R.string.nv.
                            if (content.getGender() == 1) {
                                sex_NoShopActivity.setText(getText(R.string.nan));
                            } else {
                                sex_NoShopActivity.setText(getText(R.string.nv));
                            }

                        }
                        // Sits outside the code check, so the dialog also closes on failure, while
                        // the views keep their old content.
                        LoadDialog.dismiss(NoShopActivity.this);
                    }
                });

            }
        }).getCheckInfo(read());
    }

    /**
     * 读取userId
     */
    private int read() {
        SharedPreferences read = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        // Returns -1 if no userId is stored, and that value is sent to getCheckInfo unchanged.
        return read.getInt("userId", -1);
    }
}
