/*
 * A Dagger factory that yields QqLoginManager values by calling the module's provideAccountInfo on
 * every get or provide, with no caching. create and the constructor only keep the module. Each
 * method defers to a dispatch handler when one is registered for its key.
 */
package me.ele.account.thirdparty;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

public final class QqLoginManagerFactory implements Factory {
    private static transient IpChange $ipChange;
    private final ThirdPartyModule module;

    static {
        ReportUtil.addClassCallTime(1885151280);
        ReportUtil.addClassCallTime(-1220739);
    }

    public QqLoginManagerFactory(ThirdPartyModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        // get is the untyped Factory entry and returns whatever provide returns, including on the
        // dispatch path.
        return provide();
    }

    public QqLoginManager provide() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24709")) {
            return this.module.provideAccountInfo();
        }
        return (QqLoginManager) ipChange.ipc$dispatch("24709", new Object[]{this});
    }

    public static Factory<QqLoginManager> create(ThirdPartyModule module) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "24692")) {
            return new QqLoginManagerFactory(module);
        }
        return (Factory) ipChange.ipc$dispatch("24692", new Object[]{module});
    }
}
