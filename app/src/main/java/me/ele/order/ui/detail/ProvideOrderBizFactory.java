/*
 * Factory that yields OrderApi by delegating to OrderBizModule.provideOrderBiz on every get and
 * keeps no result of its own. create is a static shortcut for the constructor, and provideOrderBiz
 * and create first forward to $ipChange when AndroidInstantRuntime.support accepts their key.
 */
package me.ele.order.ui.detail;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class ProvideOrderBizFactory implements Factory<OrderApi> {
    static transient private IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final OrderBizModule module;

    static {
        ReportUtil.addClassCallTime(-428653991);
        ReportUtil.addClassCallTime(-1220739);
        // Set from desiredAssertionStatus when the class loads, so the null check below runs only
        // with assertions enabled.
        $assertionsDisabled = !ProvideOrderBizFactory.class.desiredAssertionStatus();
    }

    public ProvideOrderBizFactory(OrderBizModule module) {
        // A null module throws AssertionError when assertions are on. Otherwise it is stored, and
        // the first provideOrderBiz call fails with a NullPointerException.
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override // dagger.internal.Factory, javax.inject.Provider
    public OrderApi get() {
        return provideOrderBiz();
    }

    public OrderApi provideOrderBiz() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41289")) {
            return (OrderApi) ipChange.ipc$dispatch("41289", new Object[]{this});
        } else {
            return this.module.provideOrderBiz();
        }
    }

    public static Factory<OrderApi> create(OrderBizModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "41281")) {
            return (Factory) ipChange.ipc$dispatch("41281", new Object[]{module});
        } else {
            return new ProvideOrderBizFactory(module);
        }
    }
}
