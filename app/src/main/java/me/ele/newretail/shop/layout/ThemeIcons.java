/*
 * Maps a theme mode and an icon kind to drawable resource ids for the shop page. A static block
 * fills iconMap with one table per ThemeMode covering all seven IconType values, and fills
 * attentionMap with the attentioned and not-attentioned icons per mode; favorMap is filled the
 * same way for favored state. getIconRes and getAttentionRes look up those tables and fall back to
 * a dark icon when the mode has no table.
 */
package me.ele.newretail.shop.layout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class ThemeIcons {
    static {
        ReportUtil.addClassCallTime(-1708508877);
    }

    private static transient IpChange $ipChange;
    /**
     * Selects which resource table the lookups use; isLightTheme is true only for LIGHT.
     */
    public enum ThemeMode {
        DARK,
        LIGHT
    }

    /**
     * FAVOR_V resolves to each mode's not-attentioned icon, not to a favor drawable.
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

    /**
     * Dark and light pairs; in favorMap the favored pair is used for true and the favor pair for
     * false.
     */
    public static final int backDarkRes = R.drawable.nr_pageback_dark;
    public static final int backLightRes = R.drawable.nr_pageback_oval;
    public static final int shareDarkRes = R.drawable.nrd_share_dark;
    public static final int shareLightRes = R.drawable.nrd_share_oval;
    public static final int favorDarkRes = R.drawable.nr_collect_dark;
    public static final int favorLightRes = R.drawable.nr_collect_oval;
    public static final int favoredDarkRes = R.drawable.nr_collected_dark;
    public static final int favoredLightRes = R.drawable.nr_collected_oval;

    // 场景化 竖版图标
    public static final int backDarkVRes = R.drawable.nr_pageback_dark_v;
    public static final int backLightVRes = R.drawable.nr_pageback_light_v;
    public static final int moreDarkVRes = R.drawable.nr_more_dark_v;
    public static final int moreLightVRes = R.drawable.nr_more_light_v;
    public static final int searchVResPrimary = R.drawable.nrd_search_light_v;
    public static final int searchVResSecondary = R.drawable.nrd_search_light_v;

    // 关注图标适配
    public static final int attentionDarkRes = R.drawable.nr_not_attention_dark;
    public static final int attentionLightRes = R.drawable.nr_not_attention_white;
    public static final int attentionedDarkRes = R.drawable.nr_attentioned;
    public static final int attentionedLightRes = R.drawable.nr_attentioned;

    /**
     * Filled once in the static block below; each inner map is keyed by IconType or by a
     * true/false state.
     */
    private static Map<ThemeMode, Map<IconType, Integer>> iconMap = new HashMap<>();
    private static Map<ThemeMode, Map<Boolean, Integer>> favorMap;
    private static Map<ThemeMode, Map<Boolean, Integer>> attentionMap;

    static {
        // Every IconType gets an entry in both mode tables, so getIconRes never unboxes a null for
        // a non-null type.
        Map<IconType, Integer> darkMap = new HashMap<>();
        darkMap.put(IconType.BACK, backDarkRes);
        darkMap.put(IconType.SHARE, shareDarkRes);
        darkMap.put(IconType.FAVOR, favorDarkRes);
        darkMap.put(IconType.BACK_V, backDarkVRes);
        darkMap.put(IconType.SEARCH_V, searchVResPrimary);
        darkMap.put(IconType.MORE_V, moreDarkVRes);
        darkMap.put(IconType.FAVOR_V, attentionDarkRes);
        iconMap.put(ThemeMode.DARK, darkMap);

        Map<IconType, Integer> lightMap = new HashMap<>();
        lightMap.put(IconType.BACK, backLightRes);
        lightMap.put(IconType.SHARE, shareLightRes);
        lightMap.put(IconType.FAVOR, favorLightRes);
        lightMap.put(IconType.BACK_V, backLightVRes);
        lightMap.put(IconType.SEARCH_V, searchVResSecondary);
        lightMap.put(IconType.MORE_V, moreLightVRes);
        lightMap.put(IconType.FAVOR_V, attentionLightRes);
        iconMap.put(ThemeMode.LIGHT, lightMap);

        favorMap = new HashMap<>();

        Map<Boolean, Integer> darkFavorMap = new HashMap<>();
        darkFavorMap.put(true, favoredDarkRes);
        darkFavorMap.put(false, favorDarkRes);
        favorMap.put(ThemeMode.DARK, darkFavorMap);

        Map<Boolean, Integer> lightFavorMap = new HashMap<>();
        lightFavorMap.put(true, favoredLightRes);
        lightFavorMap.put(false, favorLightRes);
        favorMap.put(ThemeMode.LIGHT, lightFavorMap);

        attentionMap = new HashMap<>();
        // For each mode, true maps to the attentioned drawable and false to the not-attentioned
        // one.
        Map<Boolean, Integer> darkAttentionMap = new HashMap<>();
        darkAttentionMap.put(true, attentionedDarkRes);
        darkAttentionMap.put(false, attentionDarkRes);
        attentionMap.put(ThemeMode.DARK, darkAttentionMap);
        Map<Boolean, Integer> lightAttentionMap = new HashMap<>();
        lightAttentionMap.put(true, attentionedLightRes);
        lightAttentionMap.put(false, attentionLightRes);
        attentionMap.put(ThemeMode.LIGHT, lightAttentionMap);
    }

    public static int getIconRes(ThemeIcons.ThemeMode mode, ThemeIcons.IconType type) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17379")) {
            return (Integer) change.ipc$dispatch("17379", new Object[]{mode, type});
        }

        // A null or unknown mode returns backDarkRes, but a null type finds no entry, and unboxing
        // that null throws NullPointerException. Example: (LIGHT, SEARCH_V) gives
        // searchVResSecondary.
        return iconMap.containsKey(mode) ? iconMap.get(mode).get(type) : backDarkRes;
    }

    public static int getAttentionRes(ThemeIcons.ThemeMode mode, boolean isAttented) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17364")) {
            return (Integer) change.ipc$dispatch("17364", new Object[]{mode, isAttented});
        }

        // Same lookup on attentionMap, with attentionedDarkRes as the fallback for a null or
        // unknown mode.
        return attentionMap.containsKey(mode) ? attentionMap.get(mode).get(isAttented) : attentionedDarkRes;
    }

    public static boolean isLightTheme(ThemeIcons.ThemeMode mode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "17392")) {
            return (Boolean) change.ipc$dispatch("17392", new Object[]{mode});
        }

        return mode == ThemeIcons.ThemeMode.LIGHT;
    }
}
