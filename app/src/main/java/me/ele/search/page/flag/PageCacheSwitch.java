/*
 * Lists the page cache switches. Each one pairs a string key with a canUpdate flag. Only
 * SugBackwardSkipMiddlePageCache has canUpdate set to true.
 */
package me.ele.search.page.flag;

public enum PageCacheSwitch {

    // Sug回退跳过中间页缓存
    SugBackwardSkipMiddlePageCache("sugBackwardSkipMiddlePageCache", true),

    // 历史样式V2缓存
    EnableHistoryUpgradeCache("enableNewHistoryStyleV2Cache", false),


    // 2409A改版缓存
    MidStyleExperimentA2409Cache("midStyleExperimentA2409Cache", false),

    // 2409B改版缓存
    MidStyleExperimentB2409Cache("midStyleExperimentB2409Cache", false),


    // 2409A新版缓存
    MidStyleExperimentANew2409Cache("midStyleExperimentANew2409Cache", false),
    ;


    PageCacheSwitch(String key, boolean canUpdate) {
        this.key = key;
        this.canUpdate = canUpdate;
    }

    /**
     * Both fields are final and set once per constant by the constructor.
     */
    public final String key;
    public final boolean canUpdate;

}
