/*
 * Maps each web page the app opens to its URL and wraps that URL in a router request. getUrl first
 * asks the H5Manager page config by site name, when that is enabled and the name is non-empty.
 * Otherwise buildUrl assembles the URL from the shared default host, the constant's host prefix,
 * its path and its query template. schemeBuilder and activitySchemeBuilder fill the template's %s
 * slots with their arguments, then route to the sitemap with a web fallback, or straight to a web
 * page when there is no site name. The static host, HTTP flag and config switch are shared by
 * every constant, and defaultHost must be set before any URL is built from it.
 */
package me.ele.base.http;

import android.app.Activity;
import android.content.Context;

import me.ele.base.utils.StringUtils2;
import me.ele.h5manager.H5Manager;
import me.ele.h5manager.PageConfig;
import me.ele.router.UriRequest;
import me.ele.router.scheme.SchemeRequest;

/**
 * web site
 */
public enum UrlSite {
    /**
     * Four-argument constants give a site name for config lookup and a host prefix that replaces
     * the first label of the default host.
     */
    FORGOT_PASSWORD("forget", "h5", "reset/", ""),
    AGREEMENT("agreement", "h5", "service/agreement/", ""),
    /**
     * Two-argument constants have an empty site name and the "m" prefix, so they skip the config
     * lookup and use the default host as it is.
     */
    INVITATION_RECORD("app/invitation/record", ""),
    INVITATION("app/invitation", ""),
    INVITATION_INTRODUCE("app/invitation/introduce", ""),
    USER_PROFILE_BIND("profile/bind", ""),
    USER_PROFILE_UNBIND("rebind", "h5", "profile/rebind/#/", ""),
    USER_PROFILE_MALL("exchange", "h5", "exchange/", ""),
    BUSINESS_COOPERATION("profile/explain/business", ""),
    USER_PROFILE_SERVICE("service", "help", "#service", ""),
    MEMBER_CARD("vipcard", "h5", "vipcard/", ""),
    USER_PROFILE_BALANCE("balance", "wallet.faas", "", ""),
    USER_PROFILE_HONGBAO("benefit", "h5", "profile/benefit/", ""),
    USER_PROFILE_POINTS("points", "h5", "profile/points/", ""),
    WHO_TO_TAKE_FOOD("takefood", "m", "activities/takefood/", ""),
    DISCOVER("discover", "h5", "discover/", ""),
    /**
     * The empty site name sends this page through buildUrl and the plain web route; the leading
     * "?" stops buildUrl from adding "#".
     */
    BREAKFAST_ORDER("", "zaocan", "order/", "?from=appOrder"),
    BONUS("commend", "h5", "commend/#!", ""),
    /**
     * The placeholders are filled in order by String.format in the scheme builders, so callers
     * must pass exactly these five values in this order.
     */
    SELECT_HONGBAO("selecthongbao", "h5", "selecthongbao/", "cartid=%s&sig=%s&sn=%s&restaurant_id=%s&type=%s"),
    IAM_MERCHANT("cooperation", "h5", "service/cooperation/", ""),
    SHOP_MEMBERSHIP("activities/shopvipcard", "userid=%s"),
    PAY_SET_PASSWORD("paymentPassword", "password.faas", "", "?merchantId=%s&elemeapp=%s" +
        "&userId=%s&type=%s&eleme_redirect=%s"),
    COMPLAINT_OR_ADVICE("complain", "h5", "complain/", "user_id=%s&rst_id=%s"),
    REACH_ON_TIME_DETAIL("ontime", "h5", "service/#ontime", ""),
    E_ON_TIME_DETAIL("eontime", "h5", "ontime/", "user_id=%s&order_id=%s"),
    E_ON_TIME_RULES("eontimeRule", "h5", "service/#eontime", ""),
    GET_COUPON("getShopCoupon", "h5", "coupon/completed/", "restaurant_id=%s"),
    BK_SELECT_COUPON("selectcoupon", "h5", "coupon/select/", "coupon_id=%s&cart_id=%s&restaurant_id=%s"),
    USER_GRADE("userLevel", "h5", "rank/", ""),
    ANONYMOUS_USAGE("anonymousBuy", "h5", "service/#anonymousBuy", ""),
    AFTER_COMMENT("aftercomment", "h5", "aftercomment/", "user_id=%s&order_id=%s&hongbao=%s"),
    ORDER_SUCCESS("ordersuccess", "h5", "ordersuccess/#/", "order_id=%s&restaurant_id=%s&user_id=%s"),
    SHOP_CERTIFICATION("certification", "h5", "shop/certification/#/", "restaurant_id=%s"),
    RETAIL_CARTS("retailcart","h5","newretail/p/cart/",""),
    CLOSE_ACCOUNT("closeaccount","h5","profile/cancel/", ""),
    CUSTOMER_SERVICE("customerService", "help", "customer/order", "orderId=%s");

    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private static final String MOBILE_PREFIX = "m";
    /**
     * These static fields are shared by all constants and are not tied to any one page.
     */
    private static boolean httpForced;
    private static String defaultHost;
    private static boolean useConfigManager = true;
    private final String siteName;
    private final String hostPrefix;
    private final String path;
    private final String queries;

    UrlSite(String path, String queries) {
        this("", MOBILE_PREFIX, path, queries);
    }

    UrlSite(String siteName, String hostPrefix, String path, String queries) {
        this.siteName = siteName;
        this.hostPrefix = hostPrefix;
        this.path = path;
        this.queries = queries;
    }

    public UriRequest.Builder schemeBuilder(Context context, Object... args) {
        String url;
        // With no arguments the template is not formatted, so any %s placeholders stay in the URL
        // as they are.
        if (args.length > 0) {
            url = String.format(getUrl(), args);
        } else {
            url = getUrl();
        }

        // A named site is routed through the sitemap, with the built URL as a web fallback and the
        // part after the configured page URL as params.
        if (StringUtils2.isNotEmpty(this.siteName)) {
            return UriRequest.builder(context, "eleme://sitemap")
                .addParam("name", this.siteName)
                .addParam("fallback_url", url)
                .addParam("fallback_type", "web")
                .addParam("params", extractParams(url));
        } else {
            return UriRequest.builder(context, "eleme://web")
                .addParam("url", url);
        }
    }

    public SchemeRequest.SchemeRequestBuilder activitySchemeBuilder(Context context, Object... args) {
        String url;
        if (args.length > 0) {
            url = String.format(getUrl(), args);
        } else {
            url = getUrl();
        }

        if (StringUtils2.isNotEmpty(this.siteName)) {
            // The context is cast to Activity, so callers must pass an Activity here.
            return SchemeRequest.newBuilder((Activity) context, "eleme://sitemap")
                .appendObject("name", this.siteName)
                .appendObject("fallback_url", url)
                .appendObject("fallback_type", "web")
                .appendObject("params", extractParams(url));
        } else {
            return SchemeRequest.newBuilder((Activity) context, "eleme://web")
                .appendObject("url", url);
        }
    }

    private String extractParams(String url) {
        final String pageUrl = H5Manager.getConfig().getPageUrl(this.siteName);
        if (pageUrl != null) {
            int start = url.indexOf(pageUrl);
            int end = start + pageUrl.length();
            if (start != -1 && end < url.length()) {
                return url.substring(end);
            }
        }
        return null;
    }

    public static void setUseConfigManager(boolean useConfigManager) {
        UrlSite.useConfigManager = useConfigManager;
    }

    public static String getDefaultHost() {
        return defaultHost;
    }

    public static void setDefaultHost(String defaultHost) {
        UrlSite.defaultHost = defaultHost;
    }

    public static void forceHttp(boolean httpForced) {
        UrlSite.httpForced = httpForced;
    }

    public boolean isHttps() {
        return !httpForced;
    }

    public String getScheme() {
        return httpForced ? "http" : "https";
    }

    /**
     * For a prefix other than "m", everything before the first dot is swapped: "m.example.com"
     * with "h5" becomes "h5.example.com". defaultHost must be non-null and contain a dot, or this
     * throws.
     */
    public String getHost() {
        if (!MOBILE_PREFIX.equals(hostPrefix)) {
            int firstDotPos = defaultHost.indexOf('.');
            return hostPrefix + defaultHost.substring(firstDotPos);
        } else {
            return defaultHost;
        }
    }

    public String getPath() {
        return path;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getUrl() {
        // The config URL is used only when it exists. Its own query separator joins the query
        // template, and the template's "#" or "?" rule in buildUrl is not applied.
        if (useConfigManager && StringUtils2.isNotEmpty(this.siteName)) {
            final PageConfig pageConfig = H5Manager.getConfig().getPageConfig(this.siteName);
            if (pageConfig != null && pageConfig.getUrl() != null) {
                final String url = pageConfig.getUrl();
                if (StringUtils2.isNotEmpty(this.queries)) {
                    return url + pageConfig.getQuerySeparator() + this.queries;
                } else {
                    return url;
                }
            }
        }
        return buildUrl();
    }

    private String buildUrl() {
        String host = getHost();
        if (!host.endsWith("/")) {
            host += "/";
        }
        String url = host + this.path + (hasQueryPrefix() ? "" : "#") + this.queries;
        // A scheme is added only when the host has none, using https unless forceHttp(true) was
        // called.
        if (!(host.startsWith(HTTP_PREFIX) || host.startsWith(HTTPS_PREFIX))) {
            String schemePrefix = isHttps() ? HTTPS_PREFIX : HTTP_PREFIX;
            return schemePrefix + url;
        }
        return url;
    }

    private boolean hasQueryPrefix() {
        return this.queries != null && (this.queries.startsWith("#") || this.queries.startsWith("?"));
    }

    /**
     * Returning the URL lets a constant be used directly in string concatenation.
     */
    @Override
    public String toString() {
        return getUrl();
    }
}
