/*
 * Fills the injectable fields of a FatigueReportEventHandler. It first runs the supertype injector
 * on the instance, then sets userService from the provider.
 */
package me.ele.booking.ui.checkout.dynamic.event;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.magex2.event.MageXEventHandler;
import me.ele.service.account.AccountService;

public final class FatigueReportEventHandler_MembersInjector implements MembersInjector<FatigueReportEventHandler> {
    public final MembersInjector<MageXEventHandler> supertypeInjector;
    public final Provider<AccountService> userServiceProvider;

    public FatigueReportEventHandler_MembersInjector(MembersInjector<MageXEventHandler> supertypeInjector, Provider<AccountService> userServiceProvider) {
        assert supertypeInjector != null;
        this.supertypeInjector = supertypeInjector;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(FatigueReportEventHandler instance) {
        // A null instance is rejected before any injector or provider is touched.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        supertypeInjector.injectMembers(instance);
        // The provider is asked anew on each injectMembers call. With this component's factory,
        // that means the module's application-scope lookup runs once per injected handler.
        instance.userService = userServiceProvider.get();
    }

    public static MembersInjector<FatigueReportEventHandler> create(MembersInjector<MageXEventHandler> supertypeInjector, Provider<AccountService> userServiceProvider) {
        return new FatigueReportEventHandler_MembersInjector(supertypeInjector, userServiceProvider);
    }
}
