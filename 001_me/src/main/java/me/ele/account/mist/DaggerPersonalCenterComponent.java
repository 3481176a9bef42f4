/*
 * Wires a PersonalCenterFragment's dependencies from a PersonalCenterModule. Builder holds the
 * module, build() creates the component, and initialize wraps the module's two provide methods in
 * factories that it passes to PersonalCenterFragment_MembersInjector. inject hands the fragment to
 * that injector, which sets the fragment's service fields. Every method first reads $ipChange;
 * when AndroidInstantRuntime.support accepts the method's string id, the call goes to ipc$dispatch
 * instead, and the local body is skipped.
 */
package me.ele.account.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class DaggerPersonalCenterComponent implements PersonalCenterComponent {
    /**
     * Read at the start of each method to decide whether that call is redirected through
     * ipc$dispatch or runs the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private Provider<AddressManager> serviceProvider;
    private Provider<AccountFacade> accountProvider;
    private MembersInjector<PersonalCenterFragment> membersInjector;

    static {
        // Reports this class's loading to ReportUtil under fixed numeric ids; it has no effect on
        // injection.
        ReportUtil.addClassCallTime(29014187);
        ReportUtil.addClassCallTime(740399745);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25517")) {
            return (Builder) change.ipc$dispatch("25517", new Object[0]);
        }
        return new Builder();
    }

    /**
     * Reachable only through Builder.build, which has already rejected a missing module.
     */
    private DaggerPersonalCenterComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25524")) {
            change.ipc$dispatch("25524", new Object[]{this, builder});
            return;
        }
        // The factories keep only the module, so no service lookup happens yet. Each later get()
        // calls the module's provide method again, because nothing here caches the result.
        this.serviceProvider = PersonalCenterModule_ProvideBridgeServiceFactory.create(builder.module);
        this.accountProvider = PersonalCenterModule_ProvideAccountServiceFactory.create(builder.module);
        // MembersInjectors.noOp() is the base injector, so the BaseHomeTabFragment step of
        // injection does nothing for this component.
        this.membersInjector = PersonalCenterFragment_MembersInjector.create(MembersInjectors.noOp(), this.serviceProvider, this.accountProvider);
    }

    @Override // me.ele.account.mist.PersonalCenterComponent
    public void inject(PersonalCenterFragment personalCenterFragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25531")) {
            change.ipc$dispatch("25531", new Object[]{this, personalCenterFragment});
            return;
        }
        // Every call runs both providers again, so each injected fragment gets the services from
        // fresh module calls.
        this.membersInjector.injectMembers(personalCenterFragment);
    }

    public static final class Builder {
        private static transient /* synthetic */ IpChange $ipChange;
        private PersonalCenterModule module;

        static {
            ReportUtil.addClassCallTime(-304106366);
        }

        private Builder() {
        }

        /**
         * A null module is rejected here with a NullPointerException, instead of failing later
         * inside build().
         */
        public Builder setModule(PersonalCenterModule personalCenterModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25493")) {
                return (Builder) change.ipc$dispatch("25493", new Object[]{this, personalCenterModule});
            }
            if (personalCenterModule == null) {
                throw new NullPointerException("personalCenterFragment_DaggerModule");
            }
            this.module = personalCenterModule;
            return this;
        }

        /**
         * setModule must come first; without it this throws IllegalStateException. Calling build
         * twice gives two components that share the same module.
         */
        public PersonalCenterComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25478")) {
                return (PersonalCenterComponent) change.ipc$dispatch("25478", new Object[]{this});
            }
            if (this.module != null) {
                return new DaggerPersonalCenterComponent(this);
            }
            throw new IllegalStateException("personalCenterFragment_DaggerModule must be set");
        }
    }
}
