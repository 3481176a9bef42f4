/*
 * Shows a dismissible tip strip for an available BottomTip, sliding it in from below and sliding
 * it out for good once the user taps it or scrolls down. update binds the tip, the click callback
 * and the scroll view, then logs an exposure event, loads an optional icon and registers a scroll
 * listener. That listener calls show near the top of the page and hide everywhere else. hasHidden
 * works as a one-way latch: hide sets it, and after that show, update and the listener never bring
 * the strip back.
 */
package me.ele.booking.ui.checkout.dynamic.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.DisplayUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.CheckoutManager;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.BottomTip;
import me.ele.component.widget.NumTextView;

public class BottomTipView extends NumTextView {

    /**
     * Nothing in this class clears this flag, so once it is true the strip stays dismissed for the
     * life of this view.
     */
    private boolean hasHidden;

    /**
     * Pixel height taken from a dimension resource; the hidden position is this height plus 8dp
     * below the resting position.
     */
    private int HEIGHT = ResourceUtils.getDimensionPixelSize(R.dimen.bk_checkout_bottom_tip_height);

    private View mScroll;

    private BottomTipListener mBottomTipViewListener;

    private BottomTip mBottomTip;

    public interface BottomTipListener {
        void onTipClick(BottomTip bottomTip);
    }

    public BottomTipView(Context context) {
        this(context, null);
    }

    public BottomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(ResourceUtils.getColor(R.color.white));
        setBackgroundResource(R.drawable.bk_shape_black_trans);
        setCompoundDrawablePadding(DisplayUtils.dp2px(5f));
        // The callback receives the tip before hide runs, so every tap dismisses the strip,
        // whether or not a listener is set.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mBottomTipViewListener != null) {
                    mBottomTipViewListener.onTipClick(mBottomTip);
                }
                hide();
            }
        });
    }

    public boolean hasHidden() {
        return hasHidden;
    }

    /**
     * Sets the latch without animating or changing visibility. A visible strip stays on screen
     * until the next update call, which then sets it GONE.
     */
    public void setHasHidden() {
        this.hasHidden = true;
    }

    public void hide() {
        if (hasHidden) {
            return;
        }
        hasHidden = true;
        ObjectAnimator objectAnimator = null;
        // Animates from the current offset down to HEIGHT plus 8dp. For example, with HEIGHT at
        // 120px and 8dp equal to 24px at density 3, the strip ends 144px below its resting place
        // and then becomes GONE.
        objectAnimator = ObjectAnimator.ofFloat(this, "translationY", HEIGHT + DisplayUtils.dp2px(8f));
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setVisibility(GONE);
            }
        });
        objectAnimator.start();
    }

    public void show() {
        if (hasHidden) {
            return;
        }
        ObjectAnimator objectAnimator = null;
        // Each run starts from the fully lowered offset, so a strip already at rest first moves
        // down and then slides back up.
        objectAnimator = ObjectAnimator.ofFloat(this, "translationY", HEIGHT + DisplayUtils.dp2px(8f), 0f);
        objectAnimator.setDuration(300);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If hide ran during the slide-in, the latch is now set, so this ending keeps the
                // view GONE instead of leaving it visible.
                if (hasHidden) {
                    setVisibility(GONE);
                }
            }
        });
        objectAnimator.start();
    }

    public void update(View scrollView, BottomTip bottomTip, BottomTipListener listener) {
        this.mBottomTipViewListener = listener;
        this.mBottomTip = bottomTip;
        this.mScroll = scrollView;
        // Setup happens only when a tip exists, is available and has not been dismissed; in every
        // other case the strip is set GONE.
        if (mBottomTip != null && !hasHidden && mBottomTip.isAvailable()){
            setVisibility(VISIBLE);
            if (this.listener == null) {
                this.listener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        //scroll changed
                        if (mScroll.getScrollY() < DisplayUtils.dip2px(50f) && !hasHidden()) {
                            show();
                        } else {
                            hide();
                        }
                    }
                };
            }
            mScroll.getViewTreeObserver().removeOnScrollChangedListener(this.listener);
            mScroll.getViewTreeObserver().addOnScrollChangedListener(this.listener);

            // Exposure is logged on each update call that passes the check above. biz_type is the
            // business type plus one, so a type of 0 is sent as "1".
            Map<String, String> params = new HashMap<String, String>(4);
            params.put("restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getRestaurantId());
            params.put("biz_type", String.valueOf(CheckoutManager.getInstance().getCheckoutInfo().getBusinessType() + 1));
            params.put("type", "1");
            UTTrackerUtil.trackExpo("Page_Check_Exposure-tyingguide", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "tyingguide";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            if (StringUtils2.isNotEmpty(mBottomTip.getIconHash())) {
                // The icon loads asynchronously. On success it is placed on the left beside the
                // right-hand arrow; on failure only the arrow is shown, as in the no-icon branch.
                ImageLoader.load(mBottomTip.getIconHash()).callback(new ImageLoadCallback() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                                ResourceUtils.getDrawable(R.drawable.bk_super_vip_arrow_down), null);
                    }

                    @Override
                    public void onFailure() {
                        setCompoundDrawablesWithIntrinsicBounds(null, null,
                                ResourceUtils.getDrawable(R.drawable.bk_super_vip_arrow_down), null);
                    }
                }).fetch();
            } else {
                setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourceUtils.getDrawable(R.drawable.bk_super_vip_arrow_down), null);
            }
            setText(mBottomTip.buildText());
        } else {
            setVisibility(GONE);
        }
    }

    private ViewTreeObserver.OnScrollChangedListener listener;
}
