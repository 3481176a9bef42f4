/*
 * Builds the 50 dp sticky operation bar of a food detail page. It holds the price, stock text, a
 * sale-time button, and add and minus quantity controls wrapped in a FoodOpViewHolder. bind reads
 * the shop's promotion state from CacheManager and fills the price and stock. It then either shows
 * the quantity controls or, when the food has a next sale time range, hides them and shows that
 * range. Add and minus clicks send tracking events chosen by mode, and add clicks run a cart
 * animation whose progress goes to an optional AddAnimListener.
 */
package me.ele.shopping.ui.food.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Map;

import me.ele.AddToCartAnimator;
import me.ele.EventTracker;
import me.ele.ResourceUtils;
import me.ele.ScreenUtils;
import me.ele.component.widget.RoundButton;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.biz.model.SaleTimeRange;
import me.ele.shopping.biz.model.Sku;
import me.ele.shopping.ui.food.FoodOperationListener;
import me.ele.shopping.ui.food.FoodOperationListener.SpecAction;
import me.ele.shopping.ui.food.FoodViewUtils;
import me.ele.shopping.utils.CacheManager;
import me.ele.shopping.utils.CartFoodState;
import me.ele.shopping.utils.PriceFormatter;
import me.ele.shopping.widget.AddFoodView;

public class FoodOperationHeaderView extends FoodListItemBottomLayout {
    /**
     * Values for mode. The listener compares mode with 0 and 1 directly to choose which tracking
     * events add and minus clicks send.
     */
    public static final int MODE_CART = 0;
    public static final int MODE_SPEC = 1;
    @BindView(R.id.focusCrop)
    protected AddFoodView addFoodView;
    @BindView(R.id.getui_big_notification_content)
    protected RoundButton saleTimeRangeView;
    @BindView(R.id.smallLabel)
    protected TextView minPurchaseView;
    @BindView(R.id.btn_close)
    protected TextView quantityView;
    @BindView(R.id.includeBenefitView)
    protected View minusView;
    @BindView(R.id.includeRatingView)
    protected TextView priceView;
    @BindView(R.id.coordinator)
    protected TextView stockView;
    /**
     * Created on the first add click and reused after that, so its colour comes from the promotion
     * state captured by the bind in force at that first click.
     */
    private AddToCartAnimator cartAnimator;
    private AddAnimListener addAnimListener;
    /**
     * Set only by the (Context, int) constructor; the other constructors leave it at 0.
     */
    private int mode = 0;
    private Paint linePaint;
    protected FoodOpViewHolder opViewHolder;

    public FoodOperationHeaderView(Context context) {
        this(context, (AttributeSet) null);
    }

    public FoodOperationHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodOperationHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_food_operation_sticky, this);
        ViewInjector.inject((View) this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(-1);
        setGravity(16);
        // Paint flag 1 turns on anti-aliasing. dispatchDraw uses this paint for the 1 px divider.
        this.linePaint = new Paint(1);
        this.linePaint.setStrokeWidth(1.0f);
        this.linePaint.setColor(ResourceUtils.getColor(R.color.color_ddd));
        // The holder wraps the add, quantity, minus and minimum-purchase views. It starts
        // INVISIBLE (4), keeping its space until bind decides whether to show it.
        opViewHolder = new FoodOpViewHolder(addFoodView, quantityView, minusView, minPurchaseView);
        // Assumes the operation view's layout params are margin params; otherwise the cast throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) opViewHolder.getOperationView().getLayoutParams();
        layoutParams.leftMargin = ScreenUtils.dp2px(5.0f);
        layoutParams.rightMargin = ScreenUtils.dp2px(5.0f);
        opViewHolder.getOperationView().setLayoutParams(layoutParams);
        opViewHolder.setVisibility(4);
    }

    public FoodOperationHeaderView(Context context, int mode) {
        this(context, (AttributeSet) null);
        // Mode is set after the whole constructor chain has run, so nothing during construction
        // sees it.
        this.mode = mode;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the measured width but forces the height to 50 dp, whatever the children asked
        // for.
        setMeasuredDimension(getMeasuredWidth(), ScreenUtils.dp2px(50.0f));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children, so the divider on the last pixel row sits on top of them.
        canvas.drawLine(0.0f, (float) (getMeasuredHeight() - 1), (float) getMeasuredWidth(), (float) (getMeasuredHeight() - 1), this.linePaint);
    }

    public void bind(final String restaurantId, boolean fullRange, boolean inCart, final Food2 food) {
        // The cache entry for the restaurant id is cast to CartFoodState. A missing entry means no
        // promotion styling and the normal price format.
        CartFoodState state = (CartFoodState) CacheManager.get(restaurantId);
        final boolean isPromotion = state != null ? state.isPromotion() : false;
        if (isPromotion) {
            this.addFoodView.applyPromotionStyle();
        }
        if (isPromotion) {
            this.priceView.setText(PriceFormatter.format(food, 15, 15, (int) R.color.orange));
        } else {
            this.priceView.setText(PriceFormatter.format(food));
        }
        // Empty stock text hides the stock view with GONE, so its space collapses.
        String stockInfo = FoodViewUtils.getStockText(food);
        if (TextUtils.isEmpty(stockInfo)) {
            this.stockView.setVisibility(8);
        } else {
            this.stockView.setVisibility(0);
            this.stockView.setText(stockInfo);
        }
        SaleTimeRange saleTimeRange = food.getNextSaleTimeRange();
        // With no upcoming sale time range the quantity controls are made visible, bound and given
        // a listener. The method then returns before the sale-time branch, leaving
        // saleTimeRangeView untouched.
        if (saleTimeRange == null) {
            this.opViewHolder.setVisibility(0);
            this.opViewHolder.setPromotion(isPromotion);
            this.opViewHolder.bind(food, fullRange, inCart);
            this.opViewHolder.setOperationListener(new FoodOperationListener() {
                @Override
                public void onAddFood(Sku sku, SpecAction actionType) {
                    // Each add click runs in this order: onBeforeAnim, then the tracking event for
                    // the current mode, then the cart animation, whose start and end reach
                    // onAnimStart and onAnimEnd.
                    int type = 0;
                    if (FoodOperationHeaderView.this.addAnimListener != null) {
                        FoodOperationHeaderView.this.addAnimListener.onBeforeAnim();
                    }
                    if (FoodOperationHeaderView.this.mode == 0) {
                        EventTracker.track((Activity) FoodOperationHeaderView.this.getContext(), 191, FoodOperationHeaderView.this.buildSpecParams(restaurantId, sku.getId(), actionType));
                    } else if (FoodOperationHeaderView.this.mode == 1) {
                        // In mode 1, type is 1 only when the quantity text is non-empty and parses
                        // to more than 1. For example, "3" gives 1, while "1" or "" give 0.
                        if (!(TextUtils.isEmpty(FoodOperationHeaderView.this.quantityView.getText().toString()) || Integer.parseInt(FoodOperationHeaderView.this.quantityView.getText().toString()) <= 1)) {
                            type = 1;
                        }
                        Map<String, Object> params = new ArrayMap(1);
                        params.put("type", Integer.valueOf(type));
                        EventTracker.track((Activity) FoodOperationHeaderView.this.getContext(), 3431, params);
                    }
                    if (FoodOperationHeaderView.this.cartAnimator == null) {
                        // The view's context is cast to FragmentActivity here and to Activity for
                        // tracking, so the view must be created with such an activity as its
                        // context.
                        FoodOperationHeaderView.this.cartAnimator = new AddToCartAnimator((FragmentActivity) FoodOperationHeaderView.this.getContext(), isPromotion ? R.color.black : R.color.blue);
                    }
                    FoodOperationHeaderView.this.cartAnimator.start(FoodOperationHeaderView.this.opViewHolder.getAnchorView(), new AnimatorListenerAdapter() {
                        public void onAnimationStart(Animator animation) {
                            if (FoodOperationHeaderView.this.addAnimListener != null) {
                                FoodOperationHeaderView.this.addAnimListener.onAnimStart();
                            }
                        }

                        public void onAnimationEnd(Animator animation) {
                            if (FoodOperationHeaderView.this.addAnimListener != null) {
                                FoodOperationHeaderView.this.addAnimListener.onAnimEnd();
                            }
                        }
                    });
                }

                @Override
                public void onMinusFood(Sku sku, SpecAction actionType) {
                    if (FoodOperationHeaderView.this.mode == 0) {
                        // Minus clicks only send tracking: in mode 0 with the restaurant and sku
                        // ids, in mode 1 with no parameters.
                        EventTracker.track((Activity) FoodOperationHeaderView.this.getContext(), 192, FoodOperationHeaderView.this.buildParams(restaurantId, sku.getId()));
                    } else if (FoodOperationHeaderView.this.mode == 1) {
                        EventTracker.track((Activity) FoodOperationHeaderView.this.getContext(), 3432);
                    }
                }

                @Override
                public void onSpecClick(Food2 food, SpecAction actionType) {
                    EventTracker.track((Activity) FoodOperationHeaderView.this.getContext(), 753, "restaurant_id", restaurantId);
                }
            });
            return;
        }
        // A food with a next sale time range keeps the controls INVISIBLE and shows the range's
        // text instead.
        this.opViewHolder.setVisibility(4);
        this.saleTimeRangeView.setVisibility(0);
        this.saleTimeRangeView.setText(saleTimeRange.toString());
    }

    /**
     * Each map is sized to its entry count: three here, including the action type, and two in
     * buildParams.
     */
    private Map<String, Object> buildSpecParams(String restaurantId, String dishId, SpecAction actionType) {
        Map<String, Object> params = new ArrayMap(3);
        params.put("restaurant_id", restaurantId);
        params.put("dish_id", dishId);
        params.put("type", actionType.getType());
        return params;
    }

    private Map<String, Object> buildParams(String restaurantId, String dishId) {
        Map<String, Object> params = new ArrayMap(2);
        params.put("restaurant_id", restaurantId);
        params.put("dish_id", dishId);
        return params;
    }

    public FoodOpViewHolder getFoodOpViewHolder() {
        return this.opViewHolder;
    }

    /**
     * Counter-scales like the other headers but with a factor of 1.01, so scaleY 1.25 gives about
     * 0.808. The bar moves up 18 dp times diffY. Price and stock shift left by a tenth and an
     * eighth of their widths times diffY. The add, quantity, minus and sale-time views shift right
     * by 10, 11, 12 and 10 dp times diffY.
     */
    public void applyScrollProgress(float scaleY, float diffY) {
        if (scaleY != 1.0f) {
            setScaleY((1.0f / scaleY) * 1.01f);
        } else {
            setScaleY(scaleY);
        }
        setTranslationY(((float) ScreenUtils.dp2px(-18.0f)) * diffY);
        this.priceView.setScaleX(1.0f / scaleY);
        this.priceView.setTranslationX((((float) this.priceView.getMeasuredWidth()) * diffY) / -10.0f);
        this.stockView.setScaleX(1.0f / scaleY);
        this.stockView.setTranslationX((((float) this.stockView.getMeasuredWidth()) * diffY) / -8.0f);
        this.addFoodView.setScaleX(1.0f / scaleY);
        this.addFoodView.setTranslationX(((float) ScreenUtils.dp2px(10.0f)) * diffY);
        this.quantityView.setScaleX(1.0f / scaleY);
        this.quantityView.setTranslationX(((float) ScreenUtils.dp2px(11.0f)) * diffY);
        this.minusView.setScaleX(1.0f / scaleY);
        this.minusView.setTranslationX(((float) ScreenUtils.dp2px(12.0f)) * diffY);
        this.saleTimeRangeView.setScaleX(1.0f / scaleY);
        this.saleTimeRangeView.setTranslationX(((float) ScreenUtils.dp2px(10.0f)) * diffY);
    }

    public void resetHolder() {
        this.opViewHolder.reset();
    }

    public void setOnAddAnimListener(AddAnimListener listener) {
        this.addAnimListener = listener;
    }

    /**
     * Callbacks around the add animation, called in the order onBeforeAnim, onAnimStart,
     * onAnimEnd. Every call is skipped when no listener has been set.
     */
    public interface AddAnimListener {
        void onAnimStart();

        void onAnimEnd();

        void onBeforeAnim();
    }
}
