/*
 * Fills the injectable fields of a FavoredShopFragment. The BaseFavorChildFragment injector runs
 * first, then shopService and accountService are set from their providers. create() and the
 * constructor take the base injector and the two providers. injectMembers() is the interface entry
 * point, and it just forwards to injectFragment().
 */
package me.ele.shopping.ui.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.shopping.biz.ShopBizService;

public final class FavoredShopFragmentInjector implements MembersInjector<FavoredShopFragment> {
    static {
        ReportUtil.addClassCallTime(1579635236);
        ReportUtil.addClassCallTime(9544392);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff = (!FavoredShopFragmentInjector.class.desiredAssertionStatus());

    private final MembersInjector<BaseFavorChildFragment> baseInjector;
    private final Provider<AccountFacade> accountServiceProvider;
    private final Provider<ShopBizService> shopServiceProvider;

    @Override
    public void injectMembers(FavoredShopFragment obj) {
        injectFragment(obj);
    }

    /**
     * The parameter order is base, shop, account, which differs from the field declaration order,
     * so callers must pass the shop provider second. Each null check fires only when assertions
     * are enabled.
     */
    public FavoredShopFragmentInjector(MembersInjector<BaseFavorChildFragment> baseInjector, Provider<ShopBizService> shopServiceProvider, Provider<AccountFacade> accountServiceProvider) {
        if (!$assertionsOff && baseInjector == null) {
            throw new AssertionError();
        }
        this.baseInjector = baseInjector;
        if (!$assertionsOff && shopServiceProvider == null) {
            throw new AssertionError();
        }
        this.shopServiceProvider = shopServiceProvider;
        if ($assertionsOff || accountServiceProvider != null) {
            this.accountServiceProvider = accountServiceProvider;
            return;
        }
        throw new AssertionError();
    }

    public void injectFragment(FavoredShopFragment instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6643")) {
            ipChange.ipc$dispatch("6643", new Object[]{this, instance});
            return;
        }
        // A null fragment is rejected with NullPointerException before any provider is touched.
        if (instance != null) {
            // The superclass fields are filled before this class's own fields, which matches the
            // usual order of member injection.
            this.baseInjector.injectMembers(instance);
            // Each injection calls get() on the providers again, so whether fragments share one
            // service depends on the provider's scope.
            instance.shopService = this.shopServiceProvider.get();
            instance.accountService = this.accountServiceProvider.get();
            return;
        }
        throw new NullPointerException("Cannot inject members into a null reference");
    }

    public static MembersInjector<FavoredShopFragment> create(MembersInjector<BaseFavorChildFragment> baseInjector, Provider<ShopBizService> shopServiceProvider, Provider<AccountFacade> accountServiceProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6637")) {
            return (MembersInjector) ipChange.ipc$dispatch("6637", new Object[]{baseInjector, shopServiceProvider, accountServiceProvider});
        }
        return new FavoredShopFragmentInjector(baseInjector, shopServiceProvider, accountServiceProvider);
    }
}
