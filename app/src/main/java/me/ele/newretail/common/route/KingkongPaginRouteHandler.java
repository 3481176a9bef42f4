/*
 * Routes the kingkong inner page either to a Weex page or, without any prefetch, to the internal
 * URL formed by rewriting the scheme prefix, and logs which path ran.
 */
package me.ele.newretail.common.route;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.channel.WeexChannelRouter;
import me.ele.newretail.muise.utils.EShopUtils;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_kingkong_pagin")
@Route
public class KingkongPaginRouteHandler extends WeexChannelRouter {

    private String url;

    @Override
    public String getChannelName() {
        // Reads the url field, which execute assigns only on the non-Weex path, right before
        // calling this.
        return url.replace("eleme://retail_kingkong_pagin", "eleme://retail_kingkong_pagin_internal");
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        if (isWeexChannel("WeexChannelInnerPage")) {
            openWeexPage(request, "WeexChannelInnerPage", null);
            EShopUtils.logChannelOrange("WeexChannelInnerPage", "weex");
        } else {
            // The URL must be stored before getChannelName is called on the next line.
            url = request.toString();
            SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
            EShopUtils.logChannelOrange("WeexChannelInnerPage", "emagex");
        }
    }

    @Override
    public String getChannelUrl() {
        return "kingkongPageIn";
    }

}
