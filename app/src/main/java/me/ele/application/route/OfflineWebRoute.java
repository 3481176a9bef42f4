package me.ele.application.route;

import me.ele.component.web.AppWebActivity;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

/**
 * 打开离线包H5页面
 * <p>
 * Usage:
 * <p>
 * eleme://offline?pluginId=xxx&pageName=xxx&pageData=xxx&title=xxx&navType=&navColor=xxx&downloadUrl=xxx&url=xxx
 */
@Route
@Params(value = {":S{pluginId}+", ":S{pageName}+", ":S{pageData}", ":S{title}", ":i{navType}", ":S{navColor}", ":S{downloadUrl}", ":S{url}"})
@RouteAlias(value = "eleme://offline")
public class OfflineWebRoute implements Action3 {

    @Override
    public void execute(Request2 request) throws Exception {
        // The setting is read on each request, so changing it affects the next launch.
        if (!WebViewConfig.isWebContainerEnabled()) {
            Action3.Navigator.startAction(request, this, AppWebActivity.class);
        } else {
            Action3.Navigator.startAction(request, this, AppUCWebActivity.class);
        }

        // The report runs after the page has started, and any exception from reading url or
        // reporting is only printed, so monitoring can never stop navigation.
        try {
            String url = request.getString("url");
            WebContainerMonitor.getInstance().reportAppWeb("Scheme_eleme_offline", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
