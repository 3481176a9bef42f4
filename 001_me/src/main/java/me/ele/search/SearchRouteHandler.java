package me.ele.search;

import android.os.SystemClock;

import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LogUtils2;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.search.xsearch.XSearchInitializer2;

@Routable
@RouteKeys(names = {
        ":S{keyword}",
        ":S{entry_id}",
        ":i{entry_code}",
        ":S{target_name}",
        ":i{search_source}",
        ":S{shop_id}",
        ":i{search_type}",
        ":SearchHint{search_hint}",
        ":S{filter_params}",
        ":S{factors}",
        ":i{show_transition}"
})
@RouterAlias("eleme://search")
public class SearchRouteHandler implements RouteHandler {

    private static final String TAG = SearchRouteHandler.class.getSimpleName();

    // Uptime in milliseconds, reset on every execute call before SDK initialization, so the
    // interval measured from it includes any first-time init cost.
    public static long startTime;

    // Set before the init work runs, so a Rainbow or XSearch init that throws is not retried on
    // later calls.
    static boolean initialized;

    public static void initSearchSdk() {
        if (initialized) {
            return;
        }
        initialized = true;

        BaseApplication application = BaseApplication.get();
        // Stays empty if the device id lookup throws, and Rainbow.init then receives the empty
        // string.
        String utdid = "";
        try {
            utdid = UTDevice.getUtdid(application);
        } catch (Exception e) {
            // fall back to an empty utdid
        }

        Rainbow.init(AppUtils2.getVersionName(application), utdid, application);
        Rainbow.updateConfig();
        XSearchInitializer2.init(application);
    }

    @Override
    public void execute(UriRequest uriRequest) {

        // uptimeMillis does not count deep sleep and is not affected by wall-clock changes.
        startTime = SystemClock.uptimeMillis();
        initSearchSdk();
        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            LogUtils2.debug(TAG, "scheme = " + uriRequest.getUri());
        }
        RouteHandler.NavigationHelper.dispatchTo(uriRequest, this, XSearchActivity.class);
    }
}
