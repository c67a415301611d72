/*
 * Fetches the family data for the stored user id through MyFamily and shows its family code in a
 * text view. A loading dialog is shown from creation until the callback runs, and the back arrow
 * finishes the screen.
 */
package com.valrador.securityapplication.View.MyFamily;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.securityapplication.Entitys.MyFamilyEntity;
import com.valrador.securityapplication.Mode.MyFamily;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

public class MyFamily2Activity extends BaseActivity {

    private ImageView back_MyFamily2Activity;
    private TextView jtm_MyFamily2Activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family2);
        initView();
        getJtCode();
        LoadDialog.show(this);
    }

    private void initView() {
        back_MyFamily2Activity = (ImageView) findViewById(R.id.back_MyFamily2Activity);
        jtm_MyFamily2Activity = (TextView) findViewById(R.id.jtm_MyFamily2Activity);
        back_MyFamily2Activity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getJtCode() {
        new MyFamily(new MyFamily.MyFamilyI() {
            @Override
            public void myFamily_I(int code, MyFamilyEntity.DataBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only code 200 sets the text; otherwise the view keeps its layout
                        // default, but the dialog is still dismissed below either way.
                        if (code == 200) {
                            jtm_MyFamily2Activity.setText(data.getFamilyCode());
                        }
                        LoadDialog.dismiss(MyFamily2Activity.this);
                    }
                });
            }
        }).myFamily(read());
    }

    /**
     * Returns the stored userId, or -1 when none is saved.
     */
    private int read() {
        SharedPreferences sps = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        return sps.getInt("userId", -1);
    }
}
