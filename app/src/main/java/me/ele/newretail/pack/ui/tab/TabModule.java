/*
 * Dagger module whose two provider methods resolve their object by class through the registry's
 * application scope on each call; the factories in this package call them on every injection.
 */
package me.ele.newretail.pack.ui.tab;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.newretail.pack.tabcontainer.TabDataRequester;
import me.ele.service.address.AddressManager;

/**
 * Supplies AddressManager and TabDataRequester from the application-scoped OKProvider registry.
 */
@Module
public class TabModule {
    private static transient IpChange $ipChange;
    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(-770309145);
    }

    public TabModule(Application application) {
        // The registry is resolved once here and reused by both provider methods.
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public TabDataRequester provideRepository() {
        IpChange ipChange = $ipChange;
        // No result is kept in the module, so repeated calls each go through createInstance again.
        return (AndroidInstantRuntime.support(ipChange, "14736") ? (TabDataRequester) ipChange.ipc$dispatch("14736", new Object[]{this}) : this.registry.toApplicationScope().createInstance(TabDataRequester.class));
    }

    @Provides
    public AddressManager provideService() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "14732") ? (AddressManager) ipChange.ipc$dispatch("14732", new Object[]{this}) : this.registry.toApplicationScope().createInstance(AddressManager.class));
    }
}
