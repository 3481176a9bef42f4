/*
 * Describes a goods item in its normal sale state: purchasable, with stock shown, the add-button
 * icon and an empty label.
 */
package me.ele.eleadapter.business.goods.status;

import android.graphics.drawable.Drawable;

import me.ele.eleadapter.business.food.SkuDrawableFactory;
import me.ele.eleadapter.business.goods.GoodsSaleState;
import me.ele.eleadapter.business.goods.GoodsStatus;

/**
 * 默认的商品状态对象
 */

public class DefaultGoodsStatus implements GoodsStatus {

    @Override
    public Drawable getIcon() {
        // Fetched from the factory's shared instance on each call rather than held in a field.
        return SkuDrawableFactory.getInstance().getAddButton();
    }

    @Override
    public GoodsSaleState getSaleState() {
        return GoodsSaleState.NORMAL;
    }

    @Override
    public String getLabel() {
        // An empty label with zero size and colour below.
        return "";
    }

    @Override
    public int getLabelSize() {
        return 0;
    }

    @Override
    public int getLabelColor() {
        return 0;
    }

    @Override
    public boolean isPurchasable() {
        return true;
    }

    @Override
    public boolean isStockVisible() {
        return true;
    }

}
