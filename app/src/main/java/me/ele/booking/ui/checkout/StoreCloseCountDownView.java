/*
 * Shows a banner at the top of checkout that counts down until the store closes, sliding in from
 * the right and then tucking away to leave only the countdown visible. update chooses a path: a
 * zero remaining time hides the banner, an already shown banner only restarts its timer, and a
 * first showing records exposure events and slides in. The slide-in starts the timer and schedules
 * the partial hide. The timer reports back through onReceive, which shows the time as mm:ss and,
 * at zero, notifies the timeout callback and slides the banner fully out. isShown and checkoutInfo
 * are the state these steps share.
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

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.model.CheckoutInfo;

/**
 * 结算页顶部显示的倒计时，提示用户商家即将打烊
 */
public class StoreCloseCountDownView extends LinearLayout implements CountdownCallback {
    /**
     * Milliseconds between the end of the slide-in and halfHide.
     */
    private static final int HIDE_DELAY = 4000;
    /**
     * Milliseconds that each slide animation runs.
     */
    private static final int DURATION = 500;

    protected TextView countView;

    private CheckoutInfo checkoutInfo;
    private CountdownTimer storeCloseCountDownTimer;
    /**
     * Decides whether update runs the full show sequence or only restarts the timer; the zero-time
     * branch of update and hide both clear it, so the next showing slides in again.
     */
    private boolean isShown = false;
    private OnTimeoutCallback onTimeoutCallback;

    public StoreCloseCountDownView(Context context) {
        this(context, null);
    }

    public StoreCloseCountDownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreCloseCountDownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.bk_checkout_store_close_count_down, this);
        setOrientation(HORIZONTAL);
        countView = (TextView) findViewById(R.id.count_view);
    }

    public void update(CheckoutInfo checkoutInfo) {
        // Kept so that startOrUpdateCountDown, which also runs later from the animation end, reads
        // the latest remaining time.
        this.checkoutInfo = checkoutInfo;
        // 如果剩余时间为0，不显示
        if (checkoutInfo.getStoreRemainTime() == 0) {
            setVisibility(GONE);
            isShown = false;
            return;
        }

        // 如果已经显示，重新开始倒计时
        if (isShown) {
            startOrUpdateCountDown();
            return;
        }

        // 最开始时显示
        isShown = true;

        Map<String, Object> map = new HashMap<>();
        map.put("cart_id", checkoutInfo.getServerCartId());
        // The business type is sent plus one, so 0 is reported as 1.
        map.put("biz_type", checkoutInfo.getBusinessType() + 1);

        ExposureTracker.trackExposure(this, 102595, map);

        Map<String, String> valueMap = new HashMap<>(3);
        valueMap.put("restaurant_id", checkoutInfo.getShopId());
        valueMap.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));

        UTTrackerUtil.trackEvent("Page_Check_Exposure-businesshours", valueMap);

        // show reads getWidth for its starting offset, so it is posted a little later rather than
        // run at once.
        countView.postDelayed(new Runnable() {
            @Override
            public void run() {
                show();
            }
        }, 100);
    }

    private void show() {
        int width = getWidth();
        // Starts one full width to the right and moves to 0; with a width of 300 the banner slides
        // from 300 to 0.
        ObjectAnimator showAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, width, 0);
        showAnim.setInterpolator(new DecelerateInterpolator());
        showAnim.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Made visible only as the slide begins, since an earlier zero-time update may
                // have set it to GONE.
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The countdown starts only once the banner is fully in view, and the partial hide
                // is timed from that moment.
                startOrUpdateCountDown();
                postDelayHide();
            }
        });
        showAnim.setDuration(DURATION);
        showAnim.start();
    }

    private void startOrUpdateCountDown() {
        // 停止已经启动的倒计时
        if (storeCloseCountDownTimer != null) {
            // Cancelling first keeps two timers from both calling onReceive.
            storeCloseCountDownTimer.cancel();
        }

        storeCloseCountDownTimer = new CountdownTimer(checkoutInfo.getStoreRemainTime(), this);
        storeCloseCountDownTimer.start();
    }

    private void postDelayHide() {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                halfHide();
            }
        }, HIDE_DELAY);
    }

    private void hide() {
        isShown = false;
        // Slides from the current offset to a full width off to the right without setting GONE.
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, getWidth());
        hideAnim.setInterpolator(new DecelerateInterpolator());
        hideAnim.setDuration(DURATION);
        hideAnim.start();
    }

    // 只露出倒计时部分
    private void halfHide() {
        int countWidth = countView.getWidth();
        int width = getWidth();
        // A width of 300 with a countView width of 80 gives an offset of 220, leaving an 80 px
        // strip showing at the right edge.
        ObjectAnimator hideAnim = ObjectAnimator.ofFloat(this, View.TRANSLATION_X, width - countWidth);
        hideAnim.setInterpolator(new DecelerateInterpolator());
        hideAnim.setDuration(DURATION);
        hideAnim.start();
    }

    @Override
    public void onReceive(long remainTime) {
        // On zero the timeout callback runs before the banner slides away.
        if (remainTime == 0) {
            if (onTimeoutCallback != null) {
                onTimeoutCallback.onTimeout();
            }
            hide();
        }
        else {
            // remainTime is split into minutes and seconds: 125 gives "02" and "05", shown as
            // "02:05"; minutes have no upper limit, so 6000 gives "100:00".
            String s = String.format(Locale.CHINA, "%02d", remainTime / 60);
            String miao = String.format(Locale.CHINA, "%02d", remainTime % 60);

            countView.setText(s + ":" + miao);
        }
    }

    public void setOnTimeoutCallback(OnTimeoutCallback onTimeoutCallback) {
        this.onTimeoutCallback = onTimeoutCallback;
    }

    public interface OnTimeoutCallback {
        void onTimeout();
    }
}
