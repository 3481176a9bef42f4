/*
 * Serves the android_network orange config map to the network code and keeps a persisted copy for
 * when orange has none. getConfigs prefers live orange values and falls back to loadCachedConfigs,
 * which reads JSON saved in Hawk under network_configs. Any live map that differs from the cache
 * is written back to Hawk. getSplitConfigSet, isNetworkLogEnabled and getMtopHeaderWhitelist read
 * flags and semicolon lists from that map, and as a listener the store reapplies the gateway
 * headers on each non-empty update.
 */
package me.ele.base.network;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.base.BaseApplication;

import org.json.JSONObject;

public class OrangeConfigStore implements OConfigListener {
    public static final String NAMESPACE = "android_network";
    public static final String CACHE_KEY = "network_configs";
    /**
     * The last map returned by getConfigs. It starts empty, is filled from Hawk by
     * loadCachedConfigs, and is replaced whenever a live orange map differs from it.
     */
    private static Map<String, String> cachedConfigs;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(538336666);
        ReportUtil.addClassCallTime(-1209827241);
        cachedConfigs = new HashMap<>();
    }

    @Override
    public void onConfigUpdate(String str, Map<String, String> map) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "67849")) {
            // The map argument is ignored; the check reads values through getConfigs, and only the
            // android_network namespace with a non-empty map triggers
            // NetworkManager.initGatewayHeaders.
            if ("android_network".equals(str) && !getConfigs().isEmpty()) {
                NetworkManager.initGatewayHeaders(BaseApplication.get());
            }
        } else {
            ipChange.ipc$dispatch("67849", new Object[]{this, str, map});
        }
    }

    /**
     * A missing or empty value yields an empty set. Otherwise the value is split on semicolons:
     * "a;b;a" gives {a, b}, and "a;;b" also keeps an empty string.
     */
    public static Set<String> getSplitConfigSet(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67815")) {
            return (Set) ipChange.ipc$dispatch("67815", new Object[]{str});
        }
        String str2 = getConfigs().get(str);
        if (str2 == null || TextUtils.isEmpty(str2)) {
            return new HashSet();
        }
        return new HashSet(Arrays.asList(str2.split(";")));
    }

    public static Map<String, String> getConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67830")) {
            return (Map) ipChange.ipc$dispatch("67830", new Object[0]);
        }
        // When orange returns null, the Hawk copy is used instead.
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("android_network");
        if (configs == null) {
            configs = loadCachedConfigs();
        }
        // An unchanged map skips the Hawk write. A changed map replaces the cache and is saved as
        // a JSON object of string values.
        if (configs == null || cachedConfigs.equals(configs)) {
            return cachedConfigs;
        }
        cachedConfigs = configs;
        // persist the latest configs for the next launch
        try {
            JSONObject jSONObject = new JSONObject();
            for (Map.Entry<String, String> entry : configs.entrySet()) {
                jSONObject.put(entry.getKey(), entry.getValue());
            }
            Hawk.put(CACHE_KEY, jSONObject.toString());
            return cachedConfigs;
        } catch (Throwable th) {
            th.printStackTrace();
            return cachedConfigs;
        }
    }

    private static Map<String, String> loadCachedConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67807")) {
            return (Map) ipChange.ipc$dispatch("67807", new Object[0]);
        }
        // Hawk is read only while the cache is empty, and JSON values that are not strings are
        // dropped. Since the cache object itself is returned, getConfigs finds it equal and skips
        // writing it back.
        if (cachedConfigs.isEmpty()) {
            try {
                String str = Hawk.get(CACHE_KEY, "");
                if (!TextUtils.isEmpty(str)) {
                    JSONObject jSONObject = new JSONObject(str);
                    Iterator<String> keys = jSONObject.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        Object obj = jSONObject.get(next);
                        if (obj instanceof String) {
                            cachedConfigs.put(next, (String) obj);
                        }
                    }
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return cachedConfigs;
    }

    public static boolean isNetworkLogEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67782")) {
            return ((Boolean) ipChange.ipc$dispatch("67782", new Object[0])).booleanValue();
        }
        // An absent key parses as false.
        return Boolean.parseBoolean(getConfigs().get("enable_network_log"));
    }

    public static Set<String> getMtopHeaderWhitelist() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "67795")) {
            return (Set) ipChange.ipc$dispatch("67795", new Object[0]);
        }
        // Entries from mtop_header_location_whitelist are merged with MtopApiWhitelist's names.
        // Any error reading the config is ignored, which leaves only the MtopApiWhitelist names.
        HashSet hashSet = new HashSet();
        try {
            String str = getConfigs().get("mtop_header_location_whitelist");
            if (!TextUtils.isEmpty(str)) {
                String[] split = str.split(";");
                if (split != null) {
                    Collections.addAll(hashSet, split);
                }
            }
        } catch (Throwable th) {
        }
        Set<String> apiNames = MtopApiWhitelist.getApiNames();
        if (apiNames.size() > 0) {
            hashSet.addAll(apiNames);
        }
        return hashSet;
    }
}
