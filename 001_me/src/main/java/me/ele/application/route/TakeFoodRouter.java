package me.ele.application.route;

import me.ele.base.http.UrlSite;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://take_food")
public class TakeFoodRouter implements RouteHandler {
    @Override
    public void execute(UriRequest request) throws Exception {
        // Builds the scheme from the request's context and dispatches it in one step.
        UrlSite.WHO_TO_TAKE_FOOD.schemeBuilder(request.getContext()).dispatch();
    }
}
