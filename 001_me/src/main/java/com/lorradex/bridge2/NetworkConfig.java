/*
 * Builds a PoolConfig whose tunable values are read again from the "strategy" entry of ConfigHub
 * each time a getter is called. They come from the JSON object "c_s_s_network_config" inside that
 * entry. Each value goes through readStrategyInt and then getPositiveInt or getNonNegativeInt,
 * which return the caller's default when the value is out of range. Timeouts, allowed hosts,
 * interceptors and the host policy are fixed.
 */
package com.lorradex.bridge2;

import com.lorradex.ipc.bridge.Interceptor2;
import com.lorradex.jsbridge2.DefaultHostPolicy;
import com.lorradex.meta.VersionInfo;
import com.lorradex.net.HostPolicy;
import com.lorradex.net.PoolConfig;
import com.lorradex.proxy.StrategyConfig;
import com.lorradex.settings.DebugSettings;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 683, 23})
public class NetworkConfig {

    public static PoolConfig createPoolConfig() {
        return new PoolConfig() {
            @Override
            public int getMaxRequestPerHost() {
                // The default comes from DebugSettings, so it can differ between runs even when
                // the strategy has no entry.
                return getPositiveInt("max_request_per_host", DebugSettings.getInstance().getMaxRequestsPerHost());
            }

            @Override
            public Set<String> getAllowedHosts() {
                return Collections.emptySet();
            }

            @Override
            public int getMaxRequest() {
                return getPositiveInt("max_request", 32);
            }

            @Override
            public int getConnectTimeout() {
                // All three timeouts are hard-coded to 10000 ms and ignore the strategy config.
                return 10000;
            }

            @Override
            public int getReadTimeout() {
                return 10000;
            }

            @Override
            public int getWriteTimeout() {
                return 10000;
            }

            @Override
            public List<Interceptor2> getInterceptors() {
                return Collections.emptyList();
            }

            @Override
            public HostPolicy getHostPolicy() {
                // A new DefaultHostPolicy is created on every call.
                return new DefaultHostPolicy();
            }

            @Override
            public int getMaxIdle() {
                // Zero is a valid value here; only a negative or absent value yields the -1
                // default.
                return getNonNegativeInt("max_idle", -1);
            }

            @Override
            public int getKeepAlive() {
                // Unlike max_idle, keep_alive must be strictly positive: a configured 0 also
                // yields -1.
                return getPositiveInt("keep_alive", -1);
            }

            @Override
            public int getReadyMaxCount() {
                return getNonNegativeInt("ready_max_count", -1);
            }
        };
    }

    // 配置值不大于 0 时返回默认值
    private static int getPositiveInt(String key, int defaultValue) {
        int value = readStrategyInt(key, defaultValue);
        // A missing strategy config makes readStrategyInt return -1, which fails this test, so the
        // caller's default is used; for example, max_request becomes 32.
        if (value > 0) {
            return value;
        }
        return defaultValue;
    }

    // 配置值小于 0 时返回默认值
    private static int getNonNegativeInt(String key, int defaultValue) {
        int value = readStrategyInt(key, defaultValue);
        // A configured 0 passes; the -1 that readStrategyInt returns when there is no strategy
        // config fails, so the default applies.
        if (value >= 0) {
            return value;
        }
        return defaultValue;
    }

    // 从 strategy 配置的网络配置中读取整数；没有 strategy 配置时返回 -1，没有该项或出错时返回默认值
    private static int readStrategyInt(String key, int defaultValue) {
        try {
            // A wrongly typed entry throws ClassCastException, which the Throwable catch below
            // turns into the default.
            StrategyConfig config = (StrategyConfig) ConfigHub.get("strategy");
            if (config == null) {
                return -1;
            }
            JSONObject obj = config.getJsonObject("c_s_s_network_config", null);
            // has plus !isNull makes an explicit JSON null fall back to the default. optInt also
            // coerces values: "12" gives 12, 3.7 gives 3, and "abc" gives the default.
            if (obj != null
                    && obj.has(key)
                    && !obj.isNull(key)) {
                return obj.optInt(key, defaultValue);
            }
        } catch (Throwable ignored) {
        }
        // Reached when the key is absent or null, or after any exception.
        return defaultValue;
    }

}
