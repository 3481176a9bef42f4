/*
 * Supplies network headers by returning the whole shared config map from
 * NetworkConfigManager.getNetworkConfigs, so every key of the android_network namespace is offered
 * as a header.
 */
package me.ele.base.network;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.android.network.config.HeaderProvider;

public final class NetworkConfigProvider implements HeaderProvider {
    private static transient /* synthetic */ IpChange $ipChange;

    public NetworkConfigProvider() {

    }

    @Override // me.ele.android.network.config.HeaderProvider
    public Map<String, String> getHeaders() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106459")) {
            return (Map) ipChange.ipc$dispatch("106459", new Object[]{this});
        }
        // This is the manager's live cache, not a copy.
        return NetworkConfigManager.getNetworkConfigs();
    }
}
