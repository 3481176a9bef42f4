/*
 * A plus/minus quantity control for one cart dish that changes the shared CartManager and redraws
 * itself from the dish's quantity. setCartDishItem must run before any click or refresh, because
 * both read the dish and the limit it sets. A click notifies an optional CountChangeListener and
 * updates the cart. It then calls CartIndicatorAnimator's animateIn when the quantity reaches 1 or
 * animateOut when it reaches 0, and plays a fly animation on the activity's AnimationLayout when
 * that is enabled. setStatus picks the normal, struck-through or disabled look that refreshView
 * draws.
 */
package me.ele.breakfast.ui.zb.dish.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.binaryfork.spanny.Spanny;

import java.util.Locale;

import me.ele.CartDishItem2;
import me.ele.CartManager;
import me.ele.CartQuantityChecker;
import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.ToastUtils;
import me.ele.breakfast.R;

public class CountOperationView extends LinearLayout {

    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_STRIKETHROUGH = 1;
    public static final int STATUS_DISABLED = 2;
    // 购物车中商品最大的数量限制
    private static final int MAX_COUNT = 99;
    private ImageView decreaseView;
    private ImageView increaseView;
    private TextView countView;
    // 购物车中商品的最大数量
    private int maxCount = 0;
    @Nullable
    private CartIndicatorAnimator cartAnimator;
    //标记动画进行中
    private boolean animating;
    // 是否开启图片动画
    private boolean animationEnabled;
    private CartDishItem2 cartDishItem;
    private int status = 0;
    /**
     * Optional replacement for the default animateOut listener; when it is set, animating is never
     * toggled and this view does not call refreshView after the animation.
     */
    private Animator.AnimatorListener animatorListener;
    private CountChangeListener listener;

    public CountOperationView(Context context) {
        super(context);
        initView();
    }

    public CountOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CountOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public CountOperationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        animating = false;
        cartAnimator = new CartIndicatorAnimator(null, null);
        LayoutInflater.from(getContext()).inflate(R.layout.bf_view_count_operation, this, true);
        decreaseView = (ImageView) findViewById(R.id.ivCountOperationDecrease);
        increaseView = (ImageView) findViewById(R.id.ivCountOperationIncrease);
        countView = (TextView) findViewById(R.id.tvCountOperationText);
        decreaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CartQuantityChecker.canDecrease(cartDishItem)) {//判断到底部为零时需要针对删除购物车dish的动画
                    if (listener != null)
                        listener.onDecrease();

                    CartManager.getInstance().removeDish(cartDishItem);
                    // This reads the quantity after removeDish has run, so a step from 1 to 0
                    // reaches the out animation.
                    if (cartDishItem.getQuantity() == 0) {//执行删除购物车的动画
                        if (animatorListener == null) {
                            cartAnimator.animateOut(CountOperationView.this, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    animating = true;
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animating = false;
                                    refreshView();
                                }
                            });
                        } else {
                            cartAnimator.animateOut(CountOperationView.this, animatorListener);
                        }
                    }
                    // A decrease makes room below the limit, so an increase button turned off by
                    // an earlier refused click is enabled again.
                    if (!increaseView.isEnabled()) {
                        increaseView.setEnabled(true);
                    }
                }

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        increaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                if (CartQuantityChecker.canIncrease(cartDishItem, maxCount)) {
                    if (listener != null)
                        listener.onIncrease();

                    // The fly animation starts before addDish, and animateIn runs only when the
                    // dish has just entered the cart at quantity 1.
                    playIncreaseAnimation();
                    CartManager.getInstance().addDish(cartDishItem);
                    if (cartDishItem.getQuantity() == 1) {
                        cartAnimator.animateIn(CountOperationView.this);
                    }
                } else {
                    // When canIncrease refuses, the toast is skipped only when the quantity is 99
                    // and maxCount is not 99. For example, quantity 99 with maxCount 120 stays
                    // silent, while quantity 5 with maxCount 5 shows the toast. Either way the
                    // button is disabled.
                    if (cartDishItem.getQuantity() != 99 ||
                            (cartDishItem.getQuantity() == 99 && maxCount == 99)) {
                        ToastUtils.show(R.string.bf_shopping_short_inventory);
                    }
                    v.setEnabled(false);
                }

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Redraws the three child views from status and the dish quantity, so cartDishItem must
     * already be set.
     */
    public void refreshView() {
        if (status == STATUS_NORMAL) {
            countView.setVisibility(VISIBLE);
            decreaseView.setImageResource(R.drawable.bf_dish_decrease);
            decreaseView.setEnabled(true);
            if (cartDishItem.getQuantity() == 0) {
                // During the out animation the old text and button stay visible so they are not
                // cut off; the default listener calls refreshView again when the animation ends.
                if (!animating) {
                    countView.setText("");
                    decreaseView.setVisibility(INVISIBLE);
                }
            } else {
                countView.setVisibility(VISIBLE);
                countView.setText(String.valueOf(cartDishItem.getQuantity()));
                decreaseView.setVisibility(VISIBLE);
            }

            // The drawable and the enabled state both come from one canIncrease check, which
            // re-enables a button turned off by a click once the limit allows it.
            boolean isEnable = CartQuantityChecker.canIncrease(cartDishItem, maxCount);
            int drawableId = isEnable ? R.drawable.bf_dish_increase : R.drawable.bf_dish_increase_disable;
            increaseView.setImageResource(drawableId);
            increaseView.setEnabled(isEnable);
            increaseView.setVisibility(VISIBLE);
        } else if (status == STATUS_STRIKETHROUGH) {
            decreaseView.setVisibility(INVISIBLE);
            increaseView.setVisibility(INVISIBLE);
            // Shows the quantity in the light color with a strikethrough; both buttons are hidden
            // but still take up space.
            countView.setText(Spanny.spanText(String.valueOf(cartDishItem.getQuantity()),
                    new ForegroundColorSpan(ResourceUtils.getColor(R.color.bf_color_ddd)), new StrikethroughSpan())
            );
        } else {
            // Any status other than 0 or 1 gets this look: both buttons shown with disabled
            // drawables and turned off, and the count fixed at 1 whatever the quantity is.
            decreaseView.setVisibility(VISIBLE);
            increaseView.setVisibility(VISIBLE);
            decreaseView.setImageResource(R.drawable.bf_dish_decrease_disable);
            increaseView.setImageResource(R.drawable.bf_dish_increase_disable);
            countView.setText("1");
            decreaseView.setEnabled(false);
            increaseView.setEnabled(false);
        }
    }

    private void playIncreaseAnimation() {
        // Plays only when the context is itself an Activity, an AnimationLayout with that id is in
        // its window and animation is enabled; in any other case nothing happens.
        if (getContext() instanceof Activity) {
            AnimationLayout animationLayout = (AnimationLayout) ((Activity) getContext()).getWindow().findViewById(R.id.bfLayoutAnimation);
            if (animationEnabled && animationLayout != null) {
                animationLayout.playFlyAnimation(increaseView);
            }
        }
    }

    /**
     * min is only validated, not stored; for example, a dish maximum of -1 with min 0 throws
     * IllegalArgumentException.
     */
    private void setCountRange(int min, int max) {
        if (max < min || min < 0) {
            throw new IllegalArgumentException(
                    String.format(Locale.getDefault(), "max must > min and min >= 0. min = %d, max = %d", min, max));
        }
        this.maxCount = max;
    }

    public void setCartDishItem(@NonNull CartDishItem2 cartDishItem) {
        this.cartDishItem = cartDishItem;
        setCountRange(0, cartDishItem.getMaxCount());
        animating = false;
        refreshView();
    }

    public void setAnimationEnable(boolean isEnable) {
        this.animationEnabled = isEnable;
    }

    public void setStatus(int status) {
        this.status = status;
        animating = false;
        refreshView();
    }

    public View getIncreaseView() {
        return increaseView;
    }

    public View getDecreaseView() {
        return decreaseView;
    }

    public View getCountView() {
        return countView;
    }

    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    /**
     * This overload takes a CountChangeListener and does not replace the View click listener.
     */
    public void setOnClickListener(CountChangeListener listener) {
        this.listener = listener;
    }

    public interface CountChangeListener {
        void onIncrease();

        void onDecrease();
    }
}
