/*
 * Signs a user in with a phone number, a verification code and a password, and routes them to the
 * next screen based on the account the server returns. On start it asks for network, storage and
 * location permissions and only shows a toast if any are refused. The code button calls
 * GetphoneCode with the number and the current country prefix, then starts a 60-second countdown
 * on the button; the login button checks the three fields and calls Login. The country picker
 * result updates the prefix, and a successful login is stored in SharedPreferences before
 * navigation.
 */
package com.valrador.securityapplication.View.LogIn;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.securityapplication.Entitys.LoginEntity;
import com.valrador.securityapplication.Mode.GetphoneCode;
import com.valrador.securityapplication.Mode.Login;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.SelectGuoJia.CountryActivity;
import com.valrador.securityapplication.Utils.CountDownTimerUtils;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.Utils.PermissionsUtils;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.Home.HomeActivity;
import com.valrador.securityapplication.View.Setting.SetMiMaActivity;
import com.valrador.securityapplication.View.UserData.NoShopActivity;
import com.valrador.securityapplication.View.UserData.NoShopDataActivity;
import com.valrador.securityapplication.View.UserData.ShopActivity;
import com.valrador.securityapplication.View.UserData.ShopDataActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText userCode_LoginActivity, yzCode_LoginActivity, password_LoginActivity;
    private TextView getYz_LoginActivity, toZc_LoginActivity, toWjmm_LoginActivity, logBtn_LoginActivity, xy_LoginActivity, select_tv_LoginActivity, select_btn_LoginActivity;
    /**
     * Dialing prefix sent with code requests only, since login itself does not send it; it starts
     * as +1 and changes only when the country picker returns RESULT_OK.
     */
    private String countryNumber = "+1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        // INTERNET and ACCESS_NETWORK_STATE are normal permissions granted at install; the runtime
        // request matters for the storage and location entries.
        String[] permissions = {
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        // The outcome arrives in permissionsResult, whose refusal branch only shows a toast.
        PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
    }

    //动态权限申请的结果回调
    PermissionsUtils.IPermissionsResult permissionsResult = new PermissionsUtils.IPermissionsResult() {
        // Left empty: a granted request needs no extra step here.
        @Override
        public void passPermissons() {
        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(LoginActivity.this, "您有权限未通过，将影响程序运行", Toast.LENGTH_SHORT).show();
        }
    };

    private void initView() {
        userCode_LoginActivity = findViewById(R.id.userCode_LoginActivity);
        yzCode_LoginActivity = findViewById(R.id.yzCode_LoginActivity);
        getYz_LoginActivity = findViewById(R.id.getYz_LoginActivity);
        password_LoginActivity = findViewById(R.id.password_LoginActivity);
        toZc_LoginActivity = findViewById(R.id.toZc_LoginActivity);
        toWjmm_LoginActivity = findViewById(R.id.toWjmm_LoginActivity);
        logBtn_LoginActivity = findViewById(R.id.logBtn_LoginActivity);
        xy_LoginActivity = findViewById(R.id.xy_LoginActivity);
        select_tv_LoginActivity = findViewById(R.id.select_tv_LoginActivity);
        select_btn_LoginActivity = findViewById(R.id.select_btn_LoginActivity);

        getYz_LoginActivity.setOnClickListener(this);
        toZc_LoginActivity.setOnClickListener(this);
        toWjmm_LoginActivity.setOnClickListener(this);
        logBtn_LoginActivity.setOnClickListener(this);
        xy_LoginActivity.setOnClickListener(this);
        select_btn_LoginActivity.setOnClickListener(this);
    }

    private void submit() {
        String uc = userCode_LoginActivity.getText().toString().trim();
        // Fields are checked in the order phone, code, password, each after trimming; the first
        // empty one shows its message and nothing is sent.
        if (TextUtils.isEmpty(uc)) {
            Toast.makeText(this, R.string.sjh_login, Toast.LENGTH_SHORT).show();
            return;
        }
        String yzc = yzCode_LoginActivity.getText().toString().trim();
        if (TextUtils.isEmpty(yzc)) {
            Toast.makeText(this, R.string.yzm_login, Toast.LENGTH_SHORT).show();
            return;
        }
        String p = password_LoginActivity.getText().toString().trim();
        if (TextUtils.isEmpty(p)) {
            Toast.makeText(this, R.string.mm_login, Toast.LENGTH_SHORT).show();
            return;
        }

        // The loading dialog is shown right after the request is started and is dismissed in the
        // reply callback whatever the code.
        login(uc, p, yzc);
        LoadDialog.show(this);
    }

    private void login(String uc, String p, String yzc) {
        new Login(new Login.LoginI() {
            @Override
            public void login_I(final int code, final String message, final LoginEntity.DataBean data) {
                // The reply is handled through runOnUiThread because it touches views, the dialog
                // and navigation.
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's message is shown for every reply, success or not.
                        LoadDialog.dismiss(LoginActivity.this);
                        Toast.makeText(LoginActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        if (code == 200) {
                            // Every 200 reply first stores the ids with login false; only status 3
                            // rewrites them with login true, so the other statuses leave the user
                            // marked as not logged in.
                            write(false, data.getId(), data.getIm_id(), data.getPhone_id());
                            // Status picks the next screen and type 3 picks the shop variant:
                            // status 2 opens ShopActivity or NoShopActivity with type true, 1
                            // opens ShopDataActivity or NoShopDataActivity, 4 shows the status
                            // message and opens ShopActivity or NoShopActivity, and 3 goes home.
                            // Any other status keeps this screen open.
                            if (data.getStatus() == 2) {
                                if (data.getType() == 3) {
                                    startActivity(new Intent(LoginActivity.this, ShopActivity.class).putExtra("type", true));
                                } else {
                                    startActivity(new Intent(LoginActivity.this, NoShopActivity.class).putExtra("type", true));
                                }
                                finish();
                            } else if (data.getStatus() == 3) {
                                //去主页
                                write(true, data.getId(), data.getIm_id(), data.getPhone_id());
                                startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                                finish();
                            } else if (data.getStatus() == 1) {
                                if (data.getType() == 3) {
                                    startActivity(new Intent(LoginActivity.this, ShopDataActivity.class));
                                    finish();
                                } else {
                                    startActivity(new Intent(LoginActivity.this, NoShopDataActivity.class).putExtra("type",data.getType()));
                                    finish();
                                }
                            } else if (data.getStatus() == 4) {
                                Toast.makeText(LoginActivity.this, "" + data.getStatus_msg(), Toast.LENGTH_SHORT).show();
                                if (data.getType() == 3) {
                                    startActivity(new Intent(LoginActivity.this, ShopActivity.class));
                                    finish();
                                }else {
                                    startActivity(new Intent(LoginActivity.this, NoShopActivity.class).putExtra("type",data.getType()));
                                    finish();
                                }
                            }
                        }
                    }
                });
            }
        }).login(uc, p, yzc);
    }

    //登录存储信息
    private void write(Boolean login, int userId, String imId, int phoneId) {
        // Writes to the securityUserInfo file under the keys login, userId, imId and phoneId,
        // which readers elsewhere must match; commit writes synchronously on the calling thread,
        // here the UI thread.
        SharedPreferences sp = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("login", login);
        editor.putInt("userId", userId);
        editor.putString("imId", imId);
        editor.putInt("phoneId", phoneId);
        editor.commit();
    }

    private void getYzCode() {
        String uc = userCode_LoginActivity.getText().toString().trim();
        if (TextUtils.isEmpty(uc)) {
            Toast.makeText(this, R.string.sjh_login, Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown below starts right after the request is sent, whatever the reply: 60000 ms
        // in 1000 ms ticks gives 60 one-second steps on the button.
        getCode(uc);
        //倒计时1分钟
        new CountDownTimerUtils(getYz_LoginActivity, 60000, 1000).start();
    }

    private void getCode(String uc) {
        new GetphoneCode(new GetphoneCode.GetphoneCodeI() {
            @Override
            public void getphoneCode_I(final int code, final String message) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(LoginActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).getphoneCode(uc, countryNumber);
    }

    @Override
    public void onClick(View view) {
        // Request code 12 marks the country picker; onActivityResult acts only on that code.
        switch (view.getId()) {
            case R.id.getYz_LoginActivity:
                getYzCode();
                break;
            case R.id.toZc_LoginActivity:
                // Registration and password reset open on top of this screen, which stays on the
                // stack beneath them.
                startActivity(new Intent(this, SelectSfActivity.class));
                break;
            case R.id.toWjmm_LoginActivity:
                startActivity(new Intent(this, SetMiMaActivity.class));
                break;
            case R.id.logBtn_LoginActivity:
                submit();
                break;
            case R.id.select_btn_LoginActivity:
                Intent intent = new Intent(this, CountryActivity.class);
                startActivityForResult(intent, 12);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick keeps the previous country label and number.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // The picker must return countryName and countryNumber extras; the name is only shown,
            // while the number becomes the prefix for later code requests.
            Bundle bundle = data.getExtras();
            String text = bundle.getString("countryName");
            countryNumber = bundle.getString("countryNumber");
            select_tv_LoginActivity.setText(text);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
