/*
 * Builds the state-dependent drawables and text colors for cart food buttons from a theme's
 * default color. Every builder resolves a FoodTheme first, parses its color string, and maps
 * enabled and selected states to round shapes, packaged icons or text colors. Each
 * StateListDrawable and ColorStateList picks the first entry whose state spec matches, so the
 * order of entries decides which look wins. Every method first asks the runtime whether to hand
 * the call to $ipChange and, if so, returns that result instead.
 */
package me.ele.cartv2.ui.food;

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
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.ResourceUtil;
import me.ele.base.utils.ScreenUtils2;

public class FoodButtonDrawables {
    /**
     * Checked at the start of every method; when the runtime reports support for the method's key,
     * the call and its arguments are forwarded here.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-318137666);
    }

    /**
     * The disabled entry is added first and only for SPEC_ATTR, so it beats the selection entries;
     * for ACCESSORY a disabled button still shows the unselected or selected background.
     */
    public static Drawable buildBackground(String theme, ButtonStyle style) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11750")) {
            return (Drawable) change.ipc$dispatch("11750", new Object[]{theme, style});
        }
        FoodTheme foodTheme = resolveTheme(theme);
        GradientDrawable defaultBg = createRoundDrawable(0xfff5f5f5);
        int primaryColor = ColorUtils2.parseColorOrDefault(foodTheme.getDefaultColor(), 0xff2395ff);
        // Alpha 52 of 255 gives a light tint of the theme color; with the fallback 0xff2395ff the
        // selected fill becomes 0x342395ff.
        GradientDrawable selectedBg = createRoundDrawable(Color.argb(52, Color.red(primaryColor),
                Color.green(primaryColor), Color.blue(primaryColor)));
        StateListDrawable stateDrawable = new StateListDrawable();
        if (style == ButtonStyle.SPEC_ATTR) {
            stateDrawable.addState(new int[]{-android.R.attr.state_enabled}, ResourceUtil.getDrawable(R.drawable.spd2_background_sku_btn_diable));
        }
        stateDrawable.addState(new int[]{-android.R.attr.state_selected}, defaultBg);
        stateDrawable.addState(new int[]{android.R.attr.state_selected}, selectedBg);
        return stateDrawable;
    }

    /**
     * A radius of 9999dp exceeds half of any realistic button height, and GradientDrawable clamps
     * it, so the shape renders as a full pill.
     */
    private static GradientDrawable createRoundDrawable(int color) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11756")) {
            return (GradientDrawable) change.ipc$dispatch("11756", new Object[]{color});
        }
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(ScreenUtils2.dp2px(9999.0F));
        return drawable;
    }

    public static ColorStateList buildTextColor(String theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11771")) {
            return (ColorStateList) change.ipc$dispatch("11771", new Object[]{theme});
        }
        // Colors pair by index with the state specs below: disabled gives 0xff999999, unselected
        // 0xff333333, selected the theme color. The disabled spec comes first so it overrides
        // selection.
        int[] colors = new int[]{0xff999999, 0xff333333, ColorUtils2.parseColorOrDefault(resolveTheme(theme).getDefaultColor(), 0xff0084ff)};
        int[][] states = new int[3][];
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{-android.R.attr.state_selected};
        states[2] = new int[]{android.R.attr.state_selected};
        return new ColorStateList(states, colors);
    }

    /**
     * Only two looks: grey when disabled, theme color otherwise.
     */
    public static Drawable buildToggleDrawable(String theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11753")) {
            return (Drawable) change.ipc$dispatch("11753", new Object[]{theme});
        }
        FoodTheme foodTheme = resolveTheme(theme);
        GradientDrawable cornerDisable = createRoundDrawable(0xffcccccc);
        GradientDrawable cornerSelected = createRoundDrawable(ColorUtils2.parseColor(foodTheme.getDefaultColor()));
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, cornerDisable);
        // An empty state spec matches any state, so it must stay last or the disabled entry would
        // never be reached.
        stateListDrawable.addState(new int[]{}, cornerSelected);
        return stateListDrawable;
    }

    /**
     * Unselected shows the add icon and selected the minus icon, while disabled shows the empty
     * icon ahead of both.
     */
    public static Drawable buildStepperDrawable(String theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11741")) {
            return (Drawable) change.ipc$dispatch("11741", new Object[]{theme});
        }
        FoodTheme foodTheme = resolveTheme(theme);
        Drawable disableDrawable = ResourceUtil.getDrawable(R.drawable.cart_food_button_empty);
        Drawable addDrawable = ResourceUtil.getDrawable(R.drawable.cart_add_food_button);
        Drawable minusDrawable = ResourceUtil.getDrawable(R.drawable.cart_minus_food_button);
        // SRC_ATOP paints the theme color over the icon's opaque pixels and keeps its alpha,
        // recoloring the shape without filling its transparent area.
        addDrawable.setColorFilter(ColorUtils2.parseColor(foodTheme.getDefaultColor()), PorterDuff.Mode.SRC_ATOP);
        minusDrawable.setColorFilter(ColorUtils2.parseColor(foodTheme.getDefaultColor()), PorterDuff.Mode.SRC_ATOP);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, disableDrawable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_selected}, addDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, minusDrawable);
        return stateListDrawable;
    }

    public static int getThemeColor(String theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11764")) {
            return (Integer) change.ipc$dispatch("11764", new Object[]{theme});
        }
        return ColorUtils2.parseColor(resolveTheme(theme).getDefaultColor());
    }

    /**
     * Unless the call is forwarded, this returns a new DefaultFoodTheme whatever the argument, so
     * every theme string resolves to the same colors.
     */
    private static FoodTheme resolveTheme(String theme) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11783")) {
            return (FoodTheme) change.ipc$dispatch("11783", new Object[]{theme});
        }
        return new DefaultFoodTheme();
    }

    /**
     * Chooses whether buildBackground adds the disabled-state background.
     */
    public enum ButtonStyle {
        SPEC_ATTR,
        ACCESSORY
    }
}
