package me.ele.search;

import android.content.Context;
import android.os.SystemClock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.search.rainbow.Rainbow;
import com.ut.device.UTDevice;

import me.ele.base.BaseApplication;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.search.page.result.SrpResLoader;
import me.ele.search.xsearch.RecommendMtopRequests;

@Route
@Params({
        ":S{keyword}",
        ":S{original_keyword}",
        ":S{display_keyword}",

        ":S{history_storage}",
        ":S{entry_id}",
        ":i{entry_code}",

        ":S{target_name}",
        ":i{search_source}",
        ":S{shop_id}",
        ":i{search_type}",

        ":SearchHint{search_hint}",
        ":S{filter_params}",

        ":S{search_filter_params}",
        ":S{showcase_mode}",
        ":S{factors}",
        ":i{show_transition}",
        ":S{searchExtraParams}",
        ":S{channelExtraParams}",
        ":S{display_mode}",
        ":S{refer_track}",
        ":S{popup_config}",
        ":i{fps_opt}"
})
@RouterAlias(value = "eleme://search")
public class SearchSchemeHandler implements Executor2 {
    // Hot-patch hook, looked up by name at runtime.
    private static transient IpChange $ipChange;

    private static final String logTag = "";
    // Reset from uptimeMillis on every execute() call, so it always refers to the latest routed
    // search request; being public static, it is shared by the whole process.
    public static long startTime;


    // Set on the first initSearchSdk call; later calls return early, so Rainbow is initialised at
    // most once while this class stays loaded.
    static boolean initialized;

    public static void initSearchSdk() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4611")) {
            ipChange.ipc$dispatch("4611", new Object[0]);
            return;
        }

        if (!initialized) {
            initialized = true;
        } else {
            return;
        }

        BaseApplication app = BaseApplication.get();
        // Stays empty if UTDevice throws, so Rainbow.init still runs without a device id.
        String utdid = "";
        try {
            utdid = UTDevice.getUtdid(app);
        } catch (Exception ignored) {

        }
        Rainbow.init(
                AppUtils2.getVersionName(app),
                utdid,
                app
        );
        Rainbow.updateConfig();

        TaskCoordinator.execute(SrpResLoader::preloadClasses);
    }

    @Override
    public void execute(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4601")) {
            ipChange.ipc$dispatch("4601", new Object[]{this, request});
            return;
        }

        // Taken before any other work, so the interval measured from it includes the prefetch and
        // SDK setup.
        startTime = SystemClock.uptimeMillis();

        // Starts the sceneFeature embedding fetch, with 200L as its second argument, before the
        // page opens.
        RecommendMtopRequests.fetchEmbedding("sceneFeature", 200L);

        // Runs before either activity is launched; on repeated routes the initialized guard makes
        // it return at once.
        initSearchSdk();

        if (AppUtils2.isDebuggable(BaseApplication.get())) {
            DebugLog.logDebug(logTag, "scheme = " + request.getUri());
        }

        // Only the exact value popup picks XSearchPopupActivity. A missing parameter makes
        // getQueryParameter return null, which equals on the literal handles, so the request falls
        // through to XSearchActivity.
        if ("popup".equals(request.getUri().getQueryParameter("display_mode"))) {
            Executor2.Navigator.startWithExecutor(request, this, XSearchPopupActivity.class);
        } else {
            Executor2.Navigator.startWithExecutor(request, this, XSearchActivity.class);
        }
    }

    // Builds a message from the url and the current thread's stack trace and reports it with code
    // "4". An empty url is replaced with a placeholder text. Any exception while reporting is
    // printed and swallowed, so callers never see it.
    public static void reportError(Context context, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4630")) {
            ipChange.ipc$dispatch("4630", new Object[]{context, url});
            return;
        }

        try {
            if (StringUtils2.isEmpty(url)) url = "url is empty";
            String errorMsg = SchemeDispatcher.buildStackTraceMessage(url, Thread.currentThread().getStackTrace());
            SchemeDispatcher.reportRouterErrorSafely(context, null, errorMsg, "4");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the change-address page through the router with no extra parameters.
    public static void openChangeAddress(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4641")) {
            ipChange.ipc$dispatch("4641", new Object[]{context});
            return;
        }

        RouteRequest.newBuilder(context, "eleme://change_address").start();
    }
}
