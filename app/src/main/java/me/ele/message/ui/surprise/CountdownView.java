/*
 * Shows a remaining time in seconds split across hour, minute and second fields, with a
 * valid/expired label. setStartTime renders the value at once. For a positive value it starts a
 * one-second CountDownTimer that updates mTime and re-renders. Zero or negative values render the
 * expired state and fire the finish listener immediately. Each call cancels the previous timer so
 * two timers never write to the same fields.
 */
package me.ele.message.ui.surprise;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;

public class CountdownView extends FrameLayout {
  private static String TAG = "CountdownView";
  private static long HOUR_SECOND = 60 * 60;// 秒
  private static long MINUTES_SECOND = 60;//秒
  private CountDownTimer mCountDownTimer;
  private SurpriseActionListener mCountDownFinish;
  /**
   * Remaining whole seconds, written by setStartTime and each tick. refreshTime reads it to pick
   * the normal or expired display.
   */
  private long mTime;
  private TextView mTvHours;
  private TextView mTvMinutes;
  private TextView mTvSeconds;
  private TextView mTvValid;

  public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.surprise_countdown_layout, this, true);
    mTvHours = findViewById(R.id.tv_hours);
    mTvMinutes = findViewById(R.id.tv_minutes);
    mTvSeconds = findViewById(R.id.tv_seconds);
    mTvValid = findViewById(R.id.tv_valid);

  }

  public void setCountDownFinishListener(SurpriseActionListener countDownFinish) {
    mCountDownFinish = countDownFinish;
  }

  public void setStartTime(long time, String content) {
    mTime = time;
    // Renders before branching, so a zero or negative time shows the expired state before the
    // callback runs.
    refreshTime();
    if (time <= 0) {
      // a still running timer would overwrite the expired state
      if (mCountDownTimer != null) {
        mCountDownTimer.cancel();
      }
      if (mCountDownFinish != null) {
        mCountDownFinish.onAction();
      }
      return;
    }

    if (mCountDownTimer != null) {
      // 否则 mCountDownTimer 可能没有及时被回收而导致本方法多次连升的情况发生
      mCountDownTimer.cancel();
    }
    // The input is in seconds and is converted to milliseconds. For example, 90 gives a 90000 ms
    // timer ticking once a second.
    mCountDownTimer = new CountDownTimer(time * 1000, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        // Floors to whole seconds. For example, 89999 ms becomes 89 s, shown as 00:01:29.
        mTime = millisUntilFinished / 1000;
        refreshTime();
      }

      @Override
      public void onFinish() {
        // Setting zero makes refreshTime choose the expired display.
        mTime = 0;
        refreshTime();
        if (mCountDownFinish != null) {
          mCountDownFinish.onAction();
        }
      }
    };
    mCountDownTimer.start();
  }

  /**
   * 刷新时间
   */
  private void refreshTime() {
    // Any value of 0 or below counts as expired.
    if (mTime > 0) {
      showTime();
    } else {
      showFinishTime();
    }
  }

  /**
   * 失效之后刷新时间
   */
  private void showFinishTime() {
    mTvHours.setText("00");
    mTvMinutes.setText("00");
    mTvSeconds.setText("00");
    mTvValid.setText("已失效");
  }

  /***
   * 展示时间
   */
  private void showTime() {
    // For example, 3725 s shows as 01, 02 and 05.
    mTvHours.setText(getDecimal(mTime / HOUR_SECOND));
    mTvMinutes.setText(getDecimal((mTime % HOUR_SECOND) / MINUTES_SECOND));
    mTvSeconds.setText(getDecimal(mTime % MINUTES_SECOND));
    mTvValid.setText("后失效");
  }

  private String getDecimal(long timeNum) {
    return timeNum > 9 ? "" + timeNum : "0" + timeNum;
  }

  /**
   * Stops ticking without firing the finish listener. The fields keep the last shown time.
   */
  public void cancel() {
    if (mCountDownTimer == null) {
      return;
    }
    mCountDownTimer.cancel();
  }
}
