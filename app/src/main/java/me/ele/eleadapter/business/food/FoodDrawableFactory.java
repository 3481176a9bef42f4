/*
 * Builds themed backgrounds, button selectors and text colors for food and SKU option controls,
 * all tinted from one accent color held by a lazily created singleton. Callers set the color
 * through setColor and then call the getters. Each getter builds new objects from the current
 * color, so drawables already handed out keep the color they were built with. Selectors are
 * StateListDrawable or ColorStateList objects whose entries are added in priority order, because
 * Android uses the first entry whose states match the view.
 */
package me.ele.eleadapter.business.food;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import me.ele.R;
import me.ele.eleadapter.business.util.ResourceUtils2;
import me.ele.eleadapter.business.util.ScreenUtils;

public class FoodDrawableFactory {
    /**
     * Opaque default accent, also restored when setColor receives 0.
     */
    private static final int DEFAULT_COLOR = 0xFF2395FF;
    /**
     * volatile makes a thread that reads a non-null reference see a fully constructed instance,
     * which the double-checked locking in getInstance relies on.
     */
    private static volatile FoodDrawableFactory instance;
    private int color = DEFAULT_COLOR;

    private FoodDrawableFactory() {
    }

    public static FoodDrawableFactory getInstance() {

        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (FoodDrawableFactory.class) {
                if (instance == null) {
                    instance = new FoodDrawableFactory();
                }
            }
        }

        return instance;
    }

    // A color of 0 restores the default theme color
    public void setColor(int color) {
        // 0 is fully transparent black and is treated as "no color", so a transparent accent can
        // never be stored.
        if (color != 0) {
            this.color = color;
        } else {
            this.color = DEFAULT_COLOR;
        }
    }

    public Drawable getSkuBackground() {
        return createSkuBackground(false);
    }

    public Drawable createSkuBackground(boolean needDisabled) {
        // Light gray fill for the unselected state.
        int colorSelectNormal = 0xFFF5F5F5;

        GradientDrawable normal = createRoundedDrawable(colorSelectNormal);
        // Only the RGB channels of the accent are kept. Each translucent variant below supplies
        // its own alpha.
        int r = Color.red(this.color);
        int g = Color.green(this.color);
        int b = Color.blue(this.color);
        // With the default 0xFF2395FF, r=35, g=149 and b=255, and argb(52, ...) gives 0x342395FF,
        // about 20% opacity.
        GradientDrawable selected = createRoundedDrawable(Color.argb(52, r, g, b));

        StateListDrawable states = new StateListDrawable();
        // The disabled entry goes first so it wins: a disabled view is also unselected or selected
        // and would otherwise match a later entry.
        if (needDisabled) {
            states.addState(new int[]{-android.R.attr.state_enabled},
                    ResourceUtils2.getDrawable(R.drawable.ele_background_sku_btn_disable));
        }
        states.addState(new int[]{-android.R.attr.state_selected}, normal);
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        return states;
    }

    private GradientDrawable createRoundedDrawable(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // All rounded shapes share a 2dp corner radius.
        drawable.setCornerRadius(ScreenUtils.dpToPx(2f));
        return drawable;
    }

    private GradientDrawable createStrokedDrawable(int color, int strokeColor){
        GradientDrawable drawable = createRoundedDrawable(color);
        drawable.setStroke(ScreenUtils.dpToPx(0.5f), strokeColor);
        return drawable;
    }

    public ColorStateList getColorStateList() {
        // Colors pair with the states by index: 0xFF999999 when disabled, 0xFF333333 when
        // unselected, the accent when selected. Disabled is listed first so it takes priority.
        int[] colors = new int[]{0xFF999999, 0xFF333333, this.color};
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_selected};

        return new ColorStateList(states, colors);
    }

    public Drawable getQuantityDrawable() {
        Drawable disable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button_disable);
        Drawable add = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button);
        Drawable minus = ResourceUtils2.getDrawable(R.drawable.ele_minus_goods_button);
        // SRC_ATOP paints the accent over the icon's visible pixels and keeps its transparency, so
        // the shape stays the same. The disabled icon is left untinted.
        add.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        minus.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        // When enabled, an unselected view shows the add icon and a selected one shows the minus
        // icon.
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{-android.R.attr.state_enabled}, disable);
        d.addState(new int[]{-android.R.attr.state_selected}, add);
        d.addState(new int[]{android.R.attr.state_selected}, minus);
        return d;
    }

    public Drawable getAddDrawable() {
        Drawable disable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button_disable);
        Drawable add = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button);
        add.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{-android.R.attr.state_enabled}, disable);
        d.addState(new int[]{android.R.attr.state_enabled}, add);
        return d;
    }

    public Drawable getMinusDrawable() {
        Drawable disable = ResourceUtils2.getDrawable(R.drawable.ele_minus_goods_button_disable);
        Drawable minus = ResourceUtils2.getDrawable(R.drawable.ele_minus_goods_button);
        minus.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{-android.R.attr.state_enabled}, disable);
        d.addState(new int[]{android.R.attr.state_enabled}, minus);
        return d;
    }

    public Drawable getCardBackground() {
        // A fill of 0 is transparent, so an unselected card shows only its light gray border.
        GradientDrawable normal = createStrokedDrawable(0, 0xFFEEEEEE);
        int r = Color.red(this.color);
        int g = Color.green(this.color);
        int b = Color.blue(this.color);
        // A selected card gets the accent at alpha 30 for the fill and alpha 60 for the border.
        // With the default color these are 0x1E2395FF and 0x3C2395FF.
        GradientDrawable selected = createStrokedDrawable(Color.argb(30, r, g, b),Color.argb(60, r, g, b));

        StateListDrawable states = new StateListDrawable();

        states.addState(new int[]{-android.R.attr.state_selected}, normal);
        states.addState(new int[]{android.R.attr.state_selected}, selected);
        return states;
    }

    public Drawable createIngredientBackground() {
        // Ingredient backgrounds reuse the card selector, and each call builds a new one.
        return getCardBackground();
    }

    public Drawable createGoodsControlBackground() {
        // No selector here: the background always has the plain bordered look, whatever the view's
        // state.
        return createStrokedDrawable(0, 0xFFEEEEEE);
    }

    public Drawable getIngredientCheckDrawable() {
        Drawable normal = ResourceUtils2.getDrawable(R.drawable.ele_sku_ingredients_group_checkbox_unchecked);
        Drawable check = ResourceUtils2.getDrawable(R.drawable.ele_sku_ingredients_group_checkbox_checked);
        // Only the checked box takes the accent. The unchecked box keeps its resource colors.
        check.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_checked}, normal);
        selector.addState(new int[]{android.R.attr.state_checked}, check);
        return selector;
    }
}
