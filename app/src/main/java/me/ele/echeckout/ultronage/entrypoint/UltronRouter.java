/*
 * A stateless static facade for checkout page entry points, where each method forwards to one
 * singleton manager. openPage hands a target activity class, its request parameters, request
 * configuration, business name and cache settings to UltronRequestPreloadManager so the request
 * can be made ahead of time. The two presenter lookups ask ComponentRegistry for a CheckoutPage
 * either by route request or by registered name. getBizHandler returns the SmartCache that
 * SmartCacheManager holds for a business name.
 */
package me.ele.echeckout.ultronage.entrypoint;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.biz.preload.UltronRequestPreloadManager;
import me.ele.echeckout.ultronage.biz.registry.ComponentRegistry;
import me.ele.echeckout.ultronage.biz.smartcache.SmartCache;
import me.ele.echeckout.ultronage.biz.smartcache.SmartCacheManager;
import me.ele.echeckout.ultronage.mtop.MtopDomain;
import me.ele.router.RouteRequest;
import me.ele.wm.preload.CacheConfig;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Entry points for preloading page requests and looking up presenters.
 */
public class UltronRouter {
    private static transient /* synthetic */ IpChange $ipChange;


    /**
     * @param pageClass      提前请求的目的Activity
     * @param routerParams   提前请求传递的参数
     * @param mtopDomain     请求配置
     * @param bizName        业务名
     * @param cacheConfig    缓存信息
     */
    public static void openPage(@NonNull Class<? extends AlscUltronActivity> pageClass, @NonNull IMTOPDataObject routerParams, @NonNull MtopDomain mtopDomain, String bizName, CacheConfig cacheConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42209")) {
            ipChange.ipc$dispatch("42209", new Object[]{pageClass, routerParams, mtopDomain, bizName, cacheConfig});
            return;
        }
        // Only forwards the call; the page itself is not opened here.
        UltronRequestPreloadManager.getInstance().preloadRequest(pageClass, routerParams, mtopDomain, bizName, cacheConfig);
    }

    public static CheckoutPage getPresenterByRequest(@NonNull RouteRequest routeRequest) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42177")) {
            return (CheckoutPage) ipChange.ipc$dispatch("42177", new Object[]{routeRequest});
        }
        // Resolves the presenter from the route request's parameters and returns whatever the
        // registry finds.
        return ComponentRegistry.getInstance().getComponentByParams(routeRequest);
    }

    public static CheckoutPage getPresenterByName(String name) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42188")) {
            return (CheckoutPage) ipChange.ipc$dispatch("42188", new Object[]{name});
        }
        // Same registry as getPresenterByRequest, but keyed by the name a component was registered
        // under.
        return ComponentRegistry.getInstance().getComponent(name);
    }

    @NonNull
    public static SmartCache getBizHandler(@NonNull String bizName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "42202")) {
            return (SmartCache) ipChange.ipc$dispatch("42202", new Object[]{bizName});
        }
        // The @NonNull on this method relies on SmartCacheManager.getBiz supplying a handler for
        // every business name passed in.
        return SmartCacheManager.getInstance().getBiz(bizName);
    }
}
