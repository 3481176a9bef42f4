/*
 * Shows a row of food items that are inflated from sp_food_gallery_view and filled from a list.
 * The constructor inflates the layout into this view and then injects the item views, so mItems
 * can be used only after construction. bindFoods and bindFoodNames then push data into those
 * items.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindViews;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodSummary;

public class FoodGalleryView extends LinearLayout {

    @BindViews({R.id.percent_container, R.id.groupList, R.id.goods_list})
    FoodGalleryItemView[] mItems;

    public FoodGalleryView(Context context) {
        this(context, null);
    }

    public FoodGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.sp_food_gallery_view, this);
        ViewInjector.inject(this);
    }

    /**
     * Fills the item views in list order, one food per view. foods must not hold more entries than
     * mItems has. With fewer foods, the later item views are not touched and keep what they showed
     * before.
     */
    public void bindFoods(List<FoodSummary> foods, FoodGalleryItemView.FoodClickListener listener) {
        for (int i = 0; i < foods.size(); i++) {
            mItems[i].bindFood(foods.get(i), listener);
        }
    }

    public void bindFoodNames(List<String> foodNames) {
        for (int i = 0; i < mItems.length; i++) {
            mItems[i].setHighlightedName(foodNames);
            mItems[i].setFoodNameColor(R.color.color_999);
        }
    }

}
