package me.ele.foodchannel.route;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;

import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * Declares the query parameters the router accepts for this route; activity_id and target_name,
 * read below with getString, are in this list, while displayType is read without being declared
 * here.
 */
@Params(value = {":S{target_name}", ":i{business_flag}", ":S{entry_id}", ":S{activity_id}", ":S{category_id}", ":i{search_source}", ":S{contentMarkInfo}", ":shopFilter{target}", ":i{color_type}", ":i{theme_type}", ":S{theme_color}", ":S{selected_color}", ":S{theme_mid_color}", ":S{title_bar_image}", ":i{title_bar_image_width}", ":i{page_type}"})
@Route
@RouterAlias(value = "eleme://restaurants")
public class RestaurantsRouteHandler implements Executor2 {
    private static transient IpChange $ipChange;

    // Display mode that resolveTabType derives from the displayType query parameter; only MiniApp
    // changes what doRoute does.
    enum TabType {
        OldTab,
        NewTab,
        MiniApp
    }

    public RestaurantsRouteHandler() {
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28637")) {
            change.ipc$dispatch("28637", new Object[]{this, request});
            return;
        }
        doRoute(request);
    }

    private void doRoute(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28632")) {
            change.ipc$dispatch("28632", new Object[]{this, request});
            return;
        }
        // buildWmChannelUrl is evaluated once for the test and again for the dispatch; an empty
        // result falls through to the mini-app path.
        if (isLmagexUpgradeEnabled() && StringUtils2.isNotEmpty(buildWmChannelUrl(request))) {
            SchemeDispatcher.dispatchUrl(request.getContext(), buildWmChannelUrl(request));
            return;
        }
        TabType tabType = resolveTabType(request);
        boolean forceMiniApp = isForceMiniApp();
        // A MiniApp displayType on its own only builds and logs the URL. Dispatch also needs the
        // force switch and a non-empty URL, and that check also rejects the null returned when
        // encoding fails. With neither MiniApp nor the switch, the route does nothing.
        if (TabType.MiniApp == tabType || forceMiniApp) {
            String miniappUrl = buildMiniAppUrl(request);
            DebugLog.logDebug("wmchannel", "forceMiniApp: " + forceMiniApp);
            DebugLog.logDebug("wmchannel", "miniappUrl: " + miniappUrl);
            if (forceMiniApp && !TextUtils.isEmpty(miniappUrl)) {
                SchemeDispatcher.dispatchUrl(request.getContext(), miniappUrl);
            }
        }
    }

    private TabType resolveTabType(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28691")) {
            return (TabType) change.ipc$dispatch("28691", new Object[]{this, request});
        }
        String string = request.getString("displayType");
        // Matches "newTab" and "miniApp" exactly and case-sensitively; a missing or any other
        // value yields OldTab.
        return "newTab".equals(string) ? TabType.NewTab : "miniApp".equals(string) ? TabType.MiniApp : TabType.OldTab;
    }

    private boolean isActivityEntry(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28621")) {
            return (Boolean) change.ipc$dispatch("28621", new Object[]{this, request});
        }
        return hasActivityId(request);
    }

    private boolean hasActivityId(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28586")) {
            return (Boolean) change.ipc$dispatch("28586", new Object[]{this, request});
        }
        // True only when activity_id is present and non-empty.
        return !TextUtils.isEmpty(request.getString("activity_id"));
    }

    private static String getActivityId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28678")) {
            return (String) change.ipc$dispatch("28678", new Object[0]);
        }
        // Logs and returns a fixed identifier without reading any request.
        LogUtil2.info("TAG", "getActivityId: ");
        return "11890051";
    }

    public static boolean isForceMiniApp() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28667")) {
            return (Boolean) change.ipc$dispatch("28667", new Object[0]);
        }
        return AbTestHelper.isTargetValueNew("to_mini_app_new", "force_miniapp", "true", "true");
    }

    public static String buildMiniAppUrl(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28722")) {
            return (String) change.ipc$dispatch("28722", new Object[]{request});
        }
        // The mini-app host and target page come from the to_mini_app_new experiment, with these
        // literals as defaults; an empty value for either makes the method return an empty string.
        Object hostUrl = AbTestHelper.getActivatedValueNew("to_mini_app_new", "host", "eleme://miniapp");
        String hostString = String.valueOf(hostUrl);
        if (TextUtils.isEmpty(hostString)) {
            return "";
        }
        Object hostUrl2 = AbTestHelper.getActivatedValueNew("to_mini_app_new", "url", "https://miniapp.example?_ariver_appid=YOUR_MINIAPP_APP_ID&page=src/pages/main/index");
        String urlString = String.valueOf(hostUrl2);
        if (TextUtils.isEmpty(urlString)) {
            return "";
        }
        // Stays null, and null is returned, if the request string is shorter than the 20-character
        // prefix or encoding throws.
        String miniAppUrl = null;
        try {
            // drop the "eleme://restaurants?" prefix, keeping only the query
            String substring = request.toString().substring(20);
            miniAppUrl = hostString + "?url=" + URLEncoder.encode(urlString + "&query=" + URLEncoder.encode(substring, "utf-8"), "utf-8");
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
        }
        return miniAppUrl;
    }

    public static boolean isLmagexUpgradeEnabled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28655")) {
            return (Boolean) change.ipc$dispatch("28655", new Object[0]);
        }
        return AbTestHelper.isTargetValueNew("android_switch_to_lmagex_app", "upgrade", "0", "1");
    }

    public static String buildWmChannelUrl(RouteRequest request) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "28701")) {
            return (String) change.ipc$dispatch("28701", new Object[]{request});
        }
        String uri = request.toString();
        if (StringUtils2.isEmpty(uri)) {
            return "";
        }
        try {
            // Swaps the route prefix for wm_channel and keeps the query. A request without this
            // exact prefix keeps its original scheme and host.
            uri = uri.replace("eleme://restaurants?", "eleme://wm_channel?");
            // Rebuilds the URL through RouteRequest to append activityId and title, copied from
            // activity_id and target_name. If building throws, the prefix-replaced string is
            // returned as is.
            uri = RouteRequest.newBuilder(request.getContext(), uri).addParam("activityId", request.getString("activity_id")).addParam("title", request.getString("target_name")).build().toString();
        } catch (Exception e) {
            Exception exception = e;
            exception.printStackTrace();
        }
        return uri;
    }
}
