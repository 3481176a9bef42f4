package me.ele.application.route;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.utils.StringUtils2;
import me.ele.h5manager.H5Manager;
import me.ele.h5manager.PageConfig;
import me.ele.h5manager.SiteMap;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;

/**
 * This handler is used to convert 'sitemap url' to 'web url'
 */

@Params({
        ":S{name}+",
        ":S{fallback_url}",
        ":S{fallback_type}",
        ":S{title}",
        ":i{navType}",
        ":S{navColor}",
        ":S{params}"
})
@RouterAlias("eleme://sitemap")
public class SitemapHandler implements Executor2 {
    // Patch hook read at the top of execute and openWebUrl; when it supports the method's key, the
    // method delegates the whole call to it and returns.
    private static transient IpChange $ipChange;

    public SitemapHandler() {
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37467")) {
            change.ipc$dispatch("37467", new Object[]{this, request});
            return;
        }
        String pageName = request.getString("name");
        SiteMap map = H5Manager.getConfig();

        map.getPackageType(pageName);

        // A missing params value becomes empty so the concatenations below never append the text
        // "null"; params is joined with no separator, so a mapped URL ending "/page" plus params
        // "?id=3" gives "/page?id=3".
        String params = (request.getString("params") == null) ? "" : request.getString("params");

        // A mapped URL wins outright, and any fallback_url in the request is ignored.
        if (StringUtils2.isNotEmpty(map.getUrl(pageName))) {
            openWebUrl(request, map.getUrl(pageName) + params, "web");
            return;
        }

        //一级url为空时,使用降级url
        String fallbackUrl = request.getString("fallback_url");
        String fallbackType = request.getString("fallback_type");

        //有可能降级url为空
        if (StringUtils2.isNotEmpty(fallbackUrl)) {
            // With an empty fallback URL nothing is dispatched and the route ends silently; an
            // empty fallback_type is turned into "web" by openWebUrl.
            openWebUrl(request, fallbackUrl + params, fallbackType);
        }
    }

    private void openWebUrl(RouteRequest request, String url, String pageType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37453")) {
            change.ipc$dispatch("37453", new Object[]{this, request, url, pageType});
            return;
        }

        String pageTypeStr = pageType;
        if (StringUtils2.isEmpty(pageType)) {
            pageTypeStr = "web";
        }

        // Integer.MAX_VALUE marks "no request code"; only an ActivitySchemeRequest carrying a real
        // code keeps it, so the opened page can return a result to the original caller.
        int requestCode = request.getInt("scheme_request_code", Integer.MAX_VALUE);

        RouteRequest.Builder builder;
        if (request instanceof ActivitySchemeRequest &&
                requestCode != Integer.MAX_VALUE) {
            builder = ActivitySchemeRequest.createFromString(request.getContext(), "eleme://" + pageTypeStr);
            ((ActivitySchemeRequest.ActivitySchemeRequestBuilder) builder).setRequestCode(requestCode);
        } else {
            builder = RouteRequest.newBuilder(request.getContext(), "eleme://" + pageTypeStr);
        }

        String pageName = request.getString("name");
        builder
                .appendParam("url", url)
                .appendParam("title", request.getString("title"))
                .appendParam("pageName", pageName);

        //从H5Manager中获取Page配置
        PageConfig pageConfig = H5Manager.getConfig().getItemByName(pageName);

        // A navColor in the scheme overrides the page config; if neither has one, the parameter is
        // left out.
        if (StringUtils2.isNotEmpty(request.getString("navColor"))) {
            builder.appendParam("navColor", request.getString("navColor"));
        } else if (pageConfig != null && pageConfig.getNavColor() != null) {
            builder.appendParam("navColor", pageConfig.getNavColor());
        }

        // A navType of 0 counts as unset; the scheme value is forwarded as its original string,
        // while the config value is converted with String.valueOf.
        if (request.getInt("navType", 0) != 0) {
            //Scheme中配置
            builder.appendParam("navType", request.getString("navType"));
        } else if (pageConfig != null && pageConfig.getNavType() != 0) {
            //PageConfig中配置
            builder.appendParam("navType", String.valueOf(pageConfig.getNavType()));
        }

        builder.dispatch();
    }
}
