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

@RouterAlias("eleme://retail_fruits")
@Routable
public class FruitsHandler extends AbstractPreloadRouteHandler {
    private String url;

    @Override
    public void execute(UriRequest request) throws Exception {
        url = request.toString();
        // An empty URL stops here, before any prefetch or navigation.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Map<String, Object> params = buildParams(request);
        params.put("useCache", RetailConfig.isFruitPageCacheEnabled());

        LoadParams2 loadParams = new LoadParams2("ELEME_RETAIL_FRUITS_WHOLE", params);

        // The prefetch is issued before dispatch, so loading has already started when the internal
        // page is requested.
        RealtimeRepository.getInstance().prefetch(loadParams);
        SchemeDispatcher.dispatchUrl(request.getContext(), getKey());
    }

    @Override
    public String getKey() {
        return url.replace("eleme://retail_fruits","eleme://retail_fruits_internal_emagex");
    }

    @Override
    public String getName() {
        return "fresh";
    }
}
