/*
 * A rating summary header that keeps the inherited header behaviour but supplies its own
 * shop-detail layout as its content.
 */
package me.ele.shopdetail.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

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
        // Because this view is passed as the root, the inflated layout's views become children of
        // this view.
        View.inflate(context, R.layout.sd_layout_rate_su_shopdetail_activity, this);
    }
}
