/*
 * Takes a description and a star rating and submits them through PostOrder, together with the id
 * from the launching intent, then opens the created order. Rating changes update a text label in
 * three bands. Two submit views share one submit path, which rejects empty text, truncates the
 * rating to an int (4.5 becomes 4), starts the request and shows a loading dialog. The PostOrder
 * callback dismisses the dialog and shows the message; on code 200 it opens OrderXqActivity with
 * the returned order id and finishes.
 */
package com.valrador.securityapplication.View.UserData;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valrador.securityapplication.Entitys.GetphoneCodeEntity;
import com.valrador.securityapplication.Mode.PostOrder;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.Order.OrderXqActivity;

public class LiJiActivity extends BaseActivity {

    /*
     * 声明
     * */
    private ImageView back_LiJiActivity;

    private TextView jjcd_LiJiActivity;

    private RatingBar bar_LiJiActivity;

    private EditText nr_LiJiActivity;

    private TextView tj_LiJiActivity, tjtv_LiJiActivity;

    /**
     * Holds the id intent extra, or -1 if it is absent; submit passes it to post as the id
     * argument.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_li_ji);
        initView();
        // Read after initView, but id is only used on a click, and a click cannot be handled
        // before onCreate returns.
        id = getIntent().getIntExtra("id", -1);
    }


    /*
     * 注册控件
     * */
    @SuppressLint("WrongViewCast")
    private void initView() {
        back_LiJiActivity = (ImageView) findViewById(R.id.back_LiJiActivity);
        jjcd_LiJiActivity = (TextView) findViewById(R.id.jjcd_LiJiActivity);
        bar_LiJiActivity = (RatingBar) findViewById(R.id.bar_LiJiActivity);
        nr_LiJiActivity = (EditText) findViewById(R.id.nr_LiJiActivity);
        tj_LiJiActivity = (TextView) findViewById(R.id.tj_LiJiActivity);


        /*
         * 星级被改变
         * */
        bar_LiJiActivity.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Exact float compares: 0 to 2 pick yb_ljxdView, 3 or 4 pick jj_ljxdView, and 5
                // picks fc_ljxdView. A half value such as 3.5 matches none of them, so the label
                // is left unchanged.
                if (v == 0 || v == 1 || v == 2) {
                    jjcd_LiJiActivity.setText(getText(R.string.yb_ljxdView));
                } else if (v == 3 || v == 4) {
                    jjcd_LiJiActivity.setText(getText(R.string.jj_ljxdView));
                } else if (v == 5) {
                    jjcd_LiJiActivity.setText(getText(R.string.fc_ljxdView));
                }
            }
        });

        /*
         * 返回
         * */
        back_LiJiActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*
         * 提交订单
         * */
        tj_LiJiActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });

        // Second submit view; it and tj_LiJiActivity both call the same submit.
        tjtv_LiJiActivity = (TextView) findViewById(R.id.tjtv_LiJiActivity);

        tjtv_LiJiActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }


    /*
     * 提交订单
     * */
    private void submit() {

        /*
         * 判空
         * */
        String srk_LiJiActivity = nr_LiJiActivity.getText().toString().trim();
        // Whitespace-only text is trimmed to "" and stopped here with a toast, so no order is
        // posted.
        if (TextUtils.isEmpty(srk_LiJiActivity)) {
            Toast.makeText(this, R.string.srts_ljxdView, Toast.LENGTH_SHORT).show();
            return;
        }

        /*
         * 获取评分
         * */
        int bar_LjxdView = (int) bar_LiJiActivity.getRating();

        /*
         * 提交订单
         * */
        post(srk_LiJiActivity, id, bar_LjxdView);
        // The dialog opens after post starts and closes only in the PostOrder callback.
        LoadDialog.show(this);
    }

    /*
     * 提交订单
     * */
    private void post(String srk, int id, int num) {

        // The callback is registered first, then postOrder sends the user id, the text, the intent
        // id and the truncated rating.
        new PostOrder(new PostOrder.PostOrderI() {
            @Override
            public void postOrder_I(final int code, final String msg, final GetphoneCodeEntity.DataBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(LiJiActivity.this);
                        Toast.makeText(LiJiActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                        // Only code 200 reads data; any other code leaves the form open for
                        // another try.
                        if (code == 200) {
                            // Passes the returned order id under the key id, then finish removes
                            // this form so Back does not return to it.
                            startActivity(new Intent(LiJiActivity.this, OrderXqActivity.class).putExtra("id", data.getOrderId()));
                            finish();
                        }
                    }
                });
            }
        }).postOrder(read(), srk, id, num);
    }


    /**
     * 读取userId
     */
    private int read() {
        SharedPreferences read = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        // Returns -1 if no userId has been saved, and that value is sent to postOrder as is.
        return read.getInt("userId", -1);
    }


}
