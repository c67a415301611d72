/*
 * Tracks open progress dialogs in a static map keyed by Context; show adds an entry and displays
 * it, and both dismiss and the dialog's own dismiss listener take the entry out.
 */
package com.valrador.securityapplication.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.valrador.securityapplication.R;

import java.util.HashMap;

/**
 * 每个页面（Context）一个加载框：已在显示时再 show 不叠加，没有显示时 dismiss 什么也不做。
 */
public class LoadDialog {
    private static HashMap<Context, ProgressDialog> dialogs = new HashMap<>();

    public static void show(final Context context) {
        // Fragment 已脱离页面时 getContext() 为 null
        if (context == null || dialogs.containsKey(context)) {
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(context.getString(R.string.jzz_loadDialog));
        dialog.setCanceledOnTouchOutside(false);
        // 按返回键取消时也要移除，下次才能再显示（只移除自己，不动之后新建的）
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialogs.get(context) == dialog) {
                    dialogs.remove(context);
                }
            }
        });
        dialogs.put(context, dialog);
        dialog.show();
    }

    public static void dismiss(Context context) {
        // Removing before dismissing means the listener then finds no entry, or a newer one, and
        // leaves the map alone; for example show, dismiss, show on one Context keeps the second
        // dialog registered.
        ProgressDialog dialog = dialogs.remove(context);
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
