/*
 * Dagger members injector that fills the two @Inject fields of a CartServiceImpl. The CartApi
 * provider is stored as is, so the service resolves an API per request. The UserService2 provider
 * is asked only once, here, and its result is kept, so later output from that provider does not
 * reach an already injected service.
 */
package me.ele.booking.biz.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService2;
import me.ele.booking.biz.api.CartApi;

public final class CartServiceMembersInjector implements MembersInjector<CartServiceImpl> {

    private final Provider<CartApi> apiProvider;
    private final Provider<UserService2> locatorProvider;

    public CartServiceMembersInjector(Provider<CartApi> apiProvider, Provider<UserService2> locatorProvider) {
        assert apiProvider != null;
        this.apiProvider = apiProvider;
        assert locatorProvider != null;
        this.locatorProvider = locatorProvider;
    }

    public void injectCartService(CartServiceImpl cartService) {
        // A null target is rejected with an explicit NullPointerException before any field is
        // written.
        if (cartService == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        cartService.cartApiProvider = apiProvider;
        // If locatorProvider.get() throws, the service is left with cartApiProvider set and
        // locator unset.
        cartService.locator = locatorProvider.get();
    }

    @Override
    public void injectMembers(CartServiceImpl cartService) {
        injectCartService(cartService);
    }

    public static MembersInjector<CartServiceImpl> create(Provider<CartApi> apiProvider, Provider<UserService2> locatorProvider) {
        return new CartServiceMembersInjector(apiProvider, locatorProvider);
    }
}
