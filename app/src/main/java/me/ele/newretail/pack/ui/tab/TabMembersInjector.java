/*
 * Fills the fields of a TabContainerManager that TabComponent injects. It first lets the parent
 * injector for ContainerConfigCallback handle its members, then sets locationService from the
 * AddressManager provider and tabDataRepository from the TabDataRequester provider.
 * DaggerTabComponent.initialize obtains it through create, and both providers are asked again on
 * every injection.
 */
package me.ele.newretail.pack.ui.tab;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.newretail.pack.tabcontainer.TabDataRequester;
import me.ele.service.address.AddressManager;

public final class TabMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff = (!TabMembersInjector.class.desiredAssertionStatus());
    private final MembersInjector<ContainerConfigCallback> parentInjector;
    private final Provider<TabDataRequester> repositoryProvider;
    private final Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(-1521814404);
        ReportUtil.addClassCallTime(9544392);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(Object obj) {
        // The raw MembersInjector type forces a cast; passing anything other than a
        // TabContainerManager throws ClassCastException.
        injectTabMembers((TabContainerManager) obj);
    }

    public TabMembersInjector(MembersInjector<ContainerConfigCallback> membersInjector, Provider<AddressManager> provider, Provider<TabDataRequester> provider2) {
        // Each null argument raises AssertionError only when assertions are enabled; with them
        // off, nulls are stored and fail later during injection.
        if ($assertionsOff || membersInjector != null) {
            this.parentInjector = membersInjector;
            if ($assertionsOff || provider != null) {
                this.serviceProvider = provider;
                if ($assertionsOff || provider2 != null) {
                    this.repositoryProvider = provider2;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectTabMembers(TabContainerManager tabContainerManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14712")) {
            ipChange.ipc$dispatch("14712", new Object[]{this, tabContainerManager});
        } else if (tabContainerManager != null) {
            // The parent injector runs before the two field assignments; DaggerTabComponent passes
            // MembersInjectors.noOp(), so on that path it does nothing.
            this.parentInjector.injectMembers(tabContainerManager);
            tabContainerManager.locationService = this.serviceProvider.get();
            tabContainerManager.tabDataRepository = this.repositoryProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<TabContainerManager> create(MembersInjector<ContainerConfigCallback> membersInjector, Provider<AddressManager> provider, Provider<TabDataRequester> provider2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "14709") ? (MembersInjector) ipChange.ipc$dispatch("14709", new Object[]{membersInjector, provider, provider2}) : new TabMembersInjector(membersInjector, provider, provider2);
    }
}
