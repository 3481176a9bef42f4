/*
 * Decides which path an app-info request takes by reading remote configuration. enableUseRpc and
 * enableUsePkgCore both read the RiverConfig from LRiverUtil behind the same master switch, while
 * enableRequestMiniApp reads a separate config entry and caches its parsed form in a static field
 * keyed by the raw string.
 */
package com.alibaba.lriver.pullpkg;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.lriver.LRiverUtil;
import com.alibaba.lriver.RiverConfig;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

/**
 * 决定 appInfo 的请求，该走什么路径
 */
public class RequestDispatcher {

    // 缓存配置信息
    private static volatile KbminiConfig sRiverConfig ;

    /**
     * Parsed form of the retry config; originStr holds the raw text it came from so an unchanged
     * string can skip re-parsing.
     */
    public static class KbminiConfig {
        @Keep
        public String enable;
        public String originStr;
    }

    /**
     * True only when the master switch is "yes" and the id is non-empty, and then either rpcList
     * holds the id or "all", or the id starts with "20", has at least 16 characters and enableBy20
     * is "yes"; e.g. "2021000000000000" with enableBy20 "yes" passes without any list entry.
     */
    public static boolean enableUseRpc(final String appId) {
        RiverConfig riverConfig = LRiverUtil.getRiverConfig();
        if (null != riverConfig && "yes".equalsIgnoreCase(riverConfig.enable)) {
            if (!TextUtils.isEmpty(appId)) {
                if (null != riverConfig.rpcList && (riverConfig.rpcList.contains(appId)
                        || riverConfig.rpcList.contains("all"))) {
                    return true;
                } else if (appId.startsWith("20") && "yes".equalsIgnoreCase(riverConfig.enableBy20) && appId.length() >= 16) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only pkgCoreList membership of the id or "all" counts here; there is no "20" prefix rule.
     */
    public static boolean enableUsePkgCore(final String appId) {
        RiverConfig riverConfig = LRiverUtil.getRiverConfig();
        if (null != riverConfig && "yes".equalsIgnoreCase(riverConfig.enable )) {
            if (!TextUtils.isEmpty(appId)
                    && null != riverConfig.pkgCoreList
                    && (riverConfig.pkgCoreList.contains(appId) || riverConfig.pkgCoreList.contains("all"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * 控制是否启用小程序拉包重试的逻辑
     */
    public static boolean enableRequestMiniApp() {
        IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
        if (configProxy != null) {
            // A missing or empty value means disabled, and the cached object is left as it was.
            String riverCfg = configProxy.getConfigsByGroupAndName("l_river_group", "kbminiapp_pullpackage_retry", null);
            if (TextUtils.isEmpty(riverCfg)) {
                return false;
            }

            // The cache is reused only while the config text is identical; any change forces a
            // fresh parse.
            if (sRiverConfig != null && TextUtils.equals(sRiverConfig.originStr, riverCfg)) {
                return "YES".equalsIgnoreCase(sRiverConfig.enable);
            }

            try {
                // 验证能否正确解析
                sRiverConfig = JSON.parseObject(riverCfg, KbminiConfig.class);
                sRiverConfig.originStr = riverCfg;
                return "YES".equalsIgnoreCase(sRiverConfig.enable);
            } catch (Exception e) {
                RVLogger.d("LRiver_", "getKbminiConfig error: " + e);
            }
        }

        // Also the result when no IConfigProxy is registered.
        return false;
    }
}
