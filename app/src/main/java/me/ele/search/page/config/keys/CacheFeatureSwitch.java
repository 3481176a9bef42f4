/*
 * Lists cache switches, each pairing the configuration key it is stored under with a canUpdate
 * flag; lookups go by key, which need not match the constant name.
 */
package me.ele.search.page.config.keys;

/**
 * 缓存开关
 * 开启 canUpdate = true
 * 关闭 canUpdate = false
 */
public enum CacheFeatureSwitch {
    SugBackwardSkipMiddlePageCache("sugBackwardSkipMiddlePageCache", true),
    EnableHistoryUpgradeCache("enableNewHistoryStyleV2Cache", false), //历史词

    MidStyleExperimentA2409Cache("midStyleExperimentA2409Cache", false),
    MidStyleExperimentB2409Cache("midStyleExperimentB2409Cache", false);

    public final String key;
    public final boolean canUpdate;

    CacheFeatureSwitch(String key, boolean canUpdate) {
        this.key = key;
        this.canUpdate = canUpdate;
    }
}
