/*
 * A rate header view whose content comes from the reputation summary layout, with every
 * constructor passing straight to the parent.
 */
package me.ele.shopping.ui.shop.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import me.ele.shopping.R;
import me.ele.shopping.ui.ugc.RateHeaderView;

public class ShopRateSummaryView extends RateHeaderView {

    public ShopRateSummaryView(Context context) {
        super(context);
    }

    public ShopRateSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShopRateSummaryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void onInit(Context context, AttributeSet attrs, int defStyleAttr) {
        // Inflating with this view as root adds the layout's views as its children, and the
        // parent's onInit is never called here.
        View.inflate(context, R.layout.layout_reputation_summary, this);
    }
}
