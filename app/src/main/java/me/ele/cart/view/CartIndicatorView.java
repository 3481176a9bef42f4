/*
 * A cart button that inflates a layout holding a cart icon and a count badge, picks the icon from
 * the item count and an optional theme, and animates the badge when the count changes. setCount
 * drives the flow: it scales the badge, and when the animation ends it writes the new text, sets
 * visibility and calls resetCartIcon. resetCartIcon uses the theme's remote images when both URLs
 * are set, otherwise built-in backgrounds plus an animated asset whose drawable up() replays.
 * Touches reach the children only inside a bottom strip computed in onLayout.
 */
package me.ele.cart.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.request.SchemeInfo;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.cart.R;

public class CartIndicatorView extends RelativeLayout {

    /**
     * Height in pixels of the touchable bottom strip; being static final, it is read once when the
     * class loads.
     */
    private static final int CLIP_MAX_HEIGHT = ResourceUtils.getDimensionPixelSize(R.dimen.cart_indicator_clip_max_height);

    /**
     * 购物车主图标
     */
    public TUrlImageView cartView;

    /**
     * 商品数量提示
     */
    public TextView foodCountView;

    /**
     * Recomputed on every layout; only its top is read, by dispatchTouchEvent.
     */
    private Rect clipBounds = new Rect();
    /**
     * Last value given to setCount; resetCartIcon only checks whether it is zero.
     */
    private int count = 0;
    /**
     * Business type of the animated asset last requested; resetCartIcon reloads the asset when it
     * differs from the theme type.
     */
    private int bizType = 0;

    private CartTheme theme;
    /**
     * Animated drawable captured from the last successful asset load; cleared when the count
     * returns to zero, so up() then loads it again.
     */
    private AnimatedImageDrawable drawable;

    /**
     * The constructor's default is only stored; margins reach the views only through
     * setIndicatorLayoutTheme.
     */
    private IndicatorLayoutTheme indicatorLayoutTheme;

    public CartIndicatorView(Context context) {
        this(context, null);
    }

    public CartIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CartIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.cart_indicator_layout, this);

        cartView = (TUrlImageView) findViewById(R.id.iv_shopping_cart);
        foodCountView = (TextView) findViewById(R.id.tv_shopping_cart);
        indicatorLayoutTheme = new DefaultIndicatorLayoutTheme();
    }

    /**
     * Only stores the theme; the icon changes at the next resetCartIcon, which setCount triggers.
     */
    public void setTheme(CartTheme theme) {
        this.theme = theme;
    }

    /**
     * Null is stored but leaves the current margins on the views unchanged.
     */
    public void setIndicatorLayoutTheme(IndicatorLayoutTheme indicatorLayoutTheme) {
        this.indicatorLayoutTheme = indicatorLayoutTheme;
        if (indicatorLayoutTheme == null) {
            return;
        }
        updateMargin(cartView, indicatorLayoutTheme.cartMargin);
        updateMargin(foodCountView, indicatorLayoutTheme.foodCountMargin);
    }

    /**
     * Example: t=0, b=200 and CLIP_MAX_HEIGHT=120 give a top of 80; a view 120 or less tall keeps
     * top t, so its whole height responds.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // 只在底部 CLIP_MAX_HEIGHT 高度内响应触摸
        clipBounds.set(l, b - t > CLIP_MAX_HEIGHT ? b - CLIP_MAX_HEIGHT : t, r, b);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The && short-circuits, so an event whose raw Y is above the top never reaches the
        // children and false is returned.
        return ev.getRawY() >= clipBounds.top && super.dispatchTouchEvent(ev);
    }

    /**
     * Four cases: empty or filled, each with themed remote URLs or built-in backgrounds; the empty
     * built-in case clears the image URL so only the background shows.
     */
    public void resetCartIcon() {


        if (count == 0) {

            // 如果应用了店铺主题
            if (isApplyTheme()) {
                cartView.setImageUrl(ImageUrlBuilder.of(theme.getEmptyIconUrl()).build());
            } else {
                if (theme != null && theme.getType() == 1) {
                    cartView.setBackgroundResource(R.drawable.cart_icon_to_go);
                } else {
                    cartView.setBackgroundResource(R.drawable.cart_icon_delivery);
                }
                cartView.setImageUrl(null);
            }
            // Dropping the drawable makes the next up() load the asset anew.
            drawable = null;
        } else {
            if (isApplyTheme()) {
                cartView.setImageUrl(ImageUrlBuilder.of(theme.getIconUrl()).build());
            } else {

                // 如果是自取
                if (theme != null && theme.getType() == 1) {
                    cartView.setBackgroundResource(R.drawable.cart_icon_to_go_shown);
                } else {
                    cartView.setBackgroundResource(R.drawable.cart_icon_delivery_shown);
                }

                // 如果购物车类型有变化
                if (bizType != (theme != null ? theme.getType() : 0)) {
                    // For types 0 and 1 this toggle leaves bizType equal to the current type, so
                    // the next call does not reload.
                    bizType = bizType == 0 ? 1 : 0;
                    // On success the drawable is captured and limited to one loop, so it plays
                    // once; up() replays it later.
                    cartView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                        @Override
                        public boolean onHappen(SuccPhenixEvent event) {
                            drawable = (AnimatedImageDrawable) event.getDrawable();
                            drawable.setMaxLoopCount(1);
                            return true;
                        }
                    }).setImageUrl(SchemeInfo.wrapAsset(theme != null && theme.getType() == 1 ?
                            "cart_icon_to_go_v2.png" : "cart_icon_delivery_v2.png"));
                }
            }
        }
    }

    /**
     * 如果设置了IconUrl和emptyIconUrl则认为使用了店铺定制的主题
     */
    private boolean isApplyTheme() {
        // One URL alone is not enough; the built-in icons are used then.
        return theme != null && StringUtils2.isNotEmpty(theme.getEmptyIconUrl()) && StringUtils2.isNotEmpty(theme.getIconUrl());
    }

    /**
     * Skipped under a store theme because remote images are shown instead of the animated asset.
     */
    public void up() {

        // 如果应用了店铺主题
        if (isApplyTheme()) {
            return;
        }

        if (drawable != null) {
            // The loop limit is set again before every start so each replay runs a single loop.
            drawable.setMaxLoopCount(1);
            drawable.start();
        } else {
            cartView.succListener(new IPhenixListener<SuccPhenixEvent>() {
                @Override
                public boolean onHappen(SuccPhenixEvent event) {
                    drawable = (AnimatedImageDrawable) event.getDrawable();
                    drawable.setMaxLoopCount(1);
                    return true;
                }
            }).setImageUrl(SchemeInfo.wrapAsset(theme != null && theme.getType() == 1 ?
                    "cart_icon_to_go_v2.png" : "cart_icon_delivery_v2.png"));
        }
    }


    /**
     * An unchanged count skips the animation but still refreshes the icon, which lets a new theme
     * take effect.
     */
    public void setCount(final int count) {
        final int oldCount = this.count;
        this.count = count;

        if (oldCount == count) {
            resetCartIcon();
            return;
        }

        ObjectAnimator counterAnimatorX;
        ObjectAnimator counterAnimatorY;
        // To zero the badge shrinks 1→0; from zero it grows 0→1; any other change shrinks and
        // regrows 1→0→1.
        if (count == 0) {
            counterAnimatorX = ObjectAnimator.ofFloat(foodCountView, "scaleX", 1.0f, 0);
            counterAnimatorY = ObjectAnimator.ofFloat(foodCountView, "scaleY", 1.0f, 0);
        } else if (oldCount == 0 && count > 0) {
            counterAnimatorX = ObjectAnimator.ofFloat(foodCountView, "scaleX", 0.0f, 1f);
            counterAnimatorY = ObjectAnimator.ofFloat(foodCountView, "scaleY", 0.0f, 1f);
        } else {
            counterAnimatorX = ObjectAnimator.ofFloat(foodCountView, "scaleX", 1.0f, 0, 1f);
            counterAnimatorY = ObjectAnimator.ofFloat(foodCountView, "scaleY", 1.0f, 0, 1f);
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(counterAnimatorX, counterAnimatorY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Makes a GONE badge visible so the 0→1 growth can be seen.
                foodCountView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The text changes only here, so during a 1→0→1 change the old number stays on
                // screen.
                foodCountView.setText(String.valueOf(count));
                if (count > 0) {
                    foodCountView.setVisibility(View.VISIBLE);
                } else {
                    foodCountView.setVisibility(View.GONE);
                }
                // The icon is refreshed after the animation, so it lags the count by the
                // animation's duration.
                resetCartIcon();
            }
        });
        animatorSet.start();
    }

    /**
     * Each Rect holds pixel margins in left, top, right, bottom order for updateMargin.
     */
    public static class IndicatorLayoutTheme {
        public Rect cartMargin;
        public Rect foodCountMargin;
    }

    public static class DefaultIndicatorLayoutTheme extends IndicatorLayoutTheme{
        public DefaultIndicatorLayoutTheme() {
            // dp values are converted to pixels when the theme is constructed.
            this.cartMargin = new Rect(DensityUtils.dp2px(5.0f), 0, 0, DensityUtils.dp2px(6.0f));
            this.foodCountMargin = new Rect(0, DensityUtils.dp2px(27.0f), DensityUtils.dp2px(5.0f), 0);
        }
    }

    public static class AltIndicatorLayoutTheme extends IndicatorLayoutTheme{
        public AltIndicatorLayoutTheme() {
            // Unlike the default, the icon has no bottom margin and the badge sits 21dp from the
            // top instead of 27dp.
            this.cartMargin = new Rect(DensityUtils.dp2px(5.0f), 0, 0, 0);
            this.foodCountMargin = new Rect(0, DensityUtils.dp2px(21.0f), DensityUtils.dp2px(5.0f), 0);
        }
    }

    /**
     * Params that are not MarginLayoutParams are skipped silently; setLayoutParams requests a new
     * layout with the changed margins.
     */
    public void updateMargin(View view, Rect margin) {
        if (view == null || margin == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams mlp = (MarginLayoutParams) lp;
        mlp.leftMargin = margin.left;
        mlp.topMargin = margin.top;
        mlp.rightMargin = margin.right;
        mlp.bottomMargin = margin.bottom;
        view.setLayoutParams(mlp);
    }

    /**
     * A type of 1 selects the pickup icons; any other type uses the delivery icons.
     */
    public interface CartTheme {
        String getIconUrl();  //有货的图的地址

        String getEmptyIconUrl(); //没货的图的地址

        int getType(); // 不同的业务类型


    }
}
