/*
 * Handles the medicine route alias. It stores the incoming request's string form, starts a
 * background prefetch of the whole-page data built from the request's query parameters, and then
 * dispatches to an internal page URL made by rewriting the alias scheme. The url field links
 * execute to getChannelName, so getChannelName only gives a usable result after execute has stored
 * it.
 */
package me.ele.newretail.common.route;

import android.text.TextUtils;

import java.util.Map;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.channel.WeexChannelRouter;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.RouteRequest;

@Route
@RouterAlias(value = "eleme://retail_medicine")
public class MedicineRouteHandler extends WeexChannelRouter {

    private String url;

    @Override
    public void execute(RouteRequest request) throws Exception {
        this.url = request.toString();

        // 校验数据，预请求
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final Map<String, Object> params = buildQueryParams(request);
        PageRequest prefetchRequest = new PageRequest("ELEME_RETAIL_MEDICINE_WHOLE", params);
        RealTimeRepository.getInstance().prefetch(prefetchRequest);

        //跳转目标页面
        SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
    }

    @Override
    public String getChannelName() {
        // String.replace swaps every occurrence of the alias prefix, so the query string after it
        // reaches the internal page unchanged.
        return url.replace("eleme://retail_medicine", "eleme://retail_medicine_internal_emagex");
    }

    @Override
    public String getChannelUrl() {
        return "health";
    }
}
