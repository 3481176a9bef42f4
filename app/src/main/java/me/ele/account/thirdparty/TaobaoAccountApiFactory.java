/*
 * Lets Dagger obtain LoginEntry through ThirdPartyModule. create or the constructor stores the
 * module, and get delegates to provide. provide calls the module unless a dispatch handler is
 * registered for its key, in which case the handler's result is cast to LoginEntry.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

/**
 * Dagger factory for LoginEntry. It takes the value from the module's
 * provideThirdPartyTarget and caches nothing, so each get makes a fresh call into the module.
 */
public final class TaobaoAccountApiFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ThirdPartyModule module;

    static {
        ReportUtil.addClassCallTime(408826334);
        ReportUtil.addClassCallTime(-1220739);
    }

    public TaobaoAccountApiFactory(ThirdPartyModule module) {
        // This is only an assertion; with assertions off a null module is accepted, and provide
        // then throws NullPointerException.
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provide();
    }

    public LoginEntry provide() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24717")) {
            return this.module.provideThirdPartyTarget();
        }
        // A handler that returns something other than a LoginEntry makes this cast throw
        // ClassCastException.
        return (LoginEntry) ipChange.ipc$dispatch("24717", new Object[]{this});
    }

    public static Factory<LoginEntry> create(ThirdPartyModule module) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24705")) {
            return new TaobaoAccountApiFactory(module);
        }
        return (Factory) ipChange.ipc$dispatch("24705", new Object[]{module});
    }
}
