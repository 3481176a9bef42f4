/*
 * Base for routes that warm the page data before navigating: a subclass supplies a scene code, and
 * doPrefetchLogic builds a PageRequest for that code and hands it to the shared
 * RealTimeRepository.
 */
package me.ele.newretail.emagex.routes;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lmagex.repository.impl.RealTimeRepository;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;

public abstract class AbsRetailT3PrefetchRoute implements Executor2 {

    protected abstract String getSceneCode();

    // Starts loading the page data for the scene before the page opens
    protected void doPrefetchLogic(RouteRequest request) {
        Map<String, Object> params = new HashMap<>();
        // Only the from and extInfo params are copied; a null request prefetches with empty
        // params.
        if (request != null && request.hasParam("from")) {
            params.put("from", request.getString("from"));
        }
        if (request != null && request.hasParam("extInfo")) {
            params.put("extInfo", request.getString("extInfo"));
        }
        PageRequest pageReq = new PageRequest(getSceneCode(), params);
        RealTimeRepository.getInstance().prefetch(pageReq);
    }
}
