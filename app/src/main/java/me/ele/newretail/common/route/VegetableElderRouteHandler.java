/*
 * Handles the elder vegetable route alias. It stores the request's string form, starts a
 * background prefetch of the whole-page data built from the request's query parameters, and then
 * dispatches to an internal page URL made by rewriting the alias scheme. Because getChannelName
 * reads the url field set by execute, it must not be called before execute.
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
@RouterAlias(value = "eleme://retail_vegetable_elder")
public class VegetableElderRouteHandler extends WeexChannelRouter {

    private String url;

    @Override
    public void execute(RouteRequest request) throws Exception {
        this.url = request.toString();

        // 校验数据，预请求
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final Map<String, Object> params = buildQueryParams(request);
        PageRequest prefetchRequest = new PageRequest("ELEME_RETAIL_VEGETABLE_WHOLE_ELDER", params);
        RealTimeRepository.getInstance().prefetch(prefetchRequest);

        //跳转目标页面
        SchemeDispatcher.dispatchUrl(request.getContext(), getChannelName());
    }

    @Override
    public String getChannelName() {
        // Replaces every occurrence of the elder alias prefix, so query parameters pass through
        // unchanged to the internal page.
        return url.replace("eleme://retail_vegetable_elder", "eleme://retail_vegetable_elder_internal_emagex");
    }

    @Override
    public String getChannelUrl() {
        return "kitchen";
    }
}
