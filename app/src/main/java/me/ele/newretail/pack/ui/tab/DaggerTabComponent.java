/*
 * Builds the tab dependency graph and injects a TabContainerManager with an AddressManager and a
 * TabDataRequester taken from a TabModule. Callers must call builder(), then setModule with a
 * non-null module, then build(). The private constructor runs initialize once, which wraps the
 * module in two provider factories and hands them to a TabMembersInjector. inject only delegates
 * to that injector, so the wiring is fixed at build time while the service objects are fetched
 * again on each injection. Each method first asks AndroidInstantRuntime whether the IpChange
 * handler is supported and, if so, forwards the call to ipc$dispatch instead of running its own
 * body.
 */
package me.ele.newretail.pack.ui.tab;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.address.AddressManager;
import me.ele.newretail.pack.tabcontainer.TabDataRequester;

public final class DaggerTabComponent implements TabComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; in that case the constructor skips its
     * null-builder check.
     */
    private static final boolean $assertionsOff;
    private MembersInjector<TabContainerManager> membersInjector;
    private Provider<TabDataRequester> repositoryProvider;
    private Provider<AddressManager> serviceProvider;

    static {
        ReportUtil.addClassCallTime(-2012749832);
        ReportUtil.addClassCallTime(-117208670);
        $assertionsOff = !DaggerTabComponent.class.desiredAssertionStatus();
    }

    private DaggerTabComponent(Builder builder) {
        // With assertions enabled a null builder raises AssertionError; with them off a null
        // builder reaches initialize and fails there on builder.module.
        if ($assertionsOff || builder != null) {
            initialize(builder);
            return;
        }
        throw new AssertionError();
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        return (AndroidInstantRuntime.support(ipChange, "14595") ? (Builder) ipChange.ipc$dispatch("14595", new Object[0]) : new Builder());
    }

    private void initialize(Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14598")) {
            ipChange.ipc$dispatch("14598", new Object[]{this, builder});
            return;
        }
        this.serviceProvider = TabServiceFactory.create(builder.module);
        this.repositoryProvider = TabRepositoryFactory.create(builder.module);
        // The parent injector is a no-op, so injection sets only the two fields TabMembersInjector
        // assigns, and both providers read from the same module instance.
        this.membersInjector = TabMembersInjector.create(MembersInjectors.noOp(), this.serviceProvider, this.repositoryProvider);
    }

    @Override // me.ele.newretail.pack.ui.tab.TabComponent
    public void inject(TabContainerManager tabContainerManager) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14604")) {
            ipChange.ipc$dispatch("14604", new Object[]{this, tabContainerManager});
        } else {
            this.membersInjector.injectMembers(tabContainerManager);
        }
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private TabModule module;

        static {
            ReportUtil.addClassCallTime(-592757041);
        }

        private Builder() {
        }

        public TabComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14542")) {
                return (TabComponent) ipChange.ipc$dispatch("14542", new Object[]{this});
            } else if (this.module != null) {
                return new DaggerTabComponent(this);
            } else {
                throw new IllegalStateException("tabContainerManager_DaggerModule must be set");
            }
        }

        public Builder setModule(TabModule tabModule) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14550")) {
                return (Builder) ipChange.ipc$dispatch("14550", new Object[]{this, tabModule});
            } else if (tabModule != null) {
                this.module = tabModule;
                return this;
            } else {
                throw new NullPointerException("tabContainerManager_DaggerModule");
            }
        }
    }
}
