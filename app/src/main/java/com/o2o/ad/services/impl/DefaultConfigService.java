/*
 * Exposes string configuration lookups by delegating to the OrangeConfig singleton. It reports the
 * configuration service name, and each method defers to ipc$dispatch when AndroidInstantRuntime
 * supports its ID.
 */
package com.o2o.ad.services.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.services.ICommonService;
import com.o2o.ad.services.IConfigService;
import com.taobao.orange.OrangeConfig;

public class DefaultConfigService implements IConfigService {
    private static transient /* synthetic */ IpChange $ipChange;

    @Override
    public String getServiceName() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70059")) {
            return ICommonService.Names.SERVICE_CONFIGURATION.name();
        }
        return (String) ipChange.ipc$dispatch("70059", new Object[]{this});
    }

    @Override
    public String getConfig(String groupName, String key, String defaultVal) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "70048")) {
            // The group, key and default pass through unchanged, so the default applies whenever
            // Orange has no value.
            return OrangeConfig.getInstance().getConfig(groupName, key, defaultVal);
        }
        return (String) ipChange.ipc$dispatch("70048", new Object[]{this, groupName, key, defaultVal});
    }
}
