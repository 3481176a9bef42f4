/*
 * A horizontal row that shows one shop promotion as a coloured label icon followed by its
 * description text. setPromotion fills both views from a Shop2.Promotion, and applyDesStyle can
 * then restyle only the description, as the shop card does after setting a promotion.
 */
package me.ele.order.ui.promotion;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.shopping.biz.model.Shop2;
import me.ele.base.ViewInjector;
import me.ele.order.R;

public class ShopItemPromotionView extends LinearLayout {

    @BindView(R.id.reset_password)
    protected FoodIconView iconView;//活动前面的标签logo

    @BindView(R.id.promotion_parent)
    protected TextView desView;//活动

    public TextView getDesView() {
        return desView;
    }

    public FoodIconView getIconView() {
        return iconView;
    }

    public ShopItemPromotionView(Context context) {
        this(context, null);
    }

    public ShopItemPromotionView(Context context, AttributeSet attrs) {
        // Passes 0 as the default style attribute, so only attrs and the theme style the row.
        super(context, attrs, 0);
        initView();
    }

    private void initView() {
        // The orientation is set before inflating so the children are laid out left to right.
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.od_shop_item_promotion_view, this);
        ViewInjector.inject(this, this);
    }

    /**
     * Builds one label from the promotion's icon text and colour, using white text (-1 is opaque
     * white as an ARGB int), 10sp text, 1.5dp corners and 2dp padding, and then shows the icon.
     */
    public void setPromotion(Shop2.Promotion promotion) {

        iconView.addItem(FoodIconView.of(promotion.getIconText())
                .backgroundColor(promotion.getIconColor())
                .textColor(-1)
                .textSize(DisplayUtils.sp2px(10))
                .cornerRadius(DisplayUtils.dp2px(1.5F))
                .padding(DisplayUtils.dp2px(2)));

        iconView.setVisibility(View.VISIBLE);//iconView显示
        desView.setText(promotion.getDescription());
    }

    /**
     * colorRes is a resource id that is resolved here. textSize goes through
     * TextView.setTextSize(float), so it is read as sp; the card passes 10.
     */
    public void applyDesStyle(@ColorRes int colorRes, int textSize) {
        desView.setTextColor(ResourceUtils.getColor(colorRes));
        desView.setTextSize(textSize);
    }
}
