/*
 * Drives a countdown on one TextView: the caller's start() begins it, each tick rewrites the
 * label, and the end restores the label saved at construction.
 */
package com.valrador.securityapplication.Utils;

import android.os.CountDownTimer;
import android.widget.TextView;

import com.valrador.securityapplication.R;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字和可点击。
 */
public class CountDownTimerUtils extends CountDownTimer {
    private TextView mTextView;
    private CharSequence text;//原文字

    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
        this.text = textView.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Set on each tick, so the view stays unclickable throughout; for example 58001 ms left
        // shows 59 and 58000 shows 58.
        mTextView.setClickable(false);
        // 向上取整，开始时显示 60 而不是 59
        mTextView.setText(mTextView.getContext().getString(R.string.djs_countDown, (millisUntilFinished + 999) / 1000));
    }

    @Override
    public void onFinish() {
        mTextView.setText(text);
        mTextView.setClickable(true);
    }
}
