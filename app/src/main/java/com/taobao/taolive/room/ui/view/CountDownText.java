/*
 * Shows a countdown in a single-line TextView it owns. start runs the tick at once, and the tick
 * reposts itself on the main-thread handler every second while running and before the start time;
 * stop removes it. render rebuilds the whole text from mDateFormat each time, so the setters that
 * change the time colour or size call it to show the change at once.
 */
package com.taobao.taolive.room.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

/**
 * Counts down to a start time, once a second, in a format such as "dd天 hh时 mm分 ss秒": the
 * numbers take the time colour and size, the rest the text colour and size.
 */
public class CountDownText {
    private final TextView mTextView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mDateFormat = "dd天 hh时 mm分 ss秒";
    private long mStartTime;
    private int mTimeColor = Color.WHITE;
    private int mTimeFontSize;
    private boolean mRunning;

    /**
     * Once the start time has passed, the tick renders zeros and stops reposting.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            render();
            if (mRunning && mStartTime > System.currentTimeMillis()) {
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    public CountDownText(Context context) {
        mTextView = new TextView(context);
        mTextView.setSingleLine(true);
    }

    public View getView() {
        return mTextView;
    }

    public void setDateFormat(String format) {
        if (!TextUtils.isEmpty(format)) {
            mDateFormat = format;
        }
    }

    /** The time, in milliseconds, that is counted down to; counting starts at once. */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
        start();
    }

    public void setCountDownTextColor(String color) {
        Integer value = parseColor(color);
        if (value != null) {
            mTextView.setTextColor(value);
        }
    }

    public void setTimeColor(String color) {
        Integer value = parseColor(color);
        if (value != null) {
            mTimeColor = value;
            render();
        }
    }

    /** Size of the labels, in pixels. */
    public void setFontSize(int px) {
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
    }

    /** Size of the numbers, in pixels. */
    public void setTimeFontSize(int px) {
        mTimeFontSize = px;
        render();
    }

    public void start() {
        // Removing any queued tick first keeps repeated start calls from running two chains at
        // once.
        mHandler.removeCallbacks(mTick);
        mRunning = true;
        mTick.run();
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    public void destroy() {
        stop();
    }

    private void render() {
        // Negative remainders clamp to zero and whole seconds are kept: 90061000 ms left gives
        // 90061 s, which splits into 1 day, 1 hour, 1 minute and 1 second, shown as "01天 01时 01分
        // 01秒" with the default format.
        long left = Math.max(0, mStartTime - System.currentTimeMillis()) / 1000;
        // Days are not capped, so 123 days prints as "123".
        long[] values = {left / 86400, left % 86400 / 3600, left % 3600 / 60, left % 60};
        String[] keys = {"dd", "hh", "mm", "ss"};
        SpannableStringBuilder text = new SpannableStringBuilder();
        int i = 0;
        while (i < mDateFormat.length()) {
            int key = -1;
            for (int k = 0; k < keys.length; k++) {
                // The keys are tried at each position; text that matches none is copied one
                // character at a time, so a lone "d" stays literal.
                if (mDateFormat.startsWith(keys[k], i)) {
                    key = k;
                    break;
                }
            }
            if (key < 0) {
                text.append(mDateFormat.charAt(i));
                i++;
                continue;
            }
            int begin = text.length();
            text.append(String.format("%02d", values[key]));
            // Exclusive spans keep the label appended next from taking the number's colour or
            // size.
            text.setSpan(new ForegroundColorSpan(mTimeColor), begin, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // With no time size set, the numbers keep the view's text size.
            if (mTimeFontSize > 0) {
                text.setSpan(new AbsoluteSizeSpan(mTimeFontSize), begin, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i += 2;
        }
        mTextView.setText(text);
    }

    private static Integer parseColor(String color) {
        // Empty or unparsable colours give null, and the setters then keep the current colour.
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
