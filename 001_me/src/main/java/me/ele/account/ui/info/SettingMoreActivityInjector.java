/*
 * Fills the dependency fields of a SettingMoreActivity2. injectMembers runs the
 * BaseActionBarActivity injector first, then assigns five fields from their providers: account
 * facade, booking API, ConfigStore, user extra info and account biz API. The providers are queried
 * on every injection, so their own scoping decides whether instances are shared. create() only
 * wraps the constructor.
 */
package me.ele.account.ui.info;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.account.biz.AccountBizApi;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.booking.BookingApi;
import me.ele.service.address.ConfigStore;

public final class SettingMoreActivityInjector implements MembersInjector<SettingMoreActivity2> {
    private final MembersInjector<BaseActionBarActivity> baseInjector;
    private final Provider<AccountFacade> accountServiceProvider;
    private final Provider<BookingApi> bookingServiceProvider;
    /**
     * Its value is assigned to the activity's configService field.
     */
    private final Provider<ConfigStore> shopServiceProvider;
    private final Provider<UserExtraInfo> userModelProvider;
    private final Provider<AccountBizApi> accountBizProvider;

    public SettingMoreActivityInjector(MembersInjector<BaseActionBarActivity> baseInjector, Provider<AccountFacade> accountServiceProvider, Provider<BookingApi> bookingServiceProvider, Provider<ConfigStore> shopServiceProvider, Provider<UserExtraInfo> userModelProvider, Provider<AccountBizApi> accountBizProvider) {
        // Each assert runs only with assertions enabled; without them a null provider is stored
        // and fails on the first injection.
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert accountServiceProvider != null;
        this.accountServiceProvider = accountServiceProvider;
        assert bookingServiceProvider != null;
        this.bookingServiceProvider = bookingServiceProvider;
        assert shopServiceProvider != null;
        this.shopServiceProvider = shopServiceProvider;
        assert userModelProvider != null;
        this.userModelProvider = userModelProvider;
        assert accountBizProvider != null;
        this.accountBizProvider = accountBizProvider;
    }

    @Override
    public void injectMembers(SettingMoreActivity2 instance) {
        injectFields(instance);
    }

    public void injectFields(SettingMoreActivity2 instance) {
        // Rejecting null up front means neither the base injector nor any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass fields are set before this class's own, so base-class state exists before the
        // five subclass fields are assigned.
        baseInjector.injectMembers(instance);
        instance.accountService = accountServiceProvider.get();
        instance.bookingService = bookingServiceProvider.get();
        instance.configService = shopServiceProvider.get();
        instance.userExtraInfo = userModelProvider.get();
        // If a provider throws, the fields assigned earlier stay set and the later ones stay
        // unassigned.
        instance.accountBiz = accountBizProvider.get();
    }

    public static MembersInjector<SettingMoreActivity2> create(MembersInjector<BaseActionBarActivity> baseInjector, Provider<AccountFacade> accountServiceProvider, Provider<BookingApi> bookingServiceProvider, Provider<ConfigStore> shopServiceProvider, Provider<UserExtraInfo> userModelProvider, Provider<AccountBizApi> accountBizProvider) {
        return new SettingMoreActivityInjector(baseInjector, accountServiceProvider, bookingServiceProvider, shopServiceProvider, userModelProvider, accountBizProvider);
    }
}
