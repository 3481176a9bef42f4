/*
 * Dagger Factory that produces OrderApi by calling ModifyRemarkModule.provideOrderService() on
 * every get(), keeping no cache of its own. create() wraps a given module in a new factory.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class ModifyRemarkModuleOrderServiceFactory implements Factory {
    private final ModifyRemarkModule module;

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(260241978);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Object get() {
        return provideOrderService();
    }

    public ModifyRemarkModuleOrderServiceFactory(ModifyRemarkModule module) {
        // Checked only with assertions enabled; otherwise a null module fails on the first get()
        // with a NullPointerException.
        assert module != null;
        this.module = module;
    }

    public OrderApi provideOrderService() {
        IpChange ipChange = $ipChange;
        // With a supporting IpChange hook, the dispatched result is returned and the module is not
        // called.
        if (AndroidInstantRuntime.support(ipChange, "41620")) {
            return (OrderApi) ipChange.ipc$dispatch("41620", new Object[]{this});
        }
        return module.provideOrderService();
    }

    public static Factory<OrderApi> create(ModifyRemarkModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41594")) {
            return (Factory<OrderApi>) ipChange.ipc$dispatch("41594", new Object[]{module});
        }
        return new ModifyRemarkModuleOrderServiceFactory(module);
    }
}
