/*
 * Fills the injectable fields of SettingMoreActivity. The base-class injector runs first, then one
 * value is pulled from each of four providers and written straight into the activity's fields.
 * Providers are held rather than values, so each injection asks them again and gets whatever they
 * return at that moment. The static create method and the constructor are equivalent entry points,
 * and injectMembers simply routes to injectActivity.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.address.ConfigStore;
import me.ele.service.booking.BookingApi;

public final class SettingMoreActivity_MembersInjector implements MembersInjector<SettingMoreActivity> {
    /**
     * True when assertions are disabled for this class, which turns every constructor null check
     * into a no-op.
     */
    private static final boolean assertionsOff;
    static {
        assertionsOff = !SettingMoreActivity_MembersInjector.class.desiredAssertionStatus();
    }

    /**
     * Injects the fields that SettingMoreActivity inherits from BaseActionBarActivity.
     */
    private final MembersInjector<BaseActionBarActivity> baseInjector;
    private final Provider<AccountFacade> accountServiceProvider;
    private final Provider<BookingApi> bookingServiceProvider;
    private final Provider<ConfigStore> coreServiceProvider;
    private final Provider<UserExtraInfo> userInfoProvider;
    public SettingMoreActivity_MembersInjector(MembersInjector<BaseActionBarActivity> baseInjector,
                                               Provider<AccountFacade> accountServiceProvider,
                                               Provider<BookingApi> bookingServiceProvider,
                                               Provider<ConfigStore> coreServiceProvider,
                                               Provider<UserExtraInfo> userInfoProvider) {
        // Each of these null checks depends on assertions; with them off, a null provider is
        // stored and fails only at injection time.
        if (!assertionsOff && baseInjector == null) {
            throw new AssertionError();
        }
        this.baseInjector = baseInjector;
        if (!assertionsOff && accountServiceProvider == null) {
            throw new AssertionError();
        }
        this.accountServiceProvider = accountServiceProvider;
        if (!assertionsOff && bookingServiceProvider == null) {
            throw new AssertionError();
        }
        this.bookingServiceProvider = bookingServiceProvider;
        if (!assertionsOff && coreServiceProvider == null) {
            throw new AssertionError();
        }
        this.coreServiceProvider = coreServiceProvider;
        if (!assertionsOff && userInfoProvider == null) {
            throw new AssertionError();
        }
        this.userInfoProvider = userInfoProvider;
    }

    @Override
    public void injectMembers(SettingMoreActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(SettingMoreActivity activity) {
        // Unlike the constructor checks, this guard always runs, whatever the assertion status.
        if (activity == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base fields go first, so inherited members are in place before the subclass fields below
        // are assigned. If a provider throws midway, the fields assigned before it stay set and
        // the later ones keep their old values.
        baseInjector.injectMembers(activity);
        activity.accountService = accountServiceProvider.get();
        activity.bookingService = bookingServiceProvider.get();
        activity.configService = coreServiceProvider.get();
        activity.userExtraInfo = userInfoProvider.get();
    }

    public static MembersInjector<SettingMoreActivity> create(MembersInjector<BaseActionBarActivity> baseInjector,
                                                              Provider<AccountFacade> accountServiceProvider,
                                                              Provider<BookingApi> bookingServiceProvider,
                                                              Provider<ConfigStore> coreServiceProvider,
                                                              Provider<UserExtraInfo> userInfoProvider) {
        return new SettingMoreActivity_MembersInjector(baseInjector, accountServiceProvider, bookingServiceProvider, coreServiceProvider, userInfoProvider);
    }
}
