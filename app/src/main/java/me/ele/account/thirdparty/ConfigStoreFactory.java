/*
 * Supplies ConfigStore instances to Dagger by calling the module's provideServiceHub each time get
 * or provide runs, and caches nothing here. create and the constructor only store the module. Each
 * method forwards to a dispatch handler when one is registered for its key.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.ConfigStore;

public final class ConfigStoreFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ThirdPartyModule module;

    static {
        ReportUtil.addClassCallTime(811736803);
        ReportUtil.addClassCallTime(-1220739);
    }

    public ConfigStoreFactory(ThirdPartyModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public ConfigStore provide() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24811")) {
            // Any caching or scoping lives in the module or component, not in this factory.
            return this.module.provideServiceHub();
        }
        return (ConfigStore) ipChange.ipc$dispatch("24811", new Object[]{this});
    }

    public static Factory<ConfigStore> create(ThirdPartyModule module) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24784")) {
            return new ConfigStoreFactory(module);
        }
        return (Factory) ipChange.ipc$dispatch("24784", new Object[]{module});
    }
}
