package me.ele.newretail.common.prefetch.handler;

import java.util.Map;

import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.repository.impl.RealtimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.prefetch.AbstractPreloadRouteHandler;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://retail_supermarket")
@Routable
public class SupermarketHandler extends AbstractPreloadRouteHandler {
    private String url;

    @Override
    public void execute(UriRequest request) throws Exception {
        // Set first, because getKey builds the dispatch target from it.
        url = request.toString();
        Map<String, Object> params = buildParams(request);
        // This is fetched on each call, so the current config decides cache use.
        params.put("useCache", RetailConfig.isMarketPageCacheEnabled());

        LoadParams2 loadParams = new LoadParams2("ELEME_RETAIL_SUPERMARKET_WHOLE", params);
        RealtimeRepository.getInstance().prefetch(loadParams);
        SchemeDispatcher.dispatchUrl(request.getContext(), getKey());
    }

    @Override
    public String getKey() {
        return url.replace("eleme://retail_supermarket","eleme://retail_supermarket_internal_pack");
    }

    @Override
    public String getName() {
        return "supermarket";
    }

}
