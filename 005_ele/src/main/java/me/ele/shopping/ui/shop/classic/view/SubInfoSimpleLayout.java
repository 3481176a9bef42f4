/*
 * Header sub-row that shows a shop's rating, recent sales and delivery text. init inflates and
 * binds the children, and one bindShop call fills them.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.NumberUtils;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.widget.RatingBar;

public class SubInfoSimpleLayout extends LinearLayout {
    @BindView(R.id.rating_bar)
    protected RatingBar vRatingBar;
    @BindView(R.id.rating_text)
    protected TextView vRatingText;
    @BindView(R.id.food_month_sales)
    protected TextView vFoodMonthSales;
    @BindView(R.id.food_month_sales_layout)
    protected View vFoodMonthSalesLayout;
    @BindView(R.id.delivery)
    protected TextView vDelivery;

    public SubInfoSimpleLayout(Context context) {
        this(context, null);
    }

    public SubInfoSimpleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubInfoSimpleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.sp_shop_header_sub_info_simple_layout, this);
        ViewInjector.inject(this);
        // Centres the inflated children within this layout.
        setGravity(Gravity.CENTER);
    }

    public void bindShop(Shop2 shop) {
        vRatingBar.setRating(shop.getRating());
        // The rating text is blank when the rating is 0 or below; otherwise it is the rating
        // passed through NumberUtils.round with 1.
        vRatingText.setText(shop.getRating() > 0 ? String.valueOf(NumberUtils.round(shop.getRating(), 1)) : "");
        // The sales layout is hidden when popularity is 0 or below, but its text is set either
        // way.
        vFoodMonthSalesLayout.setVisibility(shop.getRecentFoodPopularity() > 0 ? View.VISIBLE : View.GONE);
        vFoodMonthSales.setText("月售" + shop.getRecentFoodPopularity());
        vDelivery.setText(shop.getDeliverTextWithSpend());
    }
}
