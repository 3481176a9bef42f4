/*
 * Renders an add-to-cart button that is either a wide pill showing the add label or a small
 * square, and animates its layout width and height between the two. Callers set a state directly
 * (expand, showCollapsedState, showSoldOutState) or animate to one, and every animated move runs
 * on one shared ValueAnimator whose listeners are replaced on each run. While expanded, the click
 * from setExpandClickListener shrinks the button, clears the expanded flag and, once the shrink
 * ends, calls the AddOperationListener. Layout params are edited in place, so the view must
 * already have them before any state method runs.
 */
package me.ele.shopping.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.R;

public class AddFoodView extends TextView {
    /**
     * These two act as plain false and true throughout: for the expanded flag, setEnabled,
     * choiceMode and animateSize's direction argument.
     */
    private static final boolean ANIMATE_OFF = false;
    private static final boolean ANIMATE_ON_ADD = true;
    private AddOperationListener addOperationListener;
    private CharSequence buttonText;
    private boolean choiceMode;
    private int collapsedSize;
    private int expandedHeight;
    private int expandedWidth;
    @DrawableRes
    private int normalBackground;
    @DrawableRes
    private int selectedBackground;
    /**
     * A single animator is reused by every animated transition; animateSize strips its old
     * listeners before each start.
     */
    private ValueAnimator sizeAnimator;
    private int animDuration = 300;
    private float textSize = 13.0f;
    /**
     * Set true by expand and when a grow animation starts, and false when the click-triggered
     * shrink starts; collapse and showCollapsedState leave it unchanged.
     */
    private boolean expanded = ANIMATE_OFF;

    public interface AddOperationListener {
        void onAdd();
    }

    public AddFoodView(Context context) {
        this(context, null);
    }

    public AddFoodView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddFoodView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupDefaults();
    }

    private void setupDefaults() {
        // The collapsed square is 24 dp on each side, the same as the expanded height, so with
        // these defaults only the width changes during animations.
        this.collapsedSize = DisplayUtils.dp2px(24.0f);
        this.expandedHeight = DisplayUtils.dp2px(24.0f);
        this.expandedWidth = DisplayUtils.dp2px(88.0f);
        this.buttonText = getResources().getText(R.string.sp_add_to_cart);
        this.selectedBackground = R.drawable.sp_selector_food_add_btn_select_sku_bg;
        this.normalBackground = R.drawable.sp_selector_add_food_button_normal_background;
        // The update listeners read only getAnimatedFraction, never the animated value, so this
        // animator supplies only timing and easing.
        this.sizeAnimator = ValueAnimator.ofFloat(0.0f);
        this.sizeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        this.sizeAnimator.setDuration(this.animDuration);
    }

    /**
     * Swaps the drawables that expand, showCollapsedState and the animations apply later; a
     * background already shown is not changed here.
     */
    public void switchToChoiceStyle() {
        this.selectedBackground = R.drawable.sp_selector_choice_food_add_btn_select_sku_bg;
        this.normalBackground = R.drawable.sp_selector_add_food_button_chioce_bg;
        this.choiceMode = ANIMATE_ON_ADD;
    }

    /**
     * Jumps straight to the expanded look without animation and arms the click that starts the
     * shrink-and-add sequence.
     */
    public void expand() {
        this.expanded = ANIMATE_ON_ADD;
        setBackgroundResource(this.selectedBackground);
        setTextSize(this.textSize);
        getLayoutParams().width = this.expandedWidth;
        getLayoutParams().height = this.expandedHeight;
        setTextColor(ResourceUtils.getColor(R.color.white));
        setText(this.buttonText);
        setExpandClickListener();
    }

    public void showCollapsedState() {
        getLayoutParams().width = this.collapsedSize;
        getLayoutParams().height = this.collapsedSize;
        setBackgroundResource(this.normalBackground);
        setText("");
    }

    /**
     * With the view disabled, its background removed and no click handler, the gray label at
     * expanded size does nothing when tapped; the expanded flag is left as it was.
     */
    public void showSoldOutState() {
        setPadding(0, 0, 0, 0);
        setEnabled(ANIMATE_OFF);
        setBackgroundResource(0);
        setTextColor(ResourceUtils.getColor(R.color.color_999));
        getLayoutParams().width = this.expandedWidth;
        getLayoutParams().height = this.expandedHeight;
        setText(R.string.sp_sold_out);
        setOnClickListener(null);
    }

    /**
     * Passing false makes the button grow from collapsed to expanded size; clicks are blocked
     * during the growth and the expand click is reinstalled when it ends.
     */
    public void animateCollapseThenReset() {
        animateSize(ANIMATE_OFF, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                AddFoodView.this.setOnClickListener(null);
                AddFoodView.this.expanded = AddFoodView.ANIMATE_ON_ADD;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                AddFoodView.this.setExpandClickListener();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
            }
        });
    }

    public void collapse() {
        // Shrinks to the collapsed square with no listener, so neither the click handler nor the
        // expanded flag is touched.
        animateSize(ANIMATE_ON_ADD, null);
    }

    public void setExpandClickListener() {
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddFoodView.this.animateSize(AddFoodView.ANIMATE_ON_ADD, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        // Removing the handler makes further taps during the shrink do nothing;
                        // the button stays without one until expand or animateCollapseThenReset
                        // installs it again.
                        AddFoodView.this.setOnClickListener(null);
                        AddFoodView.this.expanded = AddFoodView.ANIMATE_OFF;
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // onAdd runs only after the shrink finishes, and only if a listener was
                        // set.
                        if (AddFoodView.this.addOperationListener != null) {
                            AddFoodView.this.addOperationListener.onAdd();
                        }
                    }
                });
                try {
                    // Tracking failures are caught and printed so they cannot escape the click
                    // handler after the animation has already started.
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setAddOperationListener(AddOperationListener addOperationListener) {
        this.addOperationListener = addOperationListener;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    // true shrinks the button down to the collapsed size, false grows it to the expanded size
    private void animateSize(boolean animateOnAdd, AnimatorListenerAdapter adapter) {
        // Clearing both listener lists first keeps adapters and size updaters from an earlier run
        // from firing on this one.
        this.sizeAnimator.removeAllListeners();
        this.sizeAnimator.removeAllUpdateListeners();
        if (animateOnAdd) {
            if (adapter != null) {
                this.sizeAnimator.addListener(adapter);
            }
            this.sizeAnimator.setDuration(this.animDuration);
            this.sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    ViewGroup.LayoutParams layoutParams = AddFoodView.this.getLayoutParams();
                    // Shrink: width runs from expandedWidth at fraction 0 down to collapsedSize at
                    // 1; at a density of 2 (176 and 48 px), fraction 0.5 gives 128 * 0.5 = 64,
                    // plus 48, so 112 px.
                    layoutParams.width = ((int) ((AddFoodView.this.expandedWidth - AddFoodView.this.collapsedSize) * (1.0f - animation.getAnimatedFraction()))) + AddFoodView.this.collapsedSize;
                    layoutParams.height = ((int) ((AddFoodView.this.expandedHeight - AddFoodView.this.collapsedSize) * (1.0f - animation.getAnimatedFraction()))) + AddFoodView.this.collapsedSize;
                    // Only the first frame is at full width, and it just clears the label; the
                    // final frame lands on the square and applies the normal background.
                    if (layoutParams.width == AddFoodView.this.expandedWidth) {
                        AddFoodView.this.setText("");
                    } else if (layoutParams.width <= AddFoodView.this.collapsedSize) {
                        layoutParams.width = AddFoodView.this.collapsedSize;
                        layoutParams.height = AddFoodView.this.collapsedSize;
                        AddFoodView.this.setBackgroundResource(AddFoodView.this.normalBackground);
                        AddFoodView.this.requestLayout();
                    } else {
                        AddFoodView.this.requestLayout();
                    }
                }
            });
            this.sizeAnimator.start();
            return;
        }
        if (adapter != null) {
            this.sizeAnimator.addListener(adapter);
        }
        this.sizeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams layoutParams = AddFoodView.this.getLayoutParams();
                // Grow mirrors the shrink: fraction 0 gives collapsedSize and fraction 1 gives
                // expandedWidth, so the selected background appears on the first frame wider than
                // the square.
                layoutParams.width = ((int) ((AddFoodView.this.expandedWidth - AddFoodView.this.collapsedSize) * animation.getAnimatedFraction())) + AddFoodView.this.collapsedSize;
                layoutParams.height = ((int) ((AddFoodView.this.expandedHeight - AddFoodView.this.collapsedSize) * animation.getAnimatedFraction())) + AddFoodView.this.collapsedSize;
                // Because the int cast truncates, 128 * fraction reaches 128 only at fraction 1,
                // so the label is set only on the final frame, and that frame requests no layout
                // itself.
                if (layoutParams.width == AddFoodView.this.expandedWidth) {
                    AddFoodView.this.setText(AddFoodView.this.buttonText);
                } else if (layoutParams.width > AddFoodView.this.collapsedSize) {
                    AddFoodView.this.setBackgroundResource(AddFoodView.this.selectedBackground);
                    AddFoodView.this.requestLayout();
                } else {
                    AddFoodView.this.requestLayout();
                }
            }
        });
        this.sizeAnimator.start();
    }
}
