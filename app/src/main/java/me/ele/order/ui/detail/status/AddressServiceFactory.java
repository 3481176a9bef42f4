/*
 * Dagger factory that hands out an AddressManager by delegating to the RebuyButtonModule passed in
 * at construction. get() calls provideAddressService, which asks the module again on every call
 * instead of caching the result, and the static create() builds a new factory. Both
 * provideAddressService and create first ask the patch runtime whether a replacement is registered
 * for them and, if so, return its result instead.
 */
package me.ele.order.ui.detail.status;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class AddressServiceFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;
    private final RebuyButtonModule module;

    static {
        ReportUtil.addClassCallTime(-1231483098);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public AddressManager get() {
        return provideAddressService();
    }

    public AddressServiceFactory(RebuyButtonModule module) {
        // The null check is a Java assert, so it only runs when assertions are enabled; otherwise
        // a null module fails later, at the first get().
        assert module != null;
        this.module = module;
    }

    public AddressManager provideAddressService() {
        if (AndroidInstantRuntime.support($ipChange, "40943")) {
            return (AddressManager) $ipChange.ipc$dispatch("40943", new Object[]{this});
        } else {
            return module.provideAddressService();
        }
    }

    public static Factory<AddressManager> create(RebuyButtonModule module) {
        if (AndroidInstantRuntime.support($ipChange, "40938")) {
            return (Factory) $ipChange.ipc$dispatch("40938", new Object[]{module});
        } else {
            return new AddressServiceFactory(module);
        }
    }

}
