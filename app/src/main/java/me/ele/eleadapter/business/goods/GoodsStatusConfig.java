/*
 * Defines the text, icon, colors and enabled flags for one goods status.
 */
package me.ele.eleadapter.business.goods;

import android.graphics.drawable.Drawable;

public interface GoodsStatusConfig {
    String getText();

    int getTextSize();

    int getTextColor();

    boolean isEnabled();

    boolean isDecreaseEnabled();

    Drawable getIcon();

    /**
     * Status this configuration describes.
     */
    GoodsStatus getStatus();
}
