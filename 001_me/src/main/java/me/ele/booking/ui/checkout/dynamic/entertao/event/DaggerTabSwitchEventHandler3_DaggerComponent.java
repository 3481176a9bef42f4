/*
 * Builds the object graph that fills the fields of a TabSwitchEventHandler3. A caller goes
 * builder(), then tabSwitchEventHandler3_DaggerModule(module), then build(), and finally
 * inject(target). The private constructor runs initialize once; initialize turns the module into a
 * Provider<e> and hands that provider to TabSwitchEventHandler3_MembersInjector, which inject
 * later uses. Apart from the constructors, every method first reads its static $ipChange field
 * and, when it holds an IpChange, forwards the call to ipc$dispatch with a signature string and an
 * argument array instead of running its own body.
 */
package me.ele.booking.ui.checkout.dynamic.entertao.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.cart.e;

public final class DaggerTabSwitchEventHandler3_DaggerComponent implements TabSwitchEventHandler3_DaggerComponent {
    public static transient volatile IpChange $ipChange;
    /**
     * True when the JVM runs this class with assertions disabled, in which case the null check on
     * the builder in the constructor is skipped.
     */
    private static final boolean $assertionsOff;
    /**
     * Written only by initialize, and the same reference is passed to the members injector, so
     * both rely on one provider.
     */
    private Provider<e> provideLocalCartServiceProvider;
    private MembersInjector<TabSwitchEventHandler3> tabSwitchEventHandler3MembersInjector;

    static {
        ReportUtil.addClassCallTime(-80558122);
        ReportUtil.addClassCallTime(-1875103188);
        $assertionsOff = !DaggerTabSwitchEventHandler3_DaggerComponent.class.desiredAssertionStatus();
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        return (change == null || !(change instanceof IpChange)) ? new Builder() : (Builder) change.ipc$dispatch("builder.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/DaggerTabSwitchEventHandler3_DaggerComponent$Builder;", new Object[0]);
    }

    private DaggerTabSwitchEventHandler3_DaggerComponent(Builder builder) {
        // With assertions off, a null builder is not caught here and fails instead at the first
        // field read in initialize, unless that call is forwarded through $ipChange.
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("initialize.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/DaggerTabSwitchEventHandler3_DaggerComponent$Builder;)V", new Object[]{this, builder});
        } else {
            // The provider must exist before the injector is created on the next line, because the
            // injector stores it in a final field and, with assertions on, rejects null.
            this.provideLocalCartServiceProvider = TabSwitchEventHandler3_DaggerModule_ProvideLocalCartServiceFactory.create(builder.tabSwitchEventHandler3_DaggerModule);
            // MembersInjectors.noOp() makes the supertype step of the injector do nothing, so
            // inject sets only the localCartService field.
            this.tabSwitchEventHandler3MembersInjector = TabSwitchEventHandler3_MembersInjector.create(MembersInjectors.noOp(), this.provideLocalCartServiceProvider);
        }
    }

    @Override
    public void inject(TabSwitchEventHandler3 tabSwitchEventHandler3) {
        IpChange change = $ipChange;
        if (change == null || !(change instanceof IpChange)) {
            // Relies on initialize having run in the constructor; the injector throws
            // NullPointerException for a null target.
            this.tabSwitchEventHandler3MembersInjector.injectMembers(tabSwitchEventHandler3);
        } else {
            change.ipc$dispatch("inject.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/TabSwitchEventHandler3;)V", new Object[]{this, tabSwitchEventHandler3});
        }
    }

    /**
     * Collects the single module the component needs, and the module must be set before build is
     * called.
     */
    public static final class Builder {
        public static transient volatile IpChange $ipChange;
        private TabSwitchEventHandler3_DaggerModule tabSwitchEventHandler3_DaggerModule;

        static {
            ReportUtil.addClassCallTime(-648582995);
        }

        private Builder() {
        }

        public Builder tabSwitchEventHandler3_DaggerModule(TabSwitchEventHandler3_DaggerModule tabSwitchEventHandler3_DaggerModule) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return (Builder) change.ipc$dispatch("tabSwitchEventHandler3_DaggerModule.(Lme/ele/booking/ui/checkout/dynamic/entertao/event/TabSwitchEventHandler3_DaggerModule;)Lme/ele/booking/ui/checkout/dynamic/entertao/event/DaggerTabSwitchEventHandler3_DaggerComponent$Builder;", new Object[]{this, tabSwitchEventHandler3_DaggerModule});
            } else if (tabSwitchEventHandler3_DaggerModule != null) {
                this.tabSwitchEventHandler3_DaggerModule = tabSwitchEventHandler3_DaggerModule;
                return this;
            } else {
                // Null is refused at once, so build can treat a non-null field as a set module.
                throw new NullPointerException("tabSwitchEventHandler3_DaggerModule");
            }
        }

        public TabSwitchEventHandler3_DaggerComponent build() {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return (TabSwitchEventHandler3_DaggerComponent) change.ipc$dispatch("build.()Lme/ele/booking/ui/checkout/dynamic/entertao/event/TabSwitchEventHandler3_DaggerComponent;", new Object[]{this});
            } else if (this.tabSwitchEventHandler3_DaggerModule != null) {
                return new DaggerTabSwitchEventHandler3_DaggerComponent(this);
            } else {
                // Calling build without a module fails here rather than later inside initialize,
                // which reads the module field directly.
                throw new IllegalStateException("tabSwitchEventHandler3_DaggerModule must be set");
            }
        }
    }
}
