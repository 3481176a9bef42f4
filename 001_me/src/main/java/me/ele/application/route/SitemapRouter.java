package me.ele.application.route;

import me.ele.base.utils.StringUtils;
import me.ele.h5manager.H5Manager;
import me.ele.h5manager.PageConfig;
import me.ele.h5manager.SitemapConfig;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;

@RouterAlias("eleme://sitemap")
@RouteKeys(names = {":S{name}+",":S{fallback_url}",":S{fallback_type}", ":S{title}", ":i{navType}", ":S{navColor}",":S{params}"})
public class SitemapRouter implements RouteHandler {

    @Override
    public void execute(UriRequest request) throws Exception {
        String name = request.getString("name");
        SitemapConfig config = H5Manager.getConfig();
        config.getType(name);
        // A missing params value becomes "", so the URL is never suffixed with "null"; for
        // example, a sitemap URL ending in "/cart" with params "?a=1" becomes "/cart?a=1".
        String params = request.getString("params") == null ? "" : request.getString("params");
        if (StringUtils.isNotEmpty(config.lookupUrl(name))) {
            // Sitemap hits always open as "web", whatever fallback_type says, and return so the
            // fallback is not also dispatched.
            navigate(request, config.lookupUrl(name) + params, "web");
            return;
        }

        String fallbackUrl = request.getString("fallback_url");
        String fallbackType = request.getString("fallback_type");
        if (StringUtils.isNotEmpty(fallbackUrl)) {
            // fallback_type may be null or empty here; navigate then turns it into "web".
            navigate(request, fallbackUrl + params, fallbackType);
        }
    }

    private void navigate(UriRequest request, String url, String type) {
        if (StringUtils.isEmpty(type)) {
            type = "web";
        }
        UriRequest.Builder builder;
        // Integer.MAX_VALUE is a sentinel meaning no request code was supplied.
        int requestCode = request.getInt("scheme_request_code", Integer.MAX_VALUE);
        // The request code is forwarded only when the incoming request is itself a SchemeRequest
        // that carries one, so the caller can still receive the result.
        if (request instanceof SchemeRequest && requestCode != Integer.MAX_VALUE) {
            builder = SchemeRequest.newBuilder(request.getContext(), "eleme://" + type);
            ((SchemeRequest.SchemeRequestBuilder) builder).withRequestCode(requestCode);
        } else {
            builder = UriRequest.builder(request.getContext(), "eleme://" + type);
        }
        String pageName = request.getString("name");
        builder.appendParam("url", url)
                .appendParam("title", request.getString("title"))
                .appendParam("pageName", pageName);
        // pageName may be absent when the fallback path is taken, in which case pageConfig can be
        // null and only request values are used below.
        PageConfig pageConfig = H5Manager.getConfig().getEntry(pageName);

        // 导航栏配色
        if (StringUtils.isNotEmpty(request.getString("navColor"))) {
            builder.appendParam("navColor", request.getString("navColor"));
        } else if (pageConfig != null && pageConfig.getNavColor() != null) {
            builder.appendParam("navColor", pageConfig.getNavColor());
        }

        // 导航栏类型
        if (request.getInt("navType", 0) != 0) {
            builder.appendParam("navType", request.getString("navType"));
        } else {
            if (pageConfig != null && pageConfig.getNavType() != 0) {
                builder.appendParam("navType", Integer.valueOf(pageConfig.getNavType()));
            }
        }

        builder.dispatch();
    }
}
