/*
 * Shows one of three panels in a home toolbar: an order-delivery status panel, an info/icon panel
 * carrying either a promotion or the weather, or a default background image. setData picks the
 * panel by priority and hands off to a show method, which either swaps visibilities at once or
 * animates the order panel sliding in from the right or out to it. The current visibility of the
 * three child views is the shared state that decides which transition runs. The views are bound in
 * the constructor, so setData can be called any time after construction.
 */
package me.ele.shopping.ui.home.toolbar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import me.ele.TrackUtils;
import me.ele.ViewUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.OrderDeliveryStatus;
import me.ele.shopping.biz.model.ShopBanner;
import me.ele.shopping.biz.model.Weather;
import me.ele.shopping.utils.ViewActions;

public class EmotionView extends FrameLayout {

    /**
     * Times are in milliseconds; shortDuration is both the cross-fade length and the slide-in
     * delay, so the outgoing panel fades before the order panel starts moving.
     */
    private static final int shortDuration = 300;
    private static final int animDuration = 1000;
    private static final int animDelay = 1000;
    @BindView(R.id.info_and_icon)
    protected InfoAndIconView infoAndIconView;
    @BindView(R.id.promotion_parent)
    protected OrderStatusView orderStatusView;
    @BindView(R.id.more_promotion)
    protected ImageView defaultBgView;

    public EmotionView(Context context) {
        this(context, null);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.sp_home_emotion_view, this);
        // Binding must follow inflate, otherwise the @BindView fields stay null.
        ButterKnife.bind(this, this);
    }

    public void setData(@Nullable OrderDeliveryStatus orderStatus, @Nullable ShopBanner banner, @Nullable Weather weather) {
        // The order panel receives the status whenever one is given, even when a banner, weather
        // or the default wins below.
        if (orderStatus != null) {
            orderStatusView.setOrderStatus(orderStatus);
        }

        // A finished order, or one without an id, falls through to banner, then weather, then the
        // default image.
        if (orderStatus != null && orderStatus.hasOrderId() && orderStatus.getOrderStatusFlag() != OrderDeliveryStatus.OrderStatusFlag.FINISH) {
            showOrderStatus(true, orderStatus);
        } else if (banner != null) {
            showPromotion(banner);
        } else if (weather != null) {
            showWeather(weather);
        } else {
            showDefaultBackground();
        }

    }

    private void showWeather(Weather weather) {
        infoAndIconView.showWeatherInfo(weather);
        // When the order panel is on screen it slides away rather than vanishing; the info panel
        // is made visible first because slideOutOrderStatus checks visibility to decide what to
        // fade in.
        if (orderStatusView.getVisibility() == View.VISIBLE) {
            ViewActions.show(infoAndIconView);
            slideOutOrderStatus();
        } else {
            ViewActions.show(infoAndIconView);
            ViewActions.hide(orderStatusView);
            ViewActions.hide(defaultBgView);
        }
    }

    private void showPromotion(ShopBanner banner) {
        TrackUtils.trackEvent(this, 3530);
        infoAndIconView.showPromotionInfo(banner);
        if (orderStatusView.getVisibility() == View.VISIBLE) {
            ViewActions.show(infoAndIconView);
            slideOutOrderStatus();
        } else {
            ViewActions.show(infoAndIconView);
            ViewActions.hide(orderStatusView);
            ViewActions.hide(defaultBgView);
        }
    }

    private void showDefaultBackground() {
        // Same ordering as the other branches: show the default image before sliding out, so the
        // slide-out fades it in.
        if (orderStatusView.getVisibility() == View.VISIBLE) {
            ViewActions.show(defaultBgView);
            slideOutOrderStatus();
        } else {
            ViewActions.show(defaultBgView);
            ViewActions.hide(orderStatusView);
            ViewActions.hide(infoAndIconView);
        }
    }

    private void showOrderStatus(boolean animated, OrderDeliveryStatus orderStatus) {
        orderStatusView.setOrderStatus(orderStatus);
        // An order panel that is already visible just gets new data, with no replayed slide.
        if (!animated || orderStatusView.getVisibility() == View.VISIBLE) {
            ViewActions.show(orderStatusView);
            ViewActions.hide(infoAndIconView);
            ViewActions.hide(defaultBgView);
        } else {
            slideInOrderStatus();
        }
    }

    private void slideInOrderStatus() {
        // Only one outgoing panel fades, and the info panel is checked first.
        if (infoAndIconView.getVisibility() == View.VISIBLE) {
            ViewActions.fadeOut(infoAndIconView, shortDuration);
        } else if (defaultBgView.getVisibility() == View.VISIBLE) {
            ViewActions.fadeOut(defaultBgView, shortDuration);
        }
        // The panel may have been GONE with zero width, so the start offset is read after the next
        // layout; making it visible below is what triggers that layout.
        orderStatusView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call so each slide-in runs exactly once.
                ViewUtils2.removeGlobalLayoutListener(orderStatusView, this);
                // Width plus right margin puts the panel just past the right edge, e.g. width 300
                // and margin 16 start it at 316 and animate to 0.
                int startX = orderStatusView.getMeasuredWidth()
                    + ((MarginLayoutParams) orderStatusView.getLayoutParams()).rightMargin;
                orderStatusView.setTranslationX(startX);

                ObjectAnimator translateAnim = ObjectAnimator.ofFloat(orderStatusView, "translationX", startX, 0);
                translateAnim.setDuration(animDuration).setStartDelay(shortDuration);
                translateAnim.setInterpolator(createInterpolator());
                translateAnim.start();
            }
        });
        orderStatusView.setVisibility(View.VISIBLE);
    }

    private void slideOutOrderStatus() {
        // The panel is visible here, so its measured width is already valid.
        int endX = orderStatusView.getMeasuredWidth()
            + ((MarginLayoutParams) orderStatusView.getLayoutParams()).rightMargin;
        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(orderStatusView, "translationX", 0, endX);
        translateAnim.setDuration(animDuration).setStartDelay(animDelay);
        translateAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Translation is reset after hiding so a later instant show or slide-in starts
                // from the resting position.
                orderStatusView.setVisibility(View.GONE);
                orderStatusView.setTranslationX(0);
            }
        });
        translateAnim.start();
        if (infoAndIconView.getVisibility() == View.VISIBLE) {
            ViewActions.fadeIn(infoAndIconView, shortDuration, 2000);
        } else if (defaultBgView.getVisibility() == View.VISIBLE) {
            ViewActions.fadeIn(defaultBgView, shortDuration, 2000);
        }
    }

    private Interpolator createInterpolator() {
        // Tension 1 makes the panel overshoot its resting place slightly before settling.
        return new OvershootInterpolator(1);
    }

}
