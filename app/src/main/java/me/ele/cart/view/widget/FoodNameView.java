/*
 * Shows a cart item's name beside an optional stock label in one horizontal row. update sets both
 * texts and shows the label only for non-empty stock text. Each layout pass then hides the label
 * if it was given less width than it needs.
 */
package me.ele.cart.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.ele.R;
import me.ele.component.widget.RoundButton;

/**
 * 购物车中商品名称+库存视图
 */

public class FoodNameView extends LinearLayout {

    protected TextView nameView;
    protected RoundButton stockView;

    public FoodNameView(Context context) {
        this(context, null);
    }

    public FoodNameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FoodNameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(context, R.layout.cart_food_name_view, this);
        nameView = (TextView) findViewById(R.id.food_name_view_name);
        stockView = (RoundButton) findViewById(R.id.food_name_view_stock);
    }

    public void update(String name, String stockText) {
        nameView.setText(name);
        // Null or empty stock text hides the label entirely.
        if (TextUtils.isEmpty(stockText)) {
            stockView.setVisibility(GONE);
        } else {
            stockView.setVisibility(VISIBLE);
            stockView.setText(stockText);
        }
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (stockView.getVisibility() != GONE) {
            // hide the stock label when there is not enough room to show it whole
            stockView.measure(0, 0);
            // measure(0, 0) passes unspecified measure specs, so the label reports its natural
            // width without the row's limits.
            int expectWidth = stockView.getMeasuredWidth();
            int actualWidth = stockView.getWidth();
            // For example, a natural width of 120 px with 80 px assigned hides the label. It then
            // stays hidden through later layouts, because this check skips GONE labels, until
            // update shows it again.
            if (actualWidth < expectWidth) {
                stockView.setVisibility(GONE);
            } else {
                stockView.setVisibility(VISIBLE);
            }
        }
    }
}
