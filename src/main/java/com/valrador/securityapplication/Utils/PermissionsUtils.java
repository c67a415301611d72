/*
 * Keeps one shared instance holding at most one pending callback between chekPermissions and the
 * matching onRequestPermissionsResult; results with another request code or no pending callback
 * are dropped.
 */
package com.valrador.securityapplication.Utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态权限申请：全部已授予时直接 passPermissons，否则申请缺少的权限；
 * 结果由 BaseActivity 交给 onRequestPermissionsResult，全部同意 pass，否则 forbit。
 */
public class PermissionsUtils {
    private static final int REQUEST_CODE = 100;//权限请求码
    private static PermissionsUtils permissionsUtils;
    private IPermissionsResult permissionsResult;//等待结果的回调

    public static PermissionsUtils getInstance() {
        if (permissionsUtils == null) {
            permissionsUtils = new PermissionsUtils();
        }
        return permissionsUtils;
    }

    public void chekPermissions(Activity context, String[] permissions, IPermissionsResult permissionsResult) {
        List<String> mPermissionList = new ArrayList<>();//未授予的权限
        for (String permission : permissions) {
            // Only missing permissions are requested: asking for two where one is already granted
            // sends a request for the other alone.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permission);
            }
        }
        if (mPermissionList.isEmpty()) {
            // Answered at once and not stored, so no result callback follows.
            permissionsResult.passPermissons();
        } else {
            // Stored only when a request goes out; a second request before the first answer
            // replaces it, and the first caller is not answered by this class.
            this.permissionsResult = permissionsResult;
            ActivityCompat.requestPermissions(context, mPermissionList.toArray(new String[0]), REQUEST_CODE);
        }
    }

    //由 BaseActivity.onRequestPermissionsResult 调用
    public void onRequestPermissionsResult(Activity context, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || permissionsResult == null) {
            return;
        }
        IPermissionsResult result = permissionsResult;
        // Cleared before invoking, so a callback that starts a new request can store its own
        // without it being wiped.
        permissionsResult = null;
        // 结果为空表示申请被中断，按未通过处理
        boolean pass = grantResults.length > 0;
        for (int grantResult : grantResults) {
            // Any one denial fails the whole request, so {granted, denied} calls forbitPermissons.
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                pass = false;
            }
        }
        if (pass) {
            result.passPermissons();
        } else {
            result.forbitPermissons();
        }
    }

    public interface IPermissionsResult {
        void passPermissons();

        void forbitPermissons();
    }
}
