/*
 * Maps a header icon theme (DARK or LIGHT), together with an icon kind or an on/off state, to a
 * drawable resource id. A static block fills the lookup tables once, at class load: one is keyed
 * by theme and then IconKind, another by theme and then favorited state, and a third by theme and
 * then attention state. The getters pick the theme's inner map and fall back to a fixed dark
 * drawable when the theme has no entry. isLightTheme is a plain equality test.
 */
package me.ele.newretail.shop.display;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;

public class ShopIconRes {
  private static transient IpChange $ipChange;
  public static final int attentionedDark = R.drawable.nr_attentioned;
  public static final int attentionedLight = R.drawable.nr_attentioned;
  public static final int backDark = R.drawable.nr_pageback_dark;
  public static final int backOval = R.drawable.nr_pageback_oval;
  public static final int backVDark = R.drawable.nr_pageback_dark_v;
  public static final int backVLight = R.drawable.nr_pageback_light_v;
  /**
   * Both themes get an entry for all seven IconKind values, so the inner lookup never returns null
   * for a non-null kind.
   */
  private static Map<IconTheme, Map<IconKind, Integer>> iconByThemeAndKind = new HashMap<>();
  public static final int favorDark = R.drawable.nr_collect_dark;
  public static final int favorOval = R.drawable.nr_collect_oval;
  public static final int favoredDark = R.drawable.nr_collected_dark;
  public static final int favoredOval = R.drawable.nr_collected_oval;
  private static Map<IconTheme, Map<Boolean, Integer>> favorIconByTheme = new HashMap();
  /**
   * The inner key TRUE gives the attentioned drawable for that theme, and FALSE gives the
   * not-attention drawable.
   */
  private static Map<IconTheme, Map<Boolean, Integer>> attentionIconByTheme = new HashMap();
  public static final int notAttentionDark = R.drawable.nr_not_attention_dark;
  public static final int notAttentionWhite = R.drawable.nr_not_attention_white;
  public static final int searchVLight = R.drawable.nrd_search_light_v;
  public static final int searchVLightAlt = R.drawable.nrd_search_light_v;
  public static final int shareDark = R.drawable.nrd_share_dark;
  public static final int shareOval = R.drawable.nrd_share_oval;
  public static final int moreVDark = R.drawable.nr_more_dark_v;
  public static final int moreVLight = R.drawable.nr_more_light_v;

  static {
    Map<IconKind, Integer> themeIcons = new HashMap<>();
    themeIcons.put(IconKind.BACK, Integer.valueOf(backDark));
    themeIcons.put(IconKind.SHARE, Integer.valueOf(shareDark));
    themeIcons.put(IconKind.FAVOR, Integer.valueOf(favorDark));
    themeIcons.put(IconKind.BACK_V, Integer.valueOf(backVDark));
    themeIcons.put(IconKind.SEARCH_V, Integer.valueOf(searchVLight));
    themeIcons.put(IconKind.MORE_V, Integer.valueOf(moreVDark));
    // In the dark theme, FAVOR_V reuses the not-attention dark drawable, the same one the
    // attention map returns for false.
    themeIcons.put(IconKind.FAVOR_V, Integer.valueOf(notAttentionDark));
    iconByThemeAndKind.put(IconTheme.DARK, themeIcons);
    Map<IconKind, Integer> themeIcons2 = new HashMap<>();
    themeIcons2.put(IconKind.BACK, Integer.valueOf(backOval));
    themeIcons2.put(IconKind.SHARE, Integer.valueOf(shareOval));
    themeIcons2.put(IconKind.FAVOR, Integer.valueOf(favorOval));
    themeIcons2.put(IconKind.BACK_V, Integer.valueOf(backVLight));
    themeIcons2.put(IconKind.SEARCH_V, Integer.valueOf(searchVLightAlt));
    themeIcons2.put(IconKind.MORE_V, Integer.valueOf(moreVLight));
    themeIcons2.put(IconKind.FAVOR_V, Integer.valueOf(notAttentionWhite));
    iconByThemeAndKind.put(IconTheme.LIGHT, themeIcons2);
    Map<Boolean, Integer> favorooks = new HashMap<>();
    favorooks.put(Boolean.TRUE, Integer.valueOf(favoredDark));
    favorooks.put(Boolean.FALSE, Integer.valueOf(favorDark));
    favorIconByTheme.put(IconTheme.DARK, favorooks);
    Map<Boolean, Integer> favorooks2 = new HashMap<>();
    favorooks2.put(Boolean.TRUE, Integer.valueOf(favoredOval));
    favorooks2.put(Boolean.FALSE, Integer.valueOf(favorOval));
    favorIconByTheme.put(IconTheme.LIGHT, favorooks2);
    Map<Boolean, Integer> attentionMaps = new HashMap<>();
    attentionMaps.put(Boolean.TRUE, Integer.valueOf(attentionedDark));
    attentionMaps.put(Boolean.FALSE, Integer.valueOf(notAttentionDark));
    attentionIconByTheme.put(IconTheme.DARK, attentionMaps);
    Map<Boolean, Integer> attentionMaps2 = new HashMap<>();
    attentionMaps2.put(Boolean.TRUE, Integer.valueOf(attentionedLight));
    attentionMaps2.put(Boolean.FALSE, Integer.valueOf(notAttentionWhite));
    attentionIconByTheme.put(IconTheme.LIGHT, attentionMaps2);
  }

  public enum IconKind {
    BACK,
    SHARE,
    FAVOR,
    BACK_V,
    SEARCH_V,
    FAVOR_V,
    MORE_V
  }

  public enum IconTheme {
    DARK,
    LIGHT
  }

  public static int getIconRes(IconTheme theme, IconKind kind) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8335")) {
      return ((Integer) ipChange.ipc$dispatch("8335", new Object[]{theme, kind})).intValue();
    }
    // A null theme is not a key, so it falls back to backDark. With a known theme, a null kind
    // finds no entry and unboxing the null throws a NullPointerException. For example, LIGHT with
    // MORE_V returns moreVLight.
    return iconByThemeAndKind.containsKey(theme) ? iconByThemeAndKind.get(theme).get(kind)
      .intValue() : backDark;
  }

  public static int getAttentionIconRes(IconTheme theme, boolean isAttentioned) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8321")) {
      return ((Integer) ipChange.ipc$dispatch("8321", new Object[]{theme, Boolean.valueOf
        (isAttentioned)})).intValue();
    }
    // Falls back to attentionedDark for a null or unknown theme. For example, LIGHT with false
    // returns notAttentionWhite.
    return attentionIconByTheme.containsKey(theme) ? attentionIconByTheme.get(theme).get(Boolean
      .valueOf(isAttentioned)).intValue() : attentionedDark;
  }

  public static boolean isLightTheme(IconTheme theme) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "8344")) {
      return ((Boolean) ipChange.ipc$dispatch("8344", new Object[]{theme})).booleanValue();
    }
    // Enum constants are singletons, so the identity comparison is exact, and a null theme gives
    // false.
    return theme == IconTheme.LIGHT;
  }
}
