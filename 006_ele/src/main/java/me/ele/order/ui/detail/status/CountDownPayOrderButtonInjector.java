/*
 * Fills the injectable fields of a CountDownPayOrderButton. The wrapped injector sets the
 * StatusButton members first, then the pay service and user service fields are set from their
 * providers. Each provider gets its own get() call for every injected button, so what a button
 * receives depends on those providers at that moment.
 */
package me.ele.order.ui.detail.status;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.OrderActionService;
import me.ele.UserService;

public final class CountDownPayOrderButtonInjector implements MembersInjector<CountDownPayOrderButton> {
    private final MembersInjector<StatusButton> membersInjector;
    private final Provider<OrderActionService> orderActionServiceProvider;
    private final Provider<UserService> userServiceProvider;

    public CountDownPayOrderButtonInjector(MembersInjector<StatusButton> membersInjector, Provider<OrderActionService> orderActionServiceProvider, Provider<UserService> userServiceProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert orderActionServiceProvider != null;
        this.orderActionServiceProvider = orderActionServiceProvider;
        assert userServiceProvider != null;
        this.userServiceProvider = userServiceProvider;
    }

    @Override
    public void injectMembers(CountDownPayOrderButton button) {
        // A null target is rejected before the parent injector or any provider is called.
        if (button == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Parent members go first, so the subclass fields are set on top of them.
        membersInjector.injectMembers(button);
        button.payService = this.orderActionServiceProvider.get();
        button.userService = this.userServiceProvider.get();
    }

    public static MembersInjector<CountDownPayOrderButton> create(MembersInjector<StatusButton> membersInjector, Provider<OrderActionService> orderActionServiceProvider, Provider<UserService> userServiceProvider) {
        return new CountDownPayOrderButtonInjector(membersInjector, orderActionServiceProvider, userServiceProvider);
    }
}
