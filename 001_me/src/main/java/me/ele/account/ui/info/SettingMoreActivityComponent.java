/*
 * Builds the object that fills a SettingMoreActivity's fields from a SettingMoreModule. initialize
 * wraps the module in five providers: account service, booking service, config store, Activity,
 * and a UserExtraInfo provider that also takes the Activity provider. It passes all but the
 * Activity provider to SettingMoreActivity_MembersInjector. Unlike the SettingMoreActivity2
 * component, it has no AccountBizApi provider. Use builder(), setModule with a non-null module,
 * then build(); inject delegates to the injector.
 */
package me.ele.account.ui.info;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.address.ConfigStore;
import me.ele.service.booking.BookingApi;

public final class SettingMoreActivityComponent implements SettingMoreComponent {

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<BookingApi> bookingServiceProvider;
    private Provider<ConfigStore> configProvider;
    private Provider<Activity> activityProvider;
    /**
     * Derived from the module and activityProvider, so it is assigned after that field.
     */
    private Provider<UserExtraInfo> accountModelProvider;
    private MembersInjector<SettingMoreActivity> membersInjector;

    static {
        ReportUtil.addClassCallTime(-966531314);
        ReportUtil.addClassCallTime(-46620936);
    }

    /**
     * Private, so instances come only from Builder.build(), which has already checked that a
     * module is set.
     */
    private SettingMoreActivityComponent(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime.support accepts this key, ipc$dispatch supplies the Builder and
        // the constructor call is skipped.
        if (AndroidInstantRuntime.support(ipChange, "26053")) {
            return (Builder) ipChange.ipc$dispatch("26053", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26058")) {
            ipChange.ipc$dispatch("26058", new Object[]{this, builder});
            return;
        }
        // All five providers wrap the same builder.module instance.
        this.accountServiceProvider = SettingAccountServiceFactory.create(builder.module);
        this.bookingServiceProvider = BookingServiceFactory2.create(builder.module);
        this.configProvider = CoreServiceFactory.create(builder.module);
        // Must come before UserInfoFactory.create, which receives this provider. Swapping them
        // would pass null.
        this.activityProvider = ActivityFactory2.create(builder.module);
        this.accountModelProvider =
                UserInfoFactory.create(builder.module, activityProvider);
        // noOp leaves the supertype step empty. Four providers are passed in the order account
        // service, booking, config, account model.
        this.membersInjector =
                SettingMoreActivity_MembersInjector.create(
                        MembersInjectors.noOp(),
                        accountServiceProvider,
                        bookingServiceProvider,
                        configProvider,
                        accountModelProvider);
    }

    @Override
    public void inject(SettingMoreActivity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26064")) {
            ipChange.ipc$dispatch("26064", new Object[]{this, activity});
            return;
        }
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {

        private static transient IpChange $ipChange;
        private SettingMoreModule module;

        static {
            ReportUtil.addClassCallTime(-1678651419);
        }

        private Builder() {}

        public Builder setModule(SettingMoreModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26473")) {
                return (Builder) ipChange.ipc$dispatch("26473", new Object[]{this, module});
            }
            // Null fails immediately, so build() only has to detect a Builder on which setModule
            // never ran.
            if (module == null) {
                throw new NullPointerException("settingMoreActivity_DaggerModule");
            }
            this.module = module;
            return this;
        }

        public SettingMoreComponent build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26470")) {
                return (SettingMoreComponent) ipChange.ipc$dispatch("26470", new Object[]{this});
            }
            // Reached when setModule was never called on this Builder.
            if (module == null) {
                throw new IllegalStateException("settingMoreActivity_DaggerModule must be set");
            }
            return new SettingMoreActivityComponent(this);
        }
    }

    static {
        // Assertion flag read by the constructor's null check on builder.
        $assertionsOff = !SettingMoreActivityComponent.class.desiredAssertionStatus();
    }
}
