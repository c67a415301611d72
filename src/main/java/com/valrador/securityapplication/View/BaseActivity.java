/*
 * Base screen that lets the framework handle each runtime-permission result first, then passes it
 * with this activity to the shared PermissionsUtils instance.
 */
package com.valrador.securityapplication.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.valrador.securityapplication.Utils.PermissionsUtils;

/**
 * 所有页面的基类：把动态权限的结果交给 PermissionsUtils。
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing this tells the handler which screen made the request.
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
