/*
 * Lazily resolves cart, pindan, account, address and config services from ServiceLocator and
 * caches them in static volatile fields, so any cart class can reach the shared instances without
 * holding references. Each getter asks ServiceLocator only while its field is still null, then
 * returns the cached value.
 */
package me.ele.cart;

import me.ele.base.ServiceLocator;
import me.ele.cart.v2.pindan.PindanService;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;
import me.ele.service.shopping.CartChecker;

/**
 * 服务中心
 *
 *
 */

public class CartServiceLocator {

    /**
     * 客户端购物车
     */
    private static volatile LocalCartManagerV2 localCartManager;

    /**
     * Cached CartManager; its getCartModel(shopId) supplies the business type that
     * ServerCartManager attaches to each cart request.
     */
    private static volatile CartManager cartProvider;

    /**
     * 拼单相关service
     **/
    private static volatile PindanService pindanCartManager;

    private static volatile ServerCartManager serverCartManager;



    private static volatile AddressService orderService;
    /**
     * 账号管理 service
     **/
    private static volatile AccountFacade accountManager;

    private static volatile me.ele.service.shopping.CartChecker shoppingService;


    private static volatile ConfigProvider2 shoppingCartService;

    /**
     * If ServiceLocator returns null, nothing is cached and the next call asks again; once a
     * non-null value is stored it is never replaced. Every getter below uses the same
     * check-then-store pattern, with no lock.
     */
    public static AddressService getOrderService() {
        if (orderService == null) {
            orderService = ServiceLocator.getService(AddressService.class);
        }
        return orderService;
    }


    public static ConfigProvider2 getShoppingCartService() {
        if (shoppingCartService == null) {
            shoppingCartService = ServiceLocator.getService(ConfigProvider2.class);
        }
        return shoppingCartService;
    }

    public static CartManager getCartProvider() {
        if (cartProvider == null) {
            cartProvider = ServiceLocator.getService(CartManager.class);
        }
        return cartProvider;
    }

    public static LocalCartManagerV2 getLocalCartManager() {
        if (localCartManager == null) {
            localCartManager = ServiceLocator.getService(LocalCartManagerV2.class);
        }
        return localCartManager;
    }

    public static PindanService getPindanCartManager() {
        if (pindanCartManager == null) {
            pindanCartManager = ServiceLocator.getService(PindanService.class);
        }
        return pindanCartManager;
    }


    /**
     * ServerCartManager.getInstance delegates here, so that static accessor returns the registered
     * instance rather than a new one.
     */
    public static ServerCartManager getServerCartManager() {
        if (serverCartManager == null) {
            serverCartManager = ServiceLocator.getService(ServerCartManager.class);
        }
        return serverCartManager;
    }


    public static AccountFacade getAccountManager() {
        if (accountManager == null) {
            accountManager = ServiceLocator.getService(AccountFacade.class);
        }
        return accountManager;
    }


    public static CartChecker getShoppingService() {
        if (shoppingService == null) {
            shoppingService = ServiceLocator.getService(CartChecker.class);
        }
        return shoppingService;
    }




}
