/*
 * An overlay for a list item that offers a dislike button over an expanding ripple backdrop. The
 * constructor inflates the layout, injects services and binds views before any listener uses them.
 * show makes the overlay visible, logs an event, grows the ripple and fades in the button. A
 * dislike click logs an event, then either routes to login or clears the shop's cached data,
 * removes the overlay and reports true to the visibility listener; a ripple click only reports
 * false.
 */
package me.ele.shopping.ui.holderfeedback;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import me.ele.ClickTracker;
import me.ele.SafeClickListener;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.UserService;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;

public class FeedbackView extends FrameLayout {

    @BindView(R.id.ripple)
    ImageView ripple;

    @BindView(R.id.round_button)
    RoundView roundView;

    @Inject
    UserService userService;

    @Inject
    ShopDataService shopService;

    /**
     * Sent with every tracked event and used as the key when clearing shop cache.
     */
    private String shopId;

    private OnVisibilityChangedListener visibilityListener;

    public FeedbackView(Context context) {
        this(context, null);
    }

    public FeedbackView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedbackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.sp_item_shop_holder_feedback_layout, this);
        // Services are injected here, before bindListeners, so the dislike handler finds them set.
        ViewInjector.inject((Object) this);
        // This must come after inflate and before bindListeners, since it assigns ripple and
        // roundView.
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        roundView.setColor(Color.parseColor("#fdfdfd"));
        roundView.setText("不喜欢");
        roundView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                onDislikeClick();
                // A tracking failure is caught and printed, so it cannot break the click that
                // already ran.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ripple.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                onRippleClick();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setVisibilityChangedListener(OnVisibilityChangedListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public void removeFromParent() {
        if (getParent() != null && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void show() {
        setVisibility(VISIBLE);
        setAlpha(1);
        TrackUtils.trackEvent(this, 101805, "restaurant_id", shopId);
        animateRipple();
        fadeIn(roundView);
    }

    /**
     * undo
     */
    public void onRippleClick() {
        // Nothing is removed here; the listener decides what happens to the overlay.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
    }

    public void trackExposure() {
        TrackUtils.trackEvent(this, 101807, "restaurant_id", shopId);
    }

    /**
     * dislike
     */
    public void onDislikeClick() {
        TrackUtils.trackEvent(this, 101806, "restaurant_id", shopId);
        // When logged out, the overlay stays and the listener is not notified.
        if (userService.isNotLogin()) {
            UrlRouter3.open(getContext(), "eleme://login");
        } else {
            // The order is: clear the cache, detach the overlay, then tell the listener with true.
            shopService.clearShopCache(shopId);
            removeFromParent();
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
        }
    }

    private void fadeIn(View v) {
        v.animate().alpha(1).setDuration(350).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    private void animateRipple() {
        // A scale of 40 is used while the ripple has not been laid out and has zero size.
        float factor = 40;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (!(ripple.getWidth() == 0 || ripple.getHeight() == 0)) {
            // The larger of the overlay-to-ripple size ratios, times 1.5, so the scaled ripple
            // covers the overlay. Example: params of 300x120 and a 20x20 ripple give 15 and 6, so
            // the factor is 22.5. It uses layout param sizes, which attachFeedbackView sets to the
            // container's measured size.
            float hf = layoutParams.width * 1f / ripple.getWidth();
            float vf = layoutParams.height * 1f / ripple.getHeight();
            factor = (float) ((hf > vf ? hf : vf) * 1.5);
        }
        ripple.animate().scaleX(factor).scaleY(factor).alpha(1)
                .setDuration(350).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(boolean visible);
    }
}
