/*
 * Creates an account from a phone number, a verification code, a password typed twice and an
 * optional extra code. The code button sends the number and current country prefix to GetphoneCode
 * and starts a 60-second countdown; the register button checks the fields, compares both passwords
 * and calls Register with the prefix, the fields and a fixed value of 2. A 200 reply closes the
 * screen, returning to the one that opened it, and the country picker result changes the prefix
 * for both requests.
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

public class Register2Activity extends BaseActivity implements View.OnClickListener {
    private EditText userCode_Register2Activity, yzCode_Register2Activity, password1_Register2Activity, password2_Register2Activity, jtCode_Register2Activity;
    private TextView getYz_Register2Activity, zcBtn_Register2Activity, xy_Register2Activity, select_tv_Register2Activity, select_btn_Register2Activity;
    private int type;

    private ImageView back_Register2Activity;

    /**
     * Prefix sent with both the code request and registration; it stays +1 until the country
     * picker returns RESULT_OK.
     */
    private String countryNumber = "+1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);
        initView();
    }

    /**
     * Each clickable view is routed to this activity's onClick, which dispatches on the view id.
     */
    private void initView() {
        userCode_Register2Activity = findViewById(R.id.userCode_Register2Activity);
        yzCode_Register2Activity = findViewById(R.id.yzCode_Register2Activity);
        getYz_Register2Activity = findViewById(R.id.getYz_Register2Activity);
        password1_Register2Activity = findViewById(R.id.password1_Register2Activity);
        password2_Register2Activity = findViewById(R.id.password2_Register2Activity);
        jtCode_Register2Activity = findViewById(R.id.jtCode_Register2Activity);
        zcBtn_Register2Activity = findViewById(R.id.zcBtn_Register2Activity);
        xy_Register2Activity = findViewById(R.id.xy_Register2Activity);
        select_tv_Register2Activity = findViewById(R.id.select_tv_Register2Activity);
        select_btn_Register2Activity = findViewById(R.id.select_btn_Register2Activity);

        getYz_Register2Activity.setOnClickListener(this);
        zcBtn_Register2Activity.setOnClickListener(this);
        xy_Register2Activity.setOnClickListener(this);
        select_btn_Register2Activity.setOnClickListener(this);

        back_Register2Activity = findViewById(R.id.back_Register2Activity);
        back_Register2Activity.setOnClickListener(this);
    }

    /**
     * The required fields are checked in the order phone, code, password, repeated password, each
     * after trimming; the first empty one shows its message and stops.
     */
    private void submit() {
        String uc = userCode_Register2Activity.getText().toString().trim();
        if (TextUtils.isEmpty(uc)) {
            Toast.makeText(this, R.string.zh_register, Toast.LENGTH_SHORT).show();
            return;
        }
        String yzc = yzCode_Register2Activity.getText().toString().trim();
        if (TextUtils.isEmpty(yzc)) {
            Toast.makeText(this, R.string.yzm_register, Toast.LENGTH_SHORT).show();
            return;
        }
        String p1 = password1_Register2Activity.getText().toString().trim();
        if (TextUtils.isEmpty(p1)) {
            Toast.makeText(this, R.string.mm1_register, Toast.LENGTH_SHORT).show();
            return;
        }
        String p2 = password2_Register2Activity.getText().toString().trim();
        if (TextUtils.isEmpty(p2)) {
            Toast.makeText(this, R.string.mm2_register, Toast.LENGTH_SHORT).show();
            return;
        }
        // This field has no empty check, so an empty string is passed on when it is left blank.
        String jtc = jtCode_Register2Activity.getText().toString().trim();

        // Compared after trimming, so 'abc ' and 'abc' count as equal and 'abc' is what is sent; a
        // mismatch shows a message and sends nothing.
        if (p1.equals(p2)) {
            register(uc, p1, yzc, jtc);
            LoadDialog.show(this);
        } else {
            Toast.makeText(this, R.string.lcmmbyz_register, Toast.LENGTH_SHORT).show();
        }
    }

    private void register(String uc, String p, String yzc, String jtc) {
        new Register(new Register.RegisterI() {
            @Override
            public void register_I(final int code, final String message) {
                // The dialog shown in submit is dismissed for every reply, and the server message
                // is shown whatever the code; only 200 closes the screen, so a failure leaves the
                // fields open for correction.
                Register2Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(Register2Activity.this);
                        Toast.makeText(Register2Activity.this, "" + message, Toast.LENGTH_SHORT).show();
                        if (code == 200) {
                            finish();
                        }
                    }
                });
            }
        }).register(countryNumber, uc, p, yzc, 2, jtc);
    }

    private void getYzCode() {
        String uc = userCode_Register2Activity.getText().toString().trim();
        if (TextUtils.isEmpty(uc)) {
            // The empty-number message reuses the login screen's string.
            Toast.makeText(this, R.string.sjh_login, Toast.LENGTH_SHORT).show();
            return;
        }
        // The countdown below starts right after the request is sent, whatever the reply: sixty
        // ticks of 1000 ms on the button.
        getCode(uc);
        //倒计时1分钟
        new CountDownTimerUtils(getYz_Register2Activity, 60000, 1000).start();
    }

    private void getCode(String uc) {
        new GetphoneCode(new GetphoneCode.GetphoneCodeI() {
            @Override
            public void getphoneCode_I(final int code, final String message) {
                Register2Activity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The server's reply to the code request is shown to the user.
                        Toast.makeText(Register2Activity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).getphoneCode(uc, countryNumber);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getYz_Register2Activity:
                getYzCode();
                break;
            case R.id.zcBtn_Register2Activity:
                submit();
                break;
            case R.id.select_btn_Register2Activity:
                Intent intent = new Intent(this, CountryActivity.class);
                // Request code 12 is what onActivityResult checks before reading the picked
                // country.
                startActivityForResult(intent, 12);
                break;
            case R.id.back_Register2Activity:
                // Back closes the screen without sending anything.
                finish();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick keeps the previous country, so registration still uses
        // the old prefix.
        if (requestCode == 12 && resultCode == RESULT_OK) {
            // The picker is expected to return countryName, shown in the label, and countryNumber,
            // which replaces the prefix.
            Bundle bundle = data.getExtras();
            String text = bundle.getString("countryName");
            countryNumber = bundle.getString("countryNumber");
            select_tv_Register2Activity.setText(text);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
