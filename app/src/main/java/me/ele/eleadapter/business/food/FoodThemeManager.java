/*
 * Builds themed drawables and text colors for food item controls from one shared accent color held
 * by a process-wide singleton. Callers get the instance with getInstance, may set the accent with
 * setColor, and then ask for state-list backgrounds, counter buttons, checkboxes or text colors.
 * Each builder reads the accent when it runs, so objects built earlier keep the color they were
 * built with. The builders pair a neutral or resource drawable for disabled, unselected or
 * unchecked states with an accent-tinted or accent-translucent one for selected or checked states.
 * Every method first offers the call to a patch hook and runs its own body only when the hook
 * declines.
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
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.R;
import me.ele.eleadapter.business.b.ResourceUtils2;
import me.ele.eleadapter.business.b.ScreenUtils2;

public class FoodThemeManager {
    /**
     * Patch hook checked at the top of each method; when it supports the given method id, its
     * dispatch result replaces the local body.
     */
    private static transient IpChange $ipChange;

    /**
     * Opaque fallback accent, used until setColor supplies a nonzero value.
     */
    private static final int DEFAULT_COLOR = 0xFF2395FF;
    /**
     * Current accent, read by every builder each time it runs.
     */
    private int color = DEFAULT_COLOR;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile FoodThemeManager instance;

    static {
        ReportUtil.addClassCallTime(883351792);
    }

    /**
     * Private so that instances come only from getInstance.
     */
    private FoodThemeManager() {

    }

    public static FoodThemeManager getInstance() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155391")) {
            return (FoodThemeManager)localIpChange.ipc$dispatch("155391", new Object[0]);
        }
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both passed the first check from each creating one.
        if (instance == null) {
            synchronized (FoodThemeManager.class) {
                if (instance == null) {
                    instance = new FoodThemeManager();
                }
            }
        }
        return instance;
    }

    public void setColor(int color) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155458")) {
            localIpChange.ipc$dispatch("155458", new Object[] { this, Integer.valueOf(color) });
            return;
        }
        // Zero counts as unset, so setColor(0) restores the default; any nonzero int is stored as
        // given.
        if (color != 0) {
            this.color = color;
            return;
        }
        this.color = DEFAULT_COLOR;
    }

    public Drawable getDefaultBackground() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155404")) {
            return (Drawable)localIpChange.ipc$dispatch("155404", new Object[] { this });
        }
        // Adds no disabled entry, so a disabled view still follows its selected state.
        return buildStateDrawable(false);
    }

    public Drawable buildStateDrawable(boolean hasDisable) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155406")) {
            return (Drawable)localIpChange.ipc$dispatch("155406", new Object[] { this, Boolean.valueOf(hasDisable) });
        }
        GradientDrawable normal = createGradientDrawable(0xFFF5F5F5);
        // Keeps the accent's RGB with alpha 0x34 (52 of 255); the default 0xFF2395FF becomes
        // 0x342395FF.
        int shadowColor = Color.argb(0x34, Color.red(color), Color.green(color), Color.blue(color));
        GradientDrawable selected = createGradientDrawable(shadowColor);
        StateListDrawable drawable = new StateListDrawable();
        // StateListDrawable uses the first entry whose state set matches, so this entry must come
        // before the selection entries to win for a disabled view, selected or not.
        if (hasDisable) {
            drawable.addState(new int[] {-android.R.attr.state_enabled},
                    ResourceUtils2.getDrawable(R.drawable.ele_background_sku_btn_disable));
        }
        drawable.addState(new int[] {-android.R.attr.state_selected}, normal);
        drawable.addState(new int[] {android.R.attr.state_selected}, selected);
        return drawable;
    }

    /**
     * The parameter hides the field, so the fill is the given color rather than the accent;
     * corners are rounded by 2dp.
     */
    private GradientDrawable createGradientDrawable(int color) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155422")) {
            return (GradientDrawable)localIpChange.ipc$dispatch("155422", new Object[] { this, Integer.valueOf(color) });
        }
        GradientDrawable bd = new GradientDrawable();
        bd.setColor(color);
        bd.setCornerRadius(ScreenUtils2.dpToPx((float)2));
        return bd;
    }

    /**
     * Adds a 0.5dp border in strokeColor around the rounded fill from createGradientDrawable.
     */
    private GradientDrawable createStrokeDrawable(int color, int strokeColor) {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155434")) {
            return (GradientDrawable)localIpChange.ipc$dispatch("155434", new Object[] { this, Integer.valueOf(color), Integer.valueOf(strokeColor) });
        }
        GradientDrawable drawable = createGradientDrawable(color);
        drawable.setStroke(ScreenUtils2.dpToPx((float)0.5), strokeColor);
        return drawable;
    }

    public ColorStateList createTextColors() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155444")) {
            return (ColorStateList)localIpChange.ipc$dispatch("155444", new Object[] { this });
        }
        // colors[i] pairs with states[i] below: disabled gray, unselected dark, selected accent.
        int[] colors = {
                0xFF999999, 0xFF333333, color
        };

        // ColorStateList also takes the first matching state, so the disabled gray wins even for a
        // selected disabled view.
        int[][] states = new int[3][];
        states[0] = new int[] {-android.R.attr.state_enabled};
        states[1] = new int[] {-android.R.attr.state_selected};
        states[2] = new int[] {android.R.attr.state_selected};
        return new ColorStateList(states, colors);
    }

    public Drawable getCounterDrawable() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155399")) {
            return (Drawable)localIpChange.ipc$dispatch("155399", new Object[] { this });
        }
        // Three states on one button: disabled shows the disabled add image, enabled unselected
        // shows add, selected shows minus.
        Drawable disableDrawable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button_disable);
        Drawable addDrawable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button);
        Drawable minusDrawable = ResourceUtils2.getDrawable(R.drawable.ele_minus_goods_button);
        // SRC_ATOP paints the accent only over the icon's non-transparent pixels, so the icon
        // keeps its shape and takes the accent color.
        addDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        minusDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {-android.R.attr.state_enabled}, disableDrawable);
        drawable.addState(new int[] {-android.R.attr.state_selected}, addDrawable);
        drawable.addState(new int[] {android.R.attr.state_selected}, minusDrawable);
        return drawable;
    }

    /**
     * Switches on enabled state only; selection is not considered.
     */
    public Drawable getAddButtonDrawable() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155381")) {
            return (Drawable)localIpChange.ipc$dispatch("155381", new Object[] { this });
        }
        Drawable disableDrawable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button_disable);
        Drawable addDrawable = ResourceUtils2.getDrawable(R.drawable.ele_add_goods_button);
        addDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {-android.R.attr.state_enabled}, disableDrawable);
        drawable.addState(new int[] {android.R.attr.state_enabled}, addDrawable);
        return drawable;
    }

    /**
     * Same layout as getAddButtonDrawable, using the minus images.
     */
    public Drawable getMinusButtonDrawable() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155388")) {
            return (Drawable)localIpChange.ipc$dispatch("155388", new Object[] { this });
        }
        Drawable disableDrawable = ResourceUtils2.getDrawable(R.drawable.ele_minus_goods_button_disable);
        Drawable minusDrawable = ResourceUtils2.getDrawable(R.drawable.ele_minus_goods_button);
        minusDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {-android.R.attr.state_enabled}, disableDrawable);
        drawable.addState(new int[] {android.R.attr.state_enabled}, minusDrawable);
        return drawable;
    }

    public Drawable getCheckableBackground() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155413")) {
            return (Drawable)localIpChange.ipc$dispatch("155413", new Object[] { this });
        }
        // Unselected state is a transparent fill with a light gray 0xFFEEEEEE border.
        GradientDrawable normal = createStrokeDrawable(Color.TRANSPARENT, 0xFFEEEEEE);

        // Fill uses alpha 0x1E (30) and border 0x3C (60), so the selected border is twice as
        // opaque as its fill; with the default accent they are 0x1E2395FF and 0x3C2395FF.
        int shadowColor = Color.argb(0x1E, Color.red(color), Color.green(color), Color.blue(color));
        int shadowStroke = Color.argb(0x3C, Color.red(color), Color.green(color), Color.blue(color));
        GradientDrawable selected = createStrokeDrawable(shadowColor, shadowStroke);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {-android.R.attr.state_selected}, normal);
        drawable.addState(new int[] {android.R.attr.state_selected}, selected);
        return drawable;
    }

    /**
     * Keyed on the checked state rather than selected; only the checked image gets the accent
     * tint.
     */
    public Drawable getCheckboxDrawable() {
        IpChange localIpChange = $ipChange;
        if (AndroidInstantRuntime.support(localIpChange, "155418")) {
            return (Drawable)localIpChange.ipc$dispatch("155418", new Object[] { this });
        }
        Drawable unCheckDrawable = ResourceUtils2.getDrawable(R.drawable.ele_sku_ingredients_group_checkbox_unchecked);
        Drawable checkedDrawable = ResourceUtils2.getDrawable(R.drawable.ele_sku_ingredients_group_checkbox_checked);
        checkedDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[] {-android.R.attr.state_checked}, unCheckDrawable);
        drawable.addState(new int[] {android.R.attr.state_checked}, checkedDrawable);
        return drawable;
    }
}
