/*
 * Routes the elder-mode vegetable channel alias: it keeps the request string, queues a real-time
 * prefetch of the elder vegetable page with the router's built params, and dispatches the internal
 * scheme. An empty request string ends the route with no prefetch or dispatch.
 */
package me.ele.newretail.common.channel;

import android.text.TextUtils;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeDataRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.weex.WeexChannelRouter;
import me.ele.router.Request;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://retail_vegetable_elder")
public class VegetableElderRoute extends WeexChannelRouter {
    private String url;

    @Override
    public void execute(Request request) throws Exception {
        this.url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        PageRequest pageRequest = new PageRequest("ELEME_RETAIL_VEGETABLE_WHOLE_ELDER", buildParams(request));
        RealTimeDataRepository.getInstance().prefetch(pageRequest);

        SchemeDispatcher.dispatch(request.getContext(), this.getPageTag());
    }

    @Override
    public String getPageTag() {
        // For example, the alias followed by ?a=1 becomes the internal alias followed by ?a=1; url
        // must already be set by execute.
        return url.replace("eleme://retail_vegetable_elder", "eleme://retail_vegetable_elder_internal_emagex");
    }

    @Override
    public String getChannel() {
        return "kitchen";
    }
}
