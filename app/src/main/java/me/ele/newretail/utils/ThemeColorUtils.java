/*
 * Pushes a default colour and a selected colour into FilterStyleHelper through an eagerly created
 * singleton. The colours are either read from a page's extras or passed in directly, and both are
 * normalized with ColorUtil.normalizeColor first.
 */
package me.ele.newretail.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.android.lmagex.PageContext2;
import me.ele.filterbar.filter.config.FilterStyleHelper;

public class ThemeColorUtils {
    private static transient IpChange $ipChange;

    private static ThemeColorUtils instance = new ThemeColorUtils();

    private ThemeColorUtils() {
    }

    public static ThemeColorUtils getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7727")) {
            return (ThemeColorUtils) change.ipc$dispatch("7727", new Object[0]);
        }
        return instance;
    }

    /**
     * 应用主题色和选中色，已有排序选中色时不覆盖
     * @param type 类型，为 flower 时两种颜色均取选中色
     * @param pageHost 颜色参数来源
     */
    public void applyColorsFromConfig(String type, PageContext2 pageHost) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7735")) {
            change.ipc$dispatch("7735", new Object[]{this, type, pageHost});
            return;
        }

        // When FilterStyleHelper already has a sort selected colour, the page's colours are not
        // applied at all. applyColors has no such check and always overwrites.
        if (!TextUtils.isEmpty(FilterStyleHelper.getSortSelectedColor())) {
            return;
        }

        String defaultColor;
        String selectedColor;

        // type must not be null. For flower, both colours come from the selected_color extra; for
        // any other type, the default colour comes from theme_color.
        if (type.equals("flower")) {
            selectedColor = (String) pageHost.findExtra("selected_color");
            defaultColor = "".concat(selectedColor);
        } else {
            defaultColor = (String) pageHost.findExtra("theme_color");
            selectedColor = (String) pageHost.findExtra("selected_color");
        }

        FilterStyleHelper.setSelectionColors(
                ColorUtil.normalizeColor(defaultColor),
                ColorUtil.normalizeColor(selectedColor)
        );

    }

    /**
     * 直接使用传入的颜色值
     */
    public void applyColors(String themeColor, String selectedColor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7753")) {
            change.ipc$dispatch("7753", new Object[]{this, themeColor, selectedColor});
            return;
        }
        // Null and empty inputs are both turned into the empty string before normalizing, so
        // normalizeColor never receives null here.
        FilterStyleHelper.setSelectionColors(
                ColorUtil.normalizeColor(TextUtils.isEmpty(themeColor) ? "": themeColor),
                ColorUtil.normalizeColor(TextUtils.isEmpty(selectedColor) ? "": selectedColor)
        );
    }
}
