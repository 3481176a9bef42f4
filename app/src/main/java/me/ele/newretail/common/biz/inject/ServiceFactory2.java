/*
 * Supplies an AddressManager for injection by delegating to a TransformerModule. create wraps the
 * module in this factory, and each get call goes through provideService to the module's own
 * provideService, so the factory keeps no instance of its own.
 */
package me.ele.newretail.common.biz.inject;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceFactory2 implements Factory {
    private static transient IpChange $ipChange;
    private final TransformerModule module;

    static {
        ReportUtil.addClassCallTime(2047109367);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Object get() {
        return provideService();
    }

    /**
     * The assert runs only when assertions are enabled, so a null module may be stored and then
     * fail with a NullPointerException on the first provideService call.
     */
    public ServiceFactory2(TransformerModule module) {
        assert module != null;
        this.module = module;
    }

    public AddressManager provideService() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this id, the call is handed to ipc$dispatch
        // and its result is returned instead of the local body.
        if (AndroidInstantRuntime.support(ipChange, "19737")) {
            return (AddressManager) ipChange.ipc$dispatch("19737", new Object[]{this});
        }
        return module.provideService();
    }

    public static Factory<AddressManager> create(TransformerModule transformerModule) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19727")) {
            return (Factory) ipChange.ipc$dispatch("19727", new Object[]{transformerModule});
        }
        return new ServiceFactory2(transformerModule);
    }
}
