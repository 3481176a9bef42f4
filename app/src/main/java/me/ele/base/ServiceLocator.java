/*
 * Looks up objects through the injector. If a class carries javax.inject.Singleton, it asks for
 * the shared instance; otherwise it asks for a fresh one each call. The injector can be global,
 * tied to an activity, or tied to a fragment. Account and address services are cached in volatile
 * static fields after their first global lookup.
 */
package me.ele.base;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import javax.inject.Singleton;

import me.ele.inject.Injector;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;

public class ServiceLocator {
    private static volatile AccountFacade accountService;
    private static volatile AddressService commonService;

    /**
     * Scoped to the given activity's injector; the Singleton check uses the class's own annotation
     * only.
     */
    public static <T> T getService(Class<T> clz, Activity activity) {
        if (clz.isAnnotationPresent(Singleton.class))
            return Injector.forActivity(activity).getSingleton(clz);
        else
            return Injector.forActivity(activity).newInstance(clz);
    }

    /**
     * Alias of the global getService.
     */
    public static <T> T getInstance(Class<T> clz) {
        return getService(clz);
    }

    /**
     * Alias of the global getService.
     */
    public static <T> T get(Class<T> clz) {
        return getService(clz);
    }

    public static <T> T getService(Class<T> clz) {
        if (clz.isAnnotationPresent(Singleton.class))
            return Injector.global().getSingleton(clz);
        else
            return Injector.global().newInstance(clz);
    }

    public static <T> T getService(Class<T> clz, Fragment fragment) {
        if (clz.isAnnotationPresent(Singleton.class))
            return Injector.forFragment(fragment).getSingleton(clz);
        else
            return Injector.forFragment(fragment).newInstance(clz);
    }

    public static AccountFacade getAccountService() {
        // Check-then-set with no lock: two threads may both look up on first use, and the later
        // write wins. A null result is not cached, so it is looked up again next call.
        if (accountService == null) {
            accountService = getService(AccountFacade.class);
        }
        return accountService;
    }

    public static AddressService getCommonService() {
        // Same unlocked lazy caching as the account service, through the global injector.
        if (commonService == null) {
            commonService = getService(AddressService.class);
        }
        return commonService;
    }
}
