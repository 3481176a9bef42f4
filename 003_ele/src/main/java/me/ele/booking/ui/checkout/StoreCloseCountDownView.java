/*
 * Banner that slides in from the right and shows a store-closing countdown as MM:SS. When update
 * gets zero remaining time, it hides the view. The first non-zero update passes the cart id to
 * TrackUtils.track and schedules a slide-in; a CheckoutTimeoutTask starts when that slide-in ends.
 * Later updates while running replace the task and start the new one at once. The task is given
 * this view as its CountDownListener. Four seconds after the slide-in, the view slides aside so
 * only the count shows; at zero it notifies the timeout listener and slides fully off screen.
 */
package me.ele.booking.ui.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Locale;

import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.TrackUtils;
import me.ele.base.ViewInjector;

public class StoreCloseCountDownView extends LinearLayout implements CountDownListener {

  /**
   * Duration, in milliseconds, of every slide animation in this view.
   */
  private static final int ANIMATION_DURATION = 500;

  /**
   * How long the view stays fully shown before sliding aside
   */
  private static final int TIMEOUT_DELAY = 4000;

  @BindView(R.id.cart_title)
  protected TextView countView;

  private CheckoutInfo checkoutInfo;

  private CheckoutTimeoutTask countDownTimer;

  private OnTimeoutListener timeoutListener;

  /**
   * True from the first non-zero update until a zero tick or a zero update. It decides whether
   * update restarts the timer or runs the slide-in.
   */
  private boolean started = false;

  public StoreCloseCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.bk_checkout_store_close_count_down, this);
    setOrientation(LinearLayout.HORIZONTAL);

    ViewInjector.inject(this, this);
  }

  public StoreCloseCountDownView(Context context) {
    this(context, null);
  }

  public StoreCloseCountDownView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void update(CheckoutInfo checkoutInfo) {
    this.checkoutInfo = checkoutInfo;

    // Zero remaining time hides the view and resets started, so a later non-zero update slides it
    // in again.
    if (checkoutInfo.getStoreRemainTime() == 0) {
      this.setVisibility(GONE);
      started = false;
    } else if (started) {
      // Cancels the old task before replacing it, so the old and new tasks do not both tick this
      // view.
      if (countDownTimer != null) {
        countDownTimer.cancel();
      }
      countDownTimer = new CheckoutTimeoutTask(checkoutInfo.getStoreRemainTime(), this);
      countDownTimer.start();
    } else {
      started = true;
      TrackUtils.track(this, 102595, "cart_id", checkoutInfo.getServerCartId());
      // The task is only created here; it starts when the slide-in ends. The slide-in is posted to
      // run 100 ms later, and slideIn reads getWidth() at that moment for its start offset.
      countDownTimer = new CheckoutTimeoutTask(checkoutInfo.getStoreRemainTime(), this);
      countView.postDelayed(new Runnable() {
        @Override
        public void run() {
          slideIn();
        }
      }, 100);
    }
  }

  private void slideIn() {
    int parentWidth = getWidth();
    // Starts one full view width to the right and moves to 0. For example, a 720 px wide view goes
    // from translationX 720 to 0.
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, parentWidth, 0);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        // Visibility is set when the animation starts, so a view hidden by an earlier zero update
        // shows again.
        StoreCloseCountDownView.this.setVisibility(VISIBLE);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        if (countDownTimer != null) {
          // The countdown begins only once the banner is fully in place.
          countDownTimer.start();
        }

        scheduleSlideOut();
      }
    });
    animator.setDuration(ANIMATION_DURATION);
    animator.start();
  }

  private void scheduleSlideOut() {
    // After TIMEOUT_DELAY (4000 ms) the banner slides aside rather than out, and stays partly on
    // screen until the count reaches zero.
    this.postDelayed(new Runnable() {
      @Override
      public void run() {
        slideAsideForCount();
      }
    }, TIMEOUT_DELAY);
  }

  private void slideOut() {
    // Resets started, so the next non-zero update runs the full slide-in again.
    started = false;
    int parentWidth = getWidth();
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, parentWidth);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(ANIMATION_DURATION);
    animator.start();
  }

  private void slideAsideForCount() {
    int cartTitleWidth = countView.getWidth();
    int parentWidth = getWidth();
    // Leaves countView's width visible at the right edge. With a 720 px view and a 120 px count,
    // translationX ends at 600.
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, parentWidth - cartTitleWidth);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(ANIMATION_DURATION);
    animator.start();
  }

  @Override
  public void onTick(long secondTillTimeout) {
    // At zero, the listener is notified before the slide-out starts.
    if (secondTillTimeout == 0) {
      if (timeoutListener != null) {
        timeoutListener.onTimeout();
      }
      slideOut();
    } else {
      // Splits the seconds into zero-padded minutes and seconds: 125 gives 02:05. Minutes are not
      // capped at 59, so 3600 shows 60:00.
      long minute = secondTillTimeout / 60;
      String minuteString = String.format(Locale.CHINA, "%02d", minute);
      long second = secondTillTimeout % 60;
      String secondString = String.format(Locale.CHINA, "%02d", second);
      countView.setText(minuteString + ":" + secondString);
    }
  }

  /**
   * Only one listener is kept: a later call replaces it, and null turns notification off.
   */
  public void setOnTimeoutCallback(OnTimeoutListener listener) {
    this.timeoutListener = listener;
  }

  public interface OnTimeoutListener {
    void onTimeout();
  }
}
