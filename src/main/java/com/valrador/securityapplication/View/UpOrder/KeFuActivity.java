/*
 * Lets the user describe a service request, pick a star rating and submit both through
 * ServiceOrder, then opens the created order. Rating changes update a text label in three bands.
 * Either of two submit views runs the same submit path. That path rejects empty text, truncates
 * the rating to an int (3.5 becomes 3), starts the request and shows a loading dialog. The
 * ServiceOrder callback dismisses the dialog and shows the message; on code 200 it opens
 * OrderXqActivity with the returned order id and closes this screen.
 */
package com.valrador.securityapplication.View.UpOrder;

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
import com.valrador.securityapplication.Mode.ServiceOrder;
import com.valrador.securityapplication.R;
import com.valrador.securityapplication.Utils.LoadDialog;
import com.valrador.securityapplication.View.BaseActivity;
import com.valrador.securityapplication.View.Order.OrderXqActivity;

public class KeFuActivity extends BaseActivity {

    /*
     * 声明
     * */
    private ImageView back_KeFuActivity;

    /**
     * Label whose text is set by the rating listener according to the current star band.
     */
    private TextView jjcd_KeFuActivity;

    private RatingBar bar_KeFuActivity;

    private EditText nr_KeFuActivity;

    /**
     * Two separate views whose listeners both call submit, so either can start a request.
     */
    private TextView tj_KeFuActivity, tjtv_KeFuActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_fu);
        initView();
    }


    /*
     * 注册控件
     * */
    @SuppressLint("WrongViewCast")
    private void initView() {
        back_KeFuActivity = (ImageView) findViewById(R.id.back_KeFuActivity);
        jjcd_KeFuActivity = (TextView) findViewById(R.id.jjcd_KeFuActivity);
        bar_KeFuActivity = (RatingBar) findViewById(R.id.bar_KeFuActivity);
        nr_KeFuActivity = (EditText) findViewById(R.id.nr_KeFuActivity);
        tj_KeFuActivity = (TextView) findViewById(R.id.tj_KeFuActivity);

        /*
         * 返回上一页
         * */
        back_KeFuActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        /*
         * 星级改变监听
         * */
        bar_KeFuActivity.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Exact float compares: 0 to 2 pick yb_ljxdView, 3 or 4 pick jj_ljxdView, and 5
                // picks fc_ljxdView. A half value such as 2.5 matches none of them, so the label
                // keeps its previous text.
                if (v == 0 || v == 1 || v == 2) {
                    jjcd_KeFuActivity.setText(getText(R.string.yb_ljxdView));
                } else if (v == 3 || v == 4) {
                    jjcd_KeFuActivity.setText(getText(R.string.jj_ljxdView));
                } else if (v == 5) {
                    jjcd_KeFuActivity.setText(getText(R.string.fc_ljxdView));
                }
            }
        });

        /*
         * 提交按钮被点击
         * */
        tj_KeFuActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });


        // Second submit view, looked up here and wired to the same submit method as
        // tj_KeFuActivity.
        tjtv_KeFuActivity = (TextView) findViewById(R.id.tjtv_KeFuActivity);

        /*
         * 提交按钮被点击
         * */
        tjtv_KeFuActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
    }


    /*
     * 提交
     * */
    private void submit() {
         /*
         * 判空
         * */
        String srk = nr_KeFuActivity.getText().toString().trim();
        // Empty or whitespace-only text stops here with a toast and sends no request.
        if (TextUtils.isEmpty(srk)) {
            Toast.makeText(this, R.string.srts_kfxdView, Toast.LENGTH_SHORT).show();
            return;
        }

        /*
         * 获取星级
         * */
        int num_ljxdView = (int) bar_KeFuActivity.getRating();
        /*
         * 提交
         * */
        post(srk, num_ljxdView);
        // The dialog is shown after post starts and is dismissed in the ServiceOrder callback
        // whatever code comes back.
        LoadDialog.show(KeFuActivity.this);
    }


    /*
     * 提交
     * */
    private void post(String srk, int numStars_ljxdView) {


        // The listener is passed to the constructor, then serviceOrder sends the user id, the text
        // and the truncated rating; the result returns through serviceOrder_I.
        new ServiceOrder(new ServiceOrder.ServiceOrderI() {
            @Override
            public void serviceOrder_I(final int code, final String msg, final GetphoneCodeEntity.DataBean data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadDialog.dismiss(KeFuActivity.this);
                        Toast.makeText(KeFuActivity.this, msg + "", Toast.LENGTH_SHORT).show();
                        // data is only read on code 200; other codes leave the form open after the
                        // toast.
                        if (code == 200) {
                            // The order id from the response is passed under the key id, and
                            // finish then drops this form from the back stack.
                            startActivity(new Intent(KeFuActivity.this, OrderXqActivity.class).putExtra("id", data.getOrderId()));
                            finish();
                        }
                    }
                });
            }
        }).serviceOrder(read(), srk, numStars_ljxdView);
    }


    /**
     * 读取userId
     */
    private int read() {
        SharedPreferences read = getSharedPreferences("securityUserInfo", MODE_PRIVATE);
        // Returns -1 when no userId is stored, and that value is sent to serviceOrder unchanged.
        return read.getInt("userId", -1);
    }

}
