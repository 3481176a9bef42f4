/*
 * Holds and fills the text views of one food row: the constructor tags the row view with the
 * holder and injects the views, and bindFood writes a food's name, quantity and either its price
 * or a status label.
 */
package me.ele.shopping.ui.pindan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.FormatUtils;
import me.ele.PindanFood;
import me.ele.R;
import me.ele.ResUtils;
import me.ele.base.InjectHelper;

public class PindanCartFoodItemViewHolder {

    private final Context context;
    private final View itemView;

    @InjectView(R.id.food_name)
    protected TextView foodName;

    @InjectView(R.id.food_quantity)
    protected TextView foodQuantity;

    @InjectView(R.id.food_total_price)
    protected TextView foodTotalPrice;

    public PindanCartFoodItemViewHolder(View view) {
        context = view.getContext();
        itemView = view;
        // Tagging the view with this holder lets code holding only the view get the holder back.
        itemView.setTag(this);

        InjectHelper.inject(this, view);
    }

    public void bindFood(PindanFood food) {
        foodName.setText(food.getName());
        foodName.setTextColor(food.getTextColor(context));

        // Quantity is shown with an x prefix, so 3 becomes x3.
        foodQuantity.setText("x" + food.getQuantity());
        foodQuantity.setTextColor(food.getTextColor(context));

        // An invalid food gets its label even when also sold out; either status label replaces the
        // price and uses color_6 rather than the food's own text color.
        if (food.isInvalid()) {
            foodTotalPrice.setText("已下架");
            foodTotalPrice.setTextColor(ResUtils.getColor(R.color.color_6));
        } else {
            if (food.isSoldOut()) {
                foodTotalPrice.setText("已售完");
                foodTotalPrice.setTextColor(ResUtils.getColor(R.color.color_6));
            } else {
                foodTotalPrice.setText(FormatUtils.formatPrice(food.getTotalPrice()));
                foodTotalPrice.setTextColor(food.getTextColor(context));
            }
        }
    }

    public View getItemView() {
        return itemView;
    }
}
