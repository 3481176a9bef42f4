/*
 * Shows one shop promotion as a small coloured icon label beside a description text. initView
 * inflates the layout and binds iconView and desView. setPromotion fills both from a
 * ShopItem.Promotion, and setDesTextStyle restyles the description afterwards.
 */
package me.ele.order.ui.promotion;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils2;
import me.ele.ShopItem;
import me.ele.base.ViewInjector;
import me.ele.order.R;

public class ShopItemPromotionView extends LinearLayout {

    @BindView(R.id.icon)
    protected FoodIconView iconView;

    @BindView(R.id.des)
    protected TextView desView;

    public ShopItemPromotionView(Context context) {
        this(context, null);
    }

    public TextView getDesView() {
        return desView;
    }

    public FoodIconView getIconView() {
        return iconView;
    }

    public ShopItemPromotionView(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, so only the attributes given here and the
        // inflated layout apply.
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.od_shop_item_promotion_view, this);
        ViewInjector.inject(this, this);
    }

    public void setPromotion(ShopItem.Promotion promotion) {
        // The icon uses the promotion's text and colour with white 10sp text, a 1.5dp corner
        // radius and 2dp padding, and it is added through addItem.
        iconView.addItem(FoodIconView.create(promotion.getIconText())
                .setBackgroundColor(promotion.getIconColor())
                .setTextColor(Color.WHITE)
                .setTextSize(DisplayUtils.sp2px(10))
                .setRadius(DisplayUtils.dp2px(1.5f))
                .setPadding(DisplayUtils.dp2px(2)));
        iconView.setVisibility(VISIBLE);
        desView.setText(promotion.getDescription());

    }

    /**
     * color is a resource id that ResourceUtils2 resolves. s goes to TextView.setTextSize(float),
     * which treats it as sp.
     */
    public void setDesTextStyle(@ColorRes int color, int s) {
        desView.setTextColor(ResourceUtils2.getColor(color));
        desView.setTextSize(s);
    }
}
