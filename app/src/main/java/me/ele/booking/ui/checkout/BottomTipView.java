/*
 * Shows a dismissible tip bar at the bottom of the checkout screen, filled from the tip badge
 * carried by a CheckoutInfo. update() stores the badge and listener, reports an exposure event,
 * loads an optional leading icon and sets the styled text. show() and hide() slide the bar
 * vertically. A click passes the current badge to the listener and then hides the bar. The
 * hasHidden flag is only ever set to true here, so once hidden or marked hidden, show() does
 * nothing and update() keeps the bar GONE.
 */
package me.ele.booking.ui.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.ProductBadge;
import me.ele.booking.ui.checkout.utils.SpannableUtils;
import me.ele.component.widget.NumTextView;

public class BottomTipView extends NumTextView {

    @SuppressWarnings("unused")
    public BottomTipView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused")
    public BottomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    /**
     * Bar height in pixels; the slide offset adds 8dp to it so the bar ends fully past its own
     * bottom edge.
     */
    private int HEIGHT = ResourceUtils.getDimensionPixelSize(2131165434);
    private boolean hasHidden;
    private ProductBadge tyingBottomTip;

    private void init() {
        setTextColor(ResourceUtils.getColor(2131100754));
        setBackgroundResource(2131231148);
        setCompoundDrawablePadding(DisplayUtils2.dp2px(5.0f));
        // The listener is read at click time, so it reflects the latest update() call; the bar
        // hides even when no listener is set.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomTipViewListener != null) {
                    bottomTipViewListener.onTipClick(tyingBottomTip);
                }
                hide();
            }
        });
    }

    public boolean hasHidden() {
        return hasHidden;
    }

    /**
     * Marks the bar hidden without animating, which blocks later show() and update() from
     * displaying it.
     */
    public void setHidden() {
        this.hasHidden = true;
    }

    @SuppressWarnings("unused")
    public void hide() {
        // The guard makes repeated calls harmless: only the first one starts an animation.
        if (hasHidden) {
            return;
        }
        hasHidden = true;
        // slide down below the bottom edge, then remove from layout
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", HEIGHT + DisplayUtils2.dp2px(8.0f));
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                setVisibility(View.GONE);
            }
        });
        animator.start();

    }

    @SuppressWarnings("unused")
    public void show() {
        // Starts from the same offset hide() ends at and slides back to 0; VISIBLE is set when the
        // animation starts so the bar is not seen at its resting spot first.
        if (hasHidden) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY",
                HEIGHT + DisplayUtils2.dp2px(8.0f), 0f);
        animator.setDuration(300);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * Keeps whichever listener the previous two-argument call stored, which may be null.
     */
    public void update(CheckoutInfo info) {
        update(info, this.bottomTipViewListener);
    }

    private OnTipClickListener bottomTipViewListener;

    public void update(CheckoutInfo info, OnTipClickListener bottomTipViewListener) {
        this.bottomTipViewListener = bottomTipViewListener;
        tyingBottomTip = info.getTyingBottomTip();
        // Also covers a badge that is not available, so stale content from an earlier update is
        // not left on screen.
        if (hasHidden || !tyingBottomTip.isAvailable()) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        Map<String, String> propMap = new HashMap<>(4);
        propMap.put("restaurant_id", info.getShopId());
        // The business type is sent shifted by one, e.g. a type of 0 is reported as "1".
        propMap.put("biz_type", String.valueOf(info.getBusinessType() + 1));
        propMap.put("type", "1");
        UTTrackerUtil.trackEvent("Page_Check_Exposure-tyingguide", propMap);
        if (StringUtils.isNotEmpty(tyingBottomTip.getIconHash())) {
            // The trailing drawable is set on every path; the leading icon appears only when the
            // load succeeds.
            ImageLoader.load(tyingBottomTip.getIconHash()).callback(new ImageLoadCallback() {
                @Override
                public void onSuccess(@NonNull BitmapDrawable drawable) {
                    setCompoundDrawablesWithIntrinsicBounds(drawable, null, ResourceUtils.getDrawable(2131231153), null);
                }

                @Override
                public void onFailure() {
                    setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(2131231153), null);
                }
            }).fetch();
        } else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.getDrawable(2131231153), null);
        }
        // The text is set whatever the icon outcome, since the image result arrives through the
        // callback.
        setText(SpannableUtils.buildStyledText(tyingBottomTip.getTextSegments()));
    }


    public interface OnTipClickListener {
        void onTipClick(ProductBadge tyingBottomTip);
    }
}
