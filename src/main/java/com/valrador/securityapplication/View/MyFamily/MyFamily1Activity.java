/*
 * Lets the user type a code and submit it through JoinFamily together with the stored user id.
 * Empty input is refused with a toast before any call is made. The callback shows whatever message
 * string comes back and closes the screen only when the code is 200.
 */
package com.valrador.securityapplication.View.MyFamily;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.securityapplication.Mode.JoinFamily;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

public class MyFamily1Activity extends BaseActivity {

    private ImageView back_MyFamily1Activity;
    private EditText srk_MyFamily1Activity;
    private TextView tj_MyFamily1Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family1);
        initView();
    }

    private void initView() {
        back_MyFamily1Activity = (ImageView) findViewById(R.id.back_MyFamily1Activity);
        srk_MyFamily1Activity = (EditText) findViewById(R.id.srk_MyFamily1Activity);
        tj_MyFamily1Activity = (TextView) findViewById(R.id.tj_MyFamily1Activity);
        back_MyFamily1Activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tj_MyFamily1Activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // Trimmed so input made only of spaces counts as empty and is rejected.
        String s = srk_MyFamily1Activity.getText().toString().trim();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(this, R.string.srts_wdjtfView, Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading dialog is shown right after the call is started and is dismissed in the
        // callback.
        joinJt(s);
        LoadDialog.show(this);
    }

    private void joinJt(String s) {
        new JoinFamily(new JoinFamily.JoinFamilyI() {
            @Override
            public void joinFamily_I(int code, String data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(MyFamily1Activity.this);
                        // Concatenating with an empty string turns a null message into the text
                        // "null" instead of passing null; the message is shown for success and
                        // failure alike.
                        Toast.makeText(MyFamily1Activity.this, "" + data, Toast.LENGTH_SHORT).show();
                        // Any other code keeps the screen open with the typed code still in the
                        // field, so the user can retry.
                        if (code == 200) {
                            finish();
                        }
                    }
                });
            }
        }).joinFamily(read(), s);
    }

    /**
     * Returns the stored userId, or -1 when none is saved.
     */
    private int read() {
        SharedPreferences sps = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        return sps.getInt("userId", -1);
    }
}
