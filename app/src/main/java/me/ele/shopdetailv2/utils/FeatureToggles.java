/*
 * Reads shop-page switches through static methods, and nothing is cached here, so each call
 * fetches the value again. Most switches ask JarvisTools whether a named key's field matches "1".
 * The performance switch instead reads a JSON config from EConfig, and forceDisabled can turn it
 * off for the whole process.
 */
package me.ele.shopdetailv2.utils;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;

import me.ele.jvsabtest.JarvisTools;

/**
 * 店铺页各开关的统一读取
 */
public class FeatureToggles {

  /**
   * Only isPerformanceOptimizationEnabled reads this flag. While it is true, that method returns
   * false without touching the config.
   */
  public static boolean forceDisabled;

  public static boolean isUnfeelingEnabled() {
    return JarvisTools.isTargetValueNew("android_wm_shop_use_unfeeling_v107", "enable", "0", "1");
  }

  public static boolean isScrollEventUploadEnabled() {
    // Unlike the other switches, this reads the raw value with "0" as the fallback and compares it
    // to "1" here.
    return "1".equals(JarvisTools.getValueNew("SpdMenuScrollEventUpload","enable", "0"));
  }

  //wm_anchor_use_new 控制是否使用新的Anchor, 0-使用老的，1-使用新的
  public static boolean isAnchorNewEnabled() {
    return JarvisTools.isTargetValueNew("wm_anchor_use_new", "enable", "0", "1");
  }

  public static boolean isAnchorCollapseAnimationEnabled() {
    // Passes "1" as the third argument where most switches pass "0"; isSceneCartEnabled does the
    // same.
    return JarvisTools.isTargetValueNew("wm_anchor_use_new_collapse_animation", "enable", "1", "1");
  }

  public static boolean isShopRefactorEnabled() {
    return JarvisTools.isTargetValueNew("android_wm_enable_shop_refactor_v1111", "enable", "0", "1");
  }

  public static void setForceDisabled(boolean forceDisabled) {
    FeatureToggles.forceDisabled = forceDisabled;
  }

  /*** 整体勾子 */
  public static boolean isPerformanceOptimizationEnabled() {
    if (forceDisabled) {
      return false;
    }
    // A missing config, a missing or null performance_optimization_enable entry, or any exception
    // while reading all give false.
    try {
      JSONObject object = EConfig.instance().getJSONConfig("android_wm_spd");
      if (object != null) {
        Boolean enable = object.getBoolean("performance_optimization_enable");
        return enable != null ? enable : false;
      }
    } catch (Exception ignore) {

    }
    return false;
  }

  public static boolean isSceneCartEnabled() {
    return JarvisTools.isTargetValueNew("android_shop_use_scene_cart", "enable", "1", "1");
  }

  public static boolean isLmagexEnabled() {
    return JarvisTools.isTargetValueNew("android_food_detail_lmagex", "enable", "0", "1");
  }

  public static boolean isLmagexSignalEnabled() {
    // Uses the same key as isLmagexEnabled but reads the signal field, so the two switches can
    // differ.
    return JarvisTools.isTargetValueNew("android_food_detail_lmagex", "signal", "0", "1");
  }

  public static boolean isFragmentDestroyEnabled() {
    return JarvisTools.isTargetValueNew("android_shop_destroy_fragment", "enable", "0", "1");
  }

  /** Whether menu fragments are invalidated as well when the shop data is marked expired. */
  public static boolean isMenuInvalidateEnabled() {
    return JarvisTools.isTargetValueNew("android_shop_menu_invalidate", "enable", "0", "1");
  }

  /** Whether each tab is told through the view model if it should load its data (only the current tab). */
  public static boolean isLoadDataFlagEnabled() {
    return JarvisTools.isTargetValueNew("android_shop_tab_load_data_flag", "enable", "0", "1");
  }

}
