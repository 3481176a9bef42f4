/*
 * Provides the homepage floor settings in three ways: a singleton whose getters read keys of the
 * HomePageFloor group through the inherited EConfigStore helpers, static accessors that either
 * delegate to FloorDecision or read Orange directly, and a sync step that copies
 * second_floor_config into FloorConfigCache. During a sync, the raw Orange string goes to
 * getPersistConfigs2, which turns it into a ConfigParseResult holding one of three actions.
 * syncSecondFloorConfigFromOrangeToCache then writes the cache, clears it or leaves it as it is. A
 * write happens only when isCacheOutdated finds the stored snapshot missing, not authoritative, or
 * holding a different url or spm.
 */
package me.ele.homepage.utils;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.ele.homepage.floor.FloorDecision;

/**
 * The constructor is private, so the only instance is the one held by SingletonHolder. The static
 * members need no instance at all.
 */
public class FloorConfig extends EConfigStore {

    /**
     * Used for get url
     */
    @Deprecated
    public static String getFloorUrl() {
        // Each call asks the FloorDecision singleton again and nothing is cached here, so the
        // result follows whatever state FloorDecision holds at that moment.
        return FloorDecision.getInstance().getUrl();
    }

    /**
     * Used for switch
     */
    @Deprecated
    public static boolean isFloorEnabled() {
        return FloorDecision.getInstance().useContainer();
    }

    /**
     * Used for spm
     */
    @Deprecated
    public static String getFloorSpm() {
       return FloorDecision.getInstance().getVariant();
    }

    private static final String floorConfigLogTag = "FloorConfig";

    private static final String homePageFloorNamespace = "HomePageFloor";
    private static final String etappAbNamespace = "android_etapp_ab";
    private static final String secondFloorConfigKey = "second_floor_config";

    // Sentinel / separator / default spm constants for second_floor_config parsing.
    private static final String dashMarker = "-";
    /**
     * normalizeSpm returns this value whenever the configured spm is missing, not a JSON string,
     * blank, or rejected by isValidSpm.
     */
    private static final String defaultSpm = "a2ogi.bx1500380";
    private static final String dotSeparator = ".";

    /**
     * Reads the second_floor_config key from orange, parses it and writes, clears or keeps
     * the SharedPreferences cache according to the parse result.
     */
    public static void syncSecondFloorConfigFromOrangeToCache() {

        // Passing null as the default means an absent key reaches the parser as null, which yields
        // ACTION_NONE with resultCode "empty" and leaves the cache untouched.
        final ConfigParseResult result = getPersistConfigs2(
                OrangeConfig.getInstance()
                        .getConfig(etappAbNamespace, secondFloorConfigKey, null));

        // 每个分支都打一条日志（含 resultCode）。
        if (ConfigParseResult.ACTION_WRITE.equals(result.action)) {
            // The stored snapshot is read before any write so that unchanged values can skip it.
            // read returns null both when nothing is stored and when reading throws, and
            // isCacheOutdated treats either case as outdated.
            final FloorConfigCache.ConfigSnapshot previous = FloorConfigCache.read();
            final boolean changed = isCacheOutdated(previous, result.url, result.spm);
            if (!changed) {
                Log.d(floorConfigLogTag,
                        "syncSecondFloorConfigFromOrangeToCache: "
                                + "resultCode=%s -> cache unchanged (url=%s, spm=%s, "
                                + "already authoritative) -> skip write",
                        result.resultCode, result.url, result.spm);
                // Returning here avoids a redundant SharedPreferences edit and also the success
                // report that FloorConfigCache.write would send.
                return;
            }
            Log.i(floorConfigLogTag,
                    "syncSecondFloorConfigFromOrangeToCache: "
                            + "resultCode=%s -> write url=%s, spm=%s authoritative "
                            + "(next launch will use ThemisEmbed V4)",
                    result.resultCode, result.url, result.spm);
            // 此处写入固定 authoritative=true
            FloorConfigCache.write(result.url, result.spm, true);
        } else if (ConfigParseResult.ACTION_CLEAR.equals(result.action)) {
            // orange 下发 "-" 时清缓存
            Log.i(floorConfigLogTag,
                    "syncSecondFloorConfigFromOrangeToCache: "
                            + "resultCode=%s -> clear cache (next launch will fall "
                            + "back to preset)", result.resultCode);
            // Clearing removes every key, writeTs included, so the next FloorConfigCache.read
            // returns null and the next valid JSON value is written again.
            FloorConfigCache.clear4();
        } else {
            // ACTION_NONE：保留现有缓存
            Log.d(floorConfigLogTag,
                    "syncSecondFloorConfigFromOrangeToCache: "
                            + "resultCode=%s -> keep existing cache", result.resultCode);
        }
    }

    /**
     * 解析 second_floor_config 取值为 {@link ConfigParseResult}。
     *
     * <ul>
     *   <li>null / 空串 / 全空白 -> ACTION_NONE, resultCode = "empty"</li>
     *   <li>trim 后 equals "-" -> ACTION_CLEAR, resultCode = "dash"</li>
     *   <li>JSON 解析失败 / url 缺失 -> ACTION_NONE (parse_error / invalid_url)</li>
     *   <li>spm 非字符串 / 空串 / 非法格式 -> 兜底默认 spm, 仍为 ACTION_WRITE (resultCode = "ok")</li>
     *   <li>正常 url+spm -> ACTION_WRITE (resultCode = "ok")</li>
     * </ul>
     */
    static ConfigParseResult getPersistConfigs2(String raw) {
        if (raw == null) {
            return ConfigParseResult.ofNone("empty");
        }
        // Trimming comes first, so a value such as "  -  " still matches the clear marker, and
        // whitespace around the JSON text is accepted.
        final String trimmed = raw.trim();
        if (trimmed.isEmpty()) {
            return ConfigParseResult.ofNone("empty");
        }

        // "-" 占位符表示清缓存
        if (dashMarker.equals(trimmed)) {
            return ConfigParseResult.ofClear();
        }

        JSONObject root = null;
        try {
            // Any throwable from fastjson, and a null result, both end as parse_error with the
            // cache kept. For example, the text "{url" fails to parse.
            root = JSON.parseObject(trimmed);
        } catch (Throwable ignored) {
            // ignored
        }
        if (root == null) {
            return ConfigParseResult.ofNone("parse_error");
        }

        // Only a JSON string url is accepted. {"url":5} and {"url":"  "} both end as invalid_url,
        // while {"url":" a ","spm":7} writes url "a" with the default spm.
        final String url = asTrimmedString(root.get("url"));
        if (url == null || url.isEmpty()) {
            return ConfigParseResult.ofNone("invalid_url");
        }

        // The spm can never make the result fail; any unusable spm is replaced inside
        // normalizeSpm, so a valid url always leads to ACTION_WRITE.
        return ConfigParseResult.ofWrite(url, normalizeSpm(root.get("spm")));
    }

    @Nullable
    private static String asTrimmedString(@Nullable Object raw) {
        // A missing key arrives as null, which fails the instanceof check. So absent values and
        // non-string values alike give null here.
        if (!(raw instanceof String)) {
            return null;
        }
        return ((String) raw).trim();
    }

    private static String normalizeSpm(@Nullable Object raw) {
        if (!(raw instanceof String)) {
            return defaultSpm;
        }
        final String value = ((String) raw).trim();
        // An untrimmed value is never returned: " x.y " comes back as "x.y", while "" or "xy" fall
        // back to the default.
        if (value.isEmpty() || !isValidSpm(value)) {
            return defaultSpm;
        }
        return value;
    }

    private static boolean isValidSpm(String value) {
        int dot = value.indexOf(dotSeparator);
        // The spm needs a non-empty part before its first dot and a non-dot character right after
        // it. Tracing the check: "ab.cd" passes, ".ab" fails because dot is 0, "ab." fails because
        // dot equals length-1, "ab..c" fails because a second dot follows, and "abc" fails because
        // dot is -1.
        return dot > 0 && dot < value.length() - 1 && !value.startsWith(dotSeparator, dot + 1);
    }

    static boolean isCacheOutdated(FloorConfigCache.ConfigSnapshot previous,
            String url, String spm) {
        // The null check comes first so that the later calls on previous never see null. Any
        // single differing condition is enough to force a write.
        return previous == null
                || !previous.isAuthoritative()
                || !equalsNullSafe(previous.getUrl(), url)
                || !equalsNullSafe(previous.getSpm(), spm);
    }

    private static boolean equalsNullSafe(String left, String right) {
        // Null and empty strings compare as equal. This matches FloorConfigCache.create, which
        // stores a null url or spm as an empty string.
        String safeLeft = left == null ? "" : left;
        String safeRight = right == null ? "" : right;
        return safeLeft.equals(safeRight);
    }

    public static boolean isPauseTmsCallOnStart() {
        // Only the exact string "1" returns true. Because the default is also "1", an absent key
        // gives true.
        return "1".equals(OrangeConfig.getInstance()
                .getConfig(etappAbNamespace, pauseWhenStartKey, "1"));
    }

    /**
     * The JVM initialises the holder class on the first call to getInstance, so the instance is
     * created lazily and only once, even across threads.
     */
    private static final class SingletonHolder {
        private static final FloorConfig instance = new FloorConfig();
    }

    public static FloorConfig getInstance() {
        return SingletonHolder.instance;
    }

    private FloorConfig() {

    }

    private static final String pauseWhenStartKey = "floor_tms_call_pause_when_start";

    // Homepage floor remaining functions

    private final FilePreferences homePageFloorGroup = new FilePreferences(homePageFloorNamespace);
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
    private static final String triggerTaskEventKey = "triggerTaskEvent";
    private static final String scratchDrawKey = "scratchDraw";
    public static final String dataCacheDataKey = "dataCacheData";
    public static final String dataCacheTimestampKey = "dataCacheTimestamp";
    public static final String dataCacheDataV2Key = "dataCacheDataV2";
    public static final String dataCacheTimestampV2Key = "dataCacheTimestampV2";

    @Override
    protected String getConfigGroup() {
        // Supplies the group name to EConfigStore through this override. The name is the same
        // namespace that homePageFloorGroup is built with.
        return homePageFloorNamespace;
    }

    public FilePreferences getFloorGroup() {
        return this.homePageFloorGroup;
    }

    /**
     * 是否允许刷新页面
     */
    public boolean isRefreshPageAllowed() {
        // The boolean getters here pass their default as the string "1" or "0", and the int
        // getters pass a plain number.
        return getBooleanConfig(allowRefreshPageKey, "1");
    }

    /**
     * 首页楼层触发加载的高度
     */
    public int getFloorTriggerHeight() {
        return getIntConfig(floorTriggerHeightKey, 225);
    }

    /**
     * 首页楼层触发下拉刷新
     */
    public boolean isFloorTriggerRefresh() {
        return getBooleanConfig(floorTriggerRefreshKey, "0");
    }

    /**
     * 首页楼层延迟加载
     */
    public String getHomePageLoadFloorDelay() {
        return getStringConfig(homePageLoadFloorDelayKey, null);
    }

    /**
     * 记录店铺个数
     */
    public int getRecordShopCount() {
        return getIntConfig(recordShopCountKey, 20);
    }

    /**
     * 记录的天数范围
     */
    public int getRecordBeforeDay() {
        return getIntConfig(recordBeforeDayKey, 30);
    }

    /**
     * 营销数据加载超时时间
     */
    public int getLoadMarketTimeout() {
        return getIntConfig(loadMarketTimeoutKey, 10000);
    }

    public List<String> getFloorCacheBlacklist() {
        String blacklist = getStringConfig(floorCacheBlacklistKey, "");
        // TextUtils.isEmpty also covers null. Returning a new empty list here avoids the [""] that
        // splitting an empty string would produce.
        if (TextUtils.isEmpty(blacklist)) {
            return new ArrayList<>();
        } else {
            // String.split keeps inner empty items and drops trailing ones, and it does not trim.
            // So "a, b,,c," yields ["a", " b", "", "c"], and the ArrayList copy gives each caller
            // its own mutable list.
            return new ArrayList<>(Arrays.asList(blacklist.split(",")));
        }
    }

    /**
     * 首页优化缓存时间
     */
    public int getDataCacheMinute() {
        return getIntConfig(dataCacheMinuteKey, 10080);
    }

    /**
     * 缓存排除营销楼层
     */
    public boolean isCacheExcludeMarketing() {
        return getBooleanConfig(cacheExcludeMarketingKey, "1");
    }

    /**
     * 营销楼层是否支持分享
     */
    public boolean isMarketingShare() {
        return getBooleanConfig(marketingShareKey, "1");
    }

    /**
     * 首页刷新只刷新必要楼层
     */
    public boolean isRefreshOnlyNecessary() {
        return getBooleanConfig(refreshOnlyNecessaryKey, "0");
    }

    /**
     * 首页刷新比例
     */
    public int getPullRefreshPercent() {
        return getIntConfig(pullRefreshPercentKey, 0);
    }

    /**
     * 请求参数中的天数
     */
    public int getParamsDaysAgo() {
        return getIntConfig(paramsDaysAgoKey, 1);
    }

    /**
     * 请求参数中的游戏数量
     */
    public int getParamsGamesCount() {
        return getIntConfig(paramsGamesCountKey, 4);
    }

    /**
     * 请求参数是否带 POI 详情
     */
    public boolean isParamsPoiDetails() {
        return getBooleanConfig(paramsPoiDetailsKey, "0");
    }

    /**
     * 低性能设备是否显示 Lottie 动画
     */
    public boolean isLowDeviceLottie() {
        return getBooleanConfig(lowDeviceLottieKey, "0");
    }

    public List<String> getFloorCacheBlacklistV2() {
        String blacklist = getStringConfig(floorCacheBlacklistV2Key, "");
        if (TextUtils.isEmpty(blacklist)) {
            return new ArrayList<>();
        } else {
            // This splits the same way as getFloorCacheBlacklist, but reads from a separate key.
            return new ArrayList<>(Arrays.asList(blacklist.split(",")));
        }
    }

    /**
     * 首页优化缓存时间v2
     */
    public int getDataCacheMinuteV2() {
        return getIntConfig(dataCacheMinuteV2Key, 10080);
    }

    /**
     * 是否触发任务事件
     */
    public boolean isTriggerTaskEvent() {
        return getBooleanConfig(triggerTaskEventKey, "1");
    }

    /**
     * 是否展示刮刮乐
     */
    public boolean isScratchDraw() {
        return getBooleanConfig(scratchDrawKey, "1");
    }

    /**
     * 首页是否读取剪贴板
     */
    public boolean isReadClipBoard() {
        return getBooleanConfig("readClipBoard", "1");
    }

    /**
     * 首页是否单独请求弹窗数据
     */
    public boolean isRequestPopData() {
        return getBooleanConfig("requestPopData", "0");
    }

    /**
     * second_floor_config 的解析结果：动作（write / clear / none）、url、spm 与结果码。
     */
    public static final class ConfigParseResult {
        /**
         * The sync compares action against these constants with equals. Anything other than write
         * or clear falls through to the branch that keeps the cache.
         */
        static final String ACTION_WRITE = "write";
        static final String ACTION_CLEAR = "clear";
        static final String ACTION_NONE = "none";
        final String action;
        final String url;
        final String spm;
        final String resultCode;

        private ConfigParseResult(String action, String url, String spm, String resultCode) {
            this.action = action;
            this.url = url;
            this.spm = spm;
            this.resultCode = resultCode;
        }

        static ConfigParseResult ofWrite(String url, String spm) {
            // resultCode is "ok" even when the spm fell back to the default, so the code alone
            // does not show whether that fallback happened.
            return new ConfigParseResult(ACTION_WRITE, url, spm, "ok");
        }

        static ConfigParseResult ofClear() {
            // The clear and none results carry a null url and spm, and the sync reads those fields
            // only for a write.
            return new ConfigParseResult(ACTION_CLEAR, null, null, "dash");
        }

        static ConfigParseResult ofNone(String resultCode) {
            return new ConfigParseResult(ACTION_NONE, null, null, resultCode);
        }
    }

}
