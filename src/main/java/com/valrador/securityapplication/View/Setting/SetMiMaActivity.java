/*
 * Resets the account password through phone verification. The user can pick a dialing prefix in
 * CountryActivity, which is kept in countryNumber. They then ask GetphoneCode to send a code to
 * the entered number and submit number, code and new password to ChangePwd. A 200 reply from
 * ChangePwd opens LoginActivity and closes this screen; any other reply only shows the server
 * message. Only local empty-field checks gate the two requests, so they can be sent in any order.
 */
package com.valrador.securityapplication.View.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.valrador.securityapplication.Mode.ChangePwd;
import com.valrador.securityapplication.Mode.GetphoneCode;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.SelectGuoJia.CountryActivity;
import com.valrador.securityapplication.Utils.CountDownTimerUtils;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.LogIn.LoginActivity;

public class SetMiMaActivity extends BaseActivity implements View.OnClickListener {
    private ImageView back_SetMiMaActivity;
    private EditText userCode_SetMiMaActivity, yzCdoe_SetMiMaActivity, password_SetMiMaActivity;
    private TextView getYz_SetMiMaActivity, xg_SetMiMaActivity, select_tv_SetMiMaActivity, select_btn_SetMiMaActivity;
    /**
     * This dialing prefix goes with every code request. It stays "+1" until CountryActivity
     * returns another one.
     */
    private String countryNumber = "+1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_mi_ma);
        initView();
    }

    private void initView() {
        back_SetMiMaActivity = findViewById(R.id.back_SetMiMaActivity);
        userCode_SetMiMaActivity = findViewById(R.id.userCode_SetMiMaActivity);
        yzCdoe_SetMiMaActivity = findViewById(R.id.yzCdoe_SetMiMaActivity);
        getYz_SetMiMaActivity = findViewById(R.id.getYz_SetMiMaActivity);
        password_SetMiMaActivity = findViewById(R.id.password_SetMiMaActivity);
        xg_SetMiMaActivity = findViewById(R.id.xg_SetMiMaActivity);
        select_tv_SetMiMaActivity = findViewById(R.id.select_tv_SetMiMaActivity);
        select_btn_SetMiMaActivity = findViewById(R.id.select_btn_SetMiMaActivity);

        back_SetMiMaActivity.setOnClickListener(this);
        getYz_SetMiMaActivity.setOnClickListener(this);
        xg_SetMiMaActivity.setOnClickListener(this);
        select_btn_SetMiMaActivity.setOnClickListener(this);
    }

    /**
     * Fields are checked in the order phone, code, password, and only the first empty one is
     * reported. For example, an empty phone and an empty password give just the phone toast.
     * Trimming makes a field of only spaces count as empty.
     */
    private void submit() {
        String user = userCode_SetMiMaActivity.getText().toString().trim();
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(this, R.string.sjh_xgmmView, Toast.LENGTH_SHORT).show();
            return;
        }

        String s = yzCdoe_SetMiMaActivity.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(this, R.string.yzm_xgmmView, Toast.LENGTH_SHORT).show();
            return;
        }

        String pad = password_SetMiMaActivity.getText().toString().trim();
        if (TextUtils.isEmpty(pad)) {
            Toast.makeText(this, R.string.xmm_xgmmView, Toast.LENGTH_SHORT).show();
            return;
        }

        // The request starts before the dialog is shown. changePwd_I dismisses the dialog for
        // every reply.
        setMima(user, pad, s);
        LoadDialog.show(this);
    }

    private void getYzCode() {
        //获取验证码
        String user = userCode_SetMiMaActivity.getText().toString().trim();
        // Without a phone number no code is requested and no countdown starts.
        if (TextUtils.isEmpty(user)) {
            Toast.makeText(this, R.string.sjh_login, Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown starts right after the request, without waiting for the reply, so it runs
        // even when sending fails. It is given 60000 ms in total with 1000 ms ticks, which is 60
        // one-second ticks on the get-code button.
        getCode(user);
        //60s倒计时
        new CountDownTimerUtils(getYz_SetMiMaActivity, 60000, 1000).start();
    }

    private void getCode(String mobile) {
        new GetphoneCode(new GetphoneCode.GetphoneCodeI() {
            @Override
            public void getphoneCode_I(int code, String message) {
                // The reply is only shown as a toast. No code value is checked, so success and
                // failure look the same here.
                SetMiMaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //提示信息
                        Toast.makeText(SetMiMaActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).getphoneCode(mobile, countryNumber);
    }

    @Override
    public void onClick(View v) {
        // Only the four views registered in initView send clicks here. Any other id falls through
        // with no action.
        switch (v.getId()) {
            case R.id.back_SetMiMaActivity:
                finish();
                break;
            case R.id.getYz_SetMiMaActivity:
                //获取验证码
                getYzCode();
                break;
            case R.id.xg_SetMiMaActivity:
                //提交
                submit();
                break;
            // Request code 12 must match the check in onActivityResult, or the chosen country is
            // ignored.
            case R.id.select_btn_SetMiMaActivity:
                //选择国家
                startActivityForResult(new Intent(this, CountryActivity.class), 12);
                break;
        }
    }

    private void setMima(String mobile, String password, String code) {
        new ChangePwd(new ChangePwd.ChangePwdI() {
            @Override
            public void changePwd_I(int code, String message) {
                // Inside this callback, code is the int status, which shadows setMima's String
                // code parameter.
                SetMiMaActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(SetMiMaActivity.this);
                        Toast.makeText(SetMiMaActivity.this, "" + message, Toast.LENGTH_SHORT).show();
                        // Only 200 moves on to the login screen. The dismiss and the toast above
                        // happen for every reply.
                        if (code == 200) {
                            startActivity(new Intent(SetMiMaActivity.this, LoginActivity.class));
                            finish();
                        }
                    }
                });
            }
        }).changePwd(mobile, password, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful pick from request 12 is read; a cancelled pick keeps the previous name
        // and prefix. A new prefix affects only code requests made after this point.
        if ((requestCode == 12) && (resultCode == RESULT_OK)) {
            Bundle bundle = data.getExtras();
            String countryName = bundle.getString("countryName");
            countryNumber = bundle.getString("countryNumber");
            select_tv_SetMiMaActivity.setText(countryName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
