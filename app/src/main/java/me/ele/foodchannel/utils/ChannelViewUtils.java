/*
 * Static helpers for the food channel UI. They read the logged-in user ID and location geohash
 * from application services, normalise color strings into ints or a selected/normal background,
 * send tracking events through APFAnswers, and choose a shop list page name. toColorHex feeds
 * parseColorOrDefault, which parseColors calls for each element. Every format toColorHex accepts
 * ends up as an eight-digit #AARRGGBB string before Color.parseColor sees it.
 */
package me.ele.foodchannel.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.base.BaseApplication;
import me.ele.base.utils.ScreenUtil2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class ChannelViewUtils {

    public static ConcurrentHashMap<Integer, String> channelNameCache = new ConcurrentHashMap<>();

    public static String getLoginUserId() {
        // Returns an empty string, not null, both when the account service is unavailable and when
        // no user is logged in.
        AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
        if (accountService == null) {
            return "";
        }
        if (accountService.isLogin()) {
            return accountService.getUserId();
        } else {
            return "";
        }
    }

    public static String getLocationCode() {
        AddressService addressService = BaseApplication.getInstance(AddressService.class);
        if (addressService == null) {
            return "";
        }
        return addressService.getGeoHash();
    }

    public static String toColorHex(String color) {
        if (color == null) {
            return null;
        }

        // Each pattern must match the whole string. Six digits get an opaque FF alpha, so "1a2b3c"
        // becomes "#FF1a2b3c".
        if (color.matches("[0-9a-fA-F]{6}")) {
            return "#FF" + color;
        }
        if (color.matches("^#[0-9a-fA-F]{6}")) {
            return "#FF" + color.substring(1);
        }
        // Eight digits are taken with alpha first, which is the #AARRGGBB order Color.parseColor
        // expects.
        if (color.matches("[0-9a-fA-F]{8}")) {
            return "#" + color;
        }
        if (color.matches("^#[0-9a-fA-F]{8}")) {
            return color;
        }
        if (color.matches("[0-9a-fA-F]{3}")) {
            // Three-digit shorthand doubles each digit, so "abc" becomes "#FFaabbcc".
            return "#FF" + color.charAt(0) + color.charAt(0) + color.charAt(1) + color.charAt(1)
                    + color.charAt(2) + color.charAt(2);
        }
        if (color.matches("^#[0-9a-fA-F]{3}")) {
            return "#FF" + color.charAt(1) + color.charAt(1) + color.charAt(2) + color.charAt(2) + color.charAt(3)
                    + color.charAt(3);
        }
        // Any other input, such as a color name like "red" or five digits, returns null.
        return null;
    }

    public static int parseColorOrDefault(String colorStr /* default: WHITE */) {
        String color = toColorHex(colorStr);
        try {
            // A null or unmatched string skips parsing, and a parse exception is caught, so both
            // cases end at WHITE.
            if (!TextUtils.isEmpty(color)) {
                return Color.parseColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Color.WHITE;
    }

    public static int[] parseColors(String[] strArray) {
        // Null or empty input gives null rather than an empty array; each invalid entry becomes
        // WHITE on its own.
        if (strArray == null || strArray.length <= 0) {
            return null;
        }
        int[] colors = new int[strArray.length];
        for (int i = 0; i < strArray.length; i++) {
            colors[i] = parseColorOrDefault(strArray[i]);
        }
        return colors;
    }

    public static Drawable createSelectorDrawable(String selectColor, String normalColor, String changeColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();

        GradientDrawable selectorDrawable = new GradientDrawable();
        // Color.parseColor runs on selectColor even when changeColor replaces it, so both must
        // parse; none of these colors go through toColorHex.
        selectorDrawable.setColor(Color.parseColor(selectColor));
        if (!TextUtils.isEmpty(changeColor)) {
            selectorDrawable.setColor(Color.parseColor(changeColor));
        }
        selectorDrawable.setCornerRadius(ScreenUtil2.dpToPx(4f));

        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(Color.parseColor(normalColor));
        normalDrawable.setCornerRadius(ScreenUtil2.dpToPx(4f));

        // The selected state is added before the empty state set because StateListDrawable uses
        // the first matching entry, and the empty set matches every state.
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, selectorDrawable);
        stateListDrawable.addState(new int[]{}, normalDrawable);
        return stateListDrawable;
    }

    public static void trackTriggerPreSign(String tag) {
        HashMap<String, String> events = new HashMap<>();
        events.put("tag", tag);
        // Always reports the value 1, so each trigger counts once under the caller's tag.
        APFAnswers.getInstance().trackTimingWithBuilder(
                "WMChannelTriggerPreSign",
                1L,
                null,
                events,
                "WMChannel",
                LogLevel2.Info
        );
    }

    public static void trackPreSign(boolean isSuccess) {
        APFAnswers.getInstance().trackTimingWithBuilder(
                "WMChannelPreSign",
                isSuccess ? 1L : 0L,
                null,
                null,
                "WMChannel",
                LogLevel2.Info
        );
    }

    public static void trackTouchPrefetch(PageContext2 context, boolean isSuccess) {
        HashMap<String, String> events = new HashMap<>();
        // Without a context or its arguments, the event map is sent empty rather than null.
        if (context != null && context.getArguments() != null) {
            events.put("title", context.getArguments().getString("title"));
        }
        APFAnswers.getInstance().trackTimingWithBuilder(
                "WMChannelTouchPrefetch",
                isSuccess ? 1L : 0L,
                null,
                events,
                "WMChannel",
                LogLevel2.Info
        );
    }

    public static String getShopListPageName(int viewColumnType) {
        return viewColumnType == 2 ? "wm_channel_shop_list_waterfall" : "wm_channel_shop_list";
    }

    public static String getShopListPageNameOrNull(int viewColumnType) {
        // Any type other than 1 or 2 gives null, whereas getShopListPageName treats every value
        // other than 2 as the plain list.
        return viewColumnType == 2 ? "wm_channel_shop_list_waterfall" : (viewColumnType == 1 ? "wm_channel_shop_list" : null);
    }

}
