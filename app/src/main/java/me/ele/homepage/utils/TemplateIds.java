/*
 * Collects string identifiers for homepage templates as public constants, so code can refer to a
 * shared name instead of repeating a literal. The elder-mode templates sit between their start and
 * end markers. The remaining constants cover floating, toolbar, no-supply, preset-loading,
 * flexible, magnetic-slot and home container templates. Each value matches its constant name in
 * lower snake case, except the native-cell and banner-channel entries.
 */
package me.ele.homepage.utils;

/**
 * Suppresses warnings for constants that have no references in this module.
 */
@SuppressWarnings("unused")
public class TemplateIds {

 /**
  * 号外模板
  */
 public static final String floatingTemplate = "floating_template";

 /**
  * 工具栏模板
  */
 public static final String toolbarTemplate = "toolbar_template";

 /**
  * 首页无货模板
  */
 public static final String noSupplyTemplate = "no_supply_template";

 /**
  * 定制无货模板
  */
 public static final String elemeNoSupply = "eleme_no_supply";

 /* 老年版相关模板 start */

 /*老年版头部模板*/
 public static final String eleOldTitle = "ele_old_title";

 /*老年版tab模板*/
 public static final String eleOldRecommendTab = "ele_old_recommend_tab";

 /*老年版求助模板*/
 public static final String eleOldHelp = "ele_old_help";

 /*老年版预设图模板*/
 public static final String elderPresetLoading = "elder_preset_loading";

 /* 老年版相关模板 end */

 public static final String nativeCellEnable = "native_cell_enable";

 //有banner模块的频道id
 public static final String assembleChannelWithBannerModule = "assemble_channel_with_banner_module";

 /**
  * The preset-loading, transparent and flexible identifiers below have no description of their
  * own, so their use is only evident from the code that references them.
  */
 public static final String jgsPresetLoadingTemplate = "jgs_preset_loading_template";

 public static final String presetExtTransparentTemplate = "preset_ext_transparent_template";

 public static final String flexibleAssembleTemplate = "flexible_assemble_template";

 //磁吸卡位1T2
 public static final String magnetic1t2TemplateS = "magnetic_1t2_template_s";
 //首页navigation动效背景
 public static final String homeNavigationAtmosphere = "home_navigation_atmosphere";
 //首页场景化tab容器
 public static final String homeSceneTabContainer = "home_scene_tab_container";

 public static final String homeTabListContainer = "home_tab_list_container";

 /**
  * flexibleJgsFloat and flexibleJgsFloatNative are distinct strings, so the two are matched
  * separately.
  */
 public static final String flexibleJgsFloat = "flexible_jgs_float";

 public static final String flexibleJgsFloatNative = "flexible_jgs_float_native";
}
