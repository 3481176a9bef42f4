/*
 * Static entry points that forward to two singletons: launch passes the activity class, request
 * and domain to the request preloader, and the two getters read an UltronPageHost back from the
 * handler cache, one from a router request's parameters and the other by a plain string key.
 */
package me.ele.echeckout.ultronage.entrypoint;

import androidx.annotation.NonNull;

import me.ele.echeckout.ultronage.base.UltronPageHost;
import me.ele.echeckout.ultronage.biz.cache.HandlerCache;
import me.ele.echeckout.ultronage.biz.preload.RequestPreloader;
import me.ele.echeckout.ultronage.request.MtopDomain;
import me.ele.router.UriRequest;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlscUltronLauncher {
    public static void launch(@NonNull Class<? extends AlscUltronActivity> activityClass, @NonNull IMTOPDataObject
            request,
                              @NonNull MtopDomain domain) {
        RequestPreloader.getInstance().preload(activityClass, request, domain);
    }

    public static UltronPageHost getPresenter(@NonNull UriRequest request) {
        return HandlerCache.getInstance().getFromParams(request);
    }

    public static UltronPageHost getPresenterByKey(String key) {
        return HandlerCache.getInstance().get(key);
    }
}
