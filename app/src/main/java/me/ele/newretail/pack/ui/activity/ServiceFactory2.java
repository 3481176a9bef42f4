/*
 * Dagger factory that returns an AddressManager by calling provideService on the stored
 * PackActivityModule each time get() runs, with no caching; create builds one factory per module.
 */
package me.ele.newretail.pack.ui.activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.address.AddressManager;

public final class ServiceFactory2 implements Factory {
    private static transient IpChange $ipChange;
    /**
     * The null check on module runs only when assertions are on; otherwise a null module is stored
     * and fails in provideService.
     */
    private static final boolean $assertionsDisabled = (!ServiceFactory2.class.desiredAssertionStatus());
    private final PackActivityModule module;

    static {
        ReportUtil.addClassCallTime(1885695886);
        ReportUtil.addClassCallTime(-1220739);
    }

    @Override
    public Object get() {
        return provideService();
    }

    public ServiceFactory2(PackActivityModule module) {
        if ($assertionsDisabled || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    public AddressManager provideService() {
        IpChange ipChange = $ipChange;
        // Goes to ipc$dispatch when $ipChange handles this key, otherwise delegates straight to
        // the module.
        return (AddressManager) (AndroidInstantRuntime.support(ipChange, "14243") ? ipChange.ipc$dispatch("14243", new Object[]{this}) : this.module.provideService());
    }

    public static Factory<AddressManager> create(PackActivityModule module) {
        IpChange ipChange = $ipChange;
        return (Factory) (AndroidInstantRuntime.support(ipChange, "14230") ? ipChange.ipc$dispatch("14230", new Object[]{module}) : new ServiceFactory2(module));
    }
}
