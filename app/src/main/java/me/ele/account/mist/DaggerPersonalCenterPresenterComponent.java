/*
 * Builds the injector that fills a PersonalCenterPresenter's injected fields. Callers go through
 * builder(), pass a PersonalCenterPresenterModule to setModule, then call build(). The
 * constructor's initialize step wraps that module in one provider for AddressManager and one for
 * AccountFacade, and hands both to AccountMembersInjector. Each inject call reuses that one
 * injector, so all presenters injected by one component draw on the same module.
 */
package me.ele.account.mist;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class DaggerPersonalCenterPresenterComponent implements PersonalCenterPresenterComponent {
    /**
     * Hot-patch hook used by the methods below: when AndroidInstantRuntime reports support for a
     * method's id, the call is forwarded through ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private Provider<AddressManager> serviceProvider;
    private Provider<AccountFacade> accountProvider;
    /**
     * Set once in initialize and read by inject; it is built from the two providers above.
     */
    private MembersInjector<PersonalCenterPresenter> membersInjector;

    static {
        ReportUtil.addClassCallTime(1110113685);
        ReportUtil.addClassCallTime(1688229503);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25542")) {
            return (Builder) change.ipc$dispatch("25542", new Object[0]);
        }
        return new Builder();
    }

    private DaggerPersonalCenterPresenterComponent(Builder builder) {
        // Checked only when assertions are enabled; this private constructor is called only from
        // Builder.build, which has already required a module.
        assert builder != null;
        initialize(builder);
    }

    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25556")) {
            change.ipc$dispatch("25556", new Object[]{this, builder});
            return;
        }
        // Both providers must exist before the injector is created, because they are its
        // arguments; both wrap the same builder.module.
        this.serviceProvider = ProvideServiceFactory.create(builder.module);
        this.accountProvider = ProvideAccountFactory.create(builder.module);
        this.membersInjector = AccountMembersInjector.create(this.serviceProvider, this.accountProvider);
    }

    @Override // me.ele.account.mist.PersonalCenterPresenterComponent
    public void inject(PersonalCenterPresenter personalCenterPresenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25561")) {
            change.ipc$dispatch("25561", new Object[]{this, personalCenterPresenter});
            return;
        }
        this.membersInjector.injectMembers(personalCenterPresenter);
    }

    public static final class Builder {
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * Required: build refuses to create a component while this is null.
         */
        private PersonalCenterPresenterModule module;

        static {
            ReportUtil.addClassCallTime(1918463852);
        }

        private Builder() {
        }

        public Builder setModule(PersonalCenterPresenterModule personalCenterPresenterModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25509")) {
                return (Builder) change.ipc$dispatch("25509", new Object[]{this, personalCenterPresenterModule});
            }
            // Because null is rejected here, build's check fails only when setModule was never
            // called.
            if (personalCenterPresenterModule == null) {
                throw new NullPointerException("personalCenterPresenter_DaggerModule");
            }
            this.module = personalCenterPresenterModule;
            return this;
        }

        public PersonalCenterPresenterComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "25500")) {
                return (PersonalCenterPresenterComponent) change.ipc$dispatch("25500", new Object[]{this});
            }
            if (this.module != null) {
                return new DaggerPersonalCenterPresenterComponent(this);
            }
            throw new IllegalStateException("personalCenterPresenter_DaggerModule must be set");
        }
    }
}
