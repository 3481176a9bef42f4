/*
 * Adapts ShoppingModule.provideCommonService into a Factory of AddressManager, which
 * DaggerShoppingComponent.initialize hands to the members injector as the commonService source.
 * Instances come from create. get holds no cache and calls the module on every request.
 */
package me.ele.shopping;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ShoppingModuleProvideCommonServiceFactory implements Factory<AddressManager> {
    private static transient IpChange $ipChange;
    private static final boolean assertionsOff;
    private final ShoppingModule module;

    public ShoppingModuleProvideCommonServiceFactory(ShoppingModule module) {
        // With assertions disabled, a null module slips through and only fails later, when get
        // dereferences it.
        if(!(assertionsOff || module != null)) {
            throw new AssertionError();
        } else {
            this.module = module;
        }
    }

    @Override
    public AddressManager get() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4915")?(AddressManager)change.ipc$dispatch("4915", new Object[]{this}):this.module.provideCommonService();
    }

    public static Factory<AddressManager> create(ShoppingModule module) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "4904")?(Factory)change.ipc$dispatch("4904", new Object[]{module}):new ShoppingModuleProvideCommonServiceFactory(module);
    }

    static {
        ReportUtil.addClassCallTime(1870156039);
        ReportUtil.addClassCallTime(-1220739);
        assertionsOff = !ShoppingModuleProvideCommonServiceFactory.class.desiredAssertionStatus();
    }
}
