/*
 * Handles the goods container route by starting a prefetch of the goods container page, then
 * dispatching the URL with its scheme prefix rewritten to the internal page.
 */
package me.ele.newretail.common.route;

import android.text.TextUtils;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.channel.WeexChannelRouter;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://retail_goods_container")
@Route
public class GoodsContainerRouteHandler extends WeexChannelRouter {

    private String url;
    private boolean enabled;

    @Override
    public void execute(RouteRequest request) throws Exception {
        // getChannelName depends on this stored URL; an empty URL stops the route before the
        // prefetch.
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        PageRequest pageRequest = new PageRequest("ELEME_RETAIL_GOODS_CONTAINER", buildQueryParams(request));
        RealTimeRepository.getInstance().prefetch(pageRequest);
        SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
    }

    @Override
    public String getChannelName() {
        return url.replace("eleme://retail_goods_container", "eleme://retail_goods_container_internal_emagex");
    }

    @Override
    public String getChannelUrl() {
        return "category";
    }

}
