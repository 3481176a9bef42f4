package me.ele.newretail.common.prefetch.handler;

import android.text.TextUtils;

import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.repository.impl.RealtimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.prefetch.AbstractPreloadRouteHandler;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://retail_goods_container")
@Routable
public class GoodsContainerHandler extends AbstractPreloadRouteHandler {

    private String url;

    private boolean enabled;

    @Override
    public void execute(UriRequest request) throws Exception {
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        LoadParams2 loadParams = new LoadParams2("ELEME_RETAIL_GOODS_CONTAINER", buildParams(request));
        RealtimeRepository.getInstance().prefetch(loadParams);
        SchemeDispatcher.dispatchUrl(request.getContext(), getKey());
    }

    @Override
    public String getKey() {
        // Every occurrence of the route prefix is replaced, so a query such as ?cat=1 passes
        // through unchanged.
        return url.replace("eleme://retail_goods_container","eleme://retail_goods_container_internal_emagex");
    }

    @Override
    public String getName() {
        return "category";
    }
}
