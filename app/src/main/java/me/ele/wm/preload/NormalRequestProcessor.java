/*
 * Variant of NetRequestProcessor that supplies its own tag and whose cache check by id returns
 * false for every request.
 */
package me.ele.wm.preload;

import me.ele.router.Executor2;
import me.ele.router.RouteRequest;

public class NormalRequestProcessor extends NetRequestProcessor {

    @Override
    protected String getTag() {
        return "NormalNetRequestProcessor";
    }

    @Override
    protected boolean checkCacheWithId(RouteRequest routeRequest, Executor2 executor, Class<?> targetActivityCls, int requestCode) {
        return false;
    }
}
