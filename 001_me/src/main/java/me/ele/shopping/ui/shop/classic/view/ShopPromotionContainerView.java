/*
 * Shows a compact summary of a shop's promotions inside a padded, rounded bar whose children are
 * centered vertically. The first promotion is drawn by a ShopHeaderPromotionItemView and a
 * TextView shows how many promotions there are. The constructors inflate the child layout and bind
 * both child fields before setPromotions can be called, and that method relies on both being set.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.Promotion2;
import me.ele.R;
import me.ele.ResourceUtils2;
import me.ele.base.ViewInjector;
import me.ele.shopping.ui.shop.classic.widget.ShopHeaderPromotionItemView;

public class ShopPromotionContainerView extends LinearLayout {

    @BindView(R.id.pay_loading_view)
    protected TextView vPromotionCount;

    @BindView(R.id.checkout_container)
    protected ShopHeaderPromotionItemView vPromotionItem;

    public ShopPromotionContainerView(@NonNull Context context) {
        this(context, null);
    }

    public ShopPromotionContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopPromotionContainerView(@NonNull Context context, @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The layout is inflated with this view as its root, and the fields are bound only afterwards
     * so the child views already exist. The padding is 7dp on the sides and 4dp at the top and
     * bottom, converted to pixels.
     */
    private void initView() {
        inflate(getContext(), me.ele.shopping.R.layout.sp_shop_promotion_container, this);
        ViewInjector.inject(this);

        setPadding(DisplayUtils.dp2px(7f), DisplayUtils.dp2px(4f), DisplayUtils.dp2px(7f),
                DisplayUtils.dp2px(4f));
        setBackgroundResource(me.ele.shopping.R.drawable.sp_shape_shop_promotion_round_border);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setPromotions(List<Promotion2> promotions) {
        // This count decides whether the summary is filled in or the whole bar is hidden.
        int size = CollectionUtils.size(promotions);

        if (size > 0) {
            // Only the first promotion is drawn; the rest appear only in the count. For example,
            // three promotions show the first one next to a count string formatted with 3.
            Promotion2 promotion = promotions.get(0);
            vPromotionItem.update(
                    promotion.getCharacter(),
                    promotion.getIconImageHash(),
                    promotion.getBackgroundColor(),
                    promotion.getDescription()
            );
            vPromotionCount.setText(ResourceUtils2.getString(me.ele.shopping.R.string.sp_promotion_count, size));
        } else {
            // With no promotions the whole container is hidden. This branch is the only place
            // visibility changes, so a later non-empty call leaves the view as it was.
            setVisibility(GONE);
        }
    }

}
