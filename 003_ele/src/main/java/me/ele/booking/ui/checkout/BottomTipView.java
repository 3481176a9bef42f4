/*
 * A bottom banner for the checkout screen that shows a rich-text tip taken from the checkout info
 * and slides itself in and out vertically. bindWithListener decides visibility, text and icons;
 * show and hide run 300 ms translationY animations; a click notifies the listener and then slides
 * the tip away. The dismissed flag is the shared state: once set, neither show nor
 * bindWithListener makes the tip visible again.
 */
package me.ele.booking.ui.checkout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.base.image.ImageInfo2;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.RichTip;
import me.ele.booking.ui.checkout.utils.SpannableUtils;
import me.ele.component.widget.NumTextView;

public class BottomTipView extends NumTextView {

    /**
     * Set by hide or dismiss and never cleared in this class; show, hide and bindWithListener all
     * check it first.
     */
    private boolean dismissed;
    /**
     * Read once at construction; hide and show slide by this height plus 8 dp, so the tip ends up
     * fully below its own bottom edge.
     */
    private int tipHeight = ResourceUtils.getDimensionPixelSize(R.dimen.bk_checkout_bottom_tip_height);
    /**
     * May be null; bindWithListener replaces it on every call, while bind keeps the current one.
     */
    private TipListener listener;

    public BottomTipView(Context context) {
        this(context, null);
    }

    public BottomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setTextColor(ResourceUtils.getColor(R.color.white));
        setBackgroundResource(R.drawable.bk_shape_black_trans);
        setCompoundDrawablePadding(DisplayUtils.dp(5));
        // The listener runs before hide, so onTipClicked can still see isDismissed() as false;
        // tracking failures are caught so they cannot break the click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTipClicked();
                }
                hide();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public boolean isDismissed() {
        return dismissed;
    }

    /**
     * Only sets the flag, with no animation and no visibility change; later hide and show calls
     * become no-ops and bindWithListener makes the view GONE.
     */
    public void dismiss() {
        this.dismissed = true;
    }

    public void hide() {
        if (!dismissed) {
            // Set before the animator starts so repeated calls during the 300 ms slide do not
            // start a second one.
            dismissed = true;
            // A single target value animates from the current translationY, for example a 48 px
            // tip at 2x density ends at 48 + 16 = 64 px; GONE is set only when the slide ends.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", tipHeight + DisplayUtils.dp(8));
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    setVisibility(GONE);
                }
            });
            animator.start();
        }
    }

    public void show() {
        if (!dismissed) {
            // Starts explicitly from the offscreen offset and turns the view VISIBLE as the
            // animation starts, so a GONE tip slides up to 0; dismissed is left unchanged.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", tipHeight + DisplayUtils.dp(8), 0f);
            animator.setDuration(300);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    setVisibility(VISIBLE);
                }
            });
            animator.start();
        }
    }

    public void bind(CheckoutInfo checkoutInfo) {
        bindWithListener(checkoutInfo, listener);
    }

    public void bindWithListener(CheckoutInfo checkoutInfo, TipListener l) {
        listener = l;
        // checkoutInfo and its tying bottom tip are dereferenced directly, so neither may be null.
        RichTip richTip = checkoutInfo.getTyingBottomTip();
        if (!dismissed && richTip.isAvailable()) {
            setVisibility(VISIBLE);
            // With an icon hash, the icon loads asynchronously and goes on the left, or is left
            // out if loading fails; the right-hand arrow is set in every branch.
            if (StringUtils2.isNotEmpty(richTip.getIconHash())) {
                ImageLoader.getInstance().load(richTip.getIconHash())
                        .listener(new ImageLoadListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Drawable loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                BottomTipView.this.setCompoundDrawablesWithIntrinsicBounds(loadedImage,
                                        null,
                                        ResourceUtils.getDrawable(R.drawable.bk_super_vip_arrow_down),
                                        null);
                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view, ImageInfo2 info) {
                                super.onLoadingFailed(imageUri, view, info);
                                BottomTipView.this.setCompoundDrawablesWithIntrinsicBounds(null,
                                        null,
                                        ResourceUtils.getDrawable(R.drawable.bk_super_vip_arrow_down),
                                        null);
                            }
                        })
                        .start();
            } else {
                BottomTipView.this.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        ResourceUtils.getDrawable(R.drawable.bk_super_vip_arrow_down),
                        null);
            }
            // The text is set at once, before any icon load completes.
            setText(SpannableUtils.buildStyledText(richTip.getTextSegments()));
        } else {
            setVisibility(GONE);
        }
    }

    public interface TipListener {
        void onTipClicked();
    }
}
