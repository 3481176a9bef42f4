/*
 * Answers RVConfigService lookups from the ariver_common_config group, fetched through the
 * IConfigProxy registered with RVProxy. When the group is missing or the key's value is empty, it
 * falls back to the caller's default. The string, boolean, JSON object and JSON array getters
 * fetch the whole group again on every call. The listener variant also registers an OrangeConfig
 * listener on the same group that re-reads the key and passes the new value, or the default, to
 * the caller's listener. Each method first hands the call to ipChange.ipc$dispatch when
 * AndroidInstantRuntime.support accepts its id, and clearProcessCache and putConfigCache do
 * nothing beyond that.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class TriverRVConfigService implements RVConfigService {
    static {
        ReportUtil.addClassCallTime(2080333460);
        ReportUtil.addClassCallTime(-147620704);
    }

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id, the method returns
     * ipChange.ipc$dispatch's result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Returns the group's value for s when it is non-empty, otherwise s1; unlike getConfig, it
     * logs nothing and has no fixed answers for particular keys.
     */
    @Override
    public String getConfigWithProcessCache(String s, String s1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198997")) {
            return (String) ipChange.ipc$dispatch("198997", new Object[]{this, s, s1});
        }
        String value = null;

        Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (commonConfig != null) {
            value =commonConfig.get(s);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return s1;
    }

    /**
     * Returns the value for s, or s1 when the group is missing or the value is null or empty.
     */
    @Override
    @Nullable
    public String getConfig(String s, @Nullable String s1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198975")) {
            return (String) ipChange.ipc$dispatch("198975", new Object[]{this, s, s1});
        }
        Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (commonConfig != null) {
            String value = commonConfig.get(s);
            // Two keys get fixed answers that override s1 when the group has no value for them.
            // This happens only when the group map exists; a null group still yields s1.
            if (TextUtils.equals(s,"h5_jsApiCacheWhitelist") && TextUtils.isEmpty(value)) {
                return "jsApi_systemInfo|xxx";
            }
            if (TextUtils.equals(s,"h5_jsApiCacheAllOpen") && TextUtils.isEmpty(value)) {
                return "yes";
            }
            // Every lookup that reaches here is logged at error level with the key and the raw
            // value, including null.
            RVLogger.e("TriverRVConfigService", s + ":" + value);
            return TextUtils.isEmpty(value) ? s1 : value;
        }
        return s1;
    }

    /**
     * Gives the same result as the plain lookup, but without the two fixed-key answers. The group
     * is read before the listener is registered, so the returned value reflects the configuration
     * at call time.
     */
    @Override
    @Nullable
    public String getConfig(final String key, @Nullable String s1, final OnConfigChangeListener onConfigChangeListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198978")) {
            return (String) ipChange.ipc$dispatch("198978", new Object[]{this, key, s1, onConfigChangeListener});
        }
        Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        String value;
        // Each call with a non-null listener registers another OrangeConfig listener for the whole
        // group.
        if (onConfigChangeListener != null) {
            // s1 is copied into a final local so that the anonymous listener can capture it.
            final String finalS = s1;
            OrangeConfig.getInstance().registerListener(new String[]{"ariver_common_config"}, new OConfigListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(2040663585);
                    ReportUtil.addClassCallTime(-1209827241);
                }

                @Override
                public void onConfigUpdate(String s, Map<String, String> map) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "198930")) {
                        ipChange.ipc$dispatch("198930", new Object[]{this, s, map});
                    } else if ("ariver_common_config".equals(s)) {
                        // Reads the group from OrangeConfig directly rather than through
                        // IConfigProxy. An empty new value is replaced by the caller's default
                        // before onChange, and a null group skips the callback.
                        Map<String, String> config = OrangeConfig.getInstance().getConfigs("ariver_common_config");
                        if (config != null) {
                            String newValue = config.get(key);
                            if (TextUtils.isEmpty(newValue)) {
                                newValue = finalS;
                            }
                            RVLogger.e("TriverRVConfigService", key + ":" + newValue);
                            onConfigChangeListener.onChange(newValue);
                        }
                    }
                }
            }, true);
        }
        if (commonConfig != null) {
            value = commonConfig.get(key);
            RVLogger.e("TriverRVConfigService", key + ":" + value);
            return TextUtils.isEmpty(value) ? s1 : value;
        }
        return s1;
    }

    /**
     * value is the default and is overwritten whenever the key has a non-null value. "true" must
     * match exactly, while "yes" matches in any case, so "Yes" gives true and an empty string
     * gives false rather than the default.
     */
    @Override
    public boolean getConfigBoolean(String s, boolean value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198982")) {
            return (boolean) ipChange.ipc$dispatch("198982", new Object[]{this, s, value});
        }
        Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (commonConfig != null) {
            String configValueStr = commonConfig.get(s);
            RVLogger.e("TriverRVConfigService", s + ":" + configValueStr);
            if (configValueStr != null) {
                value = "true".equals(configValueStr) || "yes".equals(configValueStr.toLowerCase());
            }
        }
        return value;
    }

    /**
     * Returns null when the group is missing, the value is empty or parsing throws; a parse error
     * is logged, not rethrown.
     */
    @Override
    @Nullable
    public JSONObject getConfigJSONObject(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198993")) {
            return (JSONObject) ipChange.ipc$dispatch("198993", new Object[]{this, s});
        }
        Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (commonConfig != null) {
            String value = commonConfig.get(s);
            RVLogger.e("TriverRVConfigService", s + ":" + value);
            if (!TextUtils.isEmpty(value)) {
                try {
                    return JSONObject.parseObject(value);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "getConfigJSONObject json parse error", e);
                }
            }
        }
        return null;
    }

    /**
     * Follows the same rules as getConfigJSONObject but parses the value as a JSON array.
     */
    @Override
    @Nullable
    public JSONArray getConfigJSONArray(String s) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198989")) {
            return (JSONArray) ipChange.ipc$dispatch("198989", new Object[]{this, s});
        }
        Map<String, String> commonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("ariver_common_config");
        if (commonConfig != null) {
            String value = commonConfig.get(s);
            RVLogger.e("TriverRVConfigService", s + ":" + value);
            if (!TextUtils.isEmpty(value)) {
                try {
                    return JSONArray.parseArray(value);
                } catch (Exception e) {
                    RVLogger.e("AriverTriver", "getConfigJSONArray json parse error", e);
                }
            }
        }
        return null;
    }

    /**
     * Apart from the ipChange dispatch, the call has no effect.
     */
    @Override
    public void clearProcessCache() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "198970")) {
            ipChange.ipc$dispatch("198970", new Object[]{this});
        }
    }

    /**
     * Only the ipChange dispatch path uses the key and value; otherwise both are ignored.
     */
    @Override
    public void putConfigCache(String s, String s1) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "199000")) {
            ipChange.ipc$dispatch("199000", new Object[]{this, s, s1});
        }
    }
}
