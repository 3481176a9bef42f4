/*
 * Gives the cart code static, lazily filled access to eight services looked up by type through
 * ServiceLocator. Each getter first asks AndroidInstantRuntime whether $ipChange handles its
 * string id; if so, the call goes to ipc$dispatch and that result is returned without touching the
 * cached field. Otherwise the getter looks the service up on first use, stores it in a volatile
 * static field and returns that field on later calls. The getters share no state with each other
 * and may be called in any order.
 */
package me.ele.cart;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ServiceLocator;
import me.ele.cart.v2.pindan.PindanApi2;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.address.ConfigStore;
import me.ele.service.shopping.ShoppingActions;

public class CartServices {
    /**
     * Checked at the start of every method here; when AndroidInstantRuntime.support accepts it for
     * a method's id, that method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Cache for getCartApi; volatile, so a value written by one thread is seen by other threads
     * reading the field.
     */
    private volatile static CartManager cartApi;
    private volatile static PindanApi2 pindanService;
    private volatile static ServerCartManager cartRepository;
    private volatile static AddressManager locationService;
    private volatile static AccountFacade accountService;
    private volatile static LocalCartManagerV2 localCartManager;
    private volatile static ShoppingActions shoppingService;
    private volatile static ConfigStore businessService;

    static {
        // Runs once, when the class is initialised.
        ReportUtil.addClassCallTime(-609586241);
    }

    public static CartManager getCartApi() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10661")) {
            // The dispatched result is returned as it is, so cartApi is not filled on this path.
            return (CartManager) change.ipc$dispatch("10661", new Object[0]);
        }
        // If ServiceLocator returns null, the field stays null and the next call looks the service
        // up again.
        if (cartApi == null) {
            cartApi = ServiceLocator.getService(CartManager.class);
        }
        return cartApi;
    }

    public static PindanApi2 getPindanService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10675")) {
            return (PindanApi2) change.ipc$dispatch("10675", new Object[0]);
        }
        if (pindanService == null) {
            // Same look-up-once pattern as getCartApi, keyed by the PindanApi2 class.
            pindanService = ServiceLocator.getService(PindanApi2.class);
        }
        return pindanService;
    }

    public static ServerCartManager getCartRepository() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10678")) {
            return (ServerCartManager) change.ipc$dispatch("10678", new Object[0]);
        }
        if (cartRepository == null) {
            cartRepository = ServiceLocator.getService(ServerCartManager.class);
        }
        return cartRepository;
    }

    public static AddressManager getLocationService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10659")) {
            return (AddressManager) change.ipc$dispatch("10659", new Object[0]);
        }
        if (locationService == null) {
            locationService = ServiceLocator.getService(AddressManager.class);
        }
        return locationService;
    }

    public static AccountFacade getAccountService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10680")) {
            return (AccountFacade) change.ipc$dispatch("10680", new Object[0]);
        }
        if (accountService == null) {
            accountService = ServiceLocator.getService(AccountFacade.class);
        }
        return accountService;
    }

    public static LocalCartManagerV2 getLocalCartManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10665")) {
            return (LocalCartManagerV2) change.ipc$dispatch("10665", new Object[0]);
        }
        if (localCartManager == null) {
            localCartManager = ServiceLocator.getService(LocalCartManagerV2.class);
        }
        return localCartManager;
    }

    public static ShoppingActions getShoppingService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10673")) {
            return (ShoppingActions) change.ipc$dispatch("10673", new Object[0]);
        }
        // As in every getter here, a null field means either that no lookup has run yet or that
        // the locator returned nothing; both cases lead to a new lookup.
        if (shoppingService == null) {
            shoppingService = ServiceLocator.getService(ShoppingActions.class);
        }
        return shoppingService;
    }

    public static ConfigStore getBusinessService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "10669")) {
            return (ConfigStore) change.ipc$dispatch("10669", new Object[0]);
        }
        if (businessService == null) {
            businessService = ServiceLocator.getService(ConfigStore.class);
        }
        return businessService;
    }
}
