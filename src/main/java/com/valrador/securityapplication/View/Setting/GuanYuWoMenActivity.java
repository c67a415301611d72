/*
 * Shows the app's about text, fetched once when the activity is created. getData asks About for
 * the text and, on the UI thread, renders it as HTML when the code is 200. The loading dialog
 * shown in onCreate is dismissed on any reply. The back icon only finishes the activity.
 */
package com.valrador.securityapplication.View.Setting;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.securityapplication.Mode.About;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

public class GuanYuWoMenActivity extends BaseActivity {
    private ImageView back_GuanYuWoMenActivity;
    private TextView tv_GuanYuWoMenActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guan_yu_wo_men);
        initView();
        // The request is started before the dialog is shown, and only the callback dismisses it.
        getData();
        LoadDialog.show(GuanYuWoMenActivity.this);
    }

    private void initView() {
        back_GuanYuWoMenActivity = findViewById(R.id.back_GuanYuWoMenActivity);
        tv_GuanYuWoMenActivity = findViewById(R.id.tv_GuanYuWoMenActivity);
        back_GuanYuWoMenActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 获取数据
     */
    private void getData() {
        new About(new About.AboutI() {
            @Override
            public void about_I(int code, String msg, String data) {
                // runOnUiThread is needed because the text view and dialog are touched from the
                // About callback.
                GuanYuWoMenActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 200) {
                            // Html.fromHtml turns the returned markup into styled text. On any
                            // other code the text view keeps whatever the layout gave it.
                            tv_GuanYuWoMenActivity.setText(Html.fromHtml(data));
                        }
                        LoadDialog.dismiss(GuanYuWoMenActivity.this);
                    }
                });
            }
        }).about();
    }
}
