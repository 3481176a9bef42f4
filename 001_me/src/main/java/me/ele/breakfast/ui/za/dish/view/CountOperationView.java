/*
 * Plus/minus quantity control bound to one cart dish item. Each click is checked through
 * CartItemChecker, notifies the optional listener, then changes the cart through CartManager.
 * Reaching zero triggers the helper's collapse, and the first unit triggers expand. updateView
 * redraws from the item's count, maxCount and status, so setCartDishItem must run before setStatus
 * or updateView because both read the item. An increase can also start a flight on the
 * AnimationLayout overlay found in the activity window.
 */
package me.ele.breakfast.ui.za.dish.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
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

import me.ele.CartDishItem;
import me.ele.CartItemChecker;
import me.ele.CartManager;
import me.ele.ClickTracker;
import me.ele.ResourceUtils;
import me.ele.ToastUtils;
import me.ele.breakfast.R;

public class CountOperationView extends LinearLayout {

    /**
     * Used only to decide whether the out-of-stock toast shows on a failed increase. The enforced
     * limit is maxCount, taken from the item.
     */
    private static final int MAX_COUNT = 99;

    public static final int MODE_NORMAL = 0;
    public static final int MODE_STRIKETHROUGH = 1;
    public static final int MODE_DISABLED = 2;

    private ImageView decreaseView;
    private ImageView increaseView;
    private TextView countView;

    private CartDishItem cartDishItem;
    private CountOperationListener listener;
    private boolean animationEnabled;
    private Animator.AnimatorListener animatorListener;

    /**
     * Upper bound passed to CartItemChecker.canIncrease, set from the item's getMaxCount in
     * setCartDishItem.
     */
    private int maxCount = 0;
    private int status = MODE_NORMAL;

    /**
     * True while the default collapse animation runs, so updateView does not clear the count or
     * hide the minus button mid-animation.
     */
    private boolean animating;

    @Nullable
    private CountAnimationHelper animator;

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

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountOperationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER_VERTICAL);
        animating = false;

        animator = new CountAnimationHelper(null, null);

        LayoutInflater.from(getContext()).inflate(R.layout.bf_view_count_operation, this, true);

        decreaseView = (ImageView) findViewById(R.id.ivCountOperationDecrease);
        increaseView = (ImageView) findViewById(R.id.ivCountOperationIncrease);
        countView = (TextView) findViewById(R.id.tvCountOperationText);

        decreaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click the checker rejects skips the listener and the cart change and is only
                // tracked.
                if (CartItemChecker.canDecrease(cartDishItem)) {
                    if (CountOperationView.this.listener != null) {
                        CountOperationView.this.listener.onDecrease();
                    }

                    CartManager.getInstance().removeDish(cartDishItem);

                    // Read after removeDish so the check sees the new count: 1 becomes 0 and the
                    // row collapses.
                    if (cartDishItem.getCount() == 0) {
                        // The default listener flags the animation and redraws when it ends. A
                        // caller-supplied listener replaces it, and this view then does no redraw
                        // of its own.
                        if (CountOperationView.this.animatorListener == null) {
                            animator.collapse(CountOperationView.this, new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationStart(Animator animation) {
                                    animating = true;
                                }

                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    animating = false;
                                    updateView();
                                }
                            });
                        } else {
                            animator.collapse(CountOperationView.this, CountOperationView.this.animatorListener);
                        }
                    }

                    // Lowering the count leaves room below the limit, so a plus button disabled by
                    // an earlier failed increase is enabled again.
                    if (increaseView.isEnabled() == false) {
                        increaseView.setEnabled(true);
                    }
                }
                // Tracking errors are caught and printed so they do not escape the click handler
                // after the cart has already changed.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        increaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                if (CartItemChecker.canIncrease(cartDishItem, maxCount)) {
                    if (CountOperationView.this.listener != null) {
                        CountOperationView.this.listener.onIncrease();
                    }
                    // The flight starts before the cart is changed.
                    playFlyAnimation();

                    CartManager.getInstance().addDish(cartDishItem);
                    // A count of 1 right after adding means the item went from 0 to 1, which is
                    // when the row expands.
                    if (cartDishItem.getCount() == 1) {
                        animator.expand(CountOperationView.this);
                    }
                } else {
                    // This reduces to count != 99 or maxCount == 99. With count 5 and maxCount 5
                    // the toast shows; with count 99 and maxCount 120 it is skipped.
                    if (cartDishItem.getCount() != MAX_COUNT || (cartDishItem.getCount() == MAX_COUNT && maxCount == MAX_COUNT)) {
                        ToastUtils.show(R.string.bf_shopping_short_inventory);
                    }

                    // The plus button stays disabled until a decrease or updateView enables it
                    // again.
                    v.setEnabled(false);
                }

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void updateView() {
        if (this.status == MODE_NORMAL) {
            countView.setVisibility(View.VISIBLE);
            decreaseView.setImageResource(R.drawable.bf_dish_decrease);
            decreaseView.setEnabled(true);

            if (this.cartDishItem.getCount() == 0) {
                // During the default collapse the old text and minus button stay visible;
                // onAnimationEnd calls updateView again to clear them.
                if (animating == false) {
                    countView.setText("");
                    decreaseView.setVisibility(View.INVISIBLE);
                }
            } else {

                countView.setVisibility(View.VISIBLE);
                countView.setText(String.valueOf(this.cartDishItem.getCount()));
                decreaseView.setVisibility(View.VISIBLE);
            }

            // Icon and enabled state use the same check as the increase click, so the button never
            // looks enabled when a click would be refused.
            boolean canIncrease = CartItemChecker.canIncrease(this.cartDishItem, this.maxCount);
            int imageResource = !canIncrease ? R.drawable.bf_dish_increase_disable : R.drawable.bf_dish_increase;
            increaseView.setImageResource(imageResource);
            increaseView.setEnabled(canIncrease);
            increaseView.setVisibility(View.VISIBLE);
        } else {
            // Any status other than MODE_NORMAL and MODE_STRIKETHROUGH is drawn as MODE_DISABLED.
            if (this.status == MODE_STRIKETHROUGH) {
                decreaseView.setVisibility(View.INVISIBLE);
                increaseView.setVisibility(View.INVISIBLE);

                // Shows the count in grey with a strikethrough, with both buttons hidden.
                countView.setText(Spanny.spanText(String.valueOf(this.cartDishItem.getCount()),
                        new ForegroundColorSpan(ResourceUtils.getColor(R.color.bf_color_ddd)), new StrikethroughSpan()));
            } else { // MODE_DISABLED
                decreaseView.setVisibility(View.VISIBLE);
                increaseView.setVisibility(View.VISIBLE);

                decreaseView.setImageResource(R.drawable.bf_dish_decrease_disable);
                increaseView.setImageResource(R.drawable.bf_dish_increase_disable);

                // This mode always shows "1", whatever the item's count.
                countView.setText("1");

                decreaseView.setEnabled(false);
                increaseView.setEnabled(false);
            }
        }
    }

    private void playFlyAnimation() {
        // Only a context that is itself an Activity is handled. The overlay is found only after
        // AnimationLayout.attach has added it to the window with the bfLayoutAnimation id.
        if (getContext() instanceof Activity) {
            AnimationLayout flyLayout = (AnimationLayout) (((Activity) getContext())
                    .getWindow()).findViewById(R.id.bfLayoutAnimation);
            if (this.animationEnabled && flyLayout != null) {
                flyLayout.startFlight(increaseView);
            }
        }
    }

    private void setCountRange(int min, int max) {
        // setCartDishItem always passes min 0, so this throws only when the item's max count is
        // negative, such as -1. The minimum itself is not stored.
        if (max < min || min < 0) {
            throw new IllegalArgumentException(String.format(Locale.getDefault(),
                    "max must > min and min >= 0. min = %d, max = %d", min, max));
        }
        this.maxCount = max;
    }

    public void setCartDishItem(@NonNull CartDishItem cartDishItem) {
        this.cartDishItem = cartDishItem;

        setCountRange(0, cartDishItem.getMaxCount());

        // Clears any leftover animation flag so the new item is drawn in full straight away.
        animating = false;
        updateView();
    }

    public void setAnimationEnable(boolean animationEnable) {
        this.animationEnabled = animationEnable;
    }

    public void setStatus(int status) {
        this.status = status;

        // Same reset as in setCartDishItem, so a status change is never held back by an earlier
        // collapse.
        animating = false;
        updateView();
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

    /**
     * When non-null, this replaces the default collapse listener in the decrease handler.
     */
    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    /**
     * An overload by parameter type: it stores the quantity listener called before each cart
     * change and leaves the view's own click listener untouched.
     */
    public void setOnClickListener(CountOperationListener listener) {
        this.listener = listener;
    }

    public interface CountOperationListener {

        void onIncrease();

        void onDecrease();
    }

}
