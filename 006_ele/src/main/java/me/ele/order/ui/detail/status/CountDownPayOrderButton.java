/*
 * Shows an orange pay button with a live countdown of the time left to pay, and disables it once
 * time runs out. setOrder and onAttachedToWindow both start the countdown from the order's stored
 * remaining seconds, and onDetachedFromWindow stops it. Each tick writes the remaining time back
 * into the order, so a detach and reattach resumes from the last tick rather than from the first
 * value. The click handler, which starts payment, is installed only when time remains.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.OrderActionService;
import me.ele.TimeUnit2;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.OrderInfo;

public class CountDownPayOrderButton extends StatusButton {

    /**
     * Tick interval handed to CountDownTimer: one second.
     */
    private static final int TICK_INTERVAL_MS = 1000;
    @Inject
    protected OrderActionService payService;
    @Inject
    protected UserService orderTimeService;
    private OrderInfo order;
    private CountDownTimer countDownTimer;

    public CountDownPayOrderButton(Context context) {
        super(context);
        // Injection runs after StatusButton's constructor has finished init.
        ViewInjector.inject((Object) this);
    }

    @NonNull
    public static CountDownPayOrderButton create(@NonNull Context context) {
        CountDownPayOrderButton button = new CountDownPayOrderButton(context);
        button.setTextColor(ContextCompat.getColor(context, R.color.orange));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        button.setMinHeight(DisplayUtils.dp2px(28.0F));
        button.setMinWidth(DisplayUtils.dp2px(80.0F));
        button.setStatefulBackground(R.drawable.od_shape_status_orange_border);
        return button;
    }

    @Override
    protected int getBackgroundRes() {
        return 0;
    }

    /**
     * The order is kept so that a later attach can restart the countdown; a null order is stored
     * but starts nothing.
     */
    public void setOrder(OrderInfo order) {
        this.order = order;
        startCountDown(order);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startCountDown(order);
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimer();
        super.onDetachedFromWindow();
    }

    private void startCountDown(final OrderInfo order) {

        if (order == null) {
            return;
        }
        // Cancelling first keeps only one timer running when setOrder and onAttachedToWindow both
        // fire.
        cancelTimer();
        final long remainSeconds = order.getPayRemainSeconds();

        if (remainSeconds <= 0L) {
            showExpired();
        } else {
            // The label is set right away, so it is correct before the timer's first callback
            // arrives.
            showRemaining(TimeUnit2.SECONDS.toMillis(remainSeconds));
            countDownTimer = new CountDownTimer(TimeUnit2.SECONDS.toMillis(remainSeconds), TICK_INTERVAL_MS) {
                @Override
                public void onTick(long millis) {
                    // toSeconds truncates, so at 61,900 ms the order stores 61 seconds, and a
                    // restart drops the fraction.
                    order.setPayRemainSeconds(TimeUnit2.MILLISECONDS.toSeconds(millis));
                    showRemaining(millis);
                }

                @Override
                public void onFinish() {
                    // Storing zero makes any later startCountDown go straight to the expired
                    // state.
                    order.setPayRemainSeconds(0L);
                    showExpired();
                }
            };
            countDownTimer.start();

            final String orderId = order.getOrderId();
            final String restaurantId = order.getRestaurantId();
            setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The order captured here is the one passed to startCountDown, so the listener
                    // pays with that order's transactions.
                    payService.pay(order.getTransactions(), restaurantId, orderId);
                    TrackUtils.trackEvent(v, 745, "restaurant_id", restaurantId);

                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Splits millis into minutes and leftover seconds. For 125,000 ms this gives 2 minutes, then
     * 125,000 − 120,000 = 5,000 ms, which gives 5 seconds, so the label reads 2分5秒.
     */
    private void showRemaining(long millis) {
        long minute = TimeUnit2.MILLISECONDS.toMinutes(millis);
        long second = TimeUnit2.MILLISECONDS.toSeconds(millis - minute * 60 * 1000);
        setText(String.format("去支付(还剩%d分%d秒)", minute, second));
    }

    /**
     * Disabling the view stops clicks from reaching the pay listener.
     */
    private void showExpired() {
        setText("支付失效");
        setEnabled(false);
    }
}
