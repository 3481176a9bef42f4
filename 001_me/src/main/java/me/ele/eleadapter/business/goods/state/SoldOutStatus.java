/*
 * Sold-out settings that implement the interface directly instead of extending the base, so the
 * item shows a text label rather than an icon and is disabled.
 */
package me.ele.eleadapter.business.goods.state;

import android.graphics.drawable.Drawable;

import me.ele.eleadapter.business.goods.GoodsStatus;
import me.ele.eleadapter.business.goods.GoodsStatusConfig;

public class SoldOutStatus implements GoodsStatusConfig {

    @Override
    public GoodsStatus getStatus() {
        return GoodsStatus.SOLD_OUT;
    }

    @Override
    public String getText() {
        return "已售完";
    }

    @Override
    public int getTextSize() {
        return 14;
    }

    @Override
    public int getTextColor() {
        // ARGB color int with full alpha and equal gray channels.
        return 0xff999999;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public boolean isDecreaseDisabled() {
        // Decrease stays allowed even though the item itself is disabled.
        return false;
    }

    @Override
    public Drawable getIcon() {
        // Null here, in place of the base's add-button drawable.
        return null;
    }
}
