/*
 * Controls a text hint that shows the minimum purchase quantity for the bound food. setFood must
 * be called before updateMinPurchase, because that method reads the food's minimum and stock.
 */
package me.ele.shopping.ui.food;

import android.view.View;
import android.widget.TextView;

import me.ele.ResourceUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodWithSpecs;

class PurchaseHintHolder {
    protected TextView countView;
    protected FoodWithSpecs food;

    PurchaseHintHolder(TextView countView) {
        this.countView = countView;
    }

    public void setVisibleState(int visibility) {
        countView.setVisibility(visibility);
        // The hint only takes input while it is visible.
        countView.setEnabled(visibility == View.VISIBLE);
    }

    public void setFood(FoodWithSpecs food) {
        this.food = food;
    }

    void updateMinPurchase(int qty) {
        // Hidden when the minimum is 1 or less, when qty already meets it, or when it is above
        // stock. For example, with a minimum of 3 and stock of 10, qty 1 shows the hint and qty 3
        // hides it.
        if (food.getMinPurchaseQty() <= 1 || qty >= food.getMinPurchaseQty()
                || food.getMinPurchaseQty() > food.getStock()) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
            countView.setText(
                    ResourceUtils.getString(R.string.sp_food_min_purchase, food.getMinPurchaseQty()));
        }
    }
}
