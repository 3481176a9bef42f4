/*
 * Holds the drawable and colour resource ids that make up a tip's look. The class has no getters;
 * subclasses and classes in this package read the protected fields directly. create returns an
 * empty instance. Each setter returns this, so calls can be chained, for example
 * create().setBgColorRes(c).setBorderColorRes(b). Any id never set stays 0.
 */
package me.ele.cart.view;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

public class TipStyle {

    /**
     * Normal and pressed icons are always set together by setIconRes.
     */
    @DrawableRes
    protected int iconRes;
    @DrawableRes
    protected int iconPressedRes;

    /**
     * The box drawable, its alternate, and the text colour are set together by setBoxDrawableRes.
     */
    @DrawableRes
    protected int boxDrawableRes;
    @DrawableRes
    protected int boxDrawableAltRes;
    @DrawableRes
    protected int bgDrawableRes;
    @DrawableRes
    protected int borderDrawableRes;

    @ColorRes
    protected int textColorRes;
    @ColorRes
    protected int bgColorRes;
    @ColorRes
    protected int borderColorRes;

    public TipStyle setBorderDrawableRes(@DrawableRes int borderDrawableRes) {
        this.borderDrawableRes = borderDrawableRes;
        return this;
    }

    public TipStyle setIconRes(@DrawableRes int iconRes, @DrawableRes int iconPressedRes) {
        this.iconRes = iconRes;
        this.iconPressedRes = iconPressedRes;
        return this;
    }

    public TipStyle setBgDrawableRes(@DrawableRes int bgDrawableRes) {
        this.bgDrawableRes = bgDrawableRes;
        return this;
    }

    /**
     * Also sets textColorRes, so text colour only changes through this box setter.
     */
    public TipStyle setBoxDrawableRes(@DrawableRes int boxDrawableRes, @DrawableRes int boxDrawableAltRes, @ColorRes int textColorRes) {
        this.boxDrawableRes = boxDrawableRes;
        this.boxDrawableAltRes = boxDrawableAltRes;
        this.textColorRes = textColorRes;
        return this;
    }

    public TipStyle setBgColorRes(@ColorRes int bgColorRes) {
        this.bgColorRes = bgColorRes;
        return this;
    }

    public TipStyle setBorderColorRes(@ColorRes int borderColorRes) {
        this.borderColorRes = borderColorRes;
        return this;
    }

    public static TipStyle create() {
        return new TipStyle();
    }
}
