/*
 * Supplies network request parameters by delegating each getParams call to
 * NetworkConfigListener.loadConfigs, and holds no state of its own.
 */
package me.ele.base.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.network.config.ParamProvider;

public final class NetworkSecondaryConfigProvider implements ParamProvider {
    private static transient /* synthetic */ IpChange $ipChange;

    public NetworkSecondaryConfigProvider() {

    }

    @Override // me.ele.android.network.config.ParamProvider
    public Map<String, String> getParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106466")) {
            return (Map) ipChange.ipc$dispatch("106466", new Object[]{this});
        }
        // Nothing is cached here, so each call reaches loadConfigs again.
        return NetworkConfigListener.loadConfigs();
    }
}
