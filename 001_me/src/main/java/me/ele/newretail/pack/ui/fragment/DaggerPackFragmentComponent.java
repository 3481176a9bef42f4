/*
 * Wires the dependencies of a PackFragment from a FragmentServiceModule. A caller gets the nested
 * builder from builder(), passes the module to setModule, and calls build. build constructs the
 * component, and initialize turns the module into six providers and one members injector.
 * injectMembers then hands a fragment to that injector. Each public and setup method first asks
 * the instant runtime whether it has a replacement for that method key, and if so returns the
 * replacement's result instead of running its own body.
 */
package me.ele.newretail.pack.ui.fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.newretail.common.floatad.FloatingAdPresenter;
import me.ele.newretail.common.floatad.FloatingAdPresenter2;
import me.ele.newretail.helper.TabBarStyler;
import me.ele.newretail.widget.LoadingController;
import me.ele.service.account.AccountFacade;

public final class DaggerPackFragmentComponent implements PackFragmentComponent {
    /**
     * Hook shared by every instance and by the static builder() method. Whenever
     * AndroidInstantRuntime reports support for a method key, that method forwards its arguments
     * here and skips the rest of its body.
     */
    private static transient IpChange $ipChange;

    static {
        // Reports the loading of this class to the code-tracking SDK under two fixed identifiers.
        ReportUtil.addClassCallTime(-745695603);
        ReportUtil.addClassCallTime(1869087331);
    }

    private Provider<AccountFacade> accountProvider;

    private Provider<LoadingController> widgetProvider;

    private Provider<FloatingAdPresenter> commonProvider;

    private Provider<FloatingAdPresenter2> bizConfigProvider;

    private Provider<TabBarStyler> helperProvider;

    private Provider<RetailApi> bizProvider;

    /**
     * Assigned last in initialize, from the six providers above, and used by every injectMembers
     * call.
     */
    private MembersInjector<PackFragment> membersInjector;

    private DaggerPackFragmentComponent(DaggerPackFragmentComponentBuilder builder) {
        // Checked only when assertions are enabled. build is the only caller and always passes its
        // own builder.
        assert builder != null;
        initialize(builder);
    }

    public static DaggerPackFragmentComponentBuilder builder() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14475")) {
            return (DaggerPackFragmentComponentBuilder) ipChange.ipc$dispatch("14475", new Object[0]);
        }
        return new DaggerPackFragmentComponentBuilder();
    }

    private void initialize(final DaggerPackFragmentComponentBuilder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14486")) {
            ipChange.ipc$dispatch("14486", new Object[]{this, builder});
            return;
        }

        // Every factory wraps the same module instance, so the module's provide methods run when
        // the injector asks a provider for a value, not during this setup.
        this.accountProvider = FragmentServiceModule_ProvideAccountFacadeFactory.create(builder.module);
        this.widgetProvider = FragmentServiceModule_ProvideLoadingControllerFactory.create(builder.module);
        this.commonProvider = FragmentServiceModule_ProvideFloatingAdPresenterFactory.create(builder.module);
        this.bizConfigProvider = FragmentServiceModule_ProvideFloatingAdPresenter2Factory.create(builder.module);
        this.helperProvider = FragmentServiceModule_ProvideTabBarStylerFactory.create(builder.module);
        this.bizProvider = FragmentServiceModule_ProvideRetailApiFactory.create(builder.module);
        // This must follow the six provider assignments, because the injector takes the provider
        // references as they are at this moment. Dagger's no-op injector fills the first argument
        // slot.
        this.membersInjector = PackFragment_MembersInjector.create(MembersInjectors.noOp(), this.accountProvider, this.widgetProvider, this.commonProvider, this.bizConfigProvider, this.helperProvider, this.bizProvider);
    }

    @Override
    public void injectMembers(PackFragment fragment) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14493")) {
            ipChange.ipc$dispatch("14493", new Object[]{this, fragment});
            return;
        }

        // Delegates to the injector built in initialize, which fills the fragment's fields from
        // the six providers.
        this.membersInjector.injectMembers(fragment);
    }

    public static final class DaggerPackFragmentComponentBuilder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-974155676);
        }

        /**
         * Stays null until setModule succeeds, and build refuses to continue while it is null.
         */
        private FragmentServiceModule module;

        private DaggerPackFragmentComponentBuilder() {
        }

        public PackFragmentComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14401")) {
                return (PackFragmentComponent) ipChange.ipc$dispatch("14401", new Object[]{this});
            }

            // Catches a build call made without setModule before the constructor would give a null
            // module to every factory.
            if (this.module == null) {
                throw new IllegalStateException("packFragment_DaggerModule must be set");
            }
            return new DaggerPackFragmentComponent(this);
        }

        public DaggerPackFragmentComponentBuilder setModule(FragmentServiceModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "14410")) {
                return (DaggerPackFragmentComponentBuilder) ipChange.ipc$dispatch("14410", new Object[]{this, module});
            }

            // Null is rejected at once, so the check in build only has to detect a module that was
            // never set. A second call replaces the first module, and returning this lets the
            // calls be chained into build.
            if (module == null) {
                throw new NullPointerException("packFragment_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
