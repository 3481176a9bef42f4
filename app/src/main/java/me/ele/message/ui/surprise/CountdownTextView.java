/*
 * A TextView that either shows its text as is or, when the text holds the countDown placeholder,
 * replaces the placeholder every second with the remaining time as HH:MM:SS. The remaining time
 * comes from makeTime, in milliseconds, and a new call replaces any running timer. The finish
 * listener fires at zero unless RelationDetailCache reports loading. A tick during loading stops
 * the countdown for good.
 */
package me.ele.message.ui.surprise;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import me.ele.message.detailv4.RelationDetailCache;

public class CountdownTextView extends TextView {

    /**
     * Placeholder token searched for in the text and replaced with the formatted time.
     */
    private static String COUNT_KEY = "countDown";
    private static long HOUR_SECOND = 60 * 60; // 秒

    private static long MINUTES_SECOND = 60;//秒

    private int mPos;
    private CountDownTimer mCountDownTimer;
    private SurpriseActionListener mOnFinishListener;

    public CountdownTextView(Context context) {
        super(context);
    }

    public CountdownTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFinishListener(SurpriseActionListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    public void setCountDownText(int position, String text, long makeTime) {
        // Null or empty text returns early. It leaves the current text and any running timer
        // untouched.
        if (TextUtils.isEmpty(text)) {
            return;
        }

        mPos = position;
        if (text.contains(COUNT_KEY)) {
            startCountDown(text, makeTime);
        } else {
            setText(text);
        }
    }

    public void cancelCountDown(int viewType) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    private void startCountDown(String text, long makeTime) {
        if (mCountDownTimer != null) {
            // 否则 mCountDownTimer 可能没有及时被回收而导致本方法多次连升的情况发生
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }

        // A zero makeTime shows 00:00:00 and fires the finish callback at once instead of starting
        // a timer.
        if (makeTime == 0) {
            setText(text.replace(COUNT_KEY, "00:00:00"));
            if (!RelationDetailCache.getInstance().isLoading() && mOnFinishListener != null) {
                mOnFinishListener.onAction();
            }
        } else {
            mCountDownTimer = new CountDownTimer(makeTime, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Cancelling inside a tick also stops onFinish. A load in progress freezes the
                    // last shown time and no finish callback follows.
                    if (RelationDetailCache.getInstance().isLoading()) {
                        cancel();
                        return;
                    }
                    // Integer seconds floor the milliseconds. For example, 3725400 ms gives 3725
                    // s, shown as 01:02:05.
                    String time = getCountTime(millisUntilFinished / 1000);
                    setText(text.replace(COUNT_KEY, time));
                }

                @Override
                public void onFinish() {
                    if (!RelationDetailCache.getInstance().isLoading() && mOnFinishListener != null) {
                        mOnFinishListener.onAction();
                    }
                }
            };

            mCountDownTimer.start();
        }
    }

    private String getCountTime(long count) {
        // Hours are not wrapped at 24. For example, 90000 s gives 25:00:00.
        return String.format("%s:%s:%s", getDecimal(count / HOUR_SECOND),
                getDecimal((count % HOUR_SECOND) / MINUTES_SECOND), getDecimal(count % MINUTES_SECOND));
    }

    private String getDecimal(long timeNum) {
        // Only values 0 to 9 get a leading zero. Larger values print as they are.
        return timeNum > 9 ? "" + timeNum : "0" + timeNum;
    }
}
