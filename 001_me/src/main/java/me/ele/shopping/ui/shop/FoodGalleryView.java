/*
 * A horizontal row of food item views inflated from sp_food_gallery_view. The constructors inflate
 * the layout and then inject the item views into mItems. After that, callers fill the items
 * one-to-one from a list, or push the same list of food names and a grey colour resource to all of
 * them.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindViews;

import java.util.List;

import me.ele.FoodItem3;
import me.ele.R;
import me.ele.base.ViewInjector;

public class FoodGalleryView extends LinearLayout {

    /**
     * Filled by ViewInjector.inject in initViews; until then it is null, so bindItems and
     * setFoodNames must not run before construction finishes.
     */
    @BindViews({R.id.search_view, R.id.activity_search_address_content, R.id.search_address_tab_view})
    FoodGalleryItemView[] mItems;

    public FoodGalleryView(Context context) {
        this(context, null);
    }

    public FoodGalleryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // Inflating first puts the item views into this layout before injection looks them up.
        inflate(getContext(), me.ele.shopping.R.layout.sp_food_gallery_view, this);
        ViewInjector.inject(this);
    }

    public void bindItems(List<FoodItem3> foodItem3s, FoodGalleryItemView.ItemBindListener listener) {
        // Pairs list index i with item view i, so the list must hold no more entries than mItems
        // has views. Shorter lists leave the trailing views unbound.
        for (int i = 0; i < foodItem3s.size(); ++i) {
            mItems[i].bind(foodItem3s.get(i), listener);
        }
    }

    public void setFoodNames(List<String> foodNames) {
        for (int i = 0; i < mItems.length; ++i) {
            mItems[i].setFoodNames(foodNames);
            mItems[i].setFoodNameColor(me.ele.shopping.R.color.color_999);
        }
    }
}
