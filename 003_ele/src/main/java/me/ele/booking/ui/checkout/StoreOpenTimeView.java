/*
 * Banner for book-only checkouts that have a non-empty store opening time. It slides in from the
 * right showing that time, and slides back out when a DeliveryTimeEvent arrives on EventBus2. In
 * every other case, update hides it. The slide-in is scheduled only once per view, because
 * animationScheduled is set and never cleared. The view listens for events only between attach and
 * detach.
 */
package me.ele.booking.ui.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.view.DeliveryTimeView;
import me.ele.StringUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;

public class StoreOpenTimeView extends LinearLayout {

  private static final int ANIMATION_DURATION = 500;

  @BindView(R.id.promotion_note)
  protected TextView timeView;

  private CheckoutInfo checkoutInfo;

  /**
   * Set on the first qualifying update, so repeated updates do not queue more slide-ins.
   */
  private boolean animationScheduled = false;

  public StoreOpenTimeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.bk_checkout_store_open_time, this);
    setOrientation(LinearLayout.HORIZONTAL);

    ViewInjector.inject(this, this);
  }

  public StoreOpenTimeView(Context context) {
    this(context, null);
  }

  public StoreOpenTimeView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public void update(CheckoutInfo checkoutInfo) {
    this.checkoutInfo = checkoutInfo;

    if (checkoutInfo.isBookOnly() && !StringUtils2.isEmpty(checkoutInfo.getStoreOpenTime())) {
      if (!animationScheduled) {
        animationScheduled = true;
        timeView.postDelayed(new Runnable() {
          @Override
          public void run() {
            slideIn();
          }
        }, 100);
      }
    } else {
      // Hides without animating. If a slide-in is already pending, it still runs and makes the
      // view visible again.
      this.setVisibility(GONE);
    }
  }

  private void slideIn() {
    int parentWidth = getWidth();
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, parentWidth, 0);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        StoreOpenTimeView.this.setVisibility(VISIBLE);
        // The text is read from checkoutInfo when the animation starts, so it shows the latest
        // update's opening time, not the one that scheduled the slide-in.
        StoreOpenTimeView.this.timeView.setText(checkoutInfo.getStoreOpenTime());
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
      }
    });
    animator.setDuration(ANIMATION_DURATION);
    animator.start();
  }

  private void slideOut() {
    int parentWidth = getWidth();
    // Moves right by the full width, off screen, but leaves visibility unchanged.
    ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, parentWidth);
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(ANIMATION_DURATION);
    animator.start();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Paired with the unregister in onDetachedFromWindow, so events reach this view only while it
    // is attached.
    EventBus2.getDefault().register(this);
  }

  @Override
  protected void onDetachedFromWindow() {
    EventBus2.getDefault().unregister(this);

    super.onDetachedFromWindow();
  }

  /**
   * Any DeliveryTimeEvent slides the banner out, whatever the event holds and whether or not the
   * banner was shown.
   */
  public void onEvent(DeliveryTimeView.DeliveryTimeEvent event) {
    slideOut();
  }
}
