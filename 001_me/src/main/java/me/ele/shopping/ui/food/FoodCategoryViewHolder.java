/*
 * Binds one category entry in the food list. It shows the category through FoodCategoryView and
 * adds a badge with the number of that category's foods currently in the cart. While the row is
 * attached to a window, it listens on EventBus2 for CartChangeEvent and recounts on each event.
 * The category stored by bind is the state that the event handler reads, so a row keeps counting
 * whatever category it was last bound to.
 */
package me.ele.shopping.ui.food;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.List;

import me.ele.CartChangeEvent;
import me.ele.CartOperator;
import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.grantland.widget.AutofitTextView;

public class FoodCategoryViewHolder extends FoodViewHolder<FoodCategory> {

    @BindView(R.id.restaurant_infor_notice)
    protected FoodCategoryView foodCategoryView;

    @BindView(me.ele.R.id.iv_welcome_text_shade)
    protected ImageView imageView;

    @BindView(me.ele.R.id.city_view)
    protected AutofitTextView numView;

    /**
     * The last category passed to bind. updateCount reads it again on every cart change.
     */
    private FoodCategory category;

    public static FoodCategoryViewHolder create(ViewGroup parent) {
        return new FoodCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_food_category, parent, false));
    }

    private FoodCategoryViewHolder(View view) {
        super(view);
        ViewInjector.bind(this, view);
        // Registration follows attach and detach, so only rows on screen receive cart events. Each
        // registration is paired with an unregistration when the row leaves the window.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBus2.getDefault().register(FoodCategoryViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBus2.getDefault().unregister(FoodCategoryViewHolder.this);
            }
        });
    }

    @Override
    public void bind(FoodCategory category) {
        this.category = category;
        // Mirrors the category's selection on the item view's selected state, alongside the bold
        // name set inside setCategory.
        itemView.setSelected(category.isSelected());
        foodCategoryView.setCategory(category);
        updateCount();
    }

    private void updateCount() {
        // A category with an empty id never shows a badge, whatever its foods hold.
        if (TextUtils.isEmpty(category.getId())) {
            numView.setVisibility(View.GONE);
        } else {
            int count = countFoods(category);
            // A zero count hides the badge instead of showing "0".
            if (count == 0) {
                numView.setVisibility(View.GONE);
            } else {
                numView.setVisibility(View.VISIBLE);
                numView.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Sums the cart quantity of every spec item of every food in the category. For example, with
     * one food whose specs hold 2 and 0 and another whose single spec holds 1, the result is 3.
     * The loops run from the last index down, which does not affect the total.
     */
    private int countFoods(FoodCategory category) {
        int count = 0;
        List<Food> foods = category.getFoods();
        for (int i = CollectionUtils.size(foods) - 1; i >= 0; i--) {
            Food food = foods.get(i);
            List<FoodItem2> specFoods = food.getSpecFoods();
            for (int j = CollectionUtils.size(specFoods) - 1; j >= 0; j--) {
                FoodItem2 specFood = specFoods.get(j);
                count += CartOperator.getQuantity(specFood);
            }
        }
        return count;
    }

    /**
     * EventBus2 delivers each cart change here while the row is attached. The count is rebuilt
     * from the cart each time rather than adjusted by the change.
     */
    public void onEvent(CartChangeEvent e) {
        updateCount();
    }

}
