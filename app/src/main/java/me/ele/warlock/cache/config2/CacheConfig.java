/*
 * Keeps the cache on/off switch, a business-code blacklist and a version map in static fields,
 * which init fills from values stored in Hawk. isBlocked checks an app id against these fields.
 * listenOrangeConfig subscribes to an Orange config group and writes each pushed value into Hawk
 * on the cache executor. The listener does not touch the static fields, so pushed values show up
 * there only after init runs again.
 */
package me.ele.warlock.cache.config2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.Map;

import me.ele.warlock.cache.log.CacheLog;
import me.ele.warlock.cache.provider.CacheExecutor;
import me.ele.warlock.cache.provider.CacheRegistry;

public final class CacheConfig {
    private static final String GROUP_NAME = "eleme_cache_group";
    private static final String KEY_CACHE_ENABLED = "cacheEnable";
    private static final String KEY_BLACK_LIST = "bizCodeBlackList";
    private static final String KEY_VERSIONS = "cacheVersions";

    public static boolean cacheEnabled = true;
    public static JSONObject versionMap;
    public static int allVersion;
    public static List<String> blackList;

    public static void init() {
        String cacheEnableString = (String) Hawk.get(KEY_CACHE_ENABLED);
        String bizCodeBlackListString = (String) Hawk.get(KEY_BLACK_LIST);
        String cacheVersionsString = (String) Hawk.get(KEY_VERSIONS);
        CacheLog.log(CacheLog.ANY_PREFIX, "init hawk cacheEnableString = ", cacheEnableString);
        CacheLog.log(CacheLog.ANY_PREFIX, "init hawk bizCodeBlackListString = ", bizCodeBlackListString);
        CacheLog.log(CacheLog.ANY_PREFIX, "init hawk cacheVersionsString = ", cacheVersionsString);
        // Only the exact string "0" turns caching off. A missing or any other value leaves the
        // flag as it was, and init never sets it back to true.
        if ("0".equals(cacheEnableString)) {
            cacheEnabled = false;
        }
        if (!TextUtils.isEmpty(bizCodeBlackListString)) {
            blackList = JSON.parseArray(bizCodeBlackListString, String.class);
        }
        if (!TextUtils.isEmpty(cacheVersionsString)) {
            versionMap = JSON.parseObject(cacheVersionsString);
            try {
                // A map like {"all":3} gives 3. A missing "all" key becomes the string "null",
                // whose parse failure is swallowed, so allVersion keeps its earlier value.
                allVersion = Integer.parseInt(String.valueOf(versionMap.get("all")));
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * While the switch is off every app id counts as blocked; otherwise only ids listed in the
     * blacklist are blocked.
     */
    public static boolean isBlocked(@NonNull String appId) {
        if (!cacheEnabled) {
            return true;
        }
        if (blackList == null || blackList.size() == 0) {
            return false;
        }
        return blackList.contains(appId);
    }

    public static void listenOrangeConfig() {
        OrangeConfig.getInstance().registerListener(new String[]{GROUP_NAME}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                // Reads the group's full current configs by name instead of using the map passed
                // to the callback.
                Map<String, String> keyValues = OrangeConfig.getInstance().getConfigs(s);
                final String cacheEnableString = keyValues.get(KEY_CACHE_ENABLED);
                final String bizCodeBlackListString = keyValues.get(KEY_BLACK_LIST);
                final String cacheVersionsString = keyValues.get(KEY_VERSIONS);
                CacheExecutor executorProvider = CacheRegistry.getExecutorProvider();
                // Without a registered executor the update is dropped and nothing is saved to
                // Hawk.
                if (null != executorProvider && null != executorProvider.getExecutor()) {
                    executorProvider.getExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            Hawk.put(KEY_CACHE_ENABLED, cacheEnableString);
                            CacheLog.log(CacheLog.ANY_PREFIX, "orange cacheEnable = ", cacheEnableString);
                            Hawk.put(KEY_BLACK_LIST, bizCodeBlackListString);
                            CacheLog.log(CacheLog.ANY_PREFIX, "orange bizCodeBlackList = ", bizCodeBlackListString);
                            Hawk.put(KEY_VERSIONS, cacheVersionsString);
                            CacheLog.log(CacheLog.ANY_PREFIX, "orange cacheVersions = ", cacheVersionsString);
                        }
                    });
                }
            }
        }, true);
    }
}
