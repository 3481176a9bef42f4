/*
 * Injects a RebuyButton. The wrapped injector sets the StatusButton members first, then
 * orderService is set from the OrderBizApi provider and cartService from the UserService2
 * provider. Both providers are asked again for each button.
 */
package me.ele.order.ui.detail.status;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.order.biz.OrderBizApi;

public final class RebuyButtonInjector implements MembersInjector<RebuyButton> {
    private final MembersInjector<StatusButton> membersInjector;
    private final Provider<OrderBizApi> orderBizProvider;
    private final Provider<UserService2> rebuyServiceProvider;

    public RebuyButtonInjector(MembersInjector<StatusButton> membersInjector, Provider<OrderBizApi> orderBizProvider, Provider<UserService2> rebuyServiceProvider) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert orderBizProvider != null;
        this.orderBizProvider = orderBizProvider;
        assert rebuyServiceProvider != null;
        this.rebuyServiceProvider = rebuyServiceProvider;
    }

    @Override
    public void injectMembers(RebuyButton button) {
        // A null button fails before the parent injector or any provider is called.
        if (button == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        membersInjector.injectMembers(button);
        button.orderService = this.orderBizProvider.get();
        // cartService is filled from the provider passed in as rebuyServiceProvider.
        button.cartService = this.rebuyServiceProvider.get();
    }

    /**
     * Static entry used by the generated component; the constructor checks that each argument is
     * non-null only when assertions are enabled.
     */
    public static MembersInjector<RebuyButton> create(MembersInjector<StatusButton> membersInjector, Provider<OrderBizApi> orderBizProvider, Provider<UserService2> rebuyServiceProvider) {
        return new RebuyButtonInjector(membersInjector, orderBizProvider, rebuyServiceProvider);
    }
}
