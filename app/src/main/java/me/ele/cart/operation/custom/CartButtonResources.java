/*
 * Shared singleton supplying cart button backgrounds, each fetched through ResourceUtil on every
 * call, plus count and text-color getters that currently return fixed zeros.
 */
package me.ele.cart.operation.custom;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;

public class CartButtonResources {

    public static CartButtonResources INSTANCE = new CartButtonResources();

    /**
     * 添加按钮背景
     */
    public Drawable getAddButtonBackground() {
        return ResourceUtil.getDrawable(R.drawable.cart_selector_add_food_button_normal_background);
    }

    /**
     * 减少按钮背景
     */
    public Drawable getMinusButtonBackground() {
        return ResourceUtil.getDrawable(R.drawable.cart_minus_food_button);
    }

    /**
     * 加细按钮背景
     */
    public Drawable getExtraAddButtonBackground() {
        return ResourceUtil.getDrawable(R.drawable.cart_background_extra_add_btn);
    }

    /**
     * 选sku背景
     */
    public Drawable getMultiSelectSkuBackground() {
        return ResourceUtil.getDrawable(R.drawable.cart_background_multi_select_sku);
    }

    /**
     * Always 0; no food count is tracked here.
     */
    public int getFoodCount() {
        return 0;
    }

    /**
     * Always 0; no limit is read from anywhere.
     */
    public int getMaxCount() {
        return 0;
    }

    /**
     * 字体颜色（按钮）
     */
    @ColorInt
    public int getTextColor() {
        // Returns 0, which read as a ColorInt is fully transparent black.
        return 0;
    }
}
