/*
 * Builds the object that fills an UpdateNicknameActivity's fields from an UpdateNicknameModule.
 * initialize creates four providers from the module: AccountFacade, AccountBizApi, Activity, and a
 * String provider built from the module plus the Activity provider. It hands all but the Activity
 * provider to UpdateNicknameActivity_MembersInjector. Callers obtain a Builder, set a non-null
 * module and call build(). inject then delegates each activity to that injector.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.service.account.AccountFacade;

public final class UpdateNicknameActivityComponent implements UpdateNicknameComponent {

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<AccountBizApi> accountManagerProvider;
    private Provider<Activity> activityProvider;
    /**
     * Derived from the module and activityProvider. It is the only provider here that depends on
     * another provider.
     */
    private Provider<String> stringProvider;
    private MembersInjector<UpdateNicknameActivity> membersInjector;

    static {
        ReportUtil.addClassCallTime(1744651284);
        ReportUtil.addClassCallTime(608406506);
    }

    /**
     * Private, so instances come only from Builder.build(), after it has checked that a module is
     * set.
     */
    private UpdateNicknameActivityComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime.support accepts this key, ipc$dispatch supplies the Builder
        // instead of the constructor below.
        if (AndroidInstantRuntime.support(ipChange, "26175")) {
            return (Builder) ipChange.ipc$dispatch("26175", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26181")) {
            ipChange.ipc$dispatch("26181", new Object[]{this, builder});
            return;
        }
        // The module here is an UpdateNicknameModule, not the UpdateNicknameModule2 that
        // AccountSecurityActivityComponent uses.
        this.accountServiceProvider = UpdateNicknameAccountServiceFactory.create(builder.module);
        this.accountManagerProvider = AccountBizFactory2.create(builder.module);
        // Must be assigned before stringProvider, which takes it as an argument. Reversing the
        // order would pass a null field.
        this.activityProvider =
                UpdateNicknameActivityFactory.create(builder.module);
        this.stringProvider =
                UpdateNicknameDefaultFactory.create(builder.module, activityProvider);
        // noOp leaves the supertype step empty. The providers are passed in the order account
        // service, account manager, string.
        this.membersInjector =
                UpdateNicknameActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        accountServiceProvider,
                        accountManagerProvider,
                        stringProvider);
    }

    @Override
    public void inject(UpdateNicknameActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26186")) {
            ipChange.ipc$dispatch("26186", new Object[]{this, activity});
            return;
        }
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {

        private static transient IpChange $ipChange;
        private UpdateNicknameModule module;

        static {
            ReportUtil.addClassCallTime(-361183509);
        }

        private Builder() {}

        public Builder setModule(UpdateNicknameModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26381")) {
                return (Builder) ipChange.ipc$dispatch("26381", new Object[]{this, module});
            }
            // Null is rejected at once with the module name in the message, so build() only has to
            // check that setModule ran.
            if (module == null) {
                throw new NullPointerException("updateNicknameActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }

        public UpdateNicknameComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26376")) {
                return (UpdateNicknameComponent) ipChange.ipc$dispatch("26376", new Object[]{this});
            }
            // Reached when setModule was never called on this Builder.
            if (module == null) {
                throw new IllegalStateException("updateNicknameActivity_DaggerModule must be set");
            }
            return new UpdateNicknameActivityComponent(this);
        }
    }

    static {
        // Assertion flag read by the constructor's null check on builder.
        $assertionsOff = !UpdateNicknameActivityComponent.class.desiredAssertionStatus();
    }
}
