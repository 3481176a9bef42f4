/*
 * One row of the food category list: it shows the category view plus a badge counting this
 * category's items in the cart. The holder registers with the app event bus only while its item
 * view is attached to a window. On each CartChangedEvent it recounts from the category stored by
 * the latest bind, so bind must run before any cart event reaches the holder.
 */
package me.ele.shopping.ui.food;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import java.util.List;

import me.ele.CartChangedEvent;
import me.ele.CollectionUtils;
import me.ele.base.EventBusHolder;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Food;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.FoodSpec;
import me.ele.shopping.utils.SpecFoodCounter;
import me.grantland.widget.AutofitTextView;

public class FoodCategoryViewHolder extends BaseCategoryViewHolder {

    @BindView(R.id.total_weight_view)
    protected FoodCategoryView foodCategoryView;

    @BindView(R.id.share_text)
    protected AutofitTextView numView;

    @BindView(R.id.pay_switch)
    protected ImageView imageView;

    /**
     * Set by bind and read again by refreshNum on every cart change.
     */
    private FoodCategory category;

    public static FoodCategoryViewHolder create(ViewGroup parent) {
        return new FoodCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_item_food_category, parent, false));
    }

    private FoodCategoryViewHolder(View itemView) {
        super(itemView);
        ViewInjector.inject(this, itemView);
        // Tying registration to attach and detach means only rows on screen receive cart events,
        // and each detach removes the holder from the bus.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                EventBusHolder.getInstance().register(FoodCategoryViewHolder.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                EventBusHolder.getInstance().unregister(FoodCategoryViewHolder.this);
            }
        });
    }

    @Override
    public void bind(FoodCategory category) {
        this.category = category;
        // The selection shows on the item view itself as well as through the category view's bold
        // name.
        itemView.setSelected(category.isSelected());
        foodCategoryView.setCategory(category);
        refreshNum();
    }

    private void refreshNum() {
        // A category with an empty id never shows a count, whatever its foods contain.
        if (TextUtils.isEmpty(this.category.getId())) {
            numView.setVisibility(View.GONE);
        } else {
            int count = countFoods(this.category);
            // A zero total hides the badge rather than showing 0.
            if (count == 0) {
                numView.setVisibility(View.GONE);
            } else {
                numView.setVisibility(View.VISIBLE);
                numView.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Sums SpecFoodCounter.count over every spec of every food in the category. For example, one
     * food whose two specs count 2 and 0, plus another with a single spec counting 1, gives 3.
     */
    private int countFoods(FoodCategory category) {
        int num = 0;
        List<Food> foods = category.getFoods();
        // The loops run backwards, which has no effect on a sum.
        for (int i = CollectionUtils.size(foods) - 1; i >= 0; i--) {
            List<FoodSpec> foodSpecs = foods.get(i).getSpecFoods();
            for (int j = CollectionUtils.size(foodSpecs) - 1; j >= 0; j--) {
                num += SpecFoodCounter.count(foodSpecs.get(j));
            }
        }
        return num;
    }

    /**
     * Reached through the bus registration made on attach, and recounts for the category from the
     * last bind.
     */
    public void onEvent(CartChangedEvent event) {
        refreshNum();
    }
}
