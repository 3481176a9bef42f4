package me.ele.application.route;

import com.taobao.weex.WXEnvironment;

import me.ele.ActivityRouter;
import me.ele.RouteHandler;
import me.ele.router.Params;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.UrlRouter;
import me.ele.component.weex.WeexSupport;
import me.ele.h5manager.H5Manager;
import me.ele.h5manager.H5Registry;
import me.ele.h5manager.H5Site;
import me.ele.h5manager.H5Type;

@Route(value = "eleme://sitemap")
@Params(value = {
        ":S{name}+",
        ":S{fallback_url}",
        ":S{fallback_type}",
        ":S{title}",
        ":i{navType}",
        ":S{navColor}",
        ":S{params}"
})
public class SitemapRoute implements RouteHandler {
    public void handle(UrlRouter urlRouter) throws Exception {
        String name = urlRouter.getString("name");

        H5Registry registry = H5Manager.get();
        H5Type type = registry.getType(name);

        // A missing params value becomes the empty string, so it can be appended to any url
        // without adding the text "null".
        String params = urlRouter.getString("params") == null ? "" : urlRouter.getString("params");

        if (type == H5Type.WEEX && registry.hasWeexVersion(name, WXEnvironment.WXSDK_VERSION) &&
                WeexSupport.isAvailable()) {
            String url = registry.getUrl(name, WXEnvironment.WXSDK_VERSION);
            navigate(urlRouter, params != null ? url + params : url, "weex");
        } else if (StringUtils2.isNotEmpty(registry.getUrl(name))) {
            navigate(urlRouter, registry.getUrl(name) + params, "web");
        } else {
            String fallbackUrl = urlRouter.getString("fallback_url");
            String fallbackType = urlRouter.getString("fallback_type");
            // When neither the registry nor the caller supplies a url, nothing is opened.
            if (StringUtils2.isNotEmpty(fallbackUrl)) {
                navigate(urlRouter, fallbackUrl + params, fallbackType);
            }
        }
    }

    private void navigate(UrlRouter urlRouter, String url, String type) {
        if (StringUtils2.isEmpty(type)) {
            type = "web";
        }

        UrlRouter.RouteBuilder builder;
        // Integer.MAX_VALUE means no request code. The target is opened for a result, carrying the
        // code, only when a real code is present and the router is an ActivityRouter.
        int requestCode = urlRouter.getInt("scheme_request_code", Integer.MAX_VALUE);
        if ((Object) urlRouter instanceof ActivityRouter && requestCode != Integer.MAX_VALUE) {
            //需要相关页面返回值
            ActivityRouter.Builder builder1 = ActivityRouter.newBuilder(urlRouter.getContext(), "eleme://" + type);
            builder1.setRequestCode(requestCode);
            builder = builder1;
        } else {
            builder = UrlRouter.newBuilder(urlRouter.getContext(), "eleme://" + type);
        }
        String pageName = urlRouter.getString("name");

        builder.put("url", url)
                .put("title", urlRouter.getString("title"))
                .put("pageName", pageName);

        if (urlRouter.getBoolean("from_app_outside", false)) {
            builder.put("from_app_outside", true);
        }

        // Extract page info
        H5Site page = H5Manager.get().getPage(pageName);

        if (StringUtils2.isNotEmpty(urlRouter.getString("navColor"))) {
            builder.put("navColor", urlRouter.getString("navColor"));
        } else {
            if (page != null && page.getNavColor() != null) {
                builder.put("navColor", page.getNavColor());
            }
        }
        if (urlRouter.getInt("navType", 0) != 0) {
            builder.put("navType", urlRouter.getString("navType"));
        } else {
            if (page != null && page.getNavType() != 0) {
                builder.put("navType", page.getNavType());
            }
        }

        builder.open();
    }
}
