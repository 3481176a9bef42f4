package me.ele.newretail.muise;

import android.app.Activity;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.muise.expand.PageRegistry;
import me.ele.muise.route.WeexPageRouter;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://retail_custom_page")
@Params(value = {":S{weex_tpl}", ":S{page_name}", ":S{ut_page_id}", ":S{ut_page_extras}", ":S{always_show_loading}",
        ":S{ut_disable}", ":S{apm_disable}", ":S{monitor_disable}", ":S{immersive}", ":S{loadingBgColor}", ":S{engine_mode}"
        , ":S{lifecycle}", ":S{launch_mode}", ":S{pop_mode}"})
public class RetailCustomPageRouter extends WeexPageRouter {
    private static transient IpChange $ipChange;

    public RetailCustomPageRouter() {
    }

    @Override
    public void execute(Request2 request) throws Exception {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "6770")) {
            if (request != null) {
                try {
                    // The request is rebuilt rather than changed in place, copying the URI and
                    // adding the flags; any other launch_mode passes the request through
                    // unchanged.
                    if (request.hasQueryParameter("launch_mode")) {
                        String launchMode = request.getString("launch_mode");
                        if (!TextUtils.isEmpty(launchMode) && "singleTask".equals(launchMode)) {
                            String uri = request.toString();
                            Request2.Builder builder = Request2.builder(request.getContext(), uri);
                            // CLEAR_TOP | SINGLE_TOP: bring an existing instance to the front instead of stacking another one
                            builder.param("scheme_component_flags", new int[]{67108864, 536870912});
                            request = builder.build();
                        }
                    }

                    if (request.hasQueryParameter("page_name")) {
                        String pageName = request.getString("page_name");
                        if (!TextUtils.isEmpty(pageName)) {
                            // Registration happens before super.execute, so the listener is in
                            // place when the page is created.
                            PageRegistry.registerClass(pageName, RetailWeexLifecycleListener.class);
                        }
                    }
                    super.execute(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            $ipChange.ipc$dispatch("6770", new Object[]{this, request});
        }
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "6763")) {
            return (Class) $ipChange.ipc$dispatch("6763", new Object[]{this});
        }
        // Overrides the activity class the parent router uses for this route.
        return RetailCustomWeexActivity.class;
    }
}
