package me.ele.echeckout.ultronage.entrypoint;

import androidx.annotation.NonNull;

import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.biz.cache.CacheManager;
import me.ele.echeckout.ultronage.biz.cache.SmartCacheApi;
import me.ele.echeckout.ultronage.biz.preload.RequestPreloadManager;
import me.ele.echeckout.ultronage.biz.tokencache.WeakTokenRegistry;
import me.ele.echeckout.ultronage.a.MtopDomain;
import me.ele.router.Request2;
import me.ele.wm.cache.CacheConfig;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Static entry points that only delegate to singleton managers.
 */
public class UltronLauncher {
    /**
     * Preloads the request for the given activity.
     *
     * @param activityClass           The activityClass that will launch to.
     * @param requestMtopDataObject   Request Mtop DataObject
     * @param requestMtopDomain       request mtop domain
     * @param smartCacheKey           Smart Cache Key to get cache from cache manager
     * @param cacheConfig             Cache config
     */
    public static void launch(@NonNull Class<? extends AlscUltronActivity> activityClass, @NonNull IMTOPDataObject requestMtopDataObject, @NonNull MtopDomain requestMtopDomain, String smartCacheKey, CacheConfig cacheConfig) {
        // This only hands the request to the preload manager. It does not start activityClass.
        RequestPreloadManager.getInstance().preloadRequest(activityClass, requestMtopDataObject, requestMtopDomain, smartCacheKey, cacheConfig);
    }

    /**
     * Get Presenter from the request.
     */
    public static CheckoutPage getPresenter(@NonNull Request2 request) {
        // Resolves through the request's extra params. getPresenterByKey takes the render token
        // directly.
        return WeakTokenRegistry.getInstance().getByExtraParams(request);
    }

    /**
     * Get Presenter by RenderToken.
     */
    public static CheckoutPage getPresenterByKey(String renderToken) {
        return WeakTokenRegistry.getInstance().getByToken(renderToken);
    }

    @NonNull
    public static SmartCacheApi getBizModel(@NonNull String originStr) {
        // Lookup is delegated entirely to CacheManager.
        return CacheManager.getInstance().getBiz(originStr);
    }
}
