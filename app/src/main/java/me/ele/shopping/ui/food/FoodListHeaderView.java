package me.ele.shopping.ui.food;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Header above the food list. FoodListBodyBehavior keeps the list body directly below it.
 */
public class FoodListHeaderView extends LinearLayout {

    public FoodListHeaderView(Context context) {
        super(context);
    }

    public FoodListHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoodListHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
