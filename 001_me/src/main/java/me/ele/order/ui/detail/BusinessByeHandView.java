/*
 * A hand icon with text that fades in, wiggles, then fades out while drifting right and down,
 * driven by events from the app EventBus. render fills the text. A BusinessShowEvent starts the
 * fade-in, shake and disappear chain. A BusinessStatusEvent moves the view vertically using the
 * offsets from the base class. The constructor registers with EventBus, so onDestroy must be
 * called to unregister and stop the shake clock.
 */
package me.ele.order.ui.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.order.biz.model.BusinessByeModel;
import me.ele.order.event.BusinessShowEvent;
import me.ele.order.event.BusinessStatusEvent;

public class BusinessByeHandView extends BaseBusinessHandView {

    static {
        ReportUtil.addClassCallTime(-485049098);
    }

    protected ImageView hand;
    protected TextView text;
    private ValueAnimator animator;

    public BusinessByeHandView(@NonNull Context context) {
        this(context, null);
    }

    public BusinessByeHandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.od_view_business_bye_hand, this);

        EventBus.getInstance().register(this);

        // Starts transparent, so nothing shows until animateShow fades it in.
        setAlpha(0);
        hand = (ImageView) findViewById(R.id.hand);
        text = (TextView) findViewById(R.id.text);
    }

    public void animateShow() {
        animate().alpha(1).setDuration(100).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateShake();
            }
        }).start();
    }

    public void render(BusinessByeModel model) {
        // A null model leaves visibility and text unchanged.
        if (model == null) return;

        setVisibility(VISIBLE);

        text.setText(model.getText());
    }

    private void animateShake() {
        // Its single int value is never read; it only serves as a 1600 ms clock for the shake.
        animator = ValueAnimator.ofInt(0);

        // Rotates 0 to 8 degrees in 400 ms and reverses, so one back-and-forth swing takes 800 ms.
        final ValueAnimator shakeAnimator = ValueAnimator.ofFloat(0, 8);
        shakeAnimator.setRepeatCount(ValueAnimator.INFINITE);
        shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = ((float) animation.getAnimatedValue());
                hand.setRotation(value);
            }
        });
        shakeAnimator.setDuration(400);
        shakeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        shakeAnimator.setRepeatMode(ValueAnimator.REVERSE);

        // the outer animator drives the endlessly repeating shake for a fixed total time
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation1) {
                // The shake animator is never started, only scrubbed to the outer play time, so
                // 1600 ms gives four 400 ms legs, two full swings.
                shakeAnimator.setCurrentPlayTime(animation1.getCurrentPlayTime());
            }
        });
        animator.setDuration(1600);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animateDisappear();
            }
        });

        animator.start();
    }

    private void animateDisappear() {
        // translationX and translationY are absolute targets of 76dp and 86dp, not offsets from
        // the current position.
        animate().alpha(0).translationX(ScreenUtils.dp2px(76)).translationY(ScreenUtils.dp2px(86)).setDuration(400).start();
    }

    public void onEvent(BusinessStatusEvent event) {

        // Any exception, such as a failed cast when the host is not an OrderDetailActivity, is
        // swallowed.
        try {
            int status = event.getStatus();
            OrderDetailActivity activity = (OrderDetailActivity) ActivityUtils.getActivity(this);

            switch (status) {

                case 0:
                    // The 50 ms delay posted on the tip view means getTransY reads the tip heights
                    // after that delay, not at event time.
                    activity.getTipView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setTranslationY(getTransY());
                        }
                    }, 50);

                    break;

                case 1:
                    // Example: peekHeight 100, bill tip height 60 and dp2px(8) = 16 give -176 in
                    // multi-order mode, otherwise -116; bill-tip margin and the tip view are
                    // ignored here.
                    int height = activity.isShowingMultiOrder()
                            ? this.peekHeight + activity.getBillTipView().getHeight() + ScreenUtils.dp2px(8)
                            : this.peekHeight + ScreenUtils.dp2px(8);
                    animate().translationY(-height).setDuration(400).start();

                    break;

                // Other status values leave the position unchanged.
                default:
                    break;
            }

        } catch (Throwable e) {
        }
    }

    public void onEvent(BusinessShowEvent event) {
        // Each show event restarts the whole chain, and animateShake replaces the animator field
        // with a new clock.
        animateShow();
    }

    public void onDestroy() {
        try {
            if (getAnimation() != null) {
                getAnimation().cancel();
            }
            if (animator != null) {
                // Cancelling a running ValueAnimator also delivers onAnimationEnd, so
                // animateDisappear still runs once.
                animator.cancel();
                animator = null;
            }
        } catch (Throwable e) {
        }

        // Registration happened in the constructor, so without this call the bus keeps delivering
        // events to the view.
        EventBus.getInstance().unregister(this);
    }
}
