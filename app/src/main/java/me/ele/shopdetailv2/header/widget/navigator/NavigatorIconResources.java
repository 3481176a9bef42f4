/*
 * Maps a navigator theme, DARK or LIGHT, plus an icon type or a favored flag to a drawable
 * resource id. Class initialization runs top to bottom. The first static block fills the final id
 * fields, then the map fields are created, and the second static block fills the per-theme tables
 * from those ids, so the blocks and the map fields must stay in this order. Lookups read the
 * tables and fall back to a fixed default when the theme has no table.
 */
package me.ele.shopdetailv2.header.widget.navigator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class NavigatorIconResources {
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Resource ids assigned once in the first static block. The second block copies them into the
     * tables by value.
     */
    public static final int iconBackDark;
    public static final int iconBackOval;
    public static final int iconShareDark;
    public static final int iconShareOval;
    public static final int iconFavorDark;
    public static final int iconFavorOval;
    public static final int iconFavoredDark;
    public static final int iconFavoredOval;
    public static final int iconBackDarkV;
    public static final int iconBackLightV;
    public static final int iconMoreDarkV;
    public static final int iconMoreLightV;
    public static final int iconSearchLightV;
    public static final int iconSearchLightV2;
    public static final int iconFavorHeartDark;
    public static final int iconFavorHeartLight;
    public static final int iconFavoredHeartDark;
    public static final int iconFavoredHeartLight;

    static {
        ReportUtil.addClassCallTime(640792656);

        iconBackDark = R.drawable.spd2_pageback_dark;
        iconBackOval = R.drawable.spd2_pageback_oval;
        iconShareDark = R.drawable.spd2_share_dark;
        iconShareOval = R.drawable.spd2_share_oval;
        iconFavorDark = R.drawable.spd2_collect_dark;
        iconFavorOval = R.drawable.spd2_collect_oval;
        iconFavoredDark = R.drawable.spd2_collected_dark;
        iconFavoredOval = R.drawable.spd2_collected_oval;
        iconBackDarkV = R.drawable.spd2_pageback_dark_v;
        iconBackLightV = R.drawable.spd2_pageback_light_v;
        iconMoreDarkV = R.drawable.spd2_more_dark_v;
        iconMoreLightV = R.drawable.spd2_more_light_v;
        iconSearchLightV = R.drawable.spd2_search_light_v;
        iconSearchLightV2 = R.drawable.spd2_search_light_v;
        iconFavorHeartDark = R.drawable.spd2_collect_heart_dark;
        iconFavorHeartLight = R.drawable.spd2_collect_heart_light;
        iconFavoredHeartDark = R.drawable.spd2_collected_heart_dark;
        iconFavoredHeartLight = R.drawable.spd2_collected_heart_dark;
    }

    /**
     * One table per theme. iconsByTheme is keyed by icon type. favorIconsByTheme holds the dark
     * and oval collect icons keyed by favored state, and heartIconsByTheme holds heart icons keyed
     * the same way.
     */
    private static Map<Theme2, Map<IconType, Integer>> iconsByTheme = new HashMap<>();
    private static Map<Theme2, Map<Boolean, Integer>> favorIconsByTheme = new HashMap<>();
    private static Map<Theme2, Map<Boolean, Integer>> heartIconsByTheme = new HashMap<>();

    static {
        Map<IconType, Integer> iconMap;
        iconMap = new HashMap<>();
        iconMap.put(IconType.BACK, iconBackDark);
        iconMap.put(IconType.SHARE, iconShareDark);
        iconMap.put(IconType.FAVOR, iconFavorDark);
        iconMap.put(IconType.BACK_V, iconBackDarkV);
        iconMap.put(IconType.SEARCH_V, iconSearchLightV);
        iconMap.put(IconType.MORE_V, iconMoreDarkV);
        iconMap.put(IconType.FAVOR_V, iconFavorHeartDark);
        // Every IconType value gets an entry under both DARK and LIGHT, so getIconRes finds a
        // mapping for any type in those themes.
        iconsByTheme.put(Theme2.DARK, iconMap);

        iconMap = new HashMap<>();
        iconMap.put(IconType.BACK, iconBackOval);
        iconMap.put(IconType.SHARE, iconShareOval);
        iconMap.put(IconType.FAVOR, iconFavorOval);
        iconMap.put(IconType.BACK_V, iconBackLightV);
        iconMap.put(IconType.SEARCH_V, iconSearchLightV2);
        iconMap.put(IconType.MORE_V, iconMoreLightV);
        iconMap.put(IconType.FAVOR_V, iconFavorHeartLight);
        iconsByTheme.put(Theme2.LIGHT, iconMap);


        Map<Boolean, Integer> favorIconMap;
        favorIconMap = new HashMap<>();
        // true selects the collected icon and false the plain collect icon. The key means the same
        // in the heart tables.
        favorIconMap.put(true, iconFavoredDark);
        favorIconMap.put(false, iconFavorDark);
        favorIconsByTheme.put(Theme2.DARK, favorIconMap);

        favorIconMap = new HashMap<>();
        favorIconMap.put(true, iconFavoredOval);
        favorIconMap.put(false, iconFavorOval);
        favorIconsByTheme.put(Theme2.LIGHT, favorIconMap);

        Map<Boolean, Integer> heartIconMap;
        heartIconMap = new HashMap<>();
        heartIconMap.put(true, iconFavoredHeartDark);
        heartIconMap.put(false, iconFavorHeartDark);
        heartIconsByTheme.put(Theme2.DARK, heartIconMap);

        heartIconMap = new HashMap<>();
        heartIconMap.put(true, iconFavoredHeartLight);
        heartIconMap.put(false, iconFavorHeartLight);
        heartIconsByTheme.put(Theme2.LIGHT, heartIconMap);
    }

    public static int getIconRes(Theme2 theme, IconType which) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2884")) {
            return ((Integer) ipChange.ipc$dispatch("2884", new Object[]{theme, which})).intValue();
        }
        // A theme with a table returns the mapped id; for example, (LIGHT, MORE_V) gives
        // iconMoreLightV. A null theme has no table and yields iconBackDark whatever the type.
        if (iconsByTheme.containsKey(theme)) {
            return iconsByTheme.get(theme).get(which);
        }
        return iconBackDark;
    }

    public static int getFavorIconRes(Theme2 theme, boolean isFavored) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2871")) {
            return ((Integer) ipChange.ipc$dispatch("2871", new Object[]{theme, Boolean.valueOf(isFavored)})).intValue();
        } else if (heartIconsByTheme.containsKey(theme)) {
            // Reads the heart table, not favorIconsByTheme; for example, (DARK, false) gives
            // iconFavorHeartDark. A theme without a table yields iconFavoredHeartDark regardless
            // of the flag.
            return heartIconsByTheme.get(theme).get(Boolean.valueOf(isFavored)).intValue();
        } else {
            return iconFavoredHeartDark;
        }
    }

    public static boolean isLightTheme(Theme2 theme) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "2892")) {
            return ((Boolean) ipChange.ipc$dispatch("2892", new Object[]{theme})).booleanValue();
        } else {
            // Compares by identity, so null counts as not light.
            return theme == Theme2.LIGHT;
        }
    }

    /**
     * Both values have entries in all three tables.
     */
    public enum Theme2 {DARK, LIGHT}

    /**
     * BACK_V, SEARCH_V and MORE_V select the _v drawables, and FAVOR_V selects the heart icons.
     */
    public enum IconType {BACK, SHARE, FAVOR, BACK_V, SEARCH_V, FAVOR_V, MORE_V}
}
