/*
 * Finds the prefetch settings for a URL by matching it against a map of URL prefixes held as a
 * JSON string in the "et_flash_sale_vortex_prefix" remote config. loadPrefixes parses that string
 * and keeps the parsed object in two static fields, parsing again only when the raw text changes.
 * getPrefixConfig tries the prefixes longest first, so the most specific one wins. The first
 * prefix that matches and has an object value then applies its whitelist or blacklist mode before
 * its "et-prefetch" object is returned.
 */
package me.ele.taobao.flash.sale.vortex;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import me.ele.taobao.flash.sale.ability.orange.FlashSaleOrangeConfig;
import me.ele.taobao.flash.sale.log.Logger2;

public class PrefixConfig {

    private static final String TAG = "ETVortexPrefixConfig";

    @Nullable
    public static JSONObject getPrefixConfig(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // 1. 读取 prefixes 配置
        JSONObject prefixesConfig = loadPrefixes();
        if (prefixesConfig == null || prefixesConfig.isEmpty()) {
            return null;
        }

        // 2. 按 key 长度降序排序，匹配最长前缀
        for (Map.Entry<String, Object> entry : sortEntriesByKeyLength(prefixesConfig)) {
            String prefix = entry.getKey();
            // An empty key would match every URL, so it is skipped.
            if (TextUtils.isEmpty(prefix) || !url.startsWith(prefix)) {
                continue;
            }
            Object configObj = entry.getValue();
            // A value that is not an object is skipped, which lets a shorter prefix still match.
            if (!(configObj instanceof JSONObject)) {
                continue;
            }
            JSONObject prefixConfig = (JSONObject) configObj;
            // 3. mode 校验：白名单 / 黑名单过滤
            String mode = prefixConfig.getString("mode");
            if ("whitelist".equals(mode)) {
                JSONArray whitelist = prefixConfig.getJSONArray("whitelist");
                // In whitelist mode a missing list rejects every URL. The full URL, query
                // included, must equal a list entry exactly.
                if (whitelist == null || !containsString(whitelist, url)) {
                    return null;
                }
            } else if ("blacklist".equals(mode)) {
                JSONArray blacklist = prefixConfig.getJSONArray("blacklist");
                // In blacklist mode a missing list blocks nothing. Any mode other than these two
                // lets the URL through.
                if (blacklist != null && containsString(blacklist, url)) {
                    return null;
                }
            }
            // 返回预取配置
            return prefixConfig.getJSONObject("et-prefetch");
        }

        return null;
    }

    /**
     * The last raw string that parsed successfully, paired with its parsed result in prefixes.
     */
    private static String lastPrefixesSource;
    private static JSONObject prefixes;

    @Nullable
    private static JSONObject loadPrefixes() {
        final String str = FlashSaleOrangeConfig.getString(
                "et_flash_sale_vortex_prefix",
                "prefixes",
                null);
        if (str == null) {
            return null;
        }
        // If parsing fails, lastPrefixesSource is left unchanged, so the next call tries the same
        // string again. This call still returns null, even though prefixes may hold an older
        // parse.
        if (lastPrefixesSource == null || !lastPrefixesSource.equals(str)) {
            try {
                prefixes = JSONObject.parseObject(str);
                lastPrefixesSource = str;
            } catch (Exception e) {
                Logger2.warn(TAG, "getPrefixesConfig parse error", e);
                return null;
            }
        }
        return prefixes;
    }

    private static List<Map.Entry<String, Object>> sortEntriesByKeyLength(JSONObject config) {
        List<Map.Entry<String, Object>> entries = new ArrayList<>(config.entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> o1, Map.Entry<String, Object> o2) {
                // Sorts keys by length, longest first. Collections.sort is stable, so keys of
                // equal length keep the map's iteration order.
                return o2.getKey().length() - o1.getKey().length();
            }
        });
        return entries;
    }

    /**
     * Elements are read with getString and compared with equals, so only exact, case-sensitive
     * matches count.
     */
    private static boolean containsString(JSONArray array, String value) {
        if (array == null || value == null) {
            return false;
        }
        for (int i = 0; i < array.size(); i++) {
            if (value.equals(array.getString(i))) {
                return true;
            }
        }
        return false;
    }
}
