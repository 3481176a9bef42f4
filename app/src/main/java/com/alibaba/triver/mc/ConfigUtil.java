/*
 * Decides on/off switches from comma-separated app-id lists stored in RVConfigService, and falls
 * back to a caller-given default. The config service is fetched lazily and cached in a static
 * field.
 */
package com.alibaba.triver.mc;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 提供基于配置开关和AppId白名单的启用研判
 *
 */
@RestrictTo({RestrictTo.Scope.LIBRARY})
public class ConfigUtil {
    private static transient IpChange $ipChange;
    private static RVConfigService sConfigService;

    static RVConfigService getConfigService() {
        if (AndroidInstantRuntime.support($ipChange, "256461")) {
            return (RVConfigService) $ipChange.ipc$dispatch("256461", new Object[0]);
        }
        // A null lookup is not cached, so the next call tries RVProxy again.
        if (sConfigService == null) {
            sConfigService = RVProxy.get(RVConfigService.class);
        }
        return sConfigService;
    }

    // The default z is returned when the service, key or app id is null, when the config is
    // missing or blank, when nothing matches, or when reading throws.
    static boolean isAppIdInList(String str, String str2, boolean z) {
        if (AndroidInstantRuntime.support($ipChange, "256465")) {
            return ((Boolean) $ipChange.ipc$dispatch("256465", new Object[]{str, str2, Boolean.valueOf(z)})).booleanValue();
        }
        if (!(getConfigService() == null || str == null || str2 == null)) {
            try {
                String config = getConfigService().getConfig(str, null);
                if (config == null) {
                    return z;
                }
                String trim = config.trim();
                if (TextUtils.isEmpty(trim)) {
                    return z;
                }
                // Entries are trimmed before comparing. Example: " a1, b2 " becomes ["a1", " b2"],
                // so app id "b2" matches.
                String[] split = trim.split(",");
                if (split == null) {
                    return z;
                }
                // a single "*" enables every app
                if (split.length == 1 && "*".equals(split[0])) {
                    return true;
                }
                for (String str3 : split) {
                    if (str2.equals(str3.trim())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                RVLogger.e("ConfigUtil", "getConfigForAB exception", e);
            }
        }
        return z;
    }
}
