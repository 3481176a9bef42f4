/*
 * Serves home-page switches, counts, durations and lists from one lazily created singleton, with
 * each getter reading a setting under its own key constant through the typed readers inherited
 * from HomePageApmConfig. Every method first copies the static $ipChange into a local and asks
 * AndroidInstantRuntime.support about its own string id. If that returns true, the call goes to
 * ipc$dispatch and the boxed result is cast and unboxed. Otherwise the inherited reader runs. No
 * instance state is kept, so the getters can be called in any order.
 */
package me.ele.homepage.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Deprecated
public class HomeCacheConfig extends HomePageApmConfig {
    /**
     * Each method reads this into a local first, so the support check and the dispatch use the
     * same reference even if the field changes between them.
     */
    private static transient IpChange $ipChange;

    public static HomeCacheConfig getInstance() {
        IpChange change = $ipChange;
        // On the non-dispatched path, reading Holder.instance triggers Holder's class
        // initialisation on first use. The JVM runs that once and makes the result visible to all
        // threads.
        return (HomeCacheConfig) (AndroidInstantRuntime.support(change, "46676") ? change.ipc$dispatch("46676", new Object[0]) : Holder.instance);
    }

    /**
     * Private, so within this class the only instance built is the one held by Holder.
     */
    private HomeCacheConfig() {
    }

    /**
     * These keys are passed to the inherited readers, and editing any string changes which stored
     * setting its getter reads.
     */
    private static final String kHomePagePostKey = "homePagePost";
    private static final String kUsePresetDataKey = "usePresetData";
    private static final String kCacheBlacklistKey = "home_cache_blacklist";
    private static final String kShopCacheCountKey = "shop_cache_count";
    private static final String kCacheRecommendAdKey = "cacheRecommendAd";
    private static final String kAtmosphereCacheDurationKey = "atmosphereCacheDuration";
    private static final String kEnableLmagexSnapshotKey = "enable_lmagex_snapshot";
    private static final String kEnablePreloadShopTemplateKey = "enable_preload_shop_template";
    private static final String kRealtimeRefreshIntervalOptKey = "realtime_refresh_interval_opt";
    private static final String kRealtimePredrawIntervalOptKey = "realtime_predraw_interval_opt";
    private static final String kRealtimePredrawIntervalOpt2Key = "realtime_predraw_interval_opt2";
    private static final String kEdgeRefreshFirstDelayKey = "edgeRefreshFirstDelay";
    private static final String kOnlineDelayTimeoutKey = "online_delay_timeout";
    private static final String kPushNoticeDelayKey = "pushNoticeDelay";
    private static final String kApmDataUptimeKey = "apmDataUptime";
    private static final String kGcAfterInteractionKey = "gcAfterInteraction";

    /**
     * 首页事件上报开关
     */
    public boolean isHomePagePostEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46705") ? ((Boolean) change.ipc$dispatch("46705", new Object[]{this})).booleanValue() : getBooleanConfig(kHomePagePostKey, "1");
    }

    /**
     * 是否使用预置数据.
     */
    public boolean isUsePresetData() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46742") ? ((Boolean) change.ipc$dispatch("46742", new Object[]{this})).booleanValue() : getBooleanConfig(kUsePresetDataKey, "1");
    }

    /**
     * 首页缓存id黑名单，多个用逗号分隔
     */
    public List<String> getCacheBlacklist() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46692")) {
            // The dispatched result is cast to a raw List, so its element type is not checked
            // here.
            return (List) change.ipc$dispatch("46692", new Object[]{this});
        }
        String blacklist = getStringConfig(kCacheBlacklistKey, "");
        // TextUtils.isEmpty is true for both null and "", so either one yields a new empty list
        // rather than null.
        if (TextUtils.isEmpty(blacklist)) {
            return new ArrayList<>();
        }
        // Entries are not trimmed, and String.split drops only trailing empty strings, so "a,
        // b,,c," gives ["a", " b", "", "c"]. Wrapping in ArrayList returns a fresh resizable list
        // on every call, unlike the fixed-size Arrays.asList view.
        return new ArrayList<>(Arrays.asList(blacklist.split(",")));
    }

    /**
     * 缓存首页店铺数量
     */
    public int getShopCacheCount() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46696") ? ((Integer) change.ipc$dispatch("46696", new Object[]{this})).intValue() : getIntConfig(kShopCacheCountKey, 4);
    }

    /**
     * 是否缓存推荐广告数据
     */
    public boolean isCacheRecommendAd() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46622") ? ((Boolean) change.ipc$dispatch("46622", new Object[]{this})).booleanValue() : getBooleanConfig(kCacheRecommendAdKey, "1");
    }

    /**
     * 氛围资源缓存时长，默认一天（毫秒）
     */
    public long getAtmosphereCacheDuration() {
        IpChange change = $ipChange;
        // 24 * 60 * 60 * 1000 is computed in int as 86,400,000 ms, far below Integer.MAX_VALUE,
        // and only then widened to long for getLongConfig.
        return AndroidInstantRuntime.support(change, "46612") ? ((Long) change.ipc$dispatch("46612", new Object[]{this})).longValue() : getLongConfig(kAtmosphereCacheDurationKey, 24 * 60 * 60 * 1000);
    }

    /**
     * 是否开启lmagex快照开关
     */
    public boolean isEnableLmagexSnapshot() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46642") ? ((Boolean) change.ipc$dispatch("46642", new Object[]{this})).booleanValue() : getBooleanConfig(kEnableLmagexSnapshotKey, "0");
    }

    /**
     * 是否开启预加载店铺模板
     */
    public boolean isEnablePreloadShopTemplate() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46646") ? ((Boolean) change.ipc$dispatch("46646", new Object[]{this})).booleanValue() : getBooleanConfig(kEnablePreloadShopTemplateKey, "0");
    }

    /**
     * 是否开启实时刷新间隔优化
     */
    public boolean isRealtimeRefreshIntervalOpt() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46665") ? ((Boolean) change.ipc$dispatch("46665", new Object[]{this})).booleanValue() : getBooleanConfig(kRealtimeRefreshIntervalOptKey, "1");
    }

    /**
     * 是否开启实时预绘制间隔优化
     */
    public boolean isRealtimePredrawIntervalOpt() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46652") ? ((Boolean) change.ipc$dispatch("46652", new Object[]{this})).booleanValue() : getBooleanConfig(kRealtimePredrawIntervalOptKey, "1");
    }

    /**
     * 是否开启实时预绘制间隔优化2
     */
    public boolean isRealtimePredrawIntervalOpt2() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46658") ? ((Boolean) change.ipc$dispatch("46658", new Object[]{this})).booleanValue() : getBooleanConfig(kRealtimePredrawIntervalOpt2Key, "1");
    }

    /**
     * 首次边缘刷新延迟
     */
    public int getEdgeRefreshFirstDelay() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46629") ? ((Integer) change.ipc$dispatch("46629", new Object[]{this})).intValue() : getIntConfig(kEdgeRefreshFirstDelayKey, 0);
    }

    /**
     * 上线延迟超时配置
     */
    public String getOnlineDelayTimeout() {
        IpChange change = $ipChange;
        // Passes null as the second argument where getCacheBlacklist passes "". The raw string is
        // returned unparsed, so turning it into a number is left to the caller.
        return AndroidInstantRuntime.support(change, "46717") ? (String) change.ipc$dispatch("46717", new Object[]{this}) : getStringConfig(kOnlineDelayTimeoutKey, null);
    }

    public String getPushNoticeDelay() {
        IpChange change = $ipChange;
        // Works like getOnlineDelayTimeout but reads the push notice key, again with null as the
        // second argument and no parsing.
        return AndroidInstantRuntime.support(change, "46721") ? (String) change.ipc$dispatch("46721", new Object[]{this}) : getStringConfig(kPushNoticeDelayKey, null);
    }

    /**
     * 配置apm数据上传开关
     */
    public boolean isApmDataUptime() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46608") ? ((Boolean) change.ipc$dispatch("46608", new Object[]{this})).booleanValue() : getBooleanConfig(kApmDataUptimeKey, "1");
    }

    /**
     * interaction后gc
     */
    public boolean isGcAfterInteraction() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "46673") ? ((Boolean) change.ipc$dispatch("46673", new Object[]{this})).booleanValue() : getBooleanConfig(kGcAfterInteractionKey, "1");
    }

    public boolean isEnabled() {
        IpChange change = $ipChange;
        // Without dispatch this returns true outright and reads no key.
        return AndroidInstantRuntime.support(change, "46733") ? ((Boolean) change.ipc$dispatch("46733", new Object[]{this})).booleanValue() : true;
    }

    // Lazily initialised singleton holder
    private static final class Holder {
        /**
         * Built when Holder is first initialised, which happens on the first non-dispatched
         * getInstance call.
         */
        private static final HomeCacheConfig instance = new HomeCacheConfig();
    }
}
