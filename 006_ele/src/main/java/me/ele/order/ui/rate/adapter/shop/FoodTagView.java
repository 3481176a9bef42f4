/*
 * A small centered text chip with 12sp text, a fixed color and background, and 6dp side and 4dp
 * top and bottom padding, showing a food rating's name.
 */
package me.ele.order.ui.rate.adapter.shop;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodRating;

public class FoodTagView extends AppCompatTextView {
    private static final int horizontalPadding = DisplayUtils.dp(6);
    private static final int verticalPadding = DisplayUtils.dp(4);

    public FoodTagView(Context context) {
        this(context, null);
    }

    public FoodTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(12f);
        setTextColor(ColorUtils.parseColor("#1c69b2"));
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_bg_rate_food_tag));
        setGravity(Gravity.CENTER);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public void setItemRating(FoodRating foodRating) {
        // A null rating leaves the current text unchanged, so a reused chip keeps its previous
        // name.
        if (foodRating != null) {
            setText(foodRating.getName());
        }
    }
}
