/*
 * Lists the page feature switches. Each one pairs a string key with a canUpdate flag. Keys do not
 * always follow the constant names: OptimizeFpsCCache uses "optFpsC2Cache", OptimizeFpsDCache uses
 * "optFpsD2Cache", DowngradeForFpsFCache uses "optFpsFCache", OptimizeSortFilterInteraction ends
 * in "V2", and EnableSrpLimit10 ends in "Cache". Because of this, a key cannot be derived from
 * name().
 */
package me.ele.search.page.flag;

public enum PageFeatureSwitch {

    // 购物车展示模式
    CartShowMode("cartShowMode", true),

    // 是否展示浏览足迹角标
    EnableFootprintBadge("enableFootprintBadge", true),

    // 综合排序V2
    ComprehensiveStyleV2("comprehensiveStyleV2", true),

    // 列表FPS优化缓存
    OptimizeFpsCache("optFpsCache", false),
    /**
     * Every FPS variant has canUpdate set to false, and each has its own distinct key.
     */
    OptimizeFpsACache("optFpsACache", false),
    OptimizeFpsBCache("optFpsBCache", false),
    OptimizeFpsCCache("optFpsC2Cache", false),
    OptimizeFpsC3Cache("optFpsC3Cache", false),
    OptimizeFpsC40Cache("optFpsC40Cache", false),
    OptimizeFpsC41Cache("optFpsC41Cache", false),
    OptimizeFpsC42Cache("optFpsC42Cache", false),
    OptimizeFpsC51Cache("optFpsC51Cache", false),
    OptimizeFpsC52Cache("optFpsC52Cache", false),
    OptimizeFpsDCache("optFpsD2Cache", false),
    OptimizeFpsECache("optFpsECache", false),
    DowngradeForFpsFCache("optFpsFCache", false),

    // 筛选、排序交互优化
    OptimizeSortFilterInteraction("optimizeSortFilterInteractionV2", true),

    // 跳转链接优化缓存
    OptimizeTargetLinkCache("optimizeTargetLinkCache", true),

    // Mbox惯性滚动开关
    EnableMboxInertialScroll("enableMboxInertialScroll", true),

    // 新loading样式开关
    EnableNewLoadingStyle("enableNewLoadingStyle", true),

    // 减少展示回到顶部缓存
    ReduceShowBackToTopCache("reduceShowBackToTopCache", false),

    // SRP限制10条缓存
    EnableSrpLimit10("enableSrpLimit10Cache", false),

    // 始终展示输入框清除按钮缓存
    AlwaysShowEditClear("alwaysShowEditClearCache", false),


    // 新筛选样式开关
    EnableNewFilterStyle("enableNewFilterStyle", true),
    // 背景渐变色开关
    EnableBackgroundGradient("enableBackgroundGradient", true),
    // 增强Inclusive GeniusBar开关
    EnhanceInclusiveGeniusBar("enhanceInclusiveGeniusBar", true),

    // ESearch缓存
    EnableESearchCache("enableESearchCache", false),
    /**
     * This lone semicolon ends the constant list, so new switches go above it.
     */
    ;

    /**
     * key and canUpdate are fixed when each constant is declared and cannot be changed at runtime.
     */
    PageFeatureSwitch(String key, boolean canUpdate) {
        this.key = key;
        this.canUpdate = canUpdate;
    }

    public final String key;
    public final boolean canUpdate;

}
