/*
 * Reads the search background-word switches from the "home_search_words" Orange group and keeps a
 * SharedPreferences copy as a fallback. The constructor opens the preferences file and registers a
 * listener. For each update to that group, the listener re-reads nine keys from Orange, applying
 * per-key defaults, and writes them with apply. Readers go through getConfigString, which returns
 * the live Orange value when it is non-empty, otherwise the stored value, otherwise the caller's
 * default. The boolean getters compare that result to "1"; the interval and event-list getters
 * parse it and fall back when parsing fails.
 */
package me.ele.homepage.view.component.bgwords;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.BaseApplication;

public class SearchBgWordsConfig {
    private static transient IpChange $ipChange;

    private static final String searchWordsGroup = "home_search_words";
    private static final String edgeEnableKey = "enableSearchBgWordsEdge";
    private static final String edgeIntervalKey = "searchBgWordsEdgeInterval";
    private static final String disableRefreshKey = "disableSearchBgWordsRefresh";
    private static final String mtopEnableKey = "enableSearchBgWordsMtop";
    private static final String jarvisEdgeKey = "enableSearchBgWordsJarvisEdge";
    private static final String featureEnableKey = "enableSearchBgWordsFeature";
    private static final String featureNotifyKey = "enableSearchBgWordsFeatureNotify";
    private static final String featureNotifyEventsKey = "searchBgWordsFeatureNotifyEvents";
    private static final String edgeReorderKey = "edgeReorderEnable";

    /**
     * Opened on a file named after the group with mode 0; only the update listener writes to it,
     * and getStoredString reads from it.
     */
    private SharedPreferences prefs;

    public static SearchBgWordsConfig getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41881")) {
            return (SearchBgWordsConfig) ipChange.ipc$dispatch("41881", new Object[0]);
        } else {
            return InstanceHolder.instance;
        }
    }

    private SearchBgWordsConfig() {
        // BaseApplication.get() must already return the application when getInstance is first
        // called, because the constructor runs at that moment.
        prefs = BaseApplication.get().getSharedPreferences(searchWordsGroup, 0);
        OrangeConfig.getInstance().registerListener(new String[]{searchWordsGroup}, new OConfigListener() {
            private static transient IpChange $ipChange;

            // Caches the latest remote values so they are available before Orange is ready.
            @Override
            public void onConfigUpdate(String group, Map<String, String> configs) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "41929")) {
                    ipChange.ipc$dispatch("41929", new Object[]{this, group, configs});
                    return;
                }
                // Updates for other groups are ignored, so the stored copy only changes for this
                // group.
                if (!searchWordsGroup.equals(group)) {
                    return;
                }
                // Values are re-read through fetchOrangeConfig rather than taken from the configs
                // map. A key that Orange lacks is stored with the default shown here, so a later
                // fallback reads that default and not the getter's own. The defaults match the
                // getters, except the events key, which stores "" where its getter uses null.
                prefs.edit()
                        .putString(edgeEnableKey, fetchOrangeConfig(edgeEnableKey, "0"))
                        .putString(edgeIntervalKey, fetchOrangeConfig(edgeIntervalKey, "4000"))
                        .putString(disableRefreshKey, fetchOrangeConfig(disableRefreshKey, "1"))
                        .putString(mtopEnableKey, fetchOrangeConfig(mtopEnableKey, "1"))
                        .putString(jarvisEdgeKey, fetchOrangeConfig(jarvisEdgeKey, "0"))
                        .putString(featureEnableKey, fetchOrangeConfig(featureEnableKey, "1"))
                        .putString(featureNotifyKey, fetchOrangeConfig(featureNotifyKey, "1"))
                        .putString(featureNotifyEventsKey, fetchOrangeConfig(featureNotifyEventsKey, ""))
                        .putString(edgeReorderKey, fetchOrangeConfig(edgeReorderKey, "1"))
                        .apply();
            }
        }, true);
    }

    /**
     * The group is fixed to searchWordsGroup, so only the key and default vary.
     */
    private String fetchOrangeConfig(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "41891") ? OrangeConfig.getInstance().getConfig(searchWordsGroup, key, defaultValue) : (String) ipChange.ipc$dispatch("41891", new Object[]{this, key, defaultValue});
    }

    public String getStoredString(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "41900") ? prefs.getString(key, defaultValue) : (String) ipChange.ipc$dispatch("41900", new Object[]{this, key, defaultValue});
    }

    // Prefers the live Orange value and falls back to the cached preference.
    public String getConfigString(String key, String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41888")) {
            return (String) ipChange.ipc$dispatch("41888", new Object[]{this, key, defaultValue});
        } else {
            // The "" default marks a missing Orange value. For example, if Orange has no value and
            // prefs has none either, the caller's defaultValue is returned. An Orange value
            // deliberately set to "" cannot be told apart from a missing one.
            String config = this.fetchOrangeConfig(key, "");
            return TextUtils.isEmpty(config) ? this.getStoredString(key, defaultValue) : config;
        }
    }
    public boolean matchesFlag(String key, String match, String defaultValue) {
        IpChange ipChange = $ipChange;
        // TextUtils.equals accepts null on either side. With default "0" and match "1", an unset
        // key gives false.
        return !AndroidInstantRuntime.support(ipChange, "41906") ? TextUtils.equals(match, this.getConfigString(key, defaultValue)) : ((Boolean) ipChange.ipc$dispatch("41906", new Object[]{this, key, match, defaultValue})).booleanValue();
    }

    public boolean isEdgeEnabled() {
        IpChange ipChange = $ipChange;
        // Edge is on only when the value is exactly "1"; "true" or "yes" count as off.
        return !AndroidInstantRuntime.support(ipChange, "41852") ? matchesFlag(edgeEnableKey, "1", "0") : ((Boolean) ipChange.ipc$dispatch("41852", new Object[]{this})).booleanValue();
    }

    public long getEdgeInterval() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41911")) {
            return ((Long) ipChange.ipc$dispatch("41911", new Object[]{this})).longValue();
        } else {
            // For example, "2500" gives 2500, while "abc" makes parseLong throw and the fallback
            // 4000 is returned.
            String intervalStr = this.getConfigString(edgeIntervalKey, "4000");

            try {
                return Long.parseLong(intervalStr);
            } catch (Throwable ignored) {
                return 4000;
            }
        }
    }

    public boolean isRefreshDisabled() {
        IpChange ipChange = $ipChange;
        // The default "1" means that refresh counts as disabled when neither source has a value.
        return !AndroidInstantRuntime.support(ipChange, "41839") ? matchesFlag(disableRefreshKey, "1", "1") : ((Boolean) ipChange.ipc$dispatch("41839", new Object[]{this})).booleanValue();
    }

    public boolean isMtopEnabled() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "41870") ? matchesFlag(mtopEnableKey, "1", "1") : ((Boolean) ipChange.ipc$dispatch("41870", new Object[]{this})).booleanValue();
    }

    public boolean isJarvisEdgeEnabled() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "41866") ? matchesFlag(jarvisEdgeKey, "1", "0") : ((Boolean) ipChange.ipc$dispatch("41866", new Object[]{this})).booleanValue();
    }

    public boolean isFeatureEnabled() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "41855") ? matchesFlag(featureEnableKey, "1", "1") : ((Boolean) ipChange.ipc$dispatch("41855", new Object[]{this})).booleanValue();
    }

    public boolean isFeatureNotifyEnabled() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "41861") ? matchesFlag(featureNotifyKey, "1", "1") : ((Boolean) ipChange.ipc$dispatch("41861", new Object[]{this})).booleanValue();
    }

    public boolean isEdgeReorderEnabled() {
        IpChange ipChange = $ipChange;
        return !AndroidInstantRuntime.support(ipChange, "41844") ? matchesFlag(edgeReorderKey, "1", "1") : ((Boolean) ipChange.ipc$dispatch("41844", new Object[]{this})).booleanValue();
    }

    public List<String> getFeatureNotifyEvents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41875")) {
            return (List) ipChange.ipc$dispatch("41875", new Object[]{this});
        } else {
            // The null default means that when neither source has a value, eventStr is null, the
            // parse is skipped and an empty list is returned.
            String eventStr = this.getConfigString(featureNotifyEventsKey, null);
            if (!TextUtils.isEmpty(eventStr)) {
                try {
                    // The value must be a JSON array of strings: ["a","b"] gives a two-item list.
                    // Malformed text throws, the error is swallowed, and control falls through to
                    // the empty list.
                    return JSON.parseArray(eventStr, String.class);
                } catch (Throwable ignored) {

                }
            }

            // A new list is returned each time, so callers may change it.
            return new ArrayList<>();
        }

    }

    /**
     * Holds the lazily created shared instance that getInstance returns; it is built once, on the
     * first getInstance call.
     */
    private static class InstanceHolder {
        private static final SearchBgWordsConfig instance = new SearchBgWordsConfig();
    }



}
