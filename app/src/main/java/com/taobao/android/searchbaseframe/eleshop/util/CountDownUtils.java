/*
 * Counts down on a CountDownTimer, writing the remaining seconds plus a suffix into a TextView on
 * each tick, and calls the listener when time runs out.
 */
package com.taobao.android.searchbaseframe.eleshop.util;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.TextView;

public class CountDownUtils extends CountDownTimer {

    private OnCountDownListener onCountDownListener;

    private TextView mTv;
    private String mCountDownTxt;

    public CountDownUtils(long millisInFuture, long countDownInterval, String countDownTxt, TextView textView, OnCountDownListener countDownListener) {
        super(millisInFuture, countDownInterval);
        onCountDownListener = countDownListener;

        mTv = textView;
        mCountDownTxt = countDownTxt;
    }

    @Override
    public void onTick(long l) {

        // An empty or null suffix is replaced by the default text.
        if (TextUtils.isEmpty(mCountDownTxt)) {
            mCountDownTxt = "s后收起";
        }
        if (null != mTv) {
            // Example: 2499 ms left rounds to 2, so the text shown is "2" followed by the suffix.
            mTv.setText(Math.round(l / 1000.0) + mCountDownTxt);
        }
    }

    @Override
    public void onFinish() {
        if (null != onCountDownListener) {
            onCountDownListener.onFinish();
        }
    }

    public interface OnCountDownListener {
        void onFinish();
    }

}
