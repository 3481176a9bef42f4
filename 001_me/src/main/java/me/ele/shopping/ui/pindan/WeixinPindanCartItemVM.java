/*
 * View model for one food group in the pindan cart list. Its observable fields feed the item
 * layout's data binding. bind fills them from a FoodGroupData, then rebuilds the food rows in
 * foodContainer using holders from the FoodHolderFactory given at construction.
 */
package me.ele.shopping.ui.pindan;

import android.databinding.ObservableInt;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;

import butterknife.InjectView;

import java.util.List;

import me.ele.BaseViewModel;
import me.ele.CollectionUtils;
import me.ele.FoodGroupData;
import me.ele.FoodItemData;
import me.ele.ItemBinding;
import me.ele.ObservableDrawable;
import me.ele.ObservableString;
import me.ele.R;

public class WeixinPindanCartItemVM extends BaseViewModel {

    @InjectView(R.id.food_container)
    protected LinearLayout foodContainer;

    public final ObservableString titleText = new ObservableString();

    public final ObservableString subtitleText = new ObservableString();

    @ColorInt
    public final ObservableInt backgroundColor = new ObservableInt();

    public final ObservableDrawable statusText = new ObservableDrawable();

    /**
     * Source of the food row holders; the caller supplies it, so one factory object can be passed
     * to several item view models.
     */
    private FoodHolderFactory foodHolderFactory;

    public WeixinPindanCartItemVM(@NonNull ItemBinding binding, FoodHolderFactory foodHolderFactory) {
        super(binding);
        binding.setViewModel(this);
        this.foodHolderFactory = foodHolderFactory;
    }

    public void bind(FoodGroupData data) {
        titleText.set(data.getTitle());
        subtitleText.set(data.getSubtitle());
        backgroundColor.set(data.getBackgroundColor());
        statusText.set(data.getStatusDrawable());
        List<FoodItemData> foods = data.getFoods();
        // When the food list is empty, the container is left untouched and rows from an earlier
        // bind stay. Otherwise the container goes to recycle first, then one holder per food is
        // obtained, bound and added in list order.
        if (!CollectionUtils.isEmpty(foods)) {
            foodHolderFactory.recycle(foodContainer);
            for (FoodItemData food : foods) {
                WeixinPindanCartFoodItemViewHolder foodItemViewHolder = foodHolderFactory.obtain(foodContainer);
                foodItemViewHolder.bind(food);
                foodContainer.addView(foodItemViewHolder.getView());
            }
        }

    }

    public static FoodHolderFactory createFoodHolderFactory() {
        return new FoodHolderFactory();
    }

}
