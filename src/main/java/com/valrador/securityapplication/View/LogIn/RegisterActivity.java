/*
 * Collects a phone number, a verification code and a password typed twice, and sends them to a
 * registration request together with the selected country dial code and an account type. The
 * account type comes from the launching intent: extra 1 becomes 1, extra 2 becomes 3, and anything
 * else leaves it at 0. Asking for a code starts a 60-second countdown on the request button. A
 * country picked in CountryActivity overwrites countryNumber, which both requests read at call
 * time. Network callbacks touch views only through runOnUiThread, and a 200 registration result
 * closes the screen.
 */
package com.valrador.securityapplication.View.LogIn;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.securityapplication.Mode.GetphoneCode;
import com.valrador.securityapplication.Mode.Register;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.SelectGuoJia.CountryActivity;
import com.valrador.securityapplication.Utils.CountDownTimerUtils;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

    private EditText userCode_RegisterActivity;
    private EditText yzCdoe_RegisterActivity;
    private EditText password1_RegisterActivity;
    private EditText password2_RegisterActivity;
    private TextView getYz_RegisterActivity;
    private TextView zcBtn_RegisterActivity;
    private TextView xy_RegisterActivity;
    private ImageView back_RegisterActivity;
    private TextView select_tv_RegisterActivity;
    private TextView select_btn_RegisterActivity;
    /**
     * Dial code sent with both the code request and registration; stays "+1" until a country pick
     * succeeds in onActivityResult.
     */
    private String countryNumber="+1";
    /**
     * Account type passed to register; stays at its default 0 when the extra is missing or is
     * neither 1 nor 2.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView();
        // Example: SelectSfActivity's second option sends 2, so type becomes 3. A missing extra
        // yields -1, which matches neither branch.
        int ttype = getIntent().getIntExtra("type", -1);
        if(ttype==1){
            type=1;
        }else if(ttype==2){
            type=3;
        }
    }

    private void initView() {
        userCode_RegisterActivity = findViewById(R.id.userCode_RegisterActivity);
        yzCdoe_RegisterActivity = findViewById(R.id.yzCdoe_RegisterActivity);
        getYz_RegisterActivity = findViewById(R.id.getYz_RegisterActivity);
        password1_RegisterActivity = findViewById(R.id.password1_RegisterActivity);
        password2_RegisterActivity = findViewById(R.id.password2_RegisterActivity);
        zcBtn_RegisterActivity = findViewById(R.id.zcBtn_RegisterActivity);
        xy_RegisterActivity = findViewById(R.id.xy_RegisterActivity);
        select_tv_RegisterActivity = findViewById(R.id.select_tv_RegisterActivity);
        select_btn_RegisterActivity = findViewById(R.id.select_btn_RegisterActivity);
        getYz_RegisterActivity.setOnClickListener(this);
        zcBtn_RegisterActivity.setOnClickListener(this);
        xy_RegisterActivity.setOnClickListener(this);
        select_btn_RegisterActivity.setOnClickListener(this);

        back_RegisterActivity = findViewById(R.id.back_RegisterActivity);
        back_RegisterActivity.setOnClickListener(this);
    }

    /**
     * Checks the fields in order and stops at the first empty one with a toast for it. Values are
     * trimmed first, so whitespace-only input counts as empty and passwords lose leading and
     * trailing spaces.
     */
    private void submit() {
        String userCode=userCode_RegisterActivity.getText().toString().trim();
        if(TextUtils.isEmpty(userCode)){
            Toast.makeText(this, R.string.zh_register,Toast.LENGTH_SHORT).show();
            return;
        }

        String yzCode=yzCdoe_RegisterActivity.getText().toString().trim();
        if(TextUtils.isEmpty(yzCode)){
            Toast.makeText(this, R.string.yzm_register,Toast.LENGTH_SHORT).show();
            return;
        }
        String password1=password1_RegisterActivity.getText().toString().trim();
        if(TextUtils.isEmpty(password1)){
            Toast.makeText(this, R.string.mm1_register,Toast.LENGTH_SHORT).show();
            return;
        }
        String password2=password2_RegisterActivity.getText().toString().trim();
        if(TextUtils.isEmpty(password2)){
            Toast.makeText(this, R.string.mm2_register,Toast.LENGTH_SHORT).show();
            return;
        }
        // Registration runs only when both trimmed passwords match. The invitation code is always
        // sent as an empty string. The loading dialog shown here is dismissed in register's
        // callback.
        if(password1.equals(password2)){
            register(userCode,password1,yzCode,"");
            LoadDialog.show(this);
        }else{
            Toast.makeText(this, R.string.lcmmbyz_register,Toast.LENGTH_SHORT).show();
            return;
        }

    }

    /**
     * 获取验证码
     */
    private void getYzCode() {
        // Reads the same number field that registration uses; empty input stops before any request
        // is made or any countdown starts.
        String userCode=userCode_RegisterActivity.getText().toString().trim();
        if(TextUtils.isEmpty(userCode)){
            Toast.makeText(this, R.string.sjh_login,Toast.LENGTH_SHORT).show();
            return;
        }
        getCode(userCode);
        // Counts down 60000 ms in 1000 ms ticks on the get-code TextView. It starts as soon as the
        // request is sent, whatever the server later answers.
        new CountDownTimerUtils(getYz_RegisterActivity, 60000L, 1000L).start();

    }

    /**
     * The callback only toasts the returned text and ignores resultCode. countryNumber is read
     * when the request is made, so a country picked later affects only later requests.
     */
    private void getCode(String userCode) {
        GetphoneCode getphoneCode=new GetphoneCode(new GetphoneCode.GetphoneCodeI() {
            @Override
            public void getphoneCode_I(int resultCode, String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RegisterActivity.this,"" + data,Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        getphoneCode.getphoneCode(userCode,countryNumber);
    }

    /**
     * The callback dismisses the dialog and toasts the server's message. It closes the screen only
     * on 200, so any other code leaves the form filled in for another try.
     */
    private void register(String userCode,String password,String yzCode,String invitationCode){
        Register register=new Register(new Register.RegisterI() {
            @Override
            public void register_I(int resultCode, String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(RegisterActivity.this);
                        Toast.makeText(RegisterActivity.this,"" + data,Toast.LENGTH_SHORT).show();
                        if(resultCode==200){
                            finish();
                        }
                    }
                });
            }
        });
        // Arguments go in the order dial code, number, password, code, type, invitation code.
        register.register(countryNumber,userCode,password,yzCode,type,invitationCode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.getYz_RegisterActivity:getYzCode();break;
            case R.id.back_RegisterActivity:finish();break;
            case R.id.zcBtn_RegisterActivity:submit();break;
            // Request code 12 is the value onActivityResult checks for.
            case R.id.select_btn_RegisterActivity:startActivityForResult(new Intent(this, CountryActivity.class),12);break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for request 12 is read, so a cancelled pick keeps the previous dial
        // code and label. The extras are read under the keys "countryName" and "countryNumber".
        if(requestCode==12 && resultCode==RESULT_OK){
            Bundle bundle = data.getExtras();
            String countryName = bundle.getString("countryName");
            countryNumber = bundle.getString("countryNumber");
            select_tv_RegisterActivity.setText(countryName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
