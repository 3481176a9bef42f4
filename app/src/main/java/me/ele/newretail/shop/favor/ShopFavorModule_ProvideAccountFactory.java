/*
 * Dagger factory that yields an AccountFacade by delegating to ShopFavorModule.provideAccount.
 * create() wraps a module in a new factory, get() forwards to the typed provideAccount(), and that
 * method calls the stored module. The module is checked for null only when assertions are enabled
 * for this class.
 */
package me.ele.newretail.shop.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.service.account.AccountFacade;

public final class ShopFavorModule_ProvideAccountFactory implements Factory {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class, which lets the constructor skip its null
     * check.
     */
    private static final boolean assertionsOff;
    private final ShopFavorModule module;

    static {
        boolean z;
        ReportUtil.addClassCallTime(458745138);
        ReportUtil.addClassCallTime(-1220739);
        if (!ShopFavorModule_ProvideAccountFactory.class.desiredAssertionStatus()) {
            z = true;
        } else {
            z = false;
        }
        assertionsOff = z;
    }

    @Override
    public Object get() {
        return provideAccount();
    }

    public ShopFavorModule_ProvideAccountFactory(ShopFavorModule shopFavorModule) {
        // With assertions on, a null module throws AssertionError here. With them off, null is
        // stored and is dereferenced at the next provideAccount call.
        if (assertionsOff || shopFavorModule != null) {
            this.module = shopFavorModule;
            return;
        }
        throw new AssertionError();
    }

    public AccountFacade provideAccount() {
        // A replacement registered under key 17831 takes over the call before the module is
        // reached.
        if (AndroidInstantRuntime.support($ipChange, "17831")) {
            return (AccountFacade) $ipChange.ipc$dispatch("17831", new Object[]{this});
        }
        return this.module.provideAccount();
    }

    public static Factory<AccountFacade> create(ShopFavorModule shopFavorModule) {
        if (AndroidInstantRuntime.support($ipChange, "17817")) {
            return (Factory) $ipChange.ipc$dispatch("17817", new Object[]{shopFavorModule});
        }
        return new ShopFavorModule_ProvideAccountFactory(shopFavorModule);
    }
}
