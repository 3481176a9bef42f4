/*
 * A horizontal row that pairs a promotion badge with its description text. setPromotion builds tag
 * data from the promotion's character and colours. It shows that data as a plain tag, or, for a
 * ShopActivity2 with an icon image hash, as an image bound together with the tag data. setDesStyle
 * restyles the description afterwards.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.biz.model.TextStyled;
import me.ele.shopping.widget.FoodIconWithImageView;

public class ShopItemPromotionView extends LinearLayout {

    @BindView(R.id.icon)
    protected FoodIconWithImageView iconView;
    @BindView(R.id.des)
    protected TextView desView;

    public TextView getDesView() {
        return desView;
    }

    public ShopItemPromotionView(Context context) {
        this(context, null);
    }

    public ShopItemPromotionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopItemPromotionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        inflate(getContext(), R.layout.sp_shop_item_promotion_view, this);
        ViewInjector.inject(this, this);
    }

    /**
     * activity must be non-null, since it is read before any check. When its character is empty
     * the tag shows 减. Example: a plain TextStyled, or a ShopActivity2 with an empty hash, goes to
     * bindTag; a ShopActivity2 with hash "h" goes to bindImage.
     */
    public void setPromotion(TextStyled activity) {
        ShopActivity2 shopActivity = null;
        if (activity instanceof ShopActivity2) {
            shopActivity = (ShopActivity2) activity;
        }

        // The tag's sizes are fixed: text size 9, 2 dp padding on each side and a 1 dp corner
        // radius, with the dp values converted to pixels by dp2px.
        TagView.Builder tagViewData = new TagView.Builder().setText2(StringUtils2.isEmpty(activity.getCharacter())
                ? "减" : activity.getCharacter()).setTextColor2(activity.getTextColor()).setTextSize2(9)
                .setPaddingLeft(DisplayUtils.dp2px(2.0F))
                .setPaddingRight(DisplayUtils.dp2px(2.0F))
                .setCornerRadius(DisplayUtils.dp2px(1.0F))
                .setStrokeColor(activity.getStrokeColor())
                .setColor(activity.getBackgroundColor());

        if (shopActivity == null || StringUtils2.isEmpty(shopActivity.getIconImageHash())) {
            iconView.bindTag(tagViewData);
            iconView.setVisibility(VISIBLE);
        } else if (StringUtils2.isNotEmpty(shopActivity.getIconImageHash())) {
            iconView.bindImage(tagViewData, shopActivity.getIconImageHash());
            iconView.setVisibility(VISIBLE);
        }
        desView.setText(activity.getDescription());
    }

    /**
     * color is a resource id resolved through ResourceUtils, and TextView.setTextSize reads size
     * as scaled pixels.
     */
    public void setDesStyle(@ColorRes int color, int size, boolean isSingleLine) {
        desView.setTextColor(ResourceUtils.getColor(color));
        desView.setTextSize(size);
        desView.setSingleLine(isSingleLine);
    }
}
