/*
 * Opens a web page for cancelling an account without signing in. It picks the landing URL by the
 * login environment type and passes it, with the site from the data provider, to the navigator
 * service's web view. Apart from the context, no request parameter is read and no event is
 * tracked.
 */
package me.ele.havana.router;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;
import com.taobao.login4android.constants.LoginEnvType;

import me.ele.havana.utils.HavanaEnvUtils;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = "eleme://no_login_cancel_account")
public class NoLoginCancelAccountRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        UrlParam urlParam = new UrlParam();
        // ONLINE and any environment type not listed use the production landing URL, while DEV and
        // PRE both use the pre-release host. getLoginEnvType is called once per comparison, so it
        // can run up to three times.
        if (HavanaEnvUtils.getLoginEnvType() == LoginEnvType.ONLINE) {
            urlParam.url = "https://r.landing.example/collect/account-landing.html?scene=h5CancelAccountUnlogin";
        } else if (HavanaEnvUtils.getLoginEnvType() == LoginEnvType.DEV) {//开发环境
            urlParam.url = "https://ppe-r.landing.example/collect/account-landing.html?scene=h5CancelAccountUnlogin";
        } else if (HavanaEnvUtils.getLoginEnvType() == LoginEnvType.PRE) {//预发布环境
            urlParam.url = "https://ppe-r.landing.example/collect/account-landing.html?scene=h5CancelAccountUnlogin";
        } else { //默认为线上环境
            urlParam.url = "https://r.landing.example/collect/account-landing.html?scene=h5CancelAccountUnlogin";
        }
        // The site comes from the shared data provider, not from the request, so every caller
        // opens the page for the same site.
        urlParam.site = DataProviderFactory.getDataProvider().getSite();
        ServiceFactory.getService(NavigatorService.class).openWebViewPage(request.getContext(), urlParam);
    }

}
