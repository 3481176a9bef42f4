/*
 * Produces state-dependent drawables and text colors for SKU selection controls, all derived from
 * one shared color held by a lazily created singleton. Callers may set the color with setColor on
 * the instance from getInstance(), then ask it for backgrounds, add/minus icons, spec chips,
 * checkboxes and text colors. Each getter reads the color when called, so objects built before a
 * later setColor keep the old tint. Every method but the constructor first checks the static
 * $ipChange handler and, when it supports that method's key, returns the handler's result instead
 * of running the body.
 */
package me.ele.eleadapter.business.food;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.eleadapter.business.util.DisplayUtils2;
import me.ele.eleadapter.business.util.ResourceUtils2;

/**
 * Builds SKU drawables and text colors tinted with the configured theme color.
 */
public class SkuDrawableFactory {
    private static transient IpChange $ipChange;
    /**
     * Opaque fallback tint, used initially and whenever setColor receives 0.
     */
    private static final int DEFAULT_COLOR = 0xFF2395FF;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile SkuDrawableFactory sInstance;
    /**
     * Shared tint read by every drawable and color builder; only its RGB channels are used where
     * an alpha is applied explicitly.
     */
    private int color = DEFAULT_COLOR;

    private SkuDrawableFactory() {
    }

    public static SkuDrawableFactory getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153333")) {
            return (SkuDrawableFactory) ipChange.ipc$dispatch("153333", new Object[0]);
        }
        // Unsynchronized check keeps the common path lock-free; the second check inside the lock
        // stops two racing threads from both creating an instance.
        if (sInstance == null) {
            synchronized (SkuDrawableFactory.class) {
                if (sInstance == null) {
                    sInstance = new SkuDrawableFactory();
                }
            }
        }
        return sInstance;
    }

    public void setColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153447")) {
            ipChange.ipc$dispatch("153447", new Object[]{this, Integer.valueOf(color)});
        } else if (color != 0) {
            this.color = color;
        } else {
            this.color = DEFAULT_COLOR;
        }
    }

    public Drawable getSkuBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153361")) {
            return (Drawable) ipChange.ipc$dispatch("153361", new Object[]{this});
        }
        return createBackground(false);
    }

    public Drawable createBackground(boolean isRedBtn) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153369")) {
            return (Drawable) ipChange.ipc$dispatch("153369", new Object[]{this, Boolean.valueOf(isRedBtn)});
        }
        // Despite the local names, the light grey shape is drawn when not selected and the tinted
        // one when selected.
        GradientDrawable selectedDrawable = createSolidShape(0xFFF5F5F5);
        // Reuses the tint's RGB at alpha 52; with the default 0xFF2395FF this yields 0x342395FF.
        GradientDrawable normalDrawable = createSolidShape(Color.argb(52, Color.red(this.color),
                Color.green(this.color), Color.blue(this.color)));
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable picks the first matching entry, so the disabled entry must come before
        // the selection entries to win over them; without this flag a disabled view just shows the
        // selection background.
        if (isRedBtn) {
            drawable.addState(new int[]{-android.R.attr.state_enabled},
                    ResourceUtils2.getDrawable(R.drawable.ele_background_sku_btn_disable));
        }
        drawable.addState(new int[]{-android.R.attr.state_selected},
                selectedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, normalDrawable);
        return drawable;
    }

    private GradientDrawable createSolidShape(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153404")) {
            return (GradientDrawable) ipChange.ipc$dispatch("153404", new Object[]{this, Integer.valueOf(color)});
        }
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // All shapes share a 2dp corner radius, converted to pixels at build time.
        shape.setCornerRadius(DisplayUtils2.dpToPx(2.0F));
        return shape;
    }

    private GradientDrawable createStrokedShape(int solidColor, int strokeColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153422")) {
            return (GradientDrawable) ipChange.ipc$dispatch("153422", new Object[]{this, Integer.valueOf(solidColor), Integer.valueOf(strokeColor)});
        }
        // Builds on the solid shape so stroked chips keep the same corner radius, adding a 0.5dp
        // border.
        GradientDrawable shape = createSolidShape(solidColor);
        shape.setStroke(DisplayUtils2.dpToPx(0.5f), strokeColor);
        return shape;
    }

    public ColorStateList getTextColors() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153440")) {
            return (ColorStateList) ipChange.ipc$dispatch("153440", new Object[]{this});
        }
        // Colors pair by index with the states below: disabled grey, unselected dark grey,
        // selected tint; the first matching state wins, so a disabled selected view is still grey.
        int[] colors = {0xFF999999, 0xFF333333, this.color};
        int[][] states = new int[][]{{-android.R.attr.state_enabled},
                {-android.R.attr.state_selected},
                {android.R.attr.state_selected}};

        return new ColorStateList(states, colors);
    }

    public Drawable getAddMinusButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153345")) {
            return (Drawable) ipChange.ipc$dispatch("153345", new Object[]{this});
        }
        // Unselected shows the add icon and selected shows the minus icon, both tinted; the
        // disabled icon keeps its own colors.
        Drawable disableDrawable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button_disable);
        Drawable selectedDrawable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button);
        Drawable normalDrawable = ResourceUtils2.getDrawable(R.drawable.ele_minus_goods_button);
        // SRC_ATOP keeps each icon's alpha shape and paints its visible pixels in the tint.
        selectedDrawable.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);
        normalDrawable.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        drawable.addState(new int[]{-android.R.attr.state_selected}, selectedDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, normalDrawable);
        return drawable;
    }

    public Drawable getAddButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153314")) {
            return (Drawable) ipChange.ipc$dispatch("153314", new Object[]{this});
        }
        Drawable disableDrawable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button_disable);
        Drawable normalDrawable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button);
        // Only the enabled icon is tinted; the disabled one keeps its resource colors.
        normalDrawable.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        return drawable;
    }

    public Drawable getMinusButton() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153325")) {
            return (Drawable) ipChange.ipc$dispatch("153325", new Object[]{this});
        }
        Drawable disableDrawable = ResourceUtils2.getDrawable(R.drawable.ele_minus_goods_button_disable);
        Drawable normalDrawable = ResourceUtils2.getDrawable(R.drawable.ele_minus_goods_button);
        // Same layout as getAddButton: disabled icon untinted, enabled icon tinted.
        normalDrawable.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        return drawable;
    }

    public Drawable getSpecBackground() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153381")) {
            return (Drawable) ipChange.ipc$dispatch("153381", new Object[]{this});
        }
        // Fill color 0 is fully transparent, so an unselected chip shows only its light grey
        // border.
        GradientDrawable normalDrawable = createStrokedShape(0, 0xFFEEEEEE);
        // Fill uses the tint at alpha 30 and border at alpha 60; with the default color that is
        // 0x1E2395FF fill and 0x3C2395FF border.
        GradientDrawable selectedDrawable = createStrokedShape(
                Color.argb(30, Color.red(this.color),
                        Color.green(this.color), Color.blue(this.color)),
                Color.argb(60, Color.red(this.color),
                        Color.green(this.color), Color.blue(this.color))
        );

        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_selected}, normalDrawable);
        drawable.addState(new int[]{android.R.attr.state_selected}, selectedDrawable);
        return drawable;
    }

    public Drawable getCheckboxDrawable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "153389")) {
            return (Drawable) ipChange.ipc$dispatch("153389", new Object[]{this});
        }
        Drawable disableDrawable = ResourceUtils2.getDrawable(R.drawable.ele_sku_ingredients_group_checkbox_unchecked);
        Drawable normalDrawable = ResourceUtils2.getDrawable(R.drawable.ele_sku_ingredients_group_checkbox_checked);
        normalDrawable.setColorFilter(this.color, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable drawable = new StateListDrawable();
        // Keyed on the checked state rather than enabled: unchecked shows the plain unchecked
        // graphic, checked shows the tinted checked graphic.
        drawable.addState(new int[]{-android.R.attr.state_checked}, disableDrawable);
        drawable.addState(new int[]{android.R.attr.state_checked}, normalDrawable);
        return drawable;
    }
}
