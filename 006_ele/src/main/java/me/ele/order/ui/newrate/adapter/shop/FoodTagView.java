/*
 * A food-label tag in blue 12sp centred text on a tag background, padded 6dp horizontally and 4dp
 * vertically, whose text comes from a FoodTag's name.
 */
package me.ele.order.ui.newrate.adapter.shop;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodTag;

public class FoodTagView extends AppCompatTextView {
    /**
     * The padding sizes are converted from dp once, at class initialization.
     */
    private static final int paddingHorizontal = DisplayUtils.dp2px(6f);
    private static final int paddingVertical = DisplayUtils.dp2px(4f);

    public FoodTagView(Context context) {
        this(context, null);
    }

    public FoodTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSize(12f);
        setTextColor(ColorUtils.parseColor("#2396ff"));
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.od_bg_rate_food_tag));
        setGravity(Gravity.CENTER);
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    /**
     * A null tag leaves the current text unchanged.
     */
    public void setItemRating(FoodTag tag) {
        if (tag != null) {
            setText(tag.getName());
        }
    }
}
