/*
 * Declares the display label, text size and color, and icon for a goods status, plus its sellable
 * and stock flags.
 */
package me.ele.eleadapter.business.goods;

import android.graphics.drawable.Drawable;

public interface GoodsStatusConfig {
    String getLabel();

    int getTextSize();

    int getTextColor();

    boolean isSellable();

    boolean isStockAvailable();

    Drawable getIcon();

    GoodsStatus getStatus();
}
