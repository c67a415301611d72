/*
 * Shows one system notice. onCreate reads the "id" extra, requests that notice's detail and shows
 * a loading dialog, which the callback dismisses whatever the result. Only a 200 response fills
 * the views: the title from desc, the time from createTime, and the body from content parsed as
 * HTML. On any other code the views keep their layout defaults.
 */
package com.valrador.securityapplication.View.Message;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valrador.securityapplication.Entitys.SystemDetailEntity;
import com.valrador.securityapplication.Mode.SystemDetail;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

public class XtDataActivity extends BaseActivity {

    private ImageView back_XtDataActivity;
    private TextView title_XtDataActivity;
    private TextView content_XtDataActivity;
    private TextView time_XtDataActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xt_data);
        initView();
        // The id comes from the item tapped in XtMessageActivity. When the extra is missing, -1 is
        // passed to the request unchanged.
        int id = getIntent().getIntExtra("id", -1);
        getData(id);
        LoadDialog.show(this);
    }

    private void initView() {
        back_XtDataActivity = findViewById(R.id.back_XtDataActivity);
        title_XtDataActivity = findViewById(R.id.title_XtDataActivity);
        content_XtDataActivity = findViewById(R.id.content_XtDataActivity);
        time_XtDataActivity = findViewById(R.id.time_XtDataActivity);

        back_XtDataActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData(int id) {
        SystemDetail systemDetail = new SystemDetail(new SystemDetail.SystemDetailI() {
            @Override
            public void systemDetail_I(int resultCode, SystemDetailEntity.DataBean dataBean) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before the result is checked, so a non-200
                        // answer does not leave it on screen.
                        LoadDialog.dismiss(XtDataActivity.this);
                        if (resultCode== 200){
                            title_XtDataActivity.setText(dataBean.getDesc());
                            time_XtDataActivity.setText(dataBean.getCreateTime());
                            // Content holds HTML markup, so it is converted to styled text rather
                            // than shown as raw tags.
                            content_XtDataActivity.setText(Html.fromHtml(dataBean.getContent()));
                        }
                    }
                });
            }
        });
        systemDetail.systemDetail(id);
    }
}
