package me.ele.newretail.common.prefetch.handler;

import android.text.TextUtils;

import java.util.Map;

import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.repository.impl.RealtimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.prefetch.AbstractPreloadRouteHandler;
import me.ele.newretail.utils.RetailConfig;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://retail_vegetable")
@Routable
public class VegetableHandler extends AbstractPreloadRouteHandler {
    private String url;

    @Override
    public void execute(UriRequest request) throws Exception {
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, Object> params = buildParams(request);
        // useCache is put after buildParams, so it replaces any useCache value the map already
        // held.
        params.put("useCache", RetailConfig.isVegetablePageCacheEnabled());

        LoadParams2 loadParams = new LoadParams2("ELEME_RETAIL_VEGETABLE_WHOLE", params);
        RealtimeRepository.getInstance().prefetch(loadParams);
        SchemeDispatcher.dispatchUrl(request.getContext(), getKey());
    }

    @Override
    public String getKey() {
        return url.replace("eleme://retail_vegetable","eleme://retail_vegetable_internal_emagex");
    }

    @Override
    public String getName() {
        return "kitchen";
    }
}
