/*
 * Offers three registration paths as tappable images. Each tap opens the matching registration
 * screen and finishes this chooser, so Back does not return to it. The first two open
 * RegisterActivity with type extra 1 or 2, which RegisterActivity turns into account types 1 and
 * 3. The third opens Register2Activity with no extra.
 */
package com.valrador.securityapplication.View.LogIn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valrador.securityapplication.R;
import com.valrador.securityapplication.View.BaseActivity;

public class SelectSfActivity extends BaseActivity implements View.OnClickListener {

    private ImageView gr_SelectSfActivity;
    private ImageView dp_SelectSfActivity;
    private ImageView jt_SelectSfActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sf);
        initView();
    }

    private void initView() {
        gr_SelectSfActivity = findViewById(R.id.gr_SelectSfActivity);
        dp_SelectSfActivity = findViewById(R.id.dp_SelectSfActivity);
        jt_SelectSfActivity = findViewById(R.id.jt_SelectSfActivity);
        gr_SelectSfActivity.setOnClickListener(this);
        dp_SelectSfActivity.setOnClickListener(this);
        jt_SelectSfActivity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.gr_SelectSfActivity:startActivity(new Intent(this, RegisterActivity.class).putExtra("type",1));finish();break;
            case R.id.dp_SelectSfActivity:startActivity(new Intent(this, RegisterActivity.class).putExtra("type",2));finish();break;
            case R.id.jt_SelectSfActivity:startActivity(new Intent(this, Register2Activity.class));finish();break;
        }
    }
}
