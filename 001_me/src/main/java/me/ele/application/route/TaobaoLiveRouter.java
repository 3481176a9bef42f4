package me.ele.application.route;

import me.ele.router.Routable;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;

@Routable
@RouterAlias("eleme://taobaoLive")
@RouteKeys(names = ":S{id}")
public class TaobaoLiveRouter extends TaoLiveRouter {

    /**
     * Returns the same URL as the alias above.
     */
    @Override
    protected String getSchemeUrl() {
        return "eleme://taobaoLive";
    }
}
