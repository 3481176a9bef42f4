/*
 * Builds the object that fills an AccountSecurityActivity's fields from an UpdateNicknameModule2.
 * Callers get a Builder from builder(), pass a non-null module to setModule, then call build().
 * The private constructor hands the builder to initialize, which wraps the module in two providers
 * and an AccountSecurityActivityInjector. inject only delegates to that injector, so the module
 * set on the builder is the sole source of the services the activity receives. Each build() gives
 * a new component with its own providers.
 */
package me.ele.account.ui.info;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.component.ContentLoadingActivity;
import me.ele.service.account.AccountFacade;

public final class AccountSecurityActivityComponent implements AccountSecurityComponent {

    private static transient IpChange $ipChange;
    /**
     * Set in the trailing static block from desiredAssertionStatus. When true, the null checks
     * that throw AssertionError are skipped.
     */
    private static final boolean $assertionsOff;
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<AccountBizApi> accountManagerProvider;
    private MembersInjector<AccountSecurityActivity> membersInjector;

    static {
        ReportUtil.addClassCallTime(-1929314602);
        ReportUtil.addClassCallTime(1501802944);
    }

    private AccountSecurityActivityComponent(Builder builder) {
        // A null builder is caught here only when assertions are enabled for this class. Otherwise
        // initialize fails when it reads builder.module.
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime.support accepts this key for the current $ipChange, the
        // result comes from ipc$dispatch and the body below is skipped. The same guard opens each
        // method in this file.
        if (AndroidInstantRuntime.support(ipChange, "26127")) {
            return (Builder) ipChange.ipc$dispatch("26127", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26136")) {
            ipChange.ipc$dispatch("26136", new Object[]{this, builder});
            return;
        }
        // Both providers wrap the same module instance. The injector takes them as arguments, so
        // they must be assigned before it is created.
        this.accountServiceProvider = AccountServiceFactory3.create(builder.module);
        this.accountManagerProvider = ModuleAccountFactory.create(builder.module);
        // noOp makes the ContentLoadingActivity part of injection do nothing, so only the fields
        // AccountSecurityActivityInjector sets are filled.
        this.membersInjector =
                AccountSecurityActivityInjector.create(
                        MembersInjectors.<ContentLoadingActivity>noOp(),
                        accountServiceProvider,
                        accountManagerProvider);
    }

    @Override
    public void inject(AccountSecurityActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26150")) {
            ipChange.ipc$dispatch("26150", new Object[]{this, activity});
            return;
        }
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {

        private static transient IpChange $ipChange;
        private UpdateNicknameModule2 module;

        static {
            ReportUtil.addClassCallTime(1895735213);
        }

        private Builder() {}

        public Builder setModule(UpdateNicknameModule2 module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26062")) {
                return (Builder) ipChange.ipc$dispatch("26062", new Object[]{this, module});
            }
            // Null is rejected at once, so build() only has to check whether setModule was ever
            // called.
            if (module == null) {
                throw new NullPointerException("accountSecurityActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }

        public AccountSecurityComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26072")) {
                return (AccountSecurityComponent) ipChange.ipc$dispatch("26072", new Object[]{this});
            }
            // A Builder whose setModule was never called fails here instead of producing a
            // component with null-backed providers.
            if (module == null) {
                throw new IllegalStateException("accountSecurityActivity_DaggerModule must be set");
            }
            return new AccountSecurityActivityComponent(this);
        }
    }

    static {
        // This runs after the other static blocks but before any constructor, because class
        // initialization finishes before an instance can be made.
        $assertionsOff = !AccountSecurityActivityComponent.class.desiredAssertionStatus();
    }
}
