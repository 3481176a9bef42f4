/*
 * Lists page feature switches, each pairing a configuration key string with a canUpdate flag, in
 * the same shape as the cache switches.
 */
package me.ele.search.page.config.keys;

public enum PageFeatureSwitch {
    OptimizeSortFilterInteraction("optimizeSortFilterInteraction", true), //优化排序筛选交互
    OptimizeTargetLinkCache("optimizeTargetLinkCache", true), //优化targetUrl
    EnableMboxInertialScroll("enableMboxInertialScroll", true), // 是否开启惯性滑动
    EnableNewLoadingStyle("enableNewLoadingStyle", true), // 新版Loading
    ReduceShowBackToTopCache("reduceShowBackToTopCache", false), // 节流backToTop cache
    EnableSrpLimit10("enableSrpLimit10Cache", false),
    AlwaysShowEditClear("alwaysShowEditClearCache", false), //搜索框常驻clear按钮
    EnableNewFilterStyle("enableNewFilterStyle", true), //排序筛选UI改造
    EnableBackgroundGradient("enableBackgroundGradient", true), //背景渐变
    EnhanceInclusiveGeniusBar("enhanceInclusiveGeniusBar", true);
    /**
     * The key is the name in configuration and can differ from the constant, for example
     * EnableSrpLimit10 reads enableSrpLimit10Cache.
     */
    public final String key;
    public final boolean canUpdate;

    PageFeatureSwitch(String key, boolean canUpdate) {
        this.key = key;
        this.canUpdate = canUpdate;
    }
}
