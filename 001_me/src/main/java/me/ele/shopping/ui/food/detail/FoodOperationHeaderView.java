/*
 * A fixed-height operation bar that shows a food's price, its stock text, and either add/minus
 * quantity controls or the next sale time. bindFood reads the shop's promotion state and picks
 * styling from it. While the food has no upcoming sale time range, it binds a
 * FoodOperationViewHolder built from the injected views and installs a listener. That listener
 * logs tracking events according to mode, plays a cart animation on add, and reports progress
 * through AddAnimListener. applyScrollProgress counter-scales and shifts the children as a parent
 * scales the bar during scrolling.
 */
package me.ele.shopping.ui.food.detail;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.Map;

import me.ele.R;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.shopping.biz.model.Food;
import me.ele.ProgressIndicator;
import me.ele.PriceFormatter;
import me.ele.ResourceUtils2;
import me.ele.SaleTimeRange;
import me.ele.ShopInfo3;
import me.ele.ShopRepository;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.ui.food.FoodLabelUtils;
import me.ele.shopping.ui.food.FoodListItem;
import me.ele.shopping.ui.food.FoodListItem.ActionSource;
import me.ele.shopping.widget.AddFoodView;

/**
 * Horizontal, white bar whose height is forced to 50dp, with a 1px divider line drawn under its
 * children.
 */
public class FoodOperationHeaderView extends FoodListItemBottomLayout {
    /**
     * MODE_QUANTITY and MODE_CART only change which tracking events the add and minus handlers
     * send; the default mode of 0 is MODE_CART.
     */
    public static final int MODE_QUANTITY = 1;
    public static final int MODE_CART = 0;
    @BindView(R.id.food_rating_starts)
    protected AddFoodView addFoodView;
    @BindView(me.ele.shopping.R.id.scanner_view)
    protected TextView quantityView;
    @BindView(me.ele.shopping.R.id.status_bar_view)
    protected TextView minPurchaseView;
    @BindView(R.id.three)
    protected TextView priceView;
    @BindView(me.ele.shopping.R.id.throw_loading_progress)
    protected View minusView;
    @BindView(R.id.feedback_container)
    protected TextView stockView;
    @BindView(R.id.new_password)
    protected RoundButton saleTimeRangeView;
    private int mode = 0;
    private Paint dividerPaint;
    protected FoodOperationViewHolder foodOpViewHolder;
    /**
     * Created lazily on the first add and then kept, so its colour comes from the promotion state
     * seen on that first add.
     */
    private ProgressIndicator cartAnimator;
    private AddAnimListener addAnimListener;

    /**
     * Callbacks for an add action: onActionStart fires before tracking, and the other two follow
     * the cart animation's start and end.
     */
    public interface AddAnimListener {
        void onAnimStart();

        void onAnimEnd();

        void onActionStart();
    }

    public FoodOperationHeaderView(Context context) {
        this(context, null);
    }

    /**
     * mode is assigned after the chained constructors finish, so construction itself always runs
     * with the default MODE_CART.
     */
    public FoodOperationHeaderView(Context context, int mode) {
        this(context, null);
        this.mode = mode;
    }

    public FoodOperationHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodOperationHeaderView(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The injected view fields are read right below, so inflating and injecting must come
        // before the holder is built.
        inflate(context, me.ele.shopping.R.layout.sp_food_operation_sticky, this);
        me.ele.base.ViewInjector.inject(this);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);
        setGravity(Gravity.CENTER_VERTICAL);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(1);
        dividerPaint.setColor(ResourceUtils2.getColor(me.ele.shopping.R.color.color_ddd));
        this.foodOpViewHolder = new FoodOperationViewHolder(this.addFoodView, this.quantityView, this.minusView, this.minPurchaseView);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) foodOpViewHolder.getContentView().getLayoutParams();
        lp.leftMargin = DisplayUtils.dp2px(5.0f);
        lp.rightMargin = DisplayUtils.dp2px(5.0f);
        foodOpViewHolder.getContentView().setLayoutParams(lp);
        // 4 is View.INVISIBLE: the controls keep their space but stay hidden until bindFood
        // chooses the quantity branch.
        foodOpViewHolder.setVisibility(4);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measured width is kept, but the height is always 50dp whatever the parent's height
        // spec.
        setMeasuredDimension(getMeasuredWidth(), DisplayUtils.dp2px(50.0f));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after the children so the line sits on top of them, one pixel above the bottom
        // edge.
        canvas.drawLine(0, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, dividerPaint);
    }

    public void bindFood(final String restaurantId, boolean inCart, boolean updateCount, final Food food) {
        // A shop that is not in the repository counts as not promoted, so the default style and
        // default price format are used.
        ShopInfo3 shopInfo = (ShopInfo3) ShopRepository.getShop(restaurantId);
        boolean isPromoted = shopInfo != null ? shopInfo.isPromoted() : false;
        if (isPromoted) {
            addFoodView.applyPromotedStyle();
        }
        if (isPromoted) {
            priceView.setText(PriceFormatter.format(food, 15, 15,
                    me.ele.shopping.R.color.orange));
        } else {
            priceView.setText(PriceFormatter.format(food));
        }
        // An empty or null stock text hides the stock view with GONE, so it takes no room in the
        // row.
        String foodStock = FoodLabelUtils.getStockText(food);
        if (!TextUtils.isEmpty(foodStock)) {
            stockView.setVisibility(VISIBLE);
            stockView.setText(foodStock);
        } else {
            stockView.setVisibility(GONE);
        }

        final boolean darkTheme = isPromoted;
        // A null next sale time range means the food can be ordered now; otherwise the quantity
        // controls give way to the sale time label.
        final SaleTimeRange nextSaleTimeRange = food.getNextSaleTimeRange();
        if (nextSaleTimeRange == null) {
            foodOpViewHolder.setVisibility(VISIBLE);
            foodOpViewHolder.setPromoted(isPromoted);
            foodOpViewHolder.bind(food, inCart, updateCount);
            // A new listener is installed on each bind, and it captures this call's restaurantId
            // and promotion state.
            foodOpViewHolder.setOnFoodOperationListener(new FoodListItem() {
                @Override
                public void onAdd(FoodItem2 dish, ActionSource actionSource) {
                    if (addAnimListener != null) {
                        // The listener hears about the action before tracking and before the
                        // animation, so it can react at once.
                        addAnimListener.onActionStart();
                    }
                    if (mode == MODE_CART) {
                        EventTracker.trackEvent((Activity) getContext(), 191, buildCartParams(restaurantId, dish.getId(), actionSource));
                    } else if (mode == MODE_QUANTITY) {
                        int type = 0;
                        // Type 1 means the quantity text shows more than one. For example "3"
                        // gives 1, while "1" or empty text gives 0.
                        if (!TextUtils.isEmpty(quantityView.getText().toString()) && Integer.parseInt(quantityView.getText().toString()) > 1) {
                            type = 1;
                        }
                        Map<String, Object> params = new ArrayMap(1);
                        params.put("type", type);
                        EventTracker.trackEvent((Activity) getContext(), 3431, params);
                    }
                    if (cartAnimator == null) {
                        // Requires the view's context to be a FragmentActivity. The colour is
                        // black for promoted shops and blue otherwise.
                        cartAnimator = new ProgressIndicator((FragmentActivity) getContext(), darkTheme ? me.ele.shopping.R.color.black : me.ele.shopping.R.color.blue);
                    }
                    cartAnimator.play(foodOpViewHolder.getAnimSourceView(), new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            if (addAnimListener != null) {
                                addAnimListener.onAnimStart();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (addAnimListener != null) {
                                addAnimListener.onAnimEnd();
                            }
                        }
                    });
                }

                @Override
                public void onMinus(FoodItem2 dish, ActionSource actionSource) {
                    if (mode == MODE_CART) {
                        EventTracker.trackEvent((Activity) getContext(), 192, buildDishParams(restaurantId, dish.getId()));
                    } else if (mode == MODE_QUANTITY) {
                        EventTracker.trackEvent((Activity) getContext(), 3432);
                    }
                }

                @Override
                public void onFoodClick(Food dish, ActionSource actionSource) {
                    EventTracker.trackEvent((Activity) getContext(), 753, "restaurant_id", restaurantId);
                }
            });
            // Returning here skips the sale-time branch below, so the sale time view is left as it
            // was.
            return;
        }
        // INVISIBLE rather than GONE keeps the controls' width, so the sale time button takes
        // their slot without shifting the row.
        foodOpViewHolder.setVisibility(INVISIBLE);
        saleTimeRangeView.setVisibility(VISIBLE);
        saleTimeRangeView.setText(nextSaleTimeRange.toString());
    }

    private Map<String, Object> buildCartParams(String restaurantId, String dishId, ActionSource actionSource) {
        Map<String, Object> data = new ArrayMap(3);
        data.put("restaurant_id", restaurantId);
        data.put("dish_id", dishId);
        data.put("type", actionSource.getType());
        return data;
    }

    private Map<String, Object> buildDishParams(String restaurantId, String dishId) {
        Map<String, Object> data = new ArrayMap(2);
        data.put("restaurant_id", restaurantId);
        data.put("dish_id", dishId);
        return data;
    }

    public FoodOperationViewHolder getFoodOpViewHolder() {
        return this.foodOpViewHolder;
    }

    public void applyScrollProgress(float scale, float scrollProgress) {
        // Undoes the parent's vertical scale, with a 1.01 factor. For example, scale 1.25 gives
        // scaleY = (1/1.25)*1.01 = 0.808.
        if (scale != 1.0f) {
            setScaleY((1.0f / scale) * 1.01f);
        } else {
            setScaleY(scale);
        }
        // Moves the bar up as scrolling advances: progress 0.5 gives -9dp and progress 1 gives
        // -18dp.
        setTranslationY(((float) DisplayUtils.dp2px(-18.0f)) * scrollProgress);
        priceView.setScaleX(1.0f / scale);
        // Text views shift left in proportion to their own width. At progress 1, a 200px price
        // moves -20px and a 200px stock text moves -25px.
        priceView.setTranslationX((((float) priceView.getMeasuredWidth()) * scrollProgress) / -10.0f);
        stockView.setScaleX(1.0f / scale);
        stockView.setTranslationX((((float) stockView.getMeasuredWidth()) * scrollProgress) / -8.0f);
        addFoodView.setScaleX(1.0f / scale);
        // The controls shift right by fixed distances of 10, 11 and 12dp at full progress,
        // spreading them slightly apart.
        addFoodView.setTranslationX(((float) DisplayUtils.dp2px(10.0f)) * scrollProgress);
        quantityView.setScaleX(1.0f / scale);
        quantityView.setTranslationX(((float) DisplayUtils.dp2px(11.0f)) * scrollProgress);
        minusView.setScaleX(1.0f / scale);
        minusView.setTranslationX(((float) DisplayUtils.dp2px(12.0f)) * scrollProgress);
        saleTimeRangeView.setScaleX(1.0f / scale);
        saleTimeRangeView.setTranslationX(((float) DisplayUtils.dp2px(10.0f)) * scrollProgress);
    }

    public void findSpacer() {
        // Delegates to the holder's reset.
        foodOpViewHolder.reset();
    }

    public void setOnAddAnimListener(AddAnimListener addAnimListener) {
        this.addAnimListener = addAnimListener;
    }
}
