/*
 * Starts AppWebActivity for every request through the stored executor, then reports and logs the
 * "url" parameter. It always returns true, so no later handler sees the request, and reporting
 * failures are only printed.
 */
package me.ele.application.route.webintercept;

import me.ele.component.web.AppWebActivity;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.log.LogUtil2;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;

import rx.functions.Func1;

@Deprecated
public class WebInterceptor implements Func1<RouteRequest, Boolean> {

    private Executor2 router;

    public WebInterceptor(Executor2 router) {
        this.router = router;
    }

    @Override
    public Boolean call(RouteRequest routeRequest) {
        return handle(routeRequest);
    }

    public Boolean handle(RouteRequest request) {
        Executor2.Navigator.startWithExecutor(request, router, AppWebActivity.class);
        try {
            String url = request.getString("url");
            WebContainerMonitor.getInstance().reportAppWeb("Scheme_eleme_web_ToWeb", url);
            LogUtil2.log("appweb_Scheme_eleme_web", "ToWeb", 6,"url:" + url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
