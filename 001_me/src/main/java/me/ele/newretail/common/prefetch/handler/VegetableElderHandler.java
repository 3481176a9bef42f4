package me.ele.newretail.common.prefetch.handler;

import android.text.TextUtils;

import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.repository.impl.RealtimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.prefetch.AbstractPreloadRouteHandler;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://retail_vegetable_elder")
@Routable
public class VegetableElderHandler extends AbstractPreloadRouteHandler {
    private String url;

    @Override
    public void execute(UriRequest request) throws Exception {
        // Assigned before the check, since getKey reads this field during dispatch.
        url = request.toString();
        // A null or empty URL returns without prefetching or navigating.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Parameters come unchanged from buildParams, with no useCache key.
        LoadParams2 loadParams = new LoadParams2("ELEME_RETAIL_VEGETABLE_WHOLE_ELDER", buildParams(request));

        RealtimeRepository.getInstance().prefetch(loadParams);
        SchemeDispatcher.dispatchUrl(request.getContext(), getKey());
    }

    @Override
    public String getKey() {
        return url.replace("eleme://retail_vegetable_elder","eleme://retail_vegetable_elder_internal_emagex");
    }

    @Override
    public String getName() {
        return "kitchen";
    }
}
