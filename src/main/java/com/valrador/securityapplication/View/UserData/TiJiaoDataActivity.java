/*
 * Shows the confirmation screen opened after ShopDataActivity's submission succeeds; its one
 * button only closes the screen.
 */
package com.valrador.securityapplication.View.UserData;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.valrador.securityapplication.R;
import com.valrador.securityapplication.View.BaseActivity;

public class TiJiaoDataActivity extends BaseActivity implements View.OnClickListener {
    /**信息填写后提交的页面*/
    private Button btn_TiJiaoDataActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_jiao_data);
        initView();
    }

    private void initView(){
        btn_TiJiaoDataActivity=findViewById(R.id.btn_TiJiaoDataActivity);
        btn_TiJiaoDataActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the one button is wired to this listener. ShopDataActivity has already finished, so
        // finish() here returns to the screen below it.
        switch (v.getId()){
            case R.id.btn_TiJiaoDataActivity:
                finish();
                break;
        }
    }
}
