/*
 * Stacks the food image above the food info panel and wires up the info panel's callbacks. Add and
 * remove actions are tracked with the shop and dish ids. Both the add action and the sku click
 * branch on whether the image's top edge sits below the window's top edge. bindFood stores an
 * impression callback only once, and the sku branch later registers it with PendingTracker under a
 * timestamp key that is passed to SelectFoodSkuActivity. updateScrollProgress maps a scroll offset
 * onto the divider alpha, and every touch is reported to the header listener before normal
 * dispatch.
 */
package me.ele.shopping.ui.foodddd;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import butterknife.BindView;

import me.ele.TrackUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodSpec;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.ui.food.FoodActionListener;
import me.ele.shopping.ui.food.FoodCountController;
import me.ele.shopping.ui.food.SelectFoodSkuActivity;

public class FoodHeaderLayout extends LinearLayout {

    @BindView(R.id.parent_matrix)
    FoodImageLayout vFoodImage;

    @BindView(R.id.empty_view)
    FoodInfoLayout vFoodInfo;

    private OnFoodHeaderListener headerListener;
    /**
     * Set only by the first bindFood call, it also serves as the marker that data has already been
     * bound.
     */
    private PendingTracker.TrackCallback impressionCallback;

    public FoodHeaderLayout(@NonNull Context context) {
        this(context, null);
    }

    public FoodHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_food_header_layout, this);
        ViewInjector.inject(this);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        // Being clickable makes this view consume touches its children leave unhandled, so those
        // touches do not fall through to views behind the header.
        setClickable(true);
        vFoodInfo.setOnFoodItemOperationListener(new FoodActionListener() {
            @Override
            public void onAdd(FoodSpec spec, FoodActionInfo foodActionInfo) {
                ArrayMap<String, Object> dataSet = new ArrayMap<>();
                dataSet.put("restaurant_id", spec.getShopId());
                dataSet.put("dish_id", spec.getId());
                TrackUtils.track(FoodHeaderLayout.this, 191, dataSet);
                // A positive window y means the image's top is still below the window's top edge.
                // In that case the listener is told with true; otherwise the info panel only
                // refreshes its cart.
                if (getFoodImageLocationY() > 0) {
                    if (headerListener != null) {
                        headerListener.onImageVisibilityChanged(true);
                    }
                } else {
                    vFoodInfo.refreshCart();
                }
            }

            @Override
            public void onRemove(FoodSpec spec, FoodActionInfo foodActionInfo) {
                ArrayMap<String, Object> dataSet = new ArrayMap<>();
                dataSet.put("restaurant_id", spec.getShopId());
                dataSet.put("dish_id", spec.getId());
                TrackUtils.track(FoodHeaderLayout.this, 192, dataSet);
            }

            @Override
            public void onFoodAction(Food food, FoodActionInfo foodActionInfo) {
                // This cast requires the view's context to be an Activity.
                TrackUtils.track((Activity) getContext(), 753, "restaurant_id", food.getShopId());
            }
        });
        vFoodInfo.setOnSkuClickListener(new FoodCountController.OnSkuClickListener() {
            @Override
            public void onSkuClick(Food food) {
                int foodImageLocationY = getFoodImageLocationY();
                if (foodImageLocationY > 0) {
                    // The current time in milliseconds serves as the key that links the pending
                    // impression callback to the activity being started.
                    long key = System.currentTimeMillis();
                    PendingTracker.getInstance().add(key, impressionCallback);
                    SelectFoodSkuActivity.start(getContext(), food, key, foodImageLocationY);
                } else {
                    // When the image has scrolled to or above the window top, the activity starts
                    // without a key or position, and the add view is shown here.
                    SelectFoodSkuActivity.start(getContext(), food);
                    AddViewHelper.show(vFoodInfo.getAddView());
                }
            }
        });
    }

    /**
     * Only upward scroll counts: positive progress becomes 0, and the ratio is capped at 1.
     * Progress -30 with range 120 gives 0.25, -200 gives 1, and 40 gives 0. range must be
     * non-zero, because progress 0 with range 0 produces NaN.
     */
    public void updateScrollProgress(int progress, int range) {
        progress = (progress > 0 ? 0 : progress);
        float factor = -progress / (float) range;
        if (factor > 1) {
            factor = 1;
        }
        vFoodInfo.setDividerAlpha(factor);
    }

    public void setFoodImageSized(Food food, int size) {
        vFoodImage.loadFoodImageSized(food, size);
    }

    public void loadFoodImageAsync(Food food) {
        vFoodImage.loadFoodImageAsync(food);
    }

    public void loadFoodImageProgressive(Food food) {
        vFoodImage.loadFoodImageProgressive(food);
    }

    public void bindFood(PendingTracker.TrackCallback trackCallback, Shop2 shop, Food food) {
        // Later calls are ignored, so neither the callback nor the bound shop and food can be
        // replaced after the first call.
        if (impressionCallback == null) {
            impressionCallback = trackCallback;
            vFoodInfo.bindData(shop, food);
        }
    }

    private int getFoodImageLocationY() {
        int[] location = new int[2];
        // Fills location with the image view's x and y in window coordinates; only y is returned.
        vFoodImage.getLocationInWindow(location);
        return location[1];
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (headerListener != null) {
            // The listener sees every event, including ones the children go on to consume, and it
            // cannot stop dispatch.
            headerListener.onDispatchTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public int getInfoLayoutHeight() {
        return vFoodInfo.getHeight();
    }

    public void setOnFoodHeaderListener(OnFoodHeaderListener listener) {
        headerListener = listener;
    }

    public interface OnFoodHeaderListener {
        /**
         * The only call in this class passes true.
         */
        void onImageVisibilityChanged(boolean isFirstTrigger);

        void onDispatchTouch(MotionEvent event);
    }
}
