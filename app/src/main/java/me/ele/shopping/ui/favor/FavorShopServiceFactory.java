/*
 * A Dagger factory that supplies a ShopBizService by delegating to the FavoredShopModule passed to
 * create or to the constructor. get routes through provideShopService and never caches the result,
 * so the module decides whether instances are shared.
 */
package me.ele.shopping.ui.favor;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.internal.Factory;

import me.ele.shopping.biz.ShopBizService;

public final class FavorShopServiceFactory implements Factory<ShopBizService> {
    static {
        ReportUtil.addClassCallTime(-866338834);
        ReportUtil.addClassCallTime(-1220739);
    }

    private static transient IpChange $ipChange;
    private static final boolean $assertionsOff = (!FavorShopServiceFactory.class.desiredAssertionStatus());

    private final FavoredShopModule module;

    public FavorShopServiceFactory(FavoredShopModule module) {
        // The module is checked for null only when assertions are enabled. Otherwise null is
        // accepted here and surfaces as an exception on the first get().
        if ($assertionsOff || module != null) {
            this.module = module;
            return;
        }
        throw new AssertionError();
    }

    @Override
    public ShopBizService get() {
        return provideShopService();
    }

    public ShopBizService provideShopService() {
        IpChange ipChange = $ipChange;
        // A registered runtime patch for this key takes over and its result is returned directly.
        if (AndroidInstantRuntime.support(ipChange, "6645")) {
            return (ShopBizService) ipChange.ipc$dispatch("6645", new Object[]{this});
        }
        return this.module.provideShopBizService();
    }

    public static Factory<ShopBizService> create(FavoredShopModule module) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6641")) {
            return (Factory) ipChange.ipc$dispatch("6641", new Object[]{module});
        }
        return new FavorShopServiceFactory(module);
    }
}
