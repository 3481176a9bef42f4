/*
 * Lazily looks up the cart, pindan, address and account services from me.ele.base.ServiceLocator
 * and caches each one in a static volatile field, so later calls return the cached instance
 * without another lookup. The four getters are independent and can be called in any order.
 */
package me.ele.android.wmxcart.service;

import me.ele.cart.CartProvider;
import me.ele.cart.v2.pindan.PindanApi2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public class CartServiceLocator {
    private static volatile CartProvider cartService;
    private static volatile PindanApi2 pindanService;
    private static volatile AddressManager locationService;
    private static volatile AccountFacade accountService;

    public static CartProvider getCartService() {
        // A null lookup result leaves the field null, so each later call repeats the lookup until
        // a service comes back.
        if (cartService == null) {
            cartService = me.ele.base.ServiceLocator.getService(CartProvider.class);
        }
        return cartService;
    }

    public static PindanApi2 getPindanService() {
        if (pindanService == null) {
            pindanService = me.ele.base.ServiceLocator.getService(PindanApi2.class);
        }
        return pindanService;
    }

    public static AddressManager getLocationService() {
        if (locationService == null) {
            locationService = me.ele.base.ServiceLocator.getService(AddressManager.class);
        }
        return locationService;
    }

    public static AccountFacade getAccountService() {
        if (accountService == null) {
            accountService = me.ele.base.ServiceLocator.getService(AccountFacade.class);
        }
        return accountService;
    }
}
