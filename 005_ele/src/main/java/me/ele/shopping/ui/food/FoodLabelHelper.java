/*
 * Sets the text and visibility of food list labels. bindSales chooses among monthly sales,
 * satisfaction rate, both, or the caller's fallback visibility. formatStockLeft produces a
 * low-stock string. bindTyingFood either shows a tying-sale count with an icon, or falls back to
 * bindSales styled as a plain label. The visibility argument is what a label gets when it has
 * nothing to show.
 */
package me.ele.shopping.ui.food;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.DisplayUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.biz.model.FoodWithSpecs;

public final class FoodLabelHelper {
    private FoodLabelHelper() {
    }

    public static void bindSales(FoodItem foodItem, TextView salesView, int visibility) {
        int sales = foodItem.getMonthSales();
        int totalRateCount = foodItem.getRatingCount();
        int satisfyRate = foodItem.getSatisfyRate();
        // Both early branches leave the text untouched and only apply the fallback visibility. The
        // first covers no sales and no rate; the second covers no sales with fewer than 10
        // ratings.
        if (sales == 0 && satisfyRate == 0) {
            salesView.setVisibility(visibility);
        } else if (totalRateCount < 10 && sales == 0) {
            salesView.setVisibility(visibility);
        } else {
            salesView.setVisibility(View.VISIBLE);
            String salesText = ResourceUtils.getString(R.string.sp_monthly_sales_food, sales);
            String satisfyRateText = ResourceUtils.getString(R.string.sp_satisfy_rate) + StringUtils2.formatRate(satisfyRate);
            // Example: sales 20 with 30 ratings and rate 95 shows both parts. Sales 0 with 30
            // ratings shows only the rate. Sales 5 with 3 ratings shows only the sales.
            if (totalRateCount >= 10 && sales != 0 && satisfyRate >= 1) {
                salesView.setText(salesText + "   " + satisfyRateText);
            } else if (sales > 0) {
                salesView.setText(salesText);
                salesView.setVisibility(View.VISIBLE);
            } else if (totalRateCount >= 10) {
                salesView.setText(satisfyRateText);
                salesView.setVisibility(View.VISIBLE);
            } else {
                salesView.setVisibility(visibility);
            }
        }
    }

    public static String formatStockLeft(FoodWithSpecs storeFood) {
        int stock = storeFood.getStock();
        // Only a stock of 1 to 9 produces text. Zero, negative values and 10 or more return an
        // empty string.
        if (stock == -1 || stock <= 0 || stock >= 10) {
            return "";
        }
        return ResourceUtils.getString(R.string.sp_number_count_left, stock);
    }

    public static void bindTyingFood(FoodItem foodItem, TextView tyingFood, int visibility) {
        if (foodItem.isTyingFood()) {
            int monthSales = foodItem.getMonthSales();
            if (foodItem.canTyingCountShow()) {
                tyingFood.setText(ResourceUtils.getString(R.string.sp_food_tying_count, monthSales));
                Drawable tyingFire = ResourceUtils.getDrawable(R.drawable.sp_shop_menu_tying_fire);
                tyingFire.setBounds(0, 0, tyingFire.getMinimumWidth(), tyingFire.getMinimumHeight());
                tyingFood.setCompoundDrawables(tyingFire, null, null, null);
                tyingFood.setCompoundDrawablePadding(DisplayUtils.dpToPx(3.0F));
                tyingFood.setTextColor(0xffed7e1b);
            } else {
                tyingFood.setVisibility(visibility);
            }
        } else {
            tyingFood.setCompoundDrawables(null, null, null, null);
            tyingFood.setTextColor(ResourceUtils.getColor(R.color.color_9));
            // Clears the drawable and sets the colour that the tying branch changes, so styles
            // from an earlier tying bind do not carry over. The label is hidden with GONE when
            // there is nothing to show.
            bindSales(foodItem, tyingFood, View.GONE);
        }
    }
}
