/*
 * Keeps process-wide state for the AI chat tab and reads display fields out of a tab container
 * response. cacheAiCdpConfig copies one AiChatConfig into volatile static fields, turning null
 * strings into empty ones, and hands a non-empty query to AiChatNavigator; the plain getters then
 * read those fields from any thread. Per-response lookups go through findTabConfig and
 * findAiChatConfig, which walk response.data.field and stop with null at the first missing level,
 * so callers get a fallback value instead of an exception. The CDP switch and the promote mode are
 * kept in the private "AppPrefs" preferences file, and responseCache holds JSON copies keyed
 * weakly by response object.
 */
package me.ele.tabcontainer.config;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.log.TLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import me.ele.base.BaseApplication;
import me.ele.tabcontainer.model.TabContainerResponse;
import me.ele.tabcontainer.view.AiChatNavigator;

public class TabConfigHelper {

    /**
     * Matched case-sensitively against the tab config's tabType in isAiChatTab.
     */
    public static final String TAB_TYPE_AI_CHAT = "AICHAT";
    public static final String TAB_PROMOTE_TAG = "zhudongfuwu";

    /** Default name when tabName is missing. */
    public static final String AI_TAB_DEFAULT_NAME = "AI\u70b9\u5916\u5356";

    // CDP 开关：数据来源为 SharedPreferences（默认开启）。
    private static final String PREFS_NAME = "AppPrefs";
    /**
     * Both keys live in the same preferences file named by PREFS_NAME.
     */
    private static final String PREF_PROMOTE_MODE = "ai_promote_mode";
    private static final String PREF_CDP_ENABLED = "ai_cdp_enabled";

    private static final String LOG_TAG = "TabConfigHelper";
    private static final String EMPTY = "";
    /**
     * getPromoteMode accepts a saved mode only if it is one of these three exact strings; any
     * other saved value is ignored.
     */
    private static final Set<String> PROMOTE_MODES = new HashSet<String>() {{
        add("strongPromote");
        add("middlePromote");
        add("weakPromote");
    }};

    /**
     * Each field is volatile on its own, but cacheAiCdpConfig writes them one after another, so a
     * reader on another thread can see some new values next to some old ones.
     */
    private static volatile boolean needCdpFeedBack = false;
    private static volatile String cdpFeedBackCode = EMPTY;
    private static volatile String cdpFeedBackId = EMPTY;
    private static volatile String subCdpFeedBackCode = EMPTY;
    private static volatile String subCdpFeedBackId = EMPTY;
    private static volatile TabContainerResponse.AiChatConfig aiChatConfig = null;
    private static volatile String tabType = EMPTY;
    private static volatile JSONObject cdpObject = null;
    /**
     * Written only by setCdpObject; neither clearCache nor a null cacheAiCdpConfig resets it, so
     * it keeps the last object passed to setCdpObject.
     */
    private static volatile JSONObject cdpSnapshot = null;
    private static volatile JSONObject extraObject = null;

    /**
     * AICHAT[0].query cached from the AI chat config.
     */
    private static volatile String defaultQuery = EMPTY;

    /**
     * Weak keys let an entry go away once its response object is no longer referenced; the
     * synchronized wrapper makes each single put or get atomic.
     */
    private static final Map<TabContainerResponse, JSONObject> responseCache =
            Collections.synchronizedMap(new WeakHashMap<TabContainerResponse, JSONObject>());

    // ========== CDP 开关 ==========

    /** CDP 是否启用。默认开启。 */
    public static boolean isCdpEnabled() {
        // Returns true when the key has never been written.
        return BaseApplication.get()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getBoolean(PREF_CDP_ENABLED, true);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * following isCdpEnabled already sees the new value.
     */
    public static void setCdpEnabled(boolean enabled) {
        BaseApplication.get()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(PREF_CDP_ENABLED, enabled).apply();
    }

    // ========== CDP 配置缓存 ==========

    public static void cacheAiCdpConfig(TabContainerResponse.AiChatConfig config) {
        // The config object is stored by reference, not copied.
        aiChatConfig = config;
        // A null config resets every derived field, cdpObject included, but leaves cdpSnapshot and
        // extraObject unchanged.
        if (config == null) {
            needCdpFeedBack = false;
            cdpFeedBackCode = EMPTY;
            cdpFeedBackId = EMPTY;
            subCdpFeedBackCode = EMPTY;
            subCdpFeedBackId = EMPTY;
            tabType = EMPTY;
            cdpObject = null;
            defaultQuery = EMPTY;
            return;
        }
        needCdpFeedBack = config.isNeedCDPFeedBack();
        // Because nulls become EMPTY here and in the reset paths, the string getters below never
        // return null.
        cdpFeedBackCode = config.getCdpFeedBackCode() != null ? config.getCdpFeedBackCode() : EMPTY;
        cdpFeedBackId = config.getCdpFeedBackId() != null ? config.getCdpFeedBackId() : EMPTY;
        subCdpFeedBackCode = config.getSubCdpFeedBackCode() != null ? config.getSubCdpFeedBackCode() : EMPTY;
        subCdpFeedBackId = config.getSubCdpFeedBackId() != null ? config.getSubCdpFeedBackId() : EMPTY;
        tabType = config.getTabType() != null ? config.getTabType() : EMPTY;

        String q = config.getQuery();
        final String normalizedQuery = q != null ? q : EMPTY;
        defaultQuery = normalizedQuery;
        // With an empty query, defaultQuery is still overwritten with an empty string, but the
        // navigator's pending query is left as this method found it. Only the length of the query
        // is logged, not its text.
        if (!TextUtils.isEmpty(normalizedQuery)) {
            AiChatNavigator.setPendingQuery(normalizedQuery);
            TLog.logi("TabContainerModule", LOG_TAG, "[AiPromote] cacheAiCdpConfig: parsed AICHAT[0].query, cache defaultQuery, queryLen=" + normalizedQuery.length());
        } else {
            TLog.logi("TabContainerModule", LOG_TAG, "[AiPromote] cacheAiCdpConfig: AICHAT[0].query empty, skip cache defaultQuery");
        }
    }

    public static boolean isNeedCdpFeedBack() {
        return needCdpFeedBack;
    }

    public static String getCdpFeedBackCode() {
        return cdpFeedBackCode;
    }

    public static String getCdpFeedBackId() {
        return cdpFeedBackId;
    }

    public static String getSubCdpFeedBackCode() {
        return subCdpFeedBackCode;
    }

    public static String getSubCdpFeedBackId() {
        return subCdpFeedBackId;
    }

    public static TabContainerResponse.AiChatConfig getAiChatConfig() {
        return aiChatConfig;
    }

    public static String getTabType() {
        return tabType;
    }

    public static void setCdpObject(JSONObject cdp) {
        // Both fields receive the same reference, so later changes to the object show through
        // getCdpObject and getCdpSnapshot alike.
        cdpObject = cdp;
        cdpSnapshot = cdp;
    }

    public static JSONObject getCdpObject() {
        return cdpObject;
    }

    /** 以响应对象为键缓存其 JSON 副本，读取时同样返回副本。 */
    public static void putResponseCache(TabContainerResponse response, JSONObject data) {
        // Serializing and re-parsing stores an independent copy, so later edits to the caller's
        // data do not reach the cache; a null data is stored as a null value and reads back the
        // same as a missing entry.
        responseCache.put(response, data == null ? null : JSONObject.parseObject(data.toJSONString()));
    }

    public static JSONObject getResponseCache(TabContainerResponse response) {
        JSONObject value = responseCache.get(response);
        // Each read re-parses and returns a fresh copy, so a caller cannot change the cached
        // entry, at the cost of one parse per call.
        return value == null ? null : JSONObject.parseObject(value.toJSONString());
    }

    public static JSONObject getCdpSnapshot() {
        return cdpSnapshot;
    }

    public static void setExtraObject(JSONObject extra) {
        extraObject = extra;
    }

    public static JSONObject getExtraObject() {
        return extraObject;
    }

    /**
     * Returns AICHAT[0].query for default input, empty string if not present.
     */
    public static String getDefaultQuery() {
        return defaultQuery != null ? defaultQuery : EMPTY;
    }

    public static boolean isAiChatTab(TabContainerResponse response) {
        TabContainerResponse.TabConfig tabConfig = findTabConfig(response);
        // A null response, a missing field level or a missing tab config all give false.
        return tabConfig != null && TAB_TYPE_AI_CHAT.equals(tabConfig.getTabType());
    }

    /**
     * Returns the AI tab display name from the tab config.
     * Falls back to {@link #AI_TAB_DEFAULT_NAME} if missing.
     */
    public static String getAiTabName(TabContainerResponse response) {
        TabContainerResponse.TabConfig tabConfig = findTabConfig(response);
        if (tabConfig != null && !TextUtils.isEmpty(tabConfig.getTabName())) {
            return tabConfig.getTabName();
        }
        return AI_TAB_DEFAULT_NAME;
    }

    /**
     * Returns the AI tab promote mode.
     * Priority:
     * 0. User-saved mode in SharedPreferences
     * 1. field.AICHAT[0].tabType
     */
    public static String getPromoteMode(TabContainerResponse response) {
        // Order: a valid saved mode wins; otherwise the first AICHAT entry's tabType; otherwise
        // empty. Example: saved "weakPromote" is returned even when the config says
        // "strongPromote", while saved "foo" is skipped and the config value is used.
        String userSaved = BaseApplication.get()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .getString(PREF_PROMOTE_MODE, null);
        if (userSaved != null && PROMOTE_MODES.contains(userSaved)) {
            return userSaved;
        }

        if (!TextUtils.isEmpty(EMPTY)) {
            return EMPTY;
        }

        TabContainerResponse.AiChatConfig aiConfig = findAiChatConfig(response);
        String fromAiChat = aiConfig != null ? aiConfig.getTabType() : null;
        if (!TextUtils.isEmpty(fromAiChat)) {
            return fromAiChat;
        }

        return EMPTY;
    }

    public static String getGuideImage(TabContainerResponse response) {
        TabContainerResponse.AiChatConfig aiConfig = findAiChatConfig(response);
        // When an entry exists but its guide image is null, null is returned rather than EMPTY;
        // the icon and imgUrl getters below behave the same way.
        return aiConfig != null ? aiConfig.getGuideImage() : EMPTY;
    }

    public static String getPlaceholder(TabContainerResponse response) {
        return "";
    }

    public static String getAiTabIcon(TabContainerResponse response) {
        TabContainerResponse.AiChatConfig aiConfig = findAiChatConfig(response);
        return aiConfig != null ? aiConfig.getTabIcon() : EMPTY;
    }

    /** AICHAT[0].imgUrl. */
    public static String getImgUrl(TabContainerResponse response) {
        TabContainerResponse.AiChatConfig aiConfig = findAiChatConfig(response);
        return aiConfig != null ? aiConfig.getImgUrl() : EMPTY;
    }

    public static String getAngleMarkOne(TabContainerResponse response) {
        TabContainerResponse.AiChatConfig aiConfig = findAiChatConfig(response);
        String text = aiConfig != null ? aiConfig.getAngleMarkOne() : null;
        // A null or empty angleMarkOne falls back to a fixed hint text.
        return TextUtils.isEmpty(text) ? "按住说话：点杯奶茶" : text;
    }

    public static String getJumpUrl(TabContainerResponse response) {
        TabContainerResponse.TabConfig tabConfig = findTabConfig(response);
        if (tabConfig != null && !TextUtils.isEmpty(tabConfig.getJumpLink())) {
            // The link is passed through unwrapWebUrl, so a wrapped web link comes back as its
            // inner url.
            return unwrapWebUrl(tabConfig.getJumpLink());
        }
        return EMPTY;
    }

    /**
     * Unwraps {@code eleme://web?url=<raw>} to the inner url; other links are returned unchanged.
     */
    private static String unwrapWebUrl(String jumpLink) {
        if (jumpLink == null) {
            return null;
        }
        // The prefix check is case-sensitive; only links that start exactly this way are parsed.
        if (jumpLink.startsWith("eleme://web?")) {
            try {
                Uri uri = Uri.parse(jumpLink);
                String innerUrl = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(innerUrl)) {
                    return innerUrl;
                }
            } catch (Exception e) {
                // fall through
            }
        }
        // This is also reached when the url parameter is missing or empty, or when parsing throws,
        // so the original link is returned unchanged.
        return jumpLink;
    }

    public static String getBarrierfreeText(TabContainerResponse response) {
        TabContainerResponse.TabConfig tabConfig = findTabConfig(response);
        if (tabConfig != null && !TextUtils.isEmpty(tabConfig.getBarrierfree())) {
            return tabConfig.getBarrierfree();
        }
        return EMPTY;
    }

    public static String getTabIcon(TabContainerResponse response) {
        TabContainerResponse.TabConfig tabConfig = findTabConfig(response);
        if (tabConfig != null && !TextUtils.isEmpty(tabConfig.getTabIcon())) {
            return tabConfig.getTabIcon();
        }
        return EMPTY;
    }

    public static boolean isJsonUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String lower = url.toLowerCase();
        // The check is on the lowercased text: "a/B.JSON?x=1" matches through ".json?", while
        // "a.jsonp" and "a.json#top" do not match.
        return lower.endsWith(".json") || lower.contains(".json?") || lower.contains(".json/");
    }

    // ========== 内部查询 ==========

    private static TabContainerResponse.TabConfig findTabConfig(TabContainerResponse response) {
        // Every level is null-checked so that a partial response yields null instead of throwing.
        if (response == null || response.getData() == null || response.getData().getField() == null) {
            return null;
        }
        return response.getData().getField().getTabConfig();
    }

    public static TabContainerResponse.TabConfig findTab3Config(TabContainerResponse response) {
        if (response == null || response.getData() == null || response.getData().getField() == null) {
            return null;
        }
        // Uses the same null walk as findTabConfig but reads the third tab's config.
        return response.getData().getField().getTab3Config();
    }

    /**
     * Returns the first AICHAT entry if present, otherwise null.
     */
    public static TabContainerResponse.AiChatConfig findAiChatConfig(TabContainerResponse response) {
        if (response == null || response.getData() == null || response.getData().getField() == null) {
            return null;
        }
        List<TabContainerResponse.AiChatConfig> list = response.getData().getField().getAiChatList();
        // Only the first entry is used, and an empty list is treated the same as no list.
        return (list == null || list.size() <= 0) ? null : list.get(0);
    }

    public static void savePromoteMode(String mode) {
        // The mode is stored without validation; getPromoteMode later ignores anything outside
        // PROMOTE_MODES.
        BaseApplication.get()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(PREF_PROMOTE_MODE, mode).apply();
    }

    public static void clearCache() {
        // Unlike a null cacheAiCdpConfig, this leaves defaultQuery untouched; cdpSnapshot,
        // extraObject, responseCache and both preferences are also kept.
        needCdpFeedBack = false;
        cdpFeedBackCode = EMPTY;
        cdpFeedBackId = EMPTY;
        subCdpFeedBackCode = EMPTY;
        subCdpFeedBackId = EMPTY;
        aiChatConfig = null;
        tabType = EMPTY;
        cdpObject = null;
    }

    public static void clearPromoteMode() {
        // Once the key is removed, getPromoteMode falls back to the first AICHAT entry's tabType.
        BaseApplication.get()
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                .edit().remove(PREF_PROMOTE_MODE).apply();
    }
}
