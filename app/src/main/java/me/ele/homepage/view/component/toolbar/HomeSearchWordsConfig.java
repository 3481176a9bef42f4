/*
 * Serves the home search-word feature flags, reading each from the Orange remote config group and
 * falling back to a private SharedPreferences copy. A lazily created singleton registers a
 * listener that, on each update for the group, copies seven of the keys into prefs along with
 * their defaults. Each getter asks Orange first with an empty default. Only when that comes back
 * empty does it use the stored value, and then the caller's default. Boolean flags are true only
 * when the resolved string equals "1".
 */
package me.ele.homepage.view.component.toolbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;

public class HomeSearchWordsConfig {

    private static final String SEARCH_WORDS_GROUP = "home_search_words";
    private static final String EDGE_ENABLED_KEY = "enableSearchBgWordsEdge";
    private static final String EDGE_INTERVAL_KEY = "searchBgWordsEdgeInterval";
    private static final String REFRESH_DISABLED_KEY = "disableSearchBgWordsRefresh";
    private static final String MTOP_ENABLED_KEY = "enableSearchBgWordsMtop";
    private static final String JARVIS_EDGE_ENABLED_KEY = "enableSearchBgWordsJarvisEdge";
    private static final String FEATURE_ENABLED_KEY = "enableSearchBgWordsFeature";
    private static final String FEATURE_NOTIFY_ENABLED_KEY = "enableSearchBgWordsFeatureNotify";
    private static final String FEATURE_NOTIFY_EVENTS_KEY = "searchBgWordsFeatureNotifyEvents";

    public static HomeSearchWordsConfig getInstance() {
        return HomeSearchWordsConfig.InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class InstanceHolder {
        private static final HomeSearchWordsConfig INSTANCE = new HomeSearchWordsConfig();
    }

    private SharedPreferences prefs;

    private HomeSearchWordsConfig() {
        prefs = BaseApplication.get().getSharedPreferences(SEARCH_WORDS_GROUP,
                Context.MODE_PRIVATE);

        OrangeConfig.getInstance().registerListener(
                new String[]{SEARCH_WORDS_GROUP},
                new OConfigListener() {
                    @Override
                    public void onConfigUpdate(String group, Map<String, String> items) {
                        // The listener is registered for this group only, but the check keeps
                        // other groups from overwriting the stored copy.
                        if (!SEARCH_WORDS_GROUP.equals(group)) {
                            return;
                        }

                        // Each write stores the current remote value, or the default listed here
                        // when none is present, so the stored copy holds the last values seen. The
                        // notify-events key is not persisted, so its getter has no stored fallback
                        // unless something else writes it.
                        prefs.edit()
                                .putString(EDGE_ENABLED_KEY,
                                        getRemoteConfig(EDGE_ENABLED_KEY, "0"))
                                .putString(EDGE_INTERVAL_KEY,
                                        getRemoteConfig(EDGE_INTERVAL_KEY, "4000"))
                                .putString(REFRESH_DISABLED_KEY,
                                        getRemoteConfig(REFRESH_DISABLED_KEY, "1"))
                                .putString(MTOP_ENABLED_KEY,
                                        getRemoteConfig(MTOP_ENABLED_KEY, "1"))
                                .putString(JARVIS_EDGE_ENABLED_KEY,
                                        getRemoteConfig(JARVIS_EDGE_ENABLED_KEY, "1"))
                                .putString(FEATURE_ENABLED_KEY,
                                        getRemoteConfig(FEATURE_ENABLED_KEY, "1"))
                                .putString(FEATURE_NOTIFY_ENABLED_KEY,
                                        getRemoteConfig(FEATURE_NOTIFY_ENABLED_KEY, "0"))
                                .apply();
                    }
                }, true
        );
    }

    private String getRemoteConfig(String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(SEARCH_WORDS_GROUP, key, defaultValue);
    }

    public String getStoredString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    /**
     * Returns the remote config value for {@code key}.
     * If there is no value available remotely, the locally stored value is returned.
     */
    public String getSearchWordsValue(String key, String defaultValue) {
        // The empty default signals "no remote value" so the stored copy can be tried. For
        // example, an absent remote key gives "", which falls through to prefs and then to
        // defaultValue.
        String value = getRemoteConfig(key, "");
        if (TextUtils.isEmpty(value)) {
            return getStoredString(key, defaultValue);
        } else {
            return value;
        }
    }

    /**
     * Returns {@code true} when the received value for {@code key} matches the given {@code value}.
     */
    public boolean matchesConfig(String key, String value, String defaultValue) {
        // TextUtils.equals treats two nulls as equal and a single null as unequal, so a null
        // resolved value never matches "1".
        return TextUtils.equals(value, getSearchWordsValue(key, defaultValue));
    }

    public boolean isEdgeEnabled() {
        // A default of "0" leaves this flag off when neither source has a value. Most other flags
        // default to "1", or on.
        return matchesConfig(EDGE_ENABLED_KEY, "1", "0");
    }

    public long getEdgeInterval() {
        String intervalStr = getSearchWordsValue(EDGE_INTERVAL_KEY, "4000");
        // A non-numeric value such as "4s" throws and yields 4000. A negative number parses and is
        // returned as is.
        try {
            return Long.parseLong(intervalStr);
        } catch (Throwable e) {
            return 4000;
        }
    }

    public boolean isRefreshDisabled() {
        return matchesConfig(REFRESH_DISABLED_KEY, "1", "1");
    }

    public boolean isMtopEnabled() {
        return matchesConfig(MTOP_ENABLED_KEY, "1", "1");
    }

    public boolean isJarvisEdgeEnabled() {
        return matchesConfig(JARVIS_EDGE_ENABLED_KEY, "1", "1");
    }

    public boolean isFeatureEnabled() {
        return matchesConfig(FEATURE_ENABLED_KEY, "1", "1");
    }

    public boolean isFeatureNotifyEnabled() {
        return matchesConfig(FEATURE_NOTIFY_ENABLED_KEY, "1", "0");
    }

    public List<String> getFeatureNotifyEvents() {
        // The value is expected to be a JSON string array such as ["a","b"]. An empty value or one
        // that fails to parse yields an immutable empty list.
        String value = getSearchWordsValue(FEATURE_NOTIFY_EVENTS_KEY, null);
        if (!TextUtils.isEmpty(value)) {
            try {
                return JSON.parseArray(value, String.class);
            } catch (Throwable e) {
            }
        }
        return Collections.emptyList();
    }

}
