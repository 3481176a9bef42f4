/*
 * Supplies environment values and overrides only the "embedWebUserAgent" key, when the "customUA"
 * switch is on.
 */
package com.alibaba.lriver.extensions;

import com.alibaba.lriver.LRiverUtil;
import com.alibaba.triver.inside.impl.EnvProxyImpl;
import com.alibaba.ut.UT4Aplus;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class LriverEnvProxyImpl extends EnvProxyImpl {

    private static transient IpChange $ipChange;

    @Override
    public String getEnvValue(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "58543")) {
            return (String) ipChange.ipc$dispatch("58543", new Object[]{this, key});
        } else if ("embedWebUserAgent".equals(key)) {
            // With the switch on, the value comes from UT4Aplus.getUserAgent(). With it off, this
            // key falls back to the parent's value like any other key.
            return LRiverUtil.enable("customUA") ? UT4Aplus.getUserAgent() : super.getEnvValue(key);
        } else {
            return super.getEnvValue(key);
        }
    }
}
