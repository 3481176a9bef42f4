/*
 * Dagger factory for AddressManager that forwards each get call to the module's bookingService,
 * which looks the singleton up in application scope. The class name does not match the type: it
 * produces the AddressManager. Instances come from create or the constructor, and both of these
 * steps, like get, are skipped in favour of $ipChange when a patch supports their key.
 */
package me.ele.order.ui.detail.adapter;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class OrderDetailModuleServiceHubFactory implements Factory<AddressManager> {

    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final OrderDetailModule module;

    static {
        ReportUtil.addClassCallTime(1167427140);
        ReportUtil.addClassCallTime(-1220739);
        // Assertions enabled make assertionsOff false, which is the only case where a null module
        // causes an AssertionError.
        assertionsOff = !OrderDetailModuleServiceHubFactory.class.desiredAssertionStatus();
    }

    public OrderDetailModuleServiceHubFactory(OrderDetailModule module) {
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    @Override
    public AddressManager get() {
        IpChange $ipChange = OrderDetailModuleServiceHubFactory.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "39842") ? (AddressManager) $ipChange.ipc$dispatch("39842", new Object[]{this}) : module.bookingService();
    }

    public static Factory<AddressManager> create(OrderDetailModule module) {
        IpChange $ipChange = OrderDetailModuleServiceHubFactory.$ipChange;
        // A patch receives the module, not a factory, because this method is static.
        return AndroidInstantRuntime.support($ipChange, "39826") ? (Factory) $ipChange.ipc$dispatch("39826", new Object[]{module}) : new OrderDetailModuleServiceHubFactory(module);
    }
}
