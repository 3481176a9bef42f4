package me.ele.foodchannel.route;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;

import me.ele.base.utils.ExperimentHelper;
import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils;
import me.ele.component.magex.preload.PreloadManager;
import me.ele.foodchannel.page.WMChannelActivity;
import me.ele.foodchannel.page.WMChannelV2Activity;
import me.ele.foodchannel.util.ChannelFlags;
import me.ele.o2oads.provider.O2OAdsBizProvider;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouteKeys(names = {
        ":S{target_name}",
        ":i{business_flag}",
        ":S{entry_id}",
        ":S{activity_id}",
        ":S{category_id}",
        ":i{search_source}",
        ":S{contentMarkInfo}",

        ":shopFilter{target}",
        ":i{color_type}",
        ":i{theme_type}",

        ":S{theme_color}",
        ":S{selected_color}",
        ":S{theme_mid_color}",
        ":S{title_bar_image}",
        ":i{title_bar_image_width}",

        ":i{page_type}",

})
@RouterAlias("eleme://restaurants")
public class WMChannelRouter implements RouteHandler {

    // Page kind taken from the displayType query parameter; any value other than newTab or miniApp
    // counts as OldTab.
    enum TabType {
        OldTab, NewTab, MiniApp
    }

    @Override
    public void execute(UriRequest request) throws Exception {
        route(request);
    }

    private void route(UriRequest request) {

        // Jump to the lmagex channel page when the upgrade switch is on
        if (shouldUseLmagex() && StringUtils.isNotEmpty(buildWmChannelUrl(request))) {
            // The rewritten URL goes back through SchemeDispatcher, so the wm_channel alias
            // handles it. The steps below run only when the switch is off or the URL came back
            // empty.
            SchemeDispatcher.dispatchUrl(request.getContext(), buildWmChannelUrl(request));
            return;
        }

        if (!hasActivityIdParam(request)) {
            // Rebuilds the request with the fallback id appended, so later reads, the mini app
            // query and the dispatched activity all see activity_id.
            request = UriRequest.builder(request.getContext(), request.toString())
                    .appendQueryParameter("activity_id", getDefaultActivityId())
                    .build();
        }

        TabType tabType = resolveTabType(request);
        String miniAppUrl = null;
        boolean forceMiniApp = isForceMiniApp();
        // A mini app URL is built for a miniApp tab or under force. With force and a non-empty
        // URL, the mini app is opened whatever the tab type. An empty URL falls through to normal
        // tab handling.
        if (TabType.MiniApp == tabType || forceMiniApp) {
            miniAppUrl = buildMiniAppUrl(request);
            LogUtils2.debug("wmchannel", "forceMiniApp: " + forceMiniApp);
            LogUtils2.debug("wmchannel", "miniappUrl: " + miniAppUrl);
            if (forceMiniApp
                    && !TextUtils.isEmpty(miniAppUrl)) {
                SchemeDispatcher.dispatchUrl(request.getContext(), miniAppUrl);
                return;
            }
        }

        if (TabType.NewTab == tabType) {
            String name = WMChannelV2Activity.class.getName();
            // V2 page preloading stays registered when the wm_ch_opt experiment reads 1 or the
            // wm_ch_opt log tag is verbose, and is removed otherwise.
            if ("1".equals(ExperimentHelper.getExperimentValue("android_ele_wm_config", "wm_ch_opt", "0")) || Log.isLoggable("wm_ch_opt", Log.VERBOSE)) {
                PreloadManager.getInstance().addPage(name);
                PreloadManager.getInstance().preloadPage(name);
            } else {
                PreloadManager.getInstance().removePage(name);
            }
            ChannelFlags.setEnabled(true);
            RouteHandler.NavigationHelper.dispatchTo(request, this, WMChannelV2Activity.class);
            O2OAdsBizProvider.requestChannelBrandAds(request.toString());
        } else if (TabType.MiniApp == tabType && !TextUtils.isEmpty(miniAppUrl)) {
            SchemeDispatcher.dispatchUrl(request.getContext(), miniAppUrl);
        } else {
            ChannelFlags.setEnabled(false);
            RouteHandler.NavigationHelper.dispatchTo(request, this, WMChannelActivity.class);
        }
    }

    private TabType resolveTabType(UriRequest request) {
        String displayType = request.getString("displayType");
        if ("newTab".equals(displayType)) {
            return TabType.NewTab;
        } else if ("miniApp".equals(displayType)) {
            return TabType.MiniApp;
        }
        return TabType.OldTab;
    }

    private boolean hasActivityId(UriRequest request) {
        return hasActivityIdParam(request);
    }

    private boolean hasActivityIdParam(UriRequest request) {
        return !TextUtils.isEmpty(request.getString("activity_id"));
    }

    // Fallback used when the incoming request has no non-empty activity_id.
    private static String getDefaultActivityId() {
        Log.i("TAG", "getActivityId: ");
        return "11890051";
    }

    public static boolean isForceMiniApp() {
        return ExperimentHelper.isExperimentValueEqualsNew("to_mini_app_new", "force_miniapp", "false", "true");
    }

    public static String buildMiniAppUrl(UriRequest request) {
        String host = String.valueOf(ExperimentHelper.getExperimentValueNew("to_mini_app_new", "host", ""));
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String url = String.valueOf(ExperimentHelper.getExperimentValueNew("to_mini_app_new", "url", ""));
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String miniappUrl = null;
        try {
            miniappUrl = host + "?url=" + URLEncoder.encode(url + "&query=" + URLEncoder.encode(request.toString().substring(20), "utf-8"), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return miniappUrl;
    }

    public static boolean shouldUseLmagex() {
        return ExperimentHelper.isExperimentValueEqualsNew("android_switch_to_lmagex_app", "upgrade", "0", "1");
    }

    public static String buildWmChannelUrl(UriRequest request) {
        String wmUrl = request.toString();
        if (StringUtils.isEmpty(wmUrl)) {
            return "";
        }
        try {
            wmUrl = wmUrl.replace("eleme://restaurants?", "eleme://wm_channel?");
            wmUrl = UriRequest.builder(request.getContext(), wmUrl)
                    .appendQueryParameter("activityId", request.getString("activity_id"))
                    .appendQueryParameter("title", request.getString("target_name")).build()
                    .toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return wmUrl;
    }
}
