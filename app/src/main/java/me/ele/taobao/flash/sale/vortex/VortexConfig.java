/*
 * Reads several remote string configs from the "et_flash_sale_vortex" namespace and caches each
 * parsed JSON value alongside the raw text it came from, parsing again only when that text
 * changes. A ConfigSource wraps one key whose value is an object keyed by URL without query. Its
 * getUrlConfig returns that URL's entry or, when the entry has a "multipleConfig" array, the first
 * variant whose query rule the full URL satisfies. Separate cached arrays decide whether a URL
 * gets location added and whether a wx snapshot is allowed. Helpers fill a version into a CDN URL
 * template and check a local manifest version against a configured minimum.
 */
package me.ele.taobao.flash.sale.vortex;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.log.Logger2;
import me.ele.taobao.flash.sale.log.TrackUtils;
import me.ele.taobao.flash.sale.prefetch.compare.TabPrefetch;

/**
 * Vortex 相关的配置读取，按原始配置字符串缓存解析结果，配置变化时重新解析.
 */
public class VortexConfig {

    private static final String TAG = "ETVortexConfig";

    /**
     * Holds one config key, the last raw string that parsed, and its parsed object. The three
     * static instances below are shared by every caller.
     */
    public static class ConfigSource {
        private final String configKey;
        private String lastRaw;
        private JSONObject parsedConfig;

        public ConfigSource(String configKey) {
            this.configKey = configKey;
        }

        /**
         * A null raw value returns null without clearing the cache. A JSONException also returns
         * null but leaves lastRaw untouched, so the next call parses again, and parsedConfig may
         * still hold an older result.
         */
        @Nullable
        public JSONObject getConfig() {
            final String raw = VortexConfig.getStringConfig(configKey, null);
            if (raw == null) {
                return null;
            }
            if (lastRaw == null || !lastRaw.equals(raw)) {
                try {
                    parsedConfig = JSONObject.parseObject(raw);
                    lastRaw = raw;
                } catch (JSONException ignored) {
                    return null;
                }
            }
            return parsedConfig;
        }

        /**
         * @param uri 可为空，为空时解析 fullUrlWithQuery
         */
        @Nullable
        public JSONObject getUrlConfig(String urlNoQuery, String fullUrlWithQuery, Uri uri) {
            if (urlNoQuery == null) {
                return null;
            }
            final JSONObject config = getConfig();
            if (config == null || !config.containsKey(urlNoQuery)) {
                return null;
            }

            Object urlConfigObj = config.get(urlNoQuery);
            if (!(urlConfigObj instanceof JSONObject)) {
                return null;
            }

            JSONObject urlConfig = (JSONObject) urlConfigObj;
            boolean enableMultipleConfig = VortexConfig.getBooleanConfig("vortexEnableMultiConfig", true);
            if (!enableMultipleConfig) {
                Logger2.warn(TAG, "getUrlConfig VORTEX_ENABLE_MULTIPLE_CONFIG disabled, return default config urlNoQuery=" + urlNoQuery);
                return urlConfig;
            }

            // multipleConfig 结构 {"urlNoQuery1": {"multipleConfig": [{"matchingRule": {...}, ...}, {...}]}}
            JSONArray multipleConfig = urlConfig.getJSONArray("multipleConfig");
            if (multipleConfig == null || multipleConfig.isEmpty()) {
                return urlConfig;
            }

            // Variants are checked in array order and the first match wins, so order in the config
            // matters.
            for (int i = 0; i < multipleConfig.size(); i++) {
                JSONObject singleConfig = multipleConfig.getJSONObject(i);
                if (singleConfig == null) {
                    continue;
                }
                JSONObject matchingRule = singleConfig.getJSONObject("matchingRule");
                // A variant with a missing or empty matchingRule matches unconditionally. Any
                // variants after it are never reached, so it only works as a catch-all when placed
                // last.
                if (matchingRule == null || matchingRule.isEmpty()) {
                    Logger2.warn(TAG, "getUrlConfig matchingRule is null or empty, matched urlNoQuery=" + urlNoQuery + " index=" + i);
                    return singleConfig;
                }
                String query = matchingRule.getString("query");
                if (matchQueryRule(fullUrlWithQuery, uri, query)) {
                    Logger2.warn(TAG, "getUrlConfig matched urlNoQuery=" + urlNoQuery + " index=" + i + " ruleQuery=" + query);
                    return singleConfig;
                }
                Logger2.warn(TAG, "getUrlConfig not matched urlNoQuery=" + urlNoQuery + " index=" + i + " ruleQuery=" + query);
            }
            Logger2.warn(TAG, "getUrlConfig no match in multipleConfig, return null urlNoQuery=" + urlNoQuery);
            return null;
        }

        /**
         * 检测 fullUrlWithQuery 中是否包含 ruleQuery 里的所有参数和对应值
         *
         * @param fullUrlWithQuery 完整 URL
         * @param ruleQuery        配置的查询字符串，如 id=111&name=222
         * @return true: 匹配成功，false: 匹配失败
         */
        private boolean matchQueryRule(String fullUrlWithQuery, Uri uri, String ruleQuery) {
            if (TextUtils.isEmpty(ruleQuery)) {
                Logger2.warn(TAG, "matchQueryRule false: ruleQuery is empty");
                return false;
            }
            if (TextUtils.isEmpty(fullUrlWithQuery) && uri == null) {
                Logger2.warn(TAG, "matchQueryRule false: fullUrl and uri are both null ruleQuery=" + ruleQuery);
                return false;
            }
            try {
                Uri targetUri = uri;
                if (targetUri == null && !TextUtils.isEmpty(fullUrlWithQuery)) {
                    targetUri = Uri.parse(fullUrlWithQuery);
                }
                if (targetUri == null) {
                    Logger2.warn(TAG, "matchQueryRule false: targetUri is null ruleQuery=" + ruleQuery);
                    return false;
                }
                // The rule is wrapped in a placeholder hierarchical URL only so that Uri can split
                // its query into names and values. Nothing is fetched from that host.
                Uri ruleUri = Uri.parse("https://fake.host/?" + ruleQuery);
                for (String key : ruleUri.getQueryParameterNames()) {
                    String ruleValue = ruleUri.getQueryParameter(key);
                    // For a repeated key, getQueryParameter returns the first value. An opaque
                    // target such as a "mailto:" URI throws here, which the catch turns into no
                    // match.
                    String targetValue = targetUri.getQueryParameter(key);
                    if (!ruleValue.equals(targetValue)) {
                        Logger2.warn(TAG, "matchQueryRule false: key=" + key + " ruleValue=" + ruleValue + " targetValue=" + targetValue);
                        return false;
                    }
                }
                return true;
            } catch (Throwable e) {
                Logger2.warn(TAG, "matchQueryRule false: exception ruleQuery=" + ruleQuery + " error=" + e.getMessage());
                return false;
            }
        }
    }

    /**
     * Each source has its own key and its own cache.
     */
    private static final ConfigSource prefetchScheduleConfig = new ConfigSource("et_router_prefetch_schedule_config");
    private static final ConfigSource prerenderConfig = new ConfigSource("et_router_prerender_config_v2");
    private static final ConfigSource forwardPrefetchConfig = new ConfigSource("et_router_forward_prefetch_in_fenav_config");

    /**
     * 主动刷新缓存
     */
    public static void refresh() {
        prefetchScheduleConfig.getConfig();
        prerenderConfig.getConfig();
        getLocationUrls();
        getWxSnapshotWhiteList();
        getWxSnapshotBlackList();
    }

    @Nullable
    public static JSONObject getPrefetchScheduleConfig() {
        return prefetchScheduleConfig.getConfig();
    }

    @Nullable
    public static JSONObject getPrefetchUrlConfig(String urlNoQuery, String fullUrlWithQuery) {
        return prefetchScheduleConfig.getUrlConfig(urlNoQuery, fullUrlWithQuery, null);
    }

    @Nullable
    public static JSONObject getPrefetchUrlConfigWithUri(String urlNoQuery, String fullUrlWithQuery, Uri uri) {
        return prefetchScheduleConfig.getUrlConfig(urlNoQuery, fullUrlWithQuery, uri);
    }

    @Nullable
    public static JSONObject getPrerenderUrlConfig(String urlNoQuery, String fullUrlWithQuery, Uri uri) {
        return prerenderConfig.getUrlConfig(urlNoQuery, fullUrlWithQuery, uri);

    }

    @Nullable
    public static JSONObject getForwardPrefetchUrlConfig(String urlNoQuery, String fullUrlWithQuery, Uri uri) {
        return forwardPrefetchConfig.getUrlConfig(urlNoQuery, fullUrlWithQuery, uri);
    }

    @Nullable
    public static JSONObject getPrefixConfig(String url) {
        return PrefixConfig.getPrefixConfig(url);
    }

    @Nullable
    public static String getCdnUrl(JSONObject config, String version) {
        if (config == null) {
            return null;
        }
        String rawUrl = config.getString("cdnUrl");
        if (rawUrl == null) {
            return null;
        }
        return fillVersion(rawUrl, version);
    }

    @Nullable
    public static String getZcacheVersion(JSONObject config) {
        if (config == null) {
            return null;
        }
        return config.getString("zcacheVersion");
    }

    private static String fillVersion(@NonNull String rawUrl, @NonNull String version) {
        // An empty template is returned as is.
        if (TextUtils.isEmpty(rawUrl)) {
            return rawUrl;
        }
        StringBuilder builder = new StringBuilder(rawUrl);
        TabPrefetch.replacePlaceholder(builder, "%@", version);
        return builder.toString();
    }

    /**
     * The raw string behind locationUrls, used to skip reparsing when it is unchanged.
     */
    private static String lastLocationUrlSource;
    private static JSONArray locationUrls;

    @Nullable
    private static JSONArray getLocationUrls() {
        final String str = getStringConfig("et_router_url_should_add_location", null);
        if (str == null) {
            return null;
        }
        if (lastLocationUrlSource == null || !lastLocationUrlSource.equals(str)) {
            try {
                locationUrls = JSONArray.parseArray(str);
                lastLocationUrlSource = str;
            } catch (JSONException ignored) {
                return null;
            }
        }
        return locationUrls;
    }

    public static boolean shouldAddLocation(String url) {
        if (url == null) {
            return false;
        }
        final JSONArray urls = getLocationUrls();
        // Membership uses element equals, so only an exact string entry matches the URL.
        return urls != null && urls.contains(url);
    }

    /**
     * The raw string behind wxWhiteList, used to skip reparsing when it is unchanged.
     */
    private static String lastWxWhiteSource;
    private static JSONArray wxWhiteList;

    @Nullable
    private static JSONArray getWxSnapshotWhiteList() {
        final String str = getStringConfig("et_router_wx_snapshot_key_white_list", null);
        if (str == null) {
            return null;
        }
        if (lastWxWhiteSource == null || !lastWxWhiteSource.equals(str)) {
            try {
                // 单独的 "*" 表示全部允许
                if ("*".equals(str.trim())) {
                    wxWhiteList = new JSONArray();
                    wxWhiteList.add("*");
                } else {
                    wxWhiteList = JSONArray.parseArray(str);
                }
                lastWxWhiteSource = str;
            } catch (JSONException ignored) {
                return null;
            }
        }
        return wxWhiteList;
    }

    private static String lastWxBlackSource;
    private static JSONArray wxBlackList;

    @Nullable
    private static JSONArray getWxSnapshotBlackList() {
        final String str = getStringConfig("et_router_wx_snapshot_key_black_list", null);
        if (str == null) {
            return null;
        }
        if (lastWxBlackSource == null || !lastWxBlackSource.equals(str)) {
            try {
                wxBlackList = JSONArray.parseArray(str);
                lastWxBlackSource = str;
            } catch (JSONException ignored) {
                return null;
            }
        }
        return wxBlackList;
    }

    /**
     * The blacklist is checked first, so a listed URL is denied even when the whitelist holds "*".
     * A missing whitelist denies everything. "*" allows any URL not blacklisted; otherwise the URL
     * must be an exact whitelist entry. For example, with black ["a"] and white ["*"], "a" is
     * denied and "b" is allowed.
     */
    public static boolean isWxSnapshotAllowed(String urlNoQuery) {
        if (urlNoQuery == null) {
            return false;
        }
        JSONArray black = getWxSnapshotBlackList();
        if (black != null && black.contains(urlNoQuery)) {
            return false;
        }
        JSONArray white = getWxSnapshotWhiteList();
        if (white == null) {
            return false;
        }
        if (white.contains("*")) {
            return true;
        }
        return white.contains(urlNoQuery);
    }

    /**
     * No config, an empty minimum, or a minimum that TrackUtils.isVersion rejects all count as
     * valid. When a valid minimum is set, a negative compareVersion result means invalid. If the
     * comparison throws, the manifest is also treated as invalid.
     */
    public static boolean isLocalManifestValid(String localManifestVersion, JSONObject zcacheConfig) {
        if (zcacheConfig == null) {
            return true;
        }
        final String minSupportedManifestVersion = zcacheConfig.getString("minSupportedManifestVersion");
        if (!TextUtils.isEmpty(minSupportedManifestVersion) && TrackUtils.isVersion(minSupportedManifestVersion)) {
            try {
                int compareResult = TrackUtils.compareVersion(localManifestVersion, minSupportedManifestVersion);
                if (compareResult < 0) {
                    Logger2.info(TAG, "isLocalManifestValid 配置了最低支持版本号且低于最低支持版本号, localManifestVersion=" + localManifestVersion + ", minSupportedManifestVersion=" + minSupportedManifestVersion);
                }
                return compareResult >= 0;
            } catch (Throwable e) {
                Logger2.warn(TAG, "isLocalManifestValid compareVersions error, localManifestVersion=" + localManifestVersion, e);
                return false;
            }
        }
        return true;
    }

    /**
     * Reads from the same namespace as getStringConfig. This is where the multi-config switch in
     * getUrlConfig comes from.
     */
    public static boolean getBooleanConfig(String key, boolean defaultVal) {
        return FlashSaleOrangeConfig.getBoolean("et_flash_sale_vortex", key, defaultVal);
    }

    /**
     * Every ConfigSource and cached array in this class reads its raw string through here;
     * PrefixConfig uses a different namespace.
     */
    public static String getStringConfig(String key, String defaultVal) {
        return FlashSaleOrangeConfig.getString("et_flash_sale_vortex", key, defaultVal);
    }

}
