/*
 * Picks, at construction, between FoodItemPromotionLayoutV90 and FoodItemPromotionLayout according
 * to a feature toggle, adds the chosen view as its only child, and forwards the ItemPromotionView
 * calls to it. After each update it copies the inner layout's visibility onto itself, so the frame
 * collapses whenever the inner layout hides.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import me.ele.shopping.biz.model.Food;
import me.ele.shopping.utils.FeatureToggle;

public class FoodItemPromotionLayoutWrapper extends FrameLayout implements ItemPromotionView {

    private ItemPromotionView mContainer;

    public FoodItemPromotionLayoutWrapper(Context context) {
        this(context, null);
    }

    public FoodItemPromotionLayoutWrapper(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodItemPromotionLayoutWrapper(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        if (FeatureToggle.isV90Enabled()) {
            mContainer = new FoodItemPromotionLayoutV90(context, attrs, defStyleAttr);
        } else {
            mContainer = new FoodItemPromotionLayout(context, attrs, defStyleAttr);
        }

        // Full width and content height let the inner layout decide the frame's height.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mContainer.getContainer(), params);
    }

    public void setShowDiscount(boolean isShowDiscount) {
        // Only the V90 layout supports this setting; with FoodItemPromotionLayout the call does
        // nothing.
        if (mContainer instanceof FoodItemPromotionLayoutV90) {
            ((FoodItemPromotionLayoutV90) mContainer).setShowDiscount(isShowDiscount);
        }
    }

    @Override
    public boolean visible() {
        return mContainer.visible();
    }

    @Override
    public ViewGroup getContainer() {
        return mContainer.getContainer();
    }

    @Override
    public void update(Food activity) {
        if (mContainer != null) {
            mContainer.update(activity);
            // The V90 layout decides its own visibility at the end of its update, so reading
            // visible() right after reflects the food just bound.
            setVisibility(mContainer.visible() ? VISIBLE : GONE);
        }
    }

    @Override
    public void setCanLimitationIconShow(boolean canShow) {
        if (mContainer != null) {
            mContainer.setCanLimitationIconShow(canShow);
        }
    }
}
