package me.ele.newretail.common.prefetch.handler;

import android.text.TextUtils;

import me.ele.android.lmagex.model.LoadParams2;
import me.ele.android.lmagex.repository.impl.RealtimeRepository;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.newretail.common.prefetch.AbstractPreloadRouteHandler;
import me.ele.router.Routable;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@RouterAlias("eleme://retail_medicine")
@Routable
public class MedicineHandler extends AbstractPreloadRouteHandler {
    private String url;

    @Override
    public void execute(UriRequest request) throws Exception {
        url = request.toString();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // prefetch is called before dispatchUrl, so loading begins before the internal page is
        // requested.
        RealtimeRepository.getInstance().prefetch(new LoadParams2("ELEME_RETAIL_MEDICINE_WHOLE", buildParams(request)));
        SchemeDispatcher.dispatchUrl(request.getContext(), getKey());
    }

    @Override
    public String getKey() {
        return url.replace("eleme://retail_medicine","eleme://retail_medicine_internal_emagex");
    }

    @Override
    public String getName() {
        return "health";
    }
}
