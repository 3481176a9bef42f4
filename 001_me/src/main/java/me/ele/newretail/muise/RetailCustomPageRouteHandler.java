package me.ele.newretail.muise;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import me.ele.muise.expand.PageRegistry;
import me.ele.muise.h.WeexPageHandler;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * Query parameters declared to the router as strings for this route.
 */
@Route
@Params({
        ":S{weex_tpl}",
        ":S{page_name}",
        ":S{ut_page_id}",
        ":S{ut_page_extras}",
        ":S{always_show_loading}",
        ":S{ut_disable}",
        ":S{apm_disable}",
        ":S{monitor_disable}",
        ":S{immersive}",
        ":S{loadingBgColor}",
        ":S{engine_mode}",
        ":S{lifecycle}",
        ":S{launch_mode}",
        ":S{pop_mode}"
})
@RouterAlias("eleme://retail_custom_page")
public class RetailCustomPageRouteHandler extends WeexPageHandler {

    @Override
    public void execute(RouteRequest request) throws Exception {

        if (request == null) {
            return;
        }
        try {
            // 使用 singleTop 同样的效果
            if (request.hasParam("launch_mode")) {
                String launchMode = request.getString("launch_mode");
                // Only the exact value singleTask is rebuilt. The rebuilt request carries
                // FLAG_ACTIVITY_CLEAR_TOP and FLAG_ACTIVITY_SINGLE_TOP under
                // scheme_component_flags, so an existing page instance is reused.
                if (!TextUtils.isEmpty(launchMode) && "singleTask".equals(launchMode)) {
                    String scheme = request.toString();
                    RouteRequest.Builder builder = RouteRequest.newBuilder(request.getContext(), scheme);
                    builder.putParam("scheme_component_flags",
                            new int[]{Intent.FLAG_ACTIVITY_CLEAR_TOP, Intent.FLAG_ACTIVITY_SINGLE_TOP});
                    // From here on the rebuilt request is the one passed to super.execute, not the
                    // original.
                    request = builder.build();
                }
            }
            // 注册 muise 接口
            if (request.hasParam("page_name")) {
                String pageName = request.getString("page_name");
                if (!TextUtils.isEmpty(pageName)) {
                    // Registration comes before super.execute, so the listener is in place before
                    // the page is launched.
                    PageRegistry.register(pageName,
                            RetailWeexLifecycleListener.class);
                }
            }
            super.execute(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected Class<? extends Activity> getActivityClass() {

        return RetailCustomWeexActivity.class;
    }
}
