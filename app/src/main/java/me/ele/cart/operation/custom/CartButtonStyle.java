package me.ele.cart.operation.custom;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import me.ele.R;
import me.ele.base.utils.ResourceUtil;

/**
 * @Description: 购物车加减按钮、多sku按钮等样式
 **/
public class CartButtonStyle {

    public static CartButtonStyle instance = new CartButtonStyle();

    /**
     * 加号背景
     *
     * @return 类型 Drawable 默认值 cart_selector_add_food_button_normal_background
     */
    public Drawable getAddButtonBackground() {
        return ResourceUtil.getDrawable(R.drawable.cart_selector_add_food_button_normal_background);
    }

    /**
     * 减号背景
     *
     * @return 类型 Drawable 默认值 cart_minus_food_button
     */
    public Drawable getMinusButtonBackground() {
        return ResourceUtil.getDrawable(R.drawable.cart_minus_food_button);
    }

    /**
     * extra加号背景
     *
     * @return 类型 Drawable 默认值 cart_background_extra_add_btn
     */
    public Drawable getExtraAddButtonBackground() {
        return ResourceUtil.getDrawable(R.drawable.cart_background_extra_add_btn);
    }

    /**
     * 多sku按钮背景
     *
     * @return 类型 Drawable 默认值 cart_background_multi_select_sku
     */
    public Drawable getMultiSelectSkuBackground() {
        return ResourceUtil.getDrawable(R.drawable.cart_background_multi_select_sku);
    }

    /**
     * 按钮文字字体大小
     *
     * @return 类型 int 默认值 0
     */
    public int getButtonTextSize() {
        return 0;
    }

    /**
     * 按钮内边距
     *
     * @return 类型 int 默认值 0
     */
    public int getButtonPadding() {
        return 0;
    }

    /**
     * 按钮文字颜色
     *
     * @return 类型 int（需加注解@ColorInt） 默认值 0
     */
    @ColorInt
    public int getButtonTextColor() {
        return 0;
    }

}
