/*
 * Builds the object that fills an UpdatePasswordByMobileActivity's fields from an
 * UpdatePasswordByMobileModule. initialize wraps the module in an AccountFacade provider and an
 * AccountBizApi provider, neither of which depends on the other. Both are passed to
 * UpdatePasswordByMobileActivity_MembersInjector with a no-op supertype step. Callers use
 * builder(), setModule with a non-null module, then build(). inject delegates to the injector, so
 * every injected value comes from that one module.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;

public final class UpdatePasswordByMobileActivityComponent implements UpdatePasswordByMobileComponent {

    private static transient IpChange $ipChange;
    /**
     * Assigned in the trailing static block. When true, the constructor's null check on builder is
     * skipped.
     */
    private static final boolean $assertionsOff;
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<AccountBizApi> accountManagerProvider;
    private MembersInjector<UpdatePasswordByMobileActivity> membersInjector;

    static {
        ReportUtil.addClassCallTime(-1591339462);
        ReportUtil.addClassCallTime(-1553324016);
    }

    /**
     * Private, so instances come only from Builder.build(), which has already rejected a missing
     * module.
     */
    private UpdatePasswordByMobileActivityComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime.support accepts this key, ipc$dispatch supplies the Builder and
        // the constructor call is skipped.
        if (AndroidInstantRuntime.support(ipChange, "26057")) {
            return (Builder) ipChange.ipc$dispatch("26057", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26061")) {
            ipChange.ipc$dispatch("26061", new Object[]{this, builder});
            return;
        }
        // Both providers wrap the same builder.module. They have no ordering dependency between
        // them, but both must exist before the injector is created.
        this.accountServiceProvider =
                UpdatePasswordByMobileModule_ProvideAccountServiceFactory.create(builder.module);
        this.accountManagerProvider =
                UpdatePasswordByMobileModule_ProvideAccountFactory.create(builder.module);
        // noOp leaves the supertype step empty. The account service provider is passed before the
        // account manager provider.
        this.membersInjector =
                UpdatePasswordByMobileActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        accountServiceProvider,
                        accountManagerProvider);
    }

    @Override
    public void inject(UpdatePasswordByMobileActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26069")) {
            ipChange.ipc$dispatch("26069", new Object[]{this, activity});
            return;
        }
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {

        private static transient IpChange $ipChange;
        private UpdatePasswordByMobileModule module;

        static {
            ReportUtil.addClassCallTime(-1596452079);
        }

        private Builder() {}

        public Builder setModule(UpdatePasswordByMobileModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26524")) {
                return (Builder) ipChange.ipc$dispatch("26524", new Object[]{this, module});
            }
            // Null fails immediately with the module name in the message, so build() only checks
            // whether setModule was called.
            if (module == null) {
                throw new NullPointerException("updatePasswordByMobileActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }

        public UpdatePasswordByMobileComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26515")) {
                return (UpdatePasswordByMobileComponent) ipChange.ipc$dispatch("26515", new Object[]{this});
            }
            // Reached when setModule was never called on this Builder.
            if (module == null) {
                throw new IllegalStateException("updatePasswordByMobileActivity_DaggerModule must be set");
            }
            return new UpdatePasswordByMobileActivityComponent(this);
        }
    }

    static {
        // Runs before any instance is constructed, because class initialization finishes first.
        $assertionsOff = !UpdatePasswordByMobileActivityComponent.class.desiredAssertionStatus();
    }
}
