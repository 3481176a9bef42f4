package me.ele.newretail.common.prefetch.handler;

import android.text.TextUtils;

import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.repository.impl.RealtimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.prefetch.AbstractPreloadRouteHandler;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://retail_supermarket_elder")
@Routable
public class SupermarketElderHandler extends AbstractPreloadRouteHandler {
    private String url;

    private boolean enabled;

    @Override
    public void execute(UriRequest request) throws Exception {
        // This must be set before getKey runs in the dispatch below.
        url = request.toString();
        // A null or empty URL returns before any prefetch or navigation.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Parameters come straight from buildParams with no extra keys.
        LoadParams2 loadParams = new LoadParams2("ELEME_RETAIL_SUPERMARKET_ELDER", buildParams(request));
        RealtimeRepository.getInstance().prefetch(loadParams);
        SchemeDispatcher.dispatchUrl(request.getContext(), getKey());
    }

    @Override
    public String getKey() {
        return url.replace("eleme://retail_supermarket_elder","eleme://retail_market_elder_internal_emagex");
    }

    @Override
    public String getName() {
        return "elder_supermarket";
    }
}
