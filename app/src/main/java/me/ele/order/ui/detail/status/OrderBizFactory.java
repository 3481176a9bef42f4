/*
 * Dagger factory for OrderApi with the same shape as the address factory: get() forwards to
 * provideOrderBiz, which calls the RebuyButtonModule on every request, and create() builds a new
 * factory. Each of those two methods returns the patch runtime's result instead when a replacement
 * is registered for it.
 */
package me.ele.order.ui.detail.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizFactory implements Factory<OrderApi> {
    private static transient IpChange $ipChange;
    private final RebuyButtonModule module;

    static {
        ReportUtil.addClassCallTime(2129060258);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public OrderApi get() {
        return provideOrderBiz();
    }

    public OrderBizFactory(RebuyButtonModule module) {
        // Checked only when Java assertions are enabled; without them a null module surfaces as a
        // NullPointerException at get().
        assert module != null;
        this.module = module;
    }

    public OrderApi provideOrderBiz() {
        if (AndroidInstantRuntime.support($ipChange, "40895")) {
            return (OrderApi) $ipChange.ipc$dispatch("40895", new Object[]{this});
        } else {
            return module.provideOrderBiz();
        }
    }

    public static Factory<OrderApi> create(RebuyButtonModule module) {
        if (AndroidInstantRuntime.support($ipChange, "40888")) {
            return (Factory) $ipChange.ipc$dispatch("40888", new Object[]{module});
        } else {
            return new OrderBizFactory(module);
        }
    }

}
