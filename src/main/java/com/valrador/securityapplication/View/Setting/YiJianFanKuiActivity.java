/*
 * Collects a feedback text from the user and sends it, with the stored user id, through
 * Suggestion. A click on the submit view trims the input, rejects it if empty, starts the request
 * and shows a loading dialog. The Suggestion callback dismisses the dialog, shows the returned
 * message and closes the screen only on code 200. The back view just finishes the activity.
 */
package com.valrador.securityapplication.View.Setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.securityapplication.Mode.Suggestion;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;

/*
 * 意见反馈
 * */
public class YiJianFanKuiActivity extends BaseActivity {

    /*
     * 声明
     * */
    private ImageView back_YiJianFanKuiActivity;

    /**
     * Input box for the feedback text, read again on every submit click.
     */
    private EditText srk_YiJianFanKuiActivity;

    /**
     * Submit view; its click listener starts the whole send path.
     */
    private TextView tj_YiJianFanKuiActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yi_jian_fan_kui);
        // Must run after setContentView, since initView looks the views up in that layout.
        initView();
    }

    /*
     * 注册控件
     * */
    private void initView() {
        back_YiJianFanKuiActivity = (ImageView) findViewById(R.id.back_YiJianFanKuiActivity);
        srk_YiJianFanKuiActivity = (EditText) findViewById(R.id.srk_YiJianFanKuiActivity);
        tj_YiJianFanKuiActivity = (TextView) findViewById(R.id.tj_YiJianFanKuiActivity);

        /*
         * 返回 上一页
         * */
        back_YiJianFanKuiActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*
         * 提交
         * */
        tj_YiJianFanKuiActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming first means input of only spaces counts as empty, e.g. "   " becomes ""
                // and is rejected with a toast.
                String srk = srk_YiJianFanKuiActivity.getText().toString().trim();
                if (TextUtils.isEmpty(srk)) {
                    Toast.makeText(YiJianFanKuiActivity.this, R.string.srts_yjfkView, Toast.LENGTH_SHORT).show();
                    return;
                }
                // The request is started before the dialog is shown, and the dialog is dismissed
                // only inside the Suggestion callback.
                yjfk(srk);
                LoadDialog.show(YiJianFanKuiActivity.this);
            }
        });
    }

    /*
     * 提交
     * */
    private void yjfk(String content) {

        new Suggestion(new Suggestion.SuggestionI() {
            @Override
            public void suggestion_I(final int code, final String msg) {
                // Toast and dialog work is posted to the main thread, because the thread
                // Suggestion calls back on is not chosen here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(YiJianFanKuiActivity.this);
                        // msg + "" turns a null message into the text "null".
                        Toast.makeText(YiJianFanKuiActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                        // Any code other than 200 keeps the screen open with the typed text
                        // intact, so the user can submit again.
                        if (code == 200)
                            finish();
                    }
                });
            }
        }).suggestion(read(), content);
    }

    /**
     * 读取userId
     */
    private int read() {
        SharedPreferences read = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        // Returns -1 when no userId has been saved under securityUserInfo, and that -1 is passed
        // to suggestion as is.
        return read.getInt("userId", -1);
    }
}
