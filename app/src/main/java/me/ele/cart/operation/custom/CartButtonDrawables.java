/*
 * Supplies the drawables and colors for the cart's add, minus, extra-add and multi-select SKU
 * buttons through one shared instance. Each getter first asks AndroidInstantRuntime whether the
 * static IpChange hook handles its method id. If it does, the call and its result go through
 * ipc$dispatch. Otherwise the getter loads its drawable resource through ResourceHelper.
 */
package me.ele.cart.operation.custom;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.utils.ResourceHelper;

public class CartButtonDrawables {

    private static transient IpChange $ipChange;
    /**
     * Shared instance that callers use instead of constructing their own; it is public and not
     * final, so it can be reassigned.
     */
    public static CartButtonDrawables instance = new CartButtonDrawables();

    /**
     * The fallback path loads a fresh Drawable from the resource helper on each call; no instance
     * is cached here.
     */
    public Drawable getAddButtonBackground() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27640") ? (Drawable) ipChange.ipc$dispatch("27640", new Object[]{this}) : ResourceHelper.getDrawable(R.drawable.cart_selector_add_food_button_normal_background);
    }

    public Drawable getMinusButtonDrawable() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27656") ? (Drawable) ipChange.ipc$dispatch("27656", new Object[]{this}) : ResourceHelper.getDrawable(R.drawable.cart_minus_food_button);
    }

    public Drawable getExtraAddButtonBackground() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27650") ? (Drawable) ipChange.ipc$dispatch("27650", new Object[]{this}) : ResourceHelper.getDrawable(R.drawable.cart_background_extra_add_btn);
    }

    public Drawable getMultiSelectSkuBackground() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27678") ? (Drawable) ipChange.ipc$dispatch("27678", new Object[]{this}) : ResourceHelper.getDrawable(R.drawable.cart_background_multi_select_sku);
    }

    /**
     * Unless the hook handles it, this color getter and the two below return 0, which as a packed
     * ARGB value is fully transparent black.
     */
    public int getMinusButtonColor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27682") ? ((Integer) ipChange.ipc$dispatch("27682", new Object[]{this})).intValue() : 0;
    }

    public int getAddButtonColor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27660") ? ((Integer) ipChange.ipc$dispatch("27660", new Object[]{this})).intValue() : 0;
    }

    @ColorInt
    public int getTextColor() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "27672") ? ((Integer) ipChange.ipc$dispatch("27672", new Object[]{this})).intValue() : 0;
    }
}
