package me.ele.newretail.common.prefetch.handler;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.prefetch.AbstractPreloadRouteHandler;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias("eleme://retail_kingkong_pagin")
public class KingkongPaginHandler extends AbstractPreloadRouteHandler {
    private String url;

    @Override
    public String getKey() {
        // Each match of the prefix is replaced, and the rest of the URL, including any query, is
        // kept.
        return url.replace("eleme://retail_kingkong_pagin","eleme://retail_kingkong_pagin_internal");
    }

    @Override
    public void execute(UriRequest request) throws Exception {
        url = request.toString();
        // No prefetch here, only forwards to the internal page
        SchemeDispatcher.dispatchUrl(request.getContext(), getKey());
    }

    @Override
    public String getName() {
        return "kingkongPageIn";
    }
}
