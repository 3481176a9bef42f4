/*
 * Builds the object that fills a SettingMoreActivity2's fields from an AccountInfoModule.
 * initialize turns the module into six providers: account service, booking service, config store,
 * Activity, a UserExtraInfo model derived from the module plus the Activity provider, and
 * AccountBizApi. Five of these go to SettingMoreActivityInjector; the Activity provider is used
 * only to build the UserExtraInfo one. Callers go through builder(), a non-null setModule, then
 * build(), and inject delegates to the injector.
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
import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.address.ConfigStore;
import me.ele.service.booking.BookingApi;

public final class SettingMoreActivity2Component implements SettingMoreComponent2 {

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff;
    private Provider<AccountFacade> accountServiceProvider;
    private Provider<BookingApi> bookingServiceProvider;
    private Provider<ConfigStore> configProvider;
    private Provider<Activity> activityProvider;
    /**
     * Depends on activityProvider, so it must be assigned after that field.
     */
    private Provider<UserExtraInfo> accountModelProvider;
    private Provider<AccountBizApi> accountManagerProvider;
    /**
     * Set once in initialize. inject uses nothing else.
     */
    private MembersInjector<SettingMoreActivity2> membersInjector;

    static {
        ReportUtil.addClassCallTime(971443404);
        ReportUtil.addClassCallTime(-576105950);
    }

    /**
     * Private, so the only way in is Builder.build(), which has already rejected a missing module.
     */
    private SettingMoreActivity2Component(Builder builder) {
        if (!$assertionsOff && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange ipChange = $ipChange;
        // If AndroidInstantRuntime.support accepts this key, ipc$dispatch supplies the Builder
        // instead of the constructor below.
        if (AndroidInstantRuntime.support(ipChange, "26152")) {
            return (Builder) ipChange.ipc$dispatch("26152", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(final Builder builder) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26156")) {
            ipChange.ipc$dispatch("26156", new Object[]{this, builder});
            return;
        }
        // Each provider wraps the same builder.module, so every injected dependency traces back to
        // one module instance.
        this.accountServiceProvider = AccountServiceFactory.create(builder.module);
        this.bookingServiceProvider = BookingServiceFactory.create(builder.module);
        // The ConfigStore provider comes from ShopServiceFactory. The field's type, not the
        // factory's name, tells what it supplies.
        this.configProvider = ShopServiceFactory.create(builder.module);
        this.activityProvider = ActivityFactory.create(builder.module);
        // Created after activityProvider because it takes that provider as input. Reversing the
        // order would hand it a null field.
        this.accountModelProvider =
                AccountModelFactory.create(builder.module, activityProvider);
        this.accountManagerProvider = AccountBizFactory.create(builder.module);
        // noOp leaves the supertype step empty. The five providers are passed in the order account
        // service, booking, config, account model, account manager; activityProvider is not among
        // them.
        this.membersInjector =
                SettingMoreActivityInjector.create(
                        MembersInjectors.noOp(),
                        accountServiceProvider,
                        bookingServiceProvider,
                        configProvider,
                        accountModelProvider,
                        accountManagerProvider);
    }

    @Override
    public void inject(SettingMoreActivity2 activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26160")) {
            ipChange.ipc$dispatch("26160", new Object[]{this, activity});
            return;
        }
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {

        private static transient IpChange $ipChange;
        private AccountInfoModule module;

        static {
            ReportUtil.addClassCallTime(-884320349);
        }

        private Builder() {}

        public Builder setModule(AccountInfoModule module) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26528")) {
                return (Builder) ipChange.ipc$dispatch("26528", new Object[]{this, module});
            }
            // Null fails at once with the module name in the message, so build() only has to check
            // that setModule was called.
            if (module == null) {
                throw new NullPointerException("settingMoreActivity2_DaggerModule");
            }
            this.module = module;
            return this;
        }

        public SettingMoreComponent2 build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "26522")) {
                return (SettingMoreComponent2) ipChange.ipc$dispatch("26522", new Object[]{this});
            }
            // Reached when setModule was never called on this Builder.
            if (module == null) {
                throw new IllegalStateException("settingMoreActivity2_DaggerModule must be set");
            }
            return new SettingMoreActivity2Component(this);
        }
    }

    static {
        // Assertion flag read by the constructor's null check on builder.
        $assertionsOff = !SettingMoreActivity2Component.class.desiredAssertionStatus();
    }
}
