/*
 * Routes the medicine channel alias: it keeps the request string, queues a real-time prefetch of
 * the whole medicine page with the router's built params, then dispatches the internal scheme, so
 * the page opens with its data already requested. An empty request string ends the route with no
 * prefetch or dispatch.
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
@RouteAlias("eleme://retail_medicine")
public class MedicineRoute extends WeexChannelRouter {
    private String url;

    @Override
    public void execute(Request request) throws Exception {
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        RealTimeDataRepository.getInstance().prefetch(new PageRequest("ELEME_RETAIL_MEDICINE_WHOLE", buildParams(request)));
        SchemeDispatcher.dispatch(request.getContext(), getPageTag());
    }

    @Override
    public String getPageTag() {
        // Swaps every occurrence of the alias prefix for the internal one and keeps any query
        // after it; url must already be set by execute.
        return url.replace("eleme://retail_medicine", "eleme://retail_medicine_internal_emagex");
    }

    @Override
    public String getChannel() {
        return "health";
    }
}
