/*
 * Shows a favorite toggle for one shop. bind takes the shop's current favored state without
 * animation, and a tap either opens the login route or flips the state: the solid and hollow icons
 * swap, a short text toast slides in and back out, the icon bounces, and the change goes to the
 * shop data service with a tracking event. The favored flag lives in this view and changes before
 * any request is sent. bind must run before any tap, because favor and unfavor read the bound
 * shop's id.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.Callback2;
import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.ResultCallback;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UserService;
import me.ele.ViewUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.model.Shop2;

public class ShopFavorView extends FrameLayout {

    @BindView(R.id.toast)
    TextView vToast;

    @BindView(R.id.fav)
    ImageView vFavor;

    @BindView(R.id.fav_layout)
    FrameLayout vFavorLayout;

    @Inject
    UserService userManager;
    @Inject
    ShopDataService favorService;

    private final int solidIconRes = R.drawable.sp_favor_solid;
    private final int hollowIconRes = R.drawable.sp_favor_hollow;

    /**
     * This is the state the icon currently shows; toggleFavor and the toast listener read it to
     * choose what to do and what to say.
     */
    private boolean favored;
    /**
     * Set when the toast slide-in starts and cleared when the slide-out finishes.
     */
    private boolean toasting;

    /**
     * This is the horizontal offset the toast slides out to; the slide-in returns it to zero.
     */
    private final int toastWidth = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_favor_toast_width);
    private Shop2 restaurant;

    public ShopFavorView(@NonNull Context context) {
        this(context, null);
    }

    public ShopFavorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopFavorView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_shop_favor, this);
        ViewInjector.inject(this);
        ViewInjector.inject((Object) this);
    }

    public void bind(Shop2 restaurant) {
        this.restaurant = restaurant;
        // Setting the state without animation means binding never plays the toast or the bounce.
        setFavored(restaurant.isFavored());
        // Widens the tappable area by 10dp around the favor layout.
        ViewUtils.expandTouchArea(vFavorLayout, DisplayUtils.dp2px(10.0F));
        vFavorLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When isLogin returns true, the tap only opens the login route; otherwise the
                // favored state is toggled.
                if (userManager.isLogin()) {
                    UrlRouter.route(v.getContext(), "eleme://login")
                            .start();
                } else {
                    toggleFavor();
                }
                // Click tracking is wrapped so that any exception it throws is printed and does
                // not escape the click handler.
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Deferred through the main handler so the widths are read later than at bind time. For
        // example, a 300px view with a 41px icon gets a pivot of 300 - 20 = 280 under integer
        // division.
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                setPivotX(getWidth() - vFavor.getWidth() / 2);
            }
        });
    }

    private void setFavored(boolean favored) {
        updateFavor(favored, false);
    }

    private final int duration = 360;
    /**
     * Scale keyframes for the icon: it dips to 0.8, overshoots to 1.1 and settles at 1.0. One
     * instance is reused across taps.
     */
    ValueAnimator bounceAnimator = ValueAnimator.ofFloat(1.0f, 0.8f, 0.9f, 1.0f, 1.1f, 1.0f);

    private void updateFavor(boolean favored, boolean animate) {
        this.favored = favored;
        vFavor.setImageResource(this.favored ? solidIconRes : hollowIconRes);
        // Cancelling both running animations first lets a quick second tap restart them from the
        // new state rather than overlap them.
        vToast.animate().cancel();
        bounceAnimator.cancel();
        if (animate) {
            // Slide-in: after 200ms the toast moves to translation zero over 360ms. Its text and
            // color are picked when it starts, from the flag already updated above.
            vToast.animate().translationX(0).setStartDelay(200).setDuration(duration).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    toasting = true;
                    if (isFavored()) {
                        vToast.setText("已收藏");
                        vToast.setTextColor(0xfffb3150);
                    } else {
                        vToast.setText("已取消");
                        vToast.setTextColor(0xff666666);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Slide-out: starts when the slide-in ends, waits 480ms, then moves the toast
                    // back to toastWidth over 360ms before clearing toasting.
                    vToast.animate()
                            .translationX(toastWidth)
                            .setDuration(duration)
                            .setStartDelay(480)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    toasting = false;
                                }
                            }).start();
                }
            }).start();
            bounceAnimator.setDuration(500);
            bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (float) animation.getAnimatedValue();
                    vFavor.setScaleX(factor);
                    vFavor.setScaleY(factor);
                }
            });
            bounceAnimator.setInterpolator(new FastOutSlowInInterpolator());
            bounceAnimator.start();
        }
    }

    private void toggleFavor() {
        if (isFavored()) {
            unfavor();
        } else {
            favor();
        }
    }

    private void favor() {
        // Only when checkLogin returns true are the icon, the request and the tracking event
        // handled; otherwise nothing changes.
        if (userManager.checkLogin()) {
            // The view shows the new state before the service call is made, without waiting for
            // its result.
            updateFavor(true, true);
            favorService.fetchShopToggle(userManager.getUserId(), restaurant.getId(),
                    (Callback2) new ResultCallback<Boolean>() {}.wrap(ActivityUtils.getActivity(getContext())));
            TrackUtils.track(this, 185, "restaurant_id", restaurant.getId());
        }
    }

    private void unfavor() {
        if (userManager.checkLogin()) {
            updateFavor(false, true);
            favorService.updateShopFlag(userManager.getUserId(), restaurant.getId(),
                    (Callback2) new ResultCallback<Boolean>() {}.wrap(ActivityUtils.getActivity(getContext())));
            TrackUtils.track(this, 186, "restaurant_id", restaurant.getId());
        }
    }

    private boolean isFavored() {
        return favored;
    }

}
