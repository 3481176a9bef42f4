/*
 * Shows a count-down of whole seconds in a text view. Each tick replaces the text and replays a
 * fade-and-grow animation, and an optional Callback runs when the timer ends. start creates a
 * CountDownTimer that ticks once per second and keeps it in mCountDownTimer, and detaching the
 * view cancels that timer.
 */
package com.taobao.android.pissarro.album.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CountDownView extends AppCompatTextView {
  private static transient IpChange $ipChange;
  private CountDownTimer mCountDownTimer;

  public CountDownView(Context context) {
    this(context, null);
  }

  public CountDownView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void start(long millsInFuture) {
    if (AndroidInstantRuntime.support($ipChange, "88053")) {
      $ipChange.ipc$dispatch("88053", new Object[]{this, millsInFuture});
      return;
    }
    start(millsInFuture, null);
  }

  public interface Callback {
    void onFinish();
  }

  public void start(long millsInFuture, final Callback callback) {
    if (AndroidInstantRuntime.support($ipChange, "88063")) {
      $ipChange.ipc$dispatch("88063", new Object[]{this, millsInFuture, callback});
      return;
    }
    // The extra 50 ms keeps the first tick from reading one second low: start(3000) runs for 3050
    // ms, so the first tick still shows 3 even if a few milliseconds pass before it fires.
    mCountDownTimer = new CountDownTimer(millsInFuture + 50, 1000) {
      private static transient IpChange $ipChange;

      @Override
      public void onTick(long millisUntilFinished) {
        if (AndroidInstantRuntime.support($ipChange, "88133")) {
          $ipChange.ipc$dispatch("88133", new Object[]{this, millisUntilFinished});
          return;
        }
        // Integer division floors the remaining milliseconds, so 1999 ms shows as 1.
        setText(String.valueOf(millisUntilFinished / 1000));
        addAnimation();
      }

      @Override
      public void onFinish() {
        if (AndroidInstantRuntime.support($ipChange, "88124")) {
          $ipChange.ipc$dispatch("88124", new Object[]{this});
          return;
        }
        if (callback != null) {
          callback.onFinish();
        }
      }
    };
    mCountDownTimer.start();
  }

  @Override
  protected void onDetachedFromWindow() {
    if (AndroidInstantRuntime.support($ipChange, "88043")) {
      $ipChange.ipc$dispatch("88043", new Object[]{this});
      return;
    }
    super.onDetachedFromWindow();
    if (mCountDownTimer != null) {
      mCountDownTimer.cancel();
    }
  }

  private void addAnimation() {
    if (AndroidInstantRuntime.support($ipChange, "88028")) {
      $ipChange.ipc$dispatch("88028", new Object[]{this});
      return;
    }
    // The previous tick's animation leaves the text at alpha 0 and scale 1.5. Resetting to 1 first
    // lets each new number appear at full size and then fade while growing to 1.5× over 600 ms.
    long duration = 600;
    ViewCompat.setAlpha(this, 1);
    ViewCompat.setScaleX(this, 1);
    ViewCompat.setScaleY(this, 1);
    animate().alpha(0).scaleX(1.5f).scaleY(1.5f).setDuration(duration).start();
  }
}
