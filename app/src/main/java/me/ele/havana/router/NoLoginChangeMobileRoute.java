/*
 * Opens the login-problems page from LoginProblemsDialog in a web view for a user who is not
 * signed in, with the site from the data provider. Unlike NoLoginCancelAccountRoute, the URL is
 * not chosen by environment here, and nothing is tracked.
 */
package me.ele.havana.router;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.model.UrlParam;
import com.ali.user.mobile.service.NavigatorService;
import com.ali.user.mobile.service.ServiceFactory;

import me.ele.havana.widget.LoginProblemsDialog;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias(value = "eleme://no_login_change_mobile")
public class NoLoginChangeMobileRoute implements Executor2 {

    @Override
    public void execute(RouteRequest request) throws Exception {
        UrlParam urlParam = new UrlParam();
        // The path is whatever LoginProblemsDialog returns; this route adds no query parameters to
        // it.
        urlParam.url = LoginProblemsDialog.getLoginProblemsPath();
        urlParam.site = DataProviderFactory.getDataProvider().getSite();
        ServiceFactory.getService(NavigatorService.class).openWebViewPage(request.getContext(), urlParam);
    }

}
