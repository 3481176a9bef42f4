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

@RouterAlias("eleme://retail_flower")
@Routable
public class FlowerHandler extends AbstractPreloadRouteHandler {
    private String url;

    @Override
    public void execute(UriRequest request) throws Exception {
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Map<String, Object> params = buildParams(request);

        // These four booking-time entries are set to empty strings, and put replaces any value
        // that buildParams may already have stored under the same keys.
        params.put("endBookTimeMills", "");
        params.put("startBookTimeMills", "");
        params.put("bookTime", "");
        params.put("bookTimeTab", "");
        params.put("useCache", RetailConfig.isFlowerPageCacheEnabled());

        // Prefetch the page data, then open the internal page
        LoadParams2 loadParams = new LoadParams2("ELEME_RETAIL_FLOWER_WHOLE", params);
        RealtimeRepository.getInstance().prefetch(loadParams);
        SchemeDispatcher.dispatchUrl(request.getContext(), getKey());
    }

    @Override
    public String getKey() {
        return url.replace("eleme://retail_flower","eleme://retail_flower_internal_emagex");
    }

    @Override
    public String getName() {
        return "flower";
    }
}
