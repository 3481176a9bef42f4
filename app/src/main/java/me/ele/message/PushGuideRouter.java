package me.ele.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.message.ui.PushMessageGuideActivity;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@RouterAlias(value = "eleme://push_GuideAlert")
@Route
@Params(value = { ":i{source}", ":S{pageName}", ":S{extraParams}" })
public class PushGuideRouter implements Executor2 {
    private static final String SOURCE_KEY = "source";
    private static final String PAGE_NAME_KEY = "pageName";
    private static final String EXTRA_PARAMS_KEY = "extraParams";
    private static transient IpChange $ipChange;

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "38821")) {
            ipChange.ipc$dispatch("38821", new Object[]{this, request});
            return;
        }
        try {
            if (request != null) {
                if (request.getContext() != null) {
                    // source defaults to 0 when the route omits it.
                    PushMessageGuideActivity.startWithExtraParams(request.getContext(), request.getInt(SOURCE_KEY, 0), request.getString(PAGE_NAME_KEY), request.getString(EXTRA_PARAMS_KEY));
                }
            }
        } catch (Throwable ignored) {
        }
    }
}
