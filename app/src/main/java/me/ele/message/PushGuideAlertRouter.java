package me.ele.message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.message.ui.PushMessageGuideActivity;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias(value = "eleme://push_GuideAlert")
@Params(value = {
        ":i{source}",
        ":S{pageName}",
        ":S{extraParams}"
})
public class PushGuideAlertRouter implements Action3 {
    private static transient IpChange $ipChange;
    private static final String SOURCE_KEY = "source";
    private static final String PAGE_NAME_KEY = "pageName";
    private static final String EXTRA_PARAMS_KEY = "extraParams";

    @Override
    public void execute(Request2 request) throws Exception {

        IpChange ipChange = $ipChange;
        // A supported key hands the call to the dispatcher and skips the rest.
        if (AndroidInstantRuntime.support(ipChange, "34218")) {
            ipChange.ipc$dispatch("34218", new Object[]{this, request});
            return;
        }

        // Any Throwable, including one from starting the activity, is caught and dropped, so
        // execute never throws from here.
        try {
            // Without a request or context the activity cannot be started, so the call ends
            // quietly.
            if (request == null || request.getContext() == null) {
                return;
            }
            // An absent source is passed on as 0.
            int source = request.getInt(SOURCE_KEY, 0);
            String pageName = request.getString(PAGE_NAME_KEY);
            String extraParams = request.getString(EXTRA_PARAMS_KEY);

            PushMessageGuideActivity.startWithExtraParams(request.getContext(), source, pageName, extraParams);
        } catch (Throwable t) {
        }

    }
}
