/*
 * Reads configuration values from OrangeConfig for ConfigAdapter callers, using a fixed group when
 * none is given.
 */
package com.taobao.media;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.adapter.ConfigAdapter;
import com.taobao.orange.OrangeConfig;

public class MediaConfigAdapter implements ConfigAdapter {
    private static transient IpChange $ipChange;

    @Override
    public String getConfig(String groupName, String key, String defaultValue) {
        // When the runtime reports support for this method id, the dispatched call's result is
        // returned instead.
        if (AndroidInstantRuntime.support($ipChange, "141556")) {
            return (String) $ipChange.ipc$dispatch("141556", new Object[]{this, groupName, key, defaultValue});
        }
        // A null or empty group name falls back to the "DWInteractive" group.
        if (TextUtils.isEmpty(groupName))
            return OrangeConfig.getInstance().getConfig("DWInteractive", key, defaultValue);
        return OrangeConfig.getInstance().getConfig(groupName, key, defaultValue);
    }
}
