/*
 * Routes the kingkong pagin alias to a Weex page, or otherwise dispatches to the internal scheme
 * built by getPageTag, and tracks the renderer used under WeexChannelInnerPage. Neither path
 * starts a prefetch.
 */
package me.ele.newretail.common.channel;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.weex.WeexChannelRouter;
import me.ele.newretail.muise.utils.EshopChannelUtils;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://retail_kingkong_pagin")
public class KingkongPaginChannelTask extends WeexChannelRouter {

    private String url;

    @Override
    public String getPageTag() {
        return url.replace("eleme://retail_kingkong_pagin", "eleme://retail_kingkong_pagin_internal");
    }

    @Override
    public void execute(Request2 request) throws Exception {
        if (isWeexChannel("WeexChannelInnerPage")) {
            openWeexPage(request, "WeexChannelInnerPage", null);
            EshopChannelUtils.trackChannelOrange("WeexChannelInnerPage", "weex");
        } else {
            // url is assigned only on this path, just before getPageTag reads it.
            url = request.toString();
            SchemeDispatcher.dispatch(request.getContext(), getPageTag());
            EshopChannelUtils.trackChannelOrange("WeexChannelInnerPage", "emagex");
        }
    }

    @Override
    public String getChannel() {
        return "kingkongPageIn";
    }
}
