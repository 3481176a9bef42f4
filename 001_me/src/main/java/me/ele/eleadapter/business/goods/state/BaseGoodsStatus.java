/*
 * Supplies the default goods-status settings: NORMAL status, the theme manager's add-button
 * drawable as icon, no label text, enabled, with decrease disabled. CannotSellStatus,
 * SkuTakeoutStatus and UpperLimitStatus extend it and override only the values that differ.
 */
package me.ele.eleadapter.business.goods.state;

import android.graphics.drawable.Drawable;

import me.ele.eleadapter.business.food.FoodThemeManager;
import me.ele.eleadapter.business.goods.GoodsStatus;
import me.ele.eleadapter.business.goods.GoodsStatusConfig;

public class BaseGoodsStatus implements GoodsStatusConfig {

    @Override
    public Drawable getIcon() {
        // The drawable is looked up on every call rather than cached here.
        return FoodThemeManager.getInstance().getAddButtonDrawable();
    }

    @Override
    public GoodsStatus getStatus() {
        return GoodsStatus.NORMAL;
    }

    @Override
    public String getText() {
        // Empty text with zero size and zero color is what every subclass here inherits.
        return "";
    }

    @Override
    public int getTextSize() {
        return 0;
    }

    @Override
    public int getTextColor() {
        return 0;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public boolean isDecreaseDisabled() {
        return true;
    }
}
