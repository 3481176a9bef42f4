/*
 * A Dagger factory for WeChatLogin that calls the module's provideSnsBinder on every get or
 * provide and keeps no instance itself. The static create and the constructor just hold the
 * module. Each method passes control to a dispatch handler instead when AndroidInstantRuntime
 * reports one for its key.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class WeChatLoginFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ThirdPartyModule module;

    static {
        ReportUtil.addClassCallTime(20562450);
        ReportUtil.addClassCallTime(-1220739);
    }

    public WeChatLoginFactory(ThirdPartyModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public WeChatLogin provide() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24966")) {
            return this.module.provideSnsBinder();
        }
        return (WeChatLogin) ipChange.ipc$dispatch("24966", new Object[]{this});
    }

    public static Factory<WeChatLogin> create(ThirdPartyModule module) {
        IpChange ipChange = $ipChange;
        // Each call creates a new factory; factories hold only the module, so several can share
        // one module.
        if (!AndroidInstantRuntime.support(ipChange, "24962")) {
            return new WeChatLoginFactory(module);
        }
        return (Factory) ipChange.ipc$dispatch("24962", new Object[]{module});
    }
}
