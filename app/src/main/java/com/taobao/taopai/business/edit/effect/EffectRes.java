/*
 * Plain holder for one effect choice: its numeric id, icon drawable, tint color and display label.
 */
package com.taobao.taopai.business.edit.effect;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

public final class EffectRes {

    public int effect;

    public @DrawableRes
    int icon;

    public @ColorInt
    int color;

    public String name;
}
