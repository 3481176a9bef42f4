/*
 * Quantity stepper for one goods item: a minus button, a count text, a plus button and a "minimum
 * purchase" label. setData stores the goods and the minimum count, and updateUI picks one of three
 * layouts from the current count. Taps are either handed to OperationListener for multi-spec goods
 * or turned into enter/exit animations by AddFoodAnimationHelper, with start and end reported to
 * OperateAnimatorListener. The shared flag isProcessAnim locks both buttons while such an
 * animation runs. init casts the context to Activity, so the view needs an Activity context, and
 * setData must run before any tap because the handlers read goodsInfo.
 */
package me.ele.retail.ui.store.widget.addgoodswidget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import me.ele.retail.R;
import me.ele.retail.ui.goods.GoodsInfo;

/**
 * 食物的 加减 货的 操作 View
 * 里面有一些视图动画特效
 */
public class CountOperationView extends FrameLayout {

    public ImageView minusSkuView;
    public ImageView addSkuView;
    public TextView minPurchaseView;
    public TextView skuCountView;

    /**
     * Only gates the fly-to-cart animation in showGoods2CartAnimation; the enter and exit
     * animations of showAnimation(boolean) always play.
     */
    public boolean showAnimation = true;
    public boolean isOrange = false;

    public OperationListener onClickListener;
    public OperateAnimatorListener animatorListener;
    public AddFoodAnimationHelper animationHelper;

    public GoodsInfo goodsInfo;
    /**
     * Minimum count: the enter animation shows it at once, and a minus tap at exactly this count
     * plays the exit animation instead of a plain decrease.
     */
    public int minPurchaseCount;
    /**
     * Set true when showAnimation starts and cleared in each onAnimationEnd; while true, both
     * click paths return early.
     */
    public boolean isProcessAnim;

    private void init() {
        animationHelper = new AddFoodAnimationHelper((Activity) getContext());
        LayoutInflater.from(getContext()).inflate(R.layout.re_view_count_operation, this, true);
        minusSkuView = (ImageView) findViewById(R.id.ivCountOperationDecrease);
        // Starts the minus icon in its activated look; updateUI later sets it from
        // isDecreaseInactive.
        minusSkuView.setActivated(true);
        addSkuView = (ImageView) findViewById(R.id.ivCountOperationIncrease);
        minPurchaseView = (TextView) findViewById(R.id.min_purchase);
        skuCountView = (TextView) findViewById(R.id.tv_sku_count);

        minusSkuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isProcessAnim) {
                    return;
                }

                // Multi-spec goods hand the minus button view to the listener and do not animate
                // here.
                if (goodsInfo.isMultiSpec()) {
                    if (onClickListener != null) {
                        onClickListener.onSpecMinusClick(minusSkuView);
                    }
                } else {
                    if (onClickListener != null) {
                        // With a minimum of 3 and a count of 3, the exit animation runs and
                        // onDecrease is only called from its onAnimationEnd.
                        if (goodsInfo.getCount() == minPurchaseCount) {
                            showAnimation(false);
                        } else {
                            onClickListener.onDecrease();
                        }
                    }
                }
            }
        });
        addSkuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(@NonNull View v) {
                performAddOperation();
            }
        });
    }

    /**
     * Plus handler, public so it can also be triggered from outside the view.
     */
    public void performAddOperation() {
        if (isProcessAnim) {
            return;
        }

        if (goodsInfo.isMultiSpec()) {
            if (onClickListener != null) {
                onClickListener.onSpecAddClick();
            }
        } else {
            if (onClickListener != null) {
                // First add: fly-to-cart, then the enter animation (which calls onAddAnimationEnd
                // when it finishes), then goodsInfo.onFirstAdd(), which runs right away while the
                // animation is still playing.
                if (goodsInfo.getCount() == 0) {
                    // 加入到心购物车
                    if (!onClickListener.shouldBlockAdd()) {
                        showGoods2CartAnimation();
                        showAnimation(true);
                        goodsInfo.onFirstAdd();
                    }
                } else { // 在原数量上面加1
                    // If shouldBlockAdd returns true, nothing happens in either branch.
                    if (!onClickListener.shouldBlockAdd()) {
                        showGoods2CartAnimation();
                        // On later adds onAddAnimationEnd is called at once; the fly-to-cart
                        // animation runs on its own and does not hold the click lock.
                        onClickListener.onAddAnimationEnd();
                    }
                }
            }
        }

    }

    public CountOperationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountOperationView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Both short constructors chain to the three-argument one, so init runs once per instance.
     */
    public CountOperationView(Context context) {
        this(context, null);
    }

    public CountOperationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * true plays the enter animation (count appears), false plays the exit animation (count and
     * minus disappear).
     */
    public void showAnimation(final boolean value) {
        isProcessAnim = true;
        if (value) {
            animationHelper.playEnterAnimation(minusSkuView, skuCountView, addSkuView,
                    new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            // Shows the minimum at the start, e.g. "2" when two is the minimum,
                            // and hides the minimum label, which the count now replaces.
                            skuCountView.setText(String.valueOf(minPurchaseCount));
                            minPurchaseView.setVisibility(GONE);
                            callAnimatorListener(true, true);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            callAnimatorListener(true, false);
                            // The listener is told about the add only after the animation; then
                            // taps are unlocked.
                            onClickListener.onAddAnimationEnd();
                            isProcessAnim = false;
                        }
                    });
        } else {
            animationHelper.playExitAnimation(minusSkuView, skuCountView, addSkuView, new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    callAnimatorListener(false, true);
                }


                @Override
                public void onAnimationEnd(Animator animation) {
                    // Order: report end, hide label, notify decrease, unlock, and then re-show the
                    // label only if getCount() now reads 0 and the minimum is above 1, e.g.
                    // "3份起售".
                    callAnimatorListener(false, false);
                    minPurchaseView.setVisibility(View.GONE);
                    onClickListener.onDecrease();
                    isProcessAnim = false;
                    if (minPurchaseCount > 1 && goodsInfo.getCount() == 0) {
                        minPurchaseView.setText(minPurchaseCount + "份起售");
                        minPurchaseView.setVisibility(VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * value tells enter (true) from exit (false); preAnimation picks the start or the end
     * callback. A null listener is skipped.
     */
    final void callAnimatorListener(boolean value, boolean preAnimation) {
        if (animatorListener != null) {
            if (preAnimation) {
                animatorListener.onOperateAnimationStart(value);
            } else {
                animatorListener.onOperateAnimationEnd(value);
            }
        }
    }

    /**
     * Looks up the AnimationLayout in the Activity window by id. It is skipped when the context is
     * not an Activity, showAnimation is false, or the layout is absent.
     */
    private void showGoods2CartAnimation() {
        if (!(getContext() instanceof Activity)) {
            return;
        }

        if (showAnimation) {
            AnimationLayout animationLayout = (AnimationLayout) ((Activity) getContext()).getWindow().findViewById(R.id.re_LayoutAnimation);
            if (animationLayout != null) {
                animationLayout.executeAddFoodAnimation(addSkuView, isOrange);
            }
        }
    }

    /**
     * Switches both icons to the red selectors and flags the fly-to-cart animation to use the
     * orange style.
     */
    public void markOrange() {
        isOrange = true;
        addSkuView.setImageResource(R.drawable.re_icon_increase_selector_red);
        minusSkuView.setImageResource(R.drawable.re_icon_decrease_selector_red);
    }

    /**
     * Overload with a different parameter type, so View.setOnClickListener for taps on the frame
     * itself stays separate.
     */
    public void setOnClickListener(OperationListener listener) {
        this.onClickListener = listener;
    }

    /**
     * INVISIBLE keeps the plus button's layout space.
     */
    public void setButtonVisible(boolean visible) {
        addSkuView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
    }

    /**
     * 外界调用，来改变 增加减少
     */
    public void setData(int minPurchaseCount, GoodsInfo goodsInfo, boolean available) {
        // Must be assigned before updateUI, which reads the count, max and spec flags from it.
        this.goodsInfo = goodsInfo;
        updateUI(minPurchaseCount, available);
    }

    public boolean isMultiSpec() {
        return goodsInfo.isMultiSpec();
    }

    public void setOperateAnimatorListener(OperateAnimatorListener animatorListener) {
        this.animatorListener = animatorListener;
    }

    /**
     * Branches are checked in order, so a count of 0 takes the first layout even when the max
     * count is also 0. In the zero layout only the count text is cleared; its visibility is left
     * as it was.
     */
    private void updateUI(int minPurchaseCount, boolean available) {
        this.minPurchaseCount = minPurchaseCount;
        if (goodsInfo.getCount() == 0) {
            addSkuView.setVisibility(VISIBLE);
            addSkuView.setEnabled(true);
            skuCountView.setText("");
            // The minimum label appears only for single-spec goods, e.g. minimum 2 shows "2份起售";
            // with a minimum of 1 it stays hidden.
            if (minPurchaseCount > 1 && !goodsInfo.isMultiSpec()) {
                minPurchaseView.setText(minPurchaseCount + "份起售");
                minPurchaseView.setVisibility(VISIBLE);
            } else {
                minPurchaseView.setText("");
                minPurchaseView.setVisibility(GONE);
            }
            minusSkuView.setVisibility(INVISIBLE);
            minusSkuView.setEnabled(false);
        } else if (goodsInfo.getCount() == goodsInfo.getMaxCount()) {
            addSkuView.setVisibility(VISIBLE);
            minPurchaseView.setText("");
            minPurchaseView.setVisibility(GONE);
            // At the max count the plus button stays visible but is disabled.
            addSkuView.setEnabled(false);
            skuCountView.setVisibility(VISIBLE);
            skuCountView.setText(String.valueOf(goodsInfo.getCount()));
            minusSkuView.setVisibility(VISIBLE);
            minusSkuView.setEnabled(true);
            minusSkuView.setActivated(!goodsInfo.isDecreaseInactive());
        } else {
            minPurchaseView.setText("");
            minPurchaseView.setVisibility(GONE);
            addSkuView.setVisibility(VISIBLE);
            addSkuView.setEnabled(true);
            skuCountView.setVisibility(VISIBLE);
            skuCountView.setText(String.valueOf(goodsInfo.getCount()));
            minusSkuView.setVisibility(VISIBLE);
            minusSkuView.setEnabled(true);
            minusSkuView.setActivated(!goodsInfo.isDecreaseInactive());
        }

        // Applied after the branches, so an unavailable item keeps plus disabled whatever the
        // count.
        if (!available) {
            addSkuView.setEnabled(false);
        }
    }

    /**
     * Callbacks for the owner: spec taps, single-spec decreases, a veto on adds, and the notice
     * that an add has completed.
     */
    public interface OperationListener {
        void onSpecMinusClick(View view);

        void onDecrease();

        void onSpecAddClick();

        boolean shouldBlockAdd();

        void onAddAnimationEnd();
    }
}
