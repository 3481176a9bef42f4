/*
 * Maps a theme (DARK or LIGHT) and an icon kind to a drawable resource id for the shop page's
 * icons. A static block fills per-theme tables once, at class load. One table is keyed by
 * IconType. Two others are keyed by a boolean that picks between the selected and unselected
 * drawables. getIconRes and getAttentionIconRes read these tables and fall back to a dark icon
 * when the theme is not a key.
 */
package me.ele.newretail.shop.util;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class IconRes {
    public static final int ATTENTIONED_DARK = R.drawable.nr_attentioned;
    public static final int ATTENTIONED_LIGHT = R.drawable.nr_attentioned;
    public static final int BACK_DARK = R.drawable.nr_pageback_dark;
    public static final int BACK_DARK_V = R.drawable.nr_pageback_dark_v;
    public static final int BACK_LIGHT = R.drawable.nr_pageback_oval;
    public static final int BACK_LIGHT_V = R.drawable.nr_pageback_light_v;
    public static final int FAVORED_DARK = R.drawable.nr_collected_dark;
    public static final int FAVORED_LIGHT = R.drawable.nr_collected_oval;
    public static final int FAVOR_DARK = R.drawable.nr_collect_dark;
    public static final int FAVOR_LIGHT = R.drawable.nr_collect_oval;
    /**
     * Keyed by theme, then by whether the item is favored: true maps to the favored drawable and
     * false to the plain favor one.
     */
    private static Map<ThemeStyle2, Map<Boolean, Integer>> FAVOR_ICONS_BY_THEME;
    /**
     * Keyed by theme, then by the attentioned state: true maps to the attentioned drawable and
     * false to the not-attention one.
     */
    private static Map<ThemeStyle2, Map<Boolean, Integer>> ATTENTION_ICONS_BY_THEME;
    public static final int MORE_DARK_V = R.drawable.nr_more_dark_v;
    public static final int MORE_LIGHT_V = R.drawable.nr_more_light_v;
    public static final int NOT_ATTENTION_DARK = R.drawable.nr_not_attention_dark;
    public static final int NOT_ATTENTION_LIGHT = R.drawable.nr_not_attention_white;
    public static final int SEARCH_LIGHT_V = R.drawable.nrd_search_light_v;
    public static final int SEARCH_LIGHT_V_COPY = R.drawable.nrd_search_light_v;
    public static final int SHARE_DARK = R.drawable.nrd_share_dark;
    public static final int SHARE_LIGHT = R.drawable.nrd_share_oval;
    /**
     * This map is created by its own initializer, which runs before the static block below because
     * static initializers run in source order. The block depends on that, while the other two maps
     * are created inside the block.
     */
    private static Map<ThemeStyle2, Map<IconType, Integer>> ICONS_BY_THEME = new HashMap();
    private static transient IpChange $ipChange;

    /**
     * All seven kinds have an entry in both themes' maps, so getIconRes finds a value for every
     * kind once the theme is a key.
     */
    public enum IconType {
        BACK,
        SHARE,
        FAVOR,
        BACK_V,
        SEARCH_V,
        FAVOR_V,
        MORE_V
    }

    public enum ThemeStyle2 {
        DARK,
        LIGHT
    }

    static {
        $ipChange = null;
        // The same local variable is reused for the LIGHT map after the DARK one is stored, so
        // each theme gets its own map instance.
        Map hashMap = new HashMap();
        hashMap.put(IconType.BACK, Integer.valueOf(BACK_DARK));
        hashMap.put(IconType.SHARE, Integer.valueOf(SHARE_DARK));
        hashMap.put(IconType.FAVOR, Integer.valueOf(FAVOR_DARK));
        hashMap.put(IconType.BACK_V, Integer.valueOf(BACK_DARK_V));
        hashMap.put(IconType.SEARCH_V, Integer.valueOf(SEARCH_LIGHT_V));
        hashMap.put(IconType.MORE_V, Integer.valueOf(MORE_DARK_V));
        // FAVOR_V uses the not-attention drawables in both themes, not the favor ones.
        hashMap.put(IconType.FAVOR_V, Integer.valueOf(NOT_ATTENTION_DARK));
        ICONS_BY_THEME.put(ThemeStyle2.DARK, hashMap);
        hashMap = new HashMap();
        hashMap.put(IconType.BACK, Integer.valueOf(BACK_LIGHT));
        hashMap.put(IconType.SHARE, Integer.valueOf(SHARE_LIGHT));
        hashMap.put(IconType.FAVOR, Integer.valueOf(FAVOR_LIGHT));
        hashMap.put(IconType.BACK_V, Integer.valueOf(BACK_LIGHT_V));
        hashMap.put(IconType.SEARCH_V, Integer.valueOf(SEARCH_LIGHT_V_COPY));
        hashMap.put(IconType.MORE_V, Integer.valueOf(MORE_LIGHT_V));
        hashMap.put(IconType.FAVOR_V, Integer.valueOf(NOT_ATTENTION_LIGHT));
        ICONS_BY_THEME.put(ThemeStyle2.LIGHT, hashMap);
        FAVOR_ICONS_BY_THEME = new HashMap();
        Map hashMap2 = new HashMap();
        hashMap2.put(Boolean.valueOf(true), Integer.valueOf(FAVORED_DARK));
        hashMap2.put(Boolean.valueOf(false), Integer.valueOf(FAVOR_DARK));
        FAVOR_ICONS_BY_THEME.put(ThemeStyle2.DARK, hashMap2);
        hashMap2 = new HashMap();
        hashMap2.put(Boolean.valueOf(true), Integer.valueOf(FAVORED_LIGHT));
        hashMap2.put(Boolean.valueOf(false), Integer.valueOf(FAVOR_LIGHT));
        FAVOR_ICONS_BY_THEME.put(ThemeStyle2.LIGHT, hashMap2);
        ATTENTION_ICONS_BY_THEME = new HashMap();
        hashMap2 = new HashMap();
        hashMap2.put(Boolean.valueOf(true), Integer.valueOf(ATTENTIONED_DARK));
        hashMap2.put(Boolean.valueOf(false), Integer.valueOf(NOT_ATTENTION_DARK));
        ATTENTION_ICONS_BY_THEME.put(ThemeStyle2.DARK, hashMap2);
        hashMap2 = new HashMap();
        hashMap2.put(Boolean.valueOf(true), Integer.valueOf(ATTENTIONED_LIGHT));
        hashMap2.put(Boolean.valueOf(false), Integer.valueOf(NOT_ATTENTION_LIGHT));
        ATTENTION_ICONS_BY_THEME.put(ThemeStyle2.LIGHT, hashMap2);
    }

    public static int getIconRes(ThemeStyle2 themeStyle2, IconType iconType) {
        if (AndroidInstantRuntime.support($ipChange, "15118")) {
            return ((Integer) $ipChange.ipc$dispatch("15118", new Object[]{themeStyle2, iconType})).intValue();
        }
        // A theme that is not a key, such as null, returns BACK_DARK rather than throwing.
        if (ICONS_BY_THEME.containsKey(themeStyle2)) {
            // For example, (LIGHT, SHARE) gives SHARE_LIGHT and (DARK, MORE_V) gives MORE_DARK_V.
            return ((Integer) ((Map) ICONS_BY_THEME.get(themeStyle2)).get(iconType)).intValue();
        }
        return BACK_DARK;
    }

    public static int getAttentionIconRes(ThemeStyle2 themeStyle2, boolean attentioned) {
        if (AndroidInstantRuntime.support($ipChange, "15109")) {
            return ((Integer) $ipChange.ipc$dispatch("15109", new Object[]{themeStyle2, Boolean.valueOf(attentioned)})).intValue();
        } else if (ATTENTION_ICONS_BY_THEME.containsKey(themeStyle2)) {
            // Both true and false are keys for each theme, so any boolean finds a value. A null or
            // unknown theme falls back to ATTENTIONED_DARK.
            return ((Integer) ((Map) ATTENTION_ICONS_BY_THEME.get(themeStyle2)).get(Boolean.valueOf(attentioned))).intValue();
        } else {
            return ATTENTIONED_DARK;
        }
    }

    public static boolean isLightTheme(ThemeStyle2 themeStyle2) {
        // Null gives false, and so does DARK.
        return AndroidInstantRuntime.support($ipChange, "15126") ? ((Boolean) $ipChange.ipc$dispatch("15126", new Object[]{themeStyle2})).booleanValue() : themeStyle2 == ThemeStyle2.LIGHT;
    }
}
