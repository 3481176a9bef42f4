/*
 * Holds the views of one food row in the pindan cart and fills them from a FoodItemData. The
 * constructor tags the row view with this holder, so code holding the view can get the holder back
 * from its tag. bind writes name and quantity in the item's own text color, then bindTotalPrice
 * chooses the price cell.
 */
package me.ele.shopping.ui.pindan;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.FoodItemData;
import me.ele.R;
import me.ele.StringUtils;
import me.ele.omniknight.ViewBinder;

public class WeixinPindanCartFoodItemViewHolder {


    private final Context context;

    @InjectView(R.id.food_name)
    protected TextView foodName;
    @InjectView(R.id.food_quantity)
    protected TextView foodQuantity;
    @InjectView(R.id.food_total_price)
    protected TextView foodTotalPrice;

    private final View itemView;

    public WeixinPindanCartFoodItemViewHolder(View convertView) {
        context = convertView.getContext();
        itemView = convertView;
        itemView.setTag(this);
        ViewBinder.bind(this, convertView);

    }

    public void bind(FoodItemData foodItem) {
        foodName.setText(foodItem.getName());
        foodName.setTextColor(foodItem.getTextColor(context));
        // The quantity gets an x prefix, so 3 shows as x3.
        foodQuantity.setText("x" + foodItem.getQuantity());
        foodQuantity.setTextColor(foodItem.getTextColor(context));
        bindTotalPrice(foodItem);
    }

    private void bindTotalPrice(FoodItemData foodItem) {
        // Invalid is tested before sold out, so an item that is both gets the invalid label. Both
        // labels use color_6; only a normal item shows its formatted total price in its own color.
        if (foodItem.isInvalid()) {
            foodTotalPrice.setText("已下架");
            foodTotalPrice.setTextColor(context.getResources().getColor(R.color.color_6));
        } else {
            if (foodItem.isSoldOut()) {
                foodTotalPrice.setText("已售完");
                foodTotalPrice.setTextColor(context.getResources().getColor(R.color.color_6));
            } else {
                foodTotalPrice.setText(StringUtils.formatPrice(foodItem.getTotalPrice()));
                foodTotalPrice.setTextColor(foodItem.getTextColor(context));
            }
        }

    }

    public View getView(){
        return itemView;
    }
}
