/*
 * Shows a compact row of shop facts: rating, recent food popularity and delivery text. Every
 * constructor ends in initView, which inflates the child views into this layout and fills the
 * annotated fields. Only after that can update(Shop2) be called, which sets the text and
 * visibility of those views from one shop.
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

import me.ele.base.ViewInjector;
import me.ele.NumberUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopTabConfig;

public class SubInfoSimpleLayout extends LinearLayout {

    @BindView(2131496331)
    public View vRatingLayout;

    @BindView(2131496335)
    public TextView vRatingText;

    @BindView(2131494550)
    public TextView vFoodMonthSales;

    @BindView(2131494551)
    public View vFoodMonthSalesLayout;

    @BindView(2131494046)
    public TextView vDelivery;

    public SubInfoSimpleLayout(Context context) {
        this(context, null);
    }

    public SubInfoSimpleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubInfoSimpleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // The merge layout adds its children directly to this LinearLayout, so no extra wrapper
        // view sits between them.
        inflate(getContext(), R.layout.merge_shop_sub_info_simple_layout, this);
        ViewInjector.inject(this);
        setGravity(Gravity.CENTER);
    }

    public void update(Shop2 shop) {
        // The rating block is hidden for a rating of zero or below, but its text is still set, so
        // it is correct if a later update shows it.
        vRatingLayout.setVisibility(shop.getRating() > 0 ? View.VISIBLE : View.GONE);
        vRatingText.setText("评价" + NumberUtils.format(shop.getRating(), 1));

        // Sales are shown only when the popularity string is non-empty and the shop's theme allows
        // the recent order number field. Failing either check hides the whole layout, not just the
        // text.
        vFoodMonthSalesLayout.setVisibility(StringUtils2.isNotEmpty(shop.getRecentFoodPopularityStr()) &&
                shop.getTheme().isFieldVisible(ShopTabConfig.VanishField.GLOBAL_RECENT_ORDER_NUM) ? View.VISIBLE : View.GONE);
        vFoodMonthSales.setText(shop.getRecentFoodPopularityStr());
        vDelivery.setText(shop.getDeliverTextWithSpend());
    }

}
