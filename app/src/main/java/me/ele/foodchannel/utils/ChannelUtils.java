package me.ele.foodchannel.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

public class ChannelUtils {

    public static String getCurrentUserId() {
        AccountBridge account = BaseApplication.getInstance(AccountBridge.class);
        if (account == null) {
            return "";
        }
        if (account.isVip()) {
            return account.getNickname();
        }
        return "";
    }

    public static String getCityCode() {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService == null) {
            return "";
        }
        return addressService.getCityCode();
    }

    /**
     * Normalize a hexadecimal color to 8 character hex value:
     * #aarrggbb
     *
     * @param color
     * @return the normalized color, or null if the input is not a supported hex color
     */
    public static String normalizeHexColor(String color) {
        // A null input and any input that is not 3, 6 or 8 hex digits (with or without one leading
        // '#') return null.
        if (color == null) {
            return null;
        }

        // String.matches must match the whole string, so surrounding spaces or extra characters
        // fall through to null. For example, "abc" becomes "#FFaabbcc" and "#12345678" is returned
        // unchanged.
        if (color.matches("[0-9a-fA-F]{6}")) {
            // Prepend "FF" for alpha if no alpha channel value.
            return "#FF" + color;
        } else if (color.matches("^#[0-9a-fA-F]{6}")) {
            // Replace '#' with '#FF' if alpha channel is not presented.
            return "#FF" + color.substring(1);
        } else if (color.matches("[0-9a-fA-F]{8}")) {
            // Prepend "#" if alpha channel is presented.
            return "#" + color;
        } else if (color.matches("^#[0-9a-fA-F]{8}")) {
            // Already normalized, do nothing.
            return color;
        } else if (color.matches("[0-9a-fA-F]{3}")) {
            // Support 3-digit hex value. Concatenate two characters to make
            // one hex value.
            // Prepend "FF" for alpha.
            return "#FF" + color.charAt(0) + color.charAt(0)
                    + color.charAt(1) + color.charAt(1)
                    + color.charAt(2) + color.charAt(2);
        } else if (color.matches("^#[0-9a-fA-F]{3}")) {
            // Support 3-digit hex in the form like: "#F00".
            // Replace '#' with '#FF' if only alpha channel is not presented.
            // For example, converts "#F00" to "#FFFF0000"
            return "#FF" + color.charAt(1) + color.charAt(1)
                    + color.charAt(2) + color.charAt(2)
                    + color.charAt(3) + color.charAt(3);
        } else {
            return null;
        }

    }

    /**
     * Parse color from hex string
     *
     * @param color An color hex value in string. Can be in 24-bits hex value:
     *              #rrggbb or 32-bits hex value #aarrggbb.
     * @return The color value represented by the color string, or white if it cannot be parsed.
     */
    public static int parseHexColor(String color) {
        // After normalization the string is either null or in "#AARRGGBB" form; the isEmpty check
        // catches the null case.
        color = normalizeHexColor(color);
        try {
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null input, an unsupported format and a parse failure all end up as white, never as an
        // exception.
        return Color.WHITE;
    }

    /**
     * 把16进制颜色值转换成颜色值
     *
     * @param colors
     * @return
     */
    public static int[] parseColors(String[] colors) {
        // A null or empty array gives null, not an empty array. Otherwise the result always has
        // the same length, with white for each entry that cannot be parsed.
        if (null == colors || colors.length <= 0) {
            return null;
        }
        int[] colorIntegers = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            colorIntegers[i] = parseHexColor(colors[i]);
        }
        return colorIntegers;
    }

    /**
     * Selector with 4dp rounded corners: the selected state uses normalColor,
     * replaced by pressedColor when that is not empty; all other states use selectedColor.
     */
    public static Drawable createSelectorDrawable(String normalColor, String selectedColor, String pressedColor) {
        StateListDrawable states = new StateListDrawable();
        GradientDrawable drawable = new GradientDrawable();
        // Unlike parseHexColor, Color.parseColor here has no fallback. It throws on null or
        // unparseable strings and does not normalize 3- or 6-digit values without '#'.
        drawable.setColor(Color.parseColor(normalColor));
        if (!TextUtils.isEmpty(pressedColor)) {
            // This overrides normalColor rather than adding a state, so the selected drawable ends
            // up with a single color.
            drawable.setColor(Color.parseColor(pressedColor));
        }
        drawable.setCornerRadius(ScreenUtil2.dpToPx(4.0F));
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setColor(Color.parseColor(selectedColor));
        drawable2.setCornerRadius(ScreenUtil2.dpToPx(4.0F));
        // StateListDrawable picks the first matching state set. The empty set matches every state,
        // so it must be added after state_selected or it would hide it.
        states.addState(new int[]{android.R.attr.state_selected}, drawable);
        states.addState(new int[]{}, drawable2);
        return states;
    }

    /**
     * 渠道页列表模式对应的pageName
     *
     * @param listModel 列表模式
     * @return
     */
    public static String getChannelPageName(int listModel) {
        // Every mode other than 2, including unknown values, maps to the plain list name;
        // getChannelPageNameOrNull is the variant that tells them apart.
        if (listModel == 2) {
            return "wm_channel_shop_list_waterfall";
        } else {
            return "wm_channel_shop_list";
        }
    }

    /**
     * 渠道页列表模式对应的pageName，未知模式返回 null
     *
     * @param listModel 列表模式
     * @return
     */
    public static String getChannelPageNameOrNull(int listModel) {
        if (listModel == 2) {
            return "wm_channel_shop_list_waterfall";
        } else if (listModel == 1) {
            return "wm_channel_shop_list";
        } else {
            return null;
        }
    }

}
