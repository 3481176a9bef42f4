/*
 * Reads home-page floor settings from the Orange remote config group "HomePageFloor" and keeps a
 * local file-backed copy as a fallback. One instance is created lazily through the holder class,
 * and its constructor registers a single listener. On each update for the group, the listener
 * re-reads every tunable key from Orange and writes them all into prefStore. resolveConfig answers
 * a lookup from the live remote value first, then that persisted copy, then the caller's default.
 * The public getters pass their key and a built-in default through private helpers to the base
 * reader's typed accessors. The two blacklist getters also split the resulting string into a list.
 */
package me.ele.homepage.utils;

import android.text.TextUtils;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class HomePageFloorConfig extends AbstractConfigReader {
    public static final String cacheDataKey ="dataCacheData";
    public static final String cacheTimestampKey ="dataCacheTimestamp";

    public static final String cacheDataV2Key ="dataCacheDataV2";
    public static final String cacheTimestampV2Key ="dataCacheTimestampV2";

    /**
     * Used both as the Orange group name and as the FilePreferences name, so the remote group and
     * the local file share this one identifier.
     */
    private static final String configGroup = "HomePageFloor";

    private static final String allowRefreshPageKey = "allowRefreshPage";
    private static final String floorTriggerHeightKey = "floorTriggerHeight";
    private static final String floorTriggerRefreshKey = "floorTriggerRefresh";
    private static final String homePageLoadFloorDelayKey = "homePageLoadFloorDelay";
    private static final String recordShopCountKey = "recordShopCount";
    private static final String recordBeforeDayKey = "recordBeforeDay";
    private static final String loadMarketTimeoutKey = "loadMarketTimeout";
    private static final String floorCacheBlacklistKey = "floorCacheBlacklist";
    private static final String dataCacheMinuteKey = "dataCacheMinute";
    private static final String cacheExcludeMarketingKey = "cacheExcludeMarketing";
    private static final String marketingShareKey = "marketingShare";
    private static final String refreshOnlyNecessaryKey = "refreshOnlyNecessary";
    private static final String pullRefreshPercentKey = "pullRefreshPercent";
    private static final String paramsDaysAgoKey = "paramsDaysAgo";
    private static final String paramsGamesCountKey = "paramsGamesCount";
    private static final String paramsPoiDetailsKey = "paramsPoiDetails";
    private static final String lowDeviceLottieKey = "lowDeviceLottie";

    private static final String floorCacheBlacklistV2Key = "floorCacheBlacklistV2";
    private static final String dataCacheMinuteV2Key = "dataCacheMinuteV2";

    /**
     * Holds the last values written by the update listener; resolveConfig reads it only when
     * Orange returns null for a key.
     */
    private final FilePreferences prefStore;

    public static HomePageFloorConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and JVM class
     * initialization guarantees that happens once even with concurrent callers.
     */
    private static final class SingletonHolder {
        private static final HomePageFloorConfig INSTANCE = new HomePageFloorConfig();
    }

    /**
     * Exposes the same store that the listener writes and resolveConfig reads, so a value a caller
     * puts here can come back from the getters while Orange has no value for that key.
     */
    public FilePreferences getPrefStore() {
        return prefStore;
    }

    private HomePageFloorConfig() {
        prefStore = new FilePreferences(configGroup);
        OrangeConfig.getInstance().registerListener(new String[]{configGroup}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String group, Map<String, String> map) {
                // Only the HomePageFloor group triggers a write.
                if (!configGroup.equals(group)) {
                    return;
                }
                // The map argument is ignored: each key is fetched again from Orange, and all 19
                // are written in one editor and applied together. A new key must be added to this
                // chain too, or it will have no persisted fallback.
                prefStore.createEditor()
                        .putString(allowRefreshPageKey, fetchRemoteValue(allowRefreshPageKey))
                        .putString(floorTriggerHeightKey, fetchRemoteValue(floorTriggerHeightKey))
                        .putString(floorTriggerRefreshKey, fetchRemoteValue(floorTriggerRefreshKey))
                        .putString(homePageLoadFloorDelayKey, fetchRemoteValue(homePageLoadFloorDelayKey))
                        .putString(recordShopCountKey, fetchRemoteValue(recordShopCountKey))
                        .putString(recordBeforeDayKey, fetchRemoteValue(recordBeforeDayKey))
                        .putString(loadMarketTimeoutKey, fetchRemoteValue(loadMarketTimeoutKey))
                        .putString(floorCacheBlacklistKey, fetchRemoteValue(floorCacheBlacklistKey))
                        .putString(dataCacheMinuteKey, fetchRemoteValue(dataCacheMinuteKey))
                        .putString(cacheExcludeMarketingKey, fetchRemoteValue(cacheExcludeMarketingKey))
                        .putString(marketingShareKey, fetchRemoteValue(marketingShareKey))
                        .putString(refreshOnlyNecessaryKey, fetchRemoteValue(refreshOnlyNecessaryKey))
                        .putString(pullRefreshPercentKey, fetchRemoteValue(pullRefreshPercentKey))
                        .putString(paramsDaysAgoKey, fetchRemoteValue(paramsDaysAgoKey))
                        .putString(paramsGamesCountKey, fetchRemoteValue(paramsGamesCountKey))
                        .putString(paramsPoiDetailsKey, fetchRemoteValue(paramsPoiDetailsKey))
                        .putString(lowDeviceLottieKey, fetchRemoteValue(lowDeviceLottieKey))
                        .putString(floorCacheBlacklistV2Key, fetchRemoteValue(floorCacheBlacklistV2Key))
                        .putString(dataCacheMinuteV2Key, fetchRemoteValue(dataCacheMinuteV2Key))
                        .apply();
            }
        }, false);
    }

    private String fetchRemoteValue(String key) {
        // The null default makes a missing remote key come back as null, which resolveConfig
        // treats as a signal to try the next source.
        return OrangeConfig.getInstance().getConfig(configGroup, key, null);
    }

    @Override
    protected String resolveConfig(String configSection, String configKey, String defaultValue) {
        String value = fetchRemoteValue(configKey);
        if (value == null) {
            value = prefStore.getString(configKey, null);
        }
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

    private String getStringValue(String key, String defaultValue) {
        return getConfigValue(configGroup, key, defaultValue);
    }

    private int getIntValue(String key, int defaultValue) {
        return getConfigInt(configGroup, key, defaultValue);
    }

    private long getLongValue(String key, long defaultValue) {
        return getConfigLong(configGroup, key, defaultValue);
    }

    /**
     * The default is passed as a string ("1" or "0" in the callers below), and its interpretation
     * is left to isConfigEnabled.
     */
    private boolean getBooleanValue(String key, String defaultValue) {
        return isConfigEnabled(configGroup, key, defaultValue);
    }

    public boolean isRefreshPageAllowed() {
        return getBooleanValue(allowRefreshPageKey, "1");
    }

    public int getFloorTriggerHeight() {
        return getIntValue(floorTriggerHeightKey, 225);
    }

    public boolean isFloorTriggerRefresh() {
        return getBooleanValue(floorTriggerRefreshKey, "0");
    }

    public String getHomePageLoadFloorDelay() {
        // There is no default, so the result is null when neither Orange nor the store has the
        // key.
        return getStringValue(homePageLoadFloorDelayKey, null);
    }

    public int getRecordShopCount() {
        return getIntValue(recordShopCountKey, 20);
    }

    public int getRecordBeforeDay() {
        return getIntValue(recordBeforeDayKey, 30);
    }

    public int getLoadMarketTimeout() {
        return getIntValue(loadMarketTimeoutKey, 10 * 1000);
    }

    public List<String> getFloorCacheBlacklist() {
        // Entries are split on commas without trimming: "a,b" gives [a, b], and "a, b" gives [a, "
        // b"]. Trailing commas add no empty entries, but doubled commas do. Each call returns a
        // new mutable list.
        String blacklist = getStringValue(floorCacheBlacklistKey, "");
        if (TextUtils.isEmpty(blacklist)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(blacklist.split(",")));
    }

    /**
     * 7 天 24 小时 60 分钟
     */
    public int getDataCacheMinute() {
        return getIntValue(dataCacheMinuteKey, 10080);
    }

    public boolean isCacheExcludeMarketing() {
        return getBooleanValue(cacheExcludeMarketingKey, "1");
    }

    public boolean isMarketingShare() {
        return getBooleanValue(marketingShareKey, "1");
    }

    public boolean isRefreshOnlyNecessary() {
        return getBooleanValue(refreshOnlyNecessaryKey, "0");
    }

    public int getPullRefreshPercent() {
        return getIntValue(pullRefreshPercentKey, 0);
    }

    public int getParamsDaysAgo() {
        return getIntValue(paramsDaysAgoKey, 1);
    }

    public int getParamsGamesCount() {
        return getIntValue(paramsGamesCountKey, 4);
    }

    public boolean isParamsPoiDetails() {
        return getBooleanValue(paramsPoiDetailsKey, "0");
    }

    public boolean isLowDeviceLottie() {
        return getBooleanValue(lowDeviceLottieKey, "0");
    }

    public List<String> getFloorCacheBlacklistV2() {
        // Same parsing as getFloorCacheBlacklist, applied to the V2 key.
        String blacklist = getStringValue(floorCacheBlacklistV2Key, "");
        if (TextUtils.isEmpty(blacklist)) {
            return new ArrayList<>();
        }
        return new ArrayList<>(Arrays.asList(blacklist.split(",")));
    }

    public int getDataCacheMinuteV2() {
        return getIntValue(dataCacheMinuteV2Key, 10080);
    }
}
