/*
 * Sends every routed request to the UC web activity when a remote config switch reads "1" or the
 * web container flag is on, and returns false otherwise so other handlers can take it.
 */
package me.ele.application.route.webintercept;

import me.ele.application.OrangeConfigService;
import me.ele.base.utils.StringUtils2;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.log.LogFacade;
import me.ele.router.RouteHandler;
import me.ele.router.UriRequest;
import me.ele.service.address.ConfigKeys;

import rx.functions.Func1;

/**
 * <p>强制走windvane的拦截器</p>
 *
 */
public class ForceWindVaneInterceptor implements Func1<UriRequest, Boolean> {

    private RouteHandler router;

    public ForceWindVaneInterceptor(RouteHandler router) {
        this.router = router;
    }

    @Override
    public Boolean call(UriRequest uriRequest) {
        //强制走windvane
        if (shouldForceWindVane()) {
            RouteHandler.NavigationHelper.dispatchTo(uriRequest, router, AppUCWebActivity.class);
            return true;
        }

        return false;
    }

    private boolean shouldForceWindVane() {
        // A missing config value becomes an empty string, so the equals check below simply fails
        // instead of hitting null.
        String orangeConfig = StringUtils2.nullToEmpty(OrangeConfigService.getInstance().getConfig(ConfigKeys.ZHISUO_KEY, "windvane_force"));
        boolean forceName = "1".equals(orangeConfig);
        boolean runInProduction = WebViewConfig.isWebContainerEnabled();
        // The log entry is written only when the container flag alone forces the redirect.
        if (!forceName && runInProduction) {
            LogFacade.logLong("Scheme_eleme_web_ForceWindVane", "ForceWindVane", 5, "AppWeb容器已下线,强制走windvane容器");
        }
        return forceName || runInProduction;
    }
}
