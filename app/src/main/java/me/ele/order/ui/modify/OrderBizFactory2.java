/*
 * Supplies the OrderApi for dagger by forwarding each get call, through provideOrderBiz, to the
 * module's provideOrderBiz. create builds the factory around one module. Both provideOrderBiz and
 * create return ipc$dispatch's result instead when AndroidInstantRuntime supports their key.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.order.biz.OrderApi;

public final class OrderBizFactory2 implements Factory<OrderApi> {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private final OrderModifyModule module;

    @Override
    public OrderApi get() {
        return provideOrderBiz();
    }

    static {
        ReportUtil.addClassCallTime(1271897742);
        ReportUtil.addClassCallTime(-1220739);
        $assertionsOff = !OrderBizFactory2.class.desiredAssertionStatus();
    }

    public OrderBizFactory2(OrderModifyModule module) {
        // When assertions are disabled, any module, including null, is stored. When they are
        // enabled, a null module throws AssertionError.
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public OrderApi provideOrderBiz() {
        IpChange ipChange = $ipChange;
        // No Provider is involved. The module resolves the OrderApi from its own container without
        // needing an activity argument.
        return AndroidInstantRuntime.support(ipChange, "41471") ? (OrderApi) ipChange.ipc$dispatch("41471", new Object[]{this}) : this.module.provideOrderBiz();
    }

    public static Factory<OrderApi> create(OrderModifyModule module) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "41464") ? (Factory) ipChange.ipc$dispatch("41464", new Object[]{module}) : new OrderBizFactory2(module);
    }
}
