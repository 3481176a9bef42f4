package com.ralrolia.android.ltracker.adapter.ltraffic.route;

import com.ralrolia.android.ltracker.UTMonitor.LTracker;

import me.ele.base.utils.SchemeDispatcher;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://ltraffic")
@Route
@Params(":S{url}")
public class LTrafficRoute  implements Executor2 {
    @Override
    public void execute(RouteRequest request) throws Exception {
        // The "url" route parameter is dispatched with the tracker application as context and the
        // flag set to true.
        SchemeDispatcher.dispatchUrlWithFlag(LTracker.getApplication(), request.getString("url"), true);
    }
}
