/*
 * Builds a PhoneNumberViewComponent that fills a PhoneNumberView's members, with AccountFacade as
 * the only dependency wired here. Callers go through builder(), pass a non-null
 * PhoneNumberViewModule to setModule, then call the nested builder's builder() method to construct
 * the component. initialize wires an AccountFacade provider from the module into a members
 * injector, and inject() hands each view to that injector.
 */
package me.ele.order.ui.modify;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;

public final class DaggerPhoneNumberViewComponent implements PhoneNumberViewComponent {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1040617565);
        ReportUtil.addClassCallTime(566125133);
    }

    /**
     * Set once in initialize and used by every inject() call. It wraps accountProvider, so the two
     * must be created in that order.
     */
    private MembersInjector<PhoneNumberView> membersInjector;
    private Provider<AccountFacade> accountProvider;

    public static PhoneNumberViewComponentBuilder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41663")) {
            return (PhoneNumberViewComponentBuilder) change.ipc$dispatch("41663", new Object[0]);
        }
        return new PhoneNumberViewComponentBuilder();
    }

    private DaggerPhoneNumberViewComponent(PhoneNumberViewComponentBuilder builder) {
        assert builder != null;
        initialize(builder);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final PhoneNumberViewComponentBuilder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41669")) {
            change.ipc$dispatch("41669", new Object[]{this, builder});
            return;
        }
        this.accountProvider = PhoneNumberViewModuleAccountFactory.create(builder.module);
        this.membersInjector = PhoneNumberViewMembersInjector.create(MembersInjectors.noOp(), accountProvider);
    }

    @Override
    public void inject(PhoneNumberView view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "41682")) {
            change.ipc$dispatch("41682", new Object[]{this, view});
            return;
        }
        membersInjector.injectMembers(view);
    }

    public static final class PhoneNumberViewComponentBuilder {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-648809606);
        }

        private PhoneNumberViewModule module;

        /**
         * Private, so the only way to get a builder is the outer class's static builder() method.
         */
        private PhoneNumberViewComponentBuilder() {
        }

        public PhoneNumberViewComponent builder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41566")) {
                return (PhoneNumberViewComponent) change.ipc$dispatch("41566", new Object[]{this});
            }
            // Calling builder() before setModule ends here with an IllegalStateException rather
            // than building a component that has no module.
            if (module == null) {
                throw new IllegalStateException("phoneNumberView_DaggerModule must be set");
            }
            return new DaggerPhoneNumberViewComponent(this);
        }

        public PhoneNumberViewComponentBuilder setModule(PhoneNumberViewModule module) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "41569")) {
                return (PhoneNumberViewComponentBuilder) change.ipc$dispatch("41569", new Object[]{this, module});
            }
            if (module == null) {
                throw new NullPointerException("phoneNumberView_DaggerModule");
            }
            this.module = module;
            return this;
        }
    }
}
