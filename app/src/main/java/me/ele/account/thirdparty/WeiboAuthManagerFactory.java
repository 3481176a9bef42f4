/*
 * Supplies WeiboAuthManager values to Dagger from the module's provideAuthHelper, called fresh on
 * each get or provide with no caching in the factory. The constructor and create only store the
 * module. Every method checks for a dispatch handler registered under its key before running its
 * local body.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class WeiboAuthManagerFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ThirdPartyModule module;

    static {
        ReportUtil.addClassCallTime(-1149305832);
        ReportUtil.addClassCallTime(-1220739);
    }

    public WeiboAuthManagerFactory(ThirdPartyModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public WeiboAuthManager provide() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24721")) {
            return this.module.provideAuthHelper();
        }
        // The handler receives only this factory, and its result is cast to WeiboAuthManager.
        return (WeiboAuthManager) ipChange.ipc$dispatch("24721", new Object[]{this});
    }

    public static Factory<WeiboAuthManager> create(ThirdPartyModule module) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24698")) {
            return new WeiboAuthManagerFactory(module);
        }
        return (Factory) ipChange.ipc$dispatch("24698", new Object[]{module});
    }
}
