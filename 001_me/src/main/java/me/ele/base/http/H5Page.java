/*
 * Enumerates in-app web pages and resolves each to a full URL or a router request. Each constant
 * holds a site name, host prefix, path and query template. getUrl prefers a manifest URL from
 * H5Manager for the site name, and otherwise builds scheme, host, path and queries from the static
 * defaultHost and forceHttp settings shared by all constants. schemeBuilder and
 * activitySchemeBuilder fill the template with caller arguments and wrap the URL as either a
 * sitemap route with a web fallback or a plain web route. setDefaultHost must run before any page
 * falls back to buildDefaultUrl, since getHost reads defaultHost directly.
 */
package me.ele.base.http;

import android.app.Activity;
import android.content.Context;

import me.ele.base.utils.StringUtils2;
import me.ele.h5manager.H5Manager;
import me.ele.h5manager.H5ManifestConfig;
import me.ele.router.Request2;
import me.ele.router2.ActivityRouteBuilder;

public enum H5Page {
    // common
    FORGOT_PASSWORD("forget", "h5", "reset/", ""),
    AGREEMENT("agreement", "h5", "service/agreement/", ""),
    /**
     * Two-argument constants get an empty site name and the "m" host prefix, so they skip the
     * manifest lookup, always resolve through buildDefaultUrl and route through the plain web
     * scheme.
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
    // 发现
    DISCOVER("discover", "h5", "discover/", ""),
    // 早餐
    BREAKFAST_ORDER("", "zaocan", "order/", "?from=appOrder"),
    BONUS("commend", "h5", "commend/#!", ""),
    /**
     * The %s placeholders are filled in order by the args passed to schemeBuilder or
     * activitySchemeBuilder.
     */
    SELECT_HONGBAO("selecthongbao", "h5", "selecthongbao/", "cartid=%s&sig=%s&sn=%s&restaurant_id=%s&type=%s"),
    // 商家合作
    IAM_MERCHANT("cooperation", "h5", "service/cooperation/", ""),
    //店铺会员卡
    SHOP_MEMBERSHIP("activities/shopvipcard", "userid=%s"),
    //设置支付密码
    PAY_SET_PASSWORD("paymentPassword", "password.faas", "", "?merchantId=%s&elemeapp=%s&userId=%s&type=%s&eleme_redirect=%s"),
    COMPLAINT_OR_ADVICE("complain", "h5", "complain/", "user_id=%s&rst_id=%s"),
    REACH_ON_TIME_DETAIL("ontime", "h5", "service/#ontime", ""),
    // 跳转某人的准时达记录
    E_ON_TIME_DETAIL("eontime", "h5", "ontime/", "user_id=%s&order_id=%s"),
    E_ON_TIME_RULES("eontimeRule", "h5", "service/#eontime", ""),
    GET_COUPON("getShopCoupon", "h5", "coupon/completed/", "restaurant_id=%s"),
    BK_SELECT_COUPON("selectcoupon", "h5", "coupon/select/", "coupon_id=%s&cart_id=%s&restaurant_id=%s"),
    // 个人等级
    USER_GRADE("userLevel", "h5","rank/",""),
    // 匿名下单
    ANONYMOUS_USAGE("anonymousBuy", "h5", "service/#anonymousBuy", ""),
    AFTER_COMMENT("aftercomment", "h5", "aftercomment/", "user_id=%s&order_id=%s&hongbao=%s"),

    // order related h5
    ORDER_SUCCESS("ordersuccess", "h5", "ordersuccess/#/", "order_id=%s&restaurant_id=%s&user_id=%s"),

    // 商家
    SHOP_CERTIFICATION("certification", "h5", "shop/certification/#/", "restaurant_id=%s"),

    // retail相关
    RETAIL_CARTS("retailcart", "h5", "newretail/p/cart/", ""),
    //账号注销
    CLOSE_ACCOUNT("closeaccount", "h5", "profile/cancel/", ""),
    //客服
    CUSTOMER_SERVICE("customerService", "help", "customer/order", "orderId=%s");

    private static final String HTTP_PREFIX = "http://";
    private static final String HTTPS_PREFIX = "https://";
    private static final String DEFAULT_HOST_PREFIX = "m";
    /**
     * Defaults to false, so URLs use https until forceHttp(true) is called.
     */
    private static boolean forceHttp;
    /**
     * Null until setDefaultHost is called; getHost dereferences it for non-"m" prefixes.
     */
    private static String defaultHost;
    /**
     * Defaults to true, so pages with a site name try the manifest URL first.
     */
    private static boolean useConfigManager = true;

    private final String siteName;
    private final String path;
    private final String queries;
    /**
     * The value "m" means defaultHost is used unchanged; any other value replaces the first label
     * of defaultHost.
     */
    private final String hostPrefix;

    H5Page(String path, String queries) {
        this("", DEFAULT_HOST_PREFIX, path, queries);
    }

    H5Page(String siteName, String hostPrefix, String path, String queries) {
        this.siteName = siteName;
        this.hostPrefix = hostPrefix;
        this.path = path;
        this.queries = queries;
    }

    /**
     * Without args the URL is used as is, so any %s stays literal; with fewer args than
     * placeholders String.format throws MissingFormatArgumentException.
     */
    public Request2.Builder schemeBuilder(Context context, Object... args) {
        String url;
        if (args.length > 0) {
            url = String.format(getUrl(), args);
        } else {
            url = getUrl();
        }

        // The sitemap route carries the site name, the full URL as a web fallback, and the part of
        // the URL after the site's configured prefix.
        if (StringUtils2.isNotEmpty(siteName)) {   // h5 config: use sitemap scheme
            return Request2.builder(context, "eleme://sitemap")
                    .appendParam("name", siteName)
                    .appendParam("fallback_url", url)
                    .appendParam("fallback_type", "web")
                    .appendParam("params", sliceAfterSiteUrl(url));
        } else { // otherwise: use web scheme
            return Request2.builder(context, "eleme://web")
                    .appendParam("url", url);
        }
    }

    /**
     * Resolves the URL the same way as schemeBuilder; the context is cast to Activity, so any
     * other Context throws ClassCastException.
     */
    public ActivityRouteBuilder.ActivityBuilder activitySchemeBuilder(Context context, Object... args) {
        String url;
        if (args.length > 0) {
            url = String.format(getUrl(), args);
        } else {
            url = getUrl();
        }

        if (StringUtils2.isNotEmpty(siteName)) {   // h5 config: use sitemap scheme
            return ActivityRouteBuilder.of(((Activity)context), "eleme://sitemap")
                    .appendObject("name", siteName)
                    .appendObject("fallback_url", url)
                    .appendObject("fallback_type", "web")
                    .appendObject("params", sliceAfterSiteUrl(url));
        } else { // otherwise: use web scheme
            return ActivityRouteBuilder.of((Activity)context, "eleme://web").appendObject("url", url);
        }
    }

    private String sliceAfterSiteUrl(String url) {
        String sitePattern = H5Manager.getConfig().getUrlPrefix(siteName);
        if (sitePattern != null) {
            int offset = url.indexOf(sitePattern);
            if (offset != -1 && sitePattern.length() + offset < url.length()) {
                return url.substring(sitePattern.length() + offset);
            }
        }
        return null;
    }

    public static void setUseConfigManager(boolean useConfigManager) {
        H5Page.useConfigManager = useConfigManager;
    }

    public static String getDefaultHost() {
        return defaultHost;
    }

    public static void setDefaultHost(String defaultHost) {
        H5Page.defaultHost = defaultHost;
    }

    public static void forceHttp(boolean forceHttp) {
        H5Page.forceHttp = forceHttp;
    }

    public boolean isHttps() {
        return !forceHttp;
    }

    public String getScheme() {
        return forceHttp ? "http" : "https";
    }

    /**
     * With defaultHost "m.example.com" and prefix "h5", the first dot is at index 1, so the result
     * is "h5.example.com". A defaultHost with no dot makes substring(-1) throw.
     */
    public String getHost() {
        if (!DEFAULT_HOST_PREFIX.equals(hostPrefix)) {
            final int dotIndex = defaultHost.indexOf('.');
            return hostPrefix + defaultHost.substring(dotIndex);
        } else {
            return defaultHost;
        }
    }

    public String getPath() {
        return path;
    }

    public String getSiteName() {
        return this.siteName;
    }

    /**
     * 读取url
     * 默认h5协议
     *
     * @return url
     */
    public String getUrl() {
        // The manifest URL is used only when config lookup is enabled and the page has a site
        // name; queries are joined with the manifest's own separator.
        if (useConfigManager && StringUtils2.isNotEmpty(siteName)) {
            H5ManifestConfig config = H5Manager.getConfig().getManifestConfig(siteName);
            if (config != null && config.getUrl() != null) {
                String url = config.getUrl();

                if (StringUtils2.isNotEmpty(queries)) {
                    return url + config.getUrlSeparator() + queries;
                }
                return url;
            }
        }

        // Also reached when the manifest has no entry for the site or its entry has no URL.
        return buildDefaultUrl();
    }

    private String buildDefaultUrl() {
        String host = getHost();
        // Guarantees a single slash between host and path.
        if (!host.endsWith("/")) {
            host = host + "/";
        }

        // A "#" is inserted unless the queries start with "#" or "?". Empty queries still get it,
        // so FORGOT_PASSWORD ends in "reset/#".
        String url = host + path + (hasSpecialQueryStart() ? "" : "#") + queries;

        // A scheme is added only when the host lacks one, and it follows isHttps.
        if (!host.startsWith(HTTP_PREFIX) && !host.startsWith(HTTPS_PREFIX)) {
            url = (isHttps() ? HTTPS_PREFIX : HTTP_PREFIX) + url;
        }

        return url;
    }

    private boolean hasSpecialQueryStart() {
        return queries != null && (queries.startsWith("#") || queries.startsWith("?"));
    }

    @Override
    public String toString() {
        // The result depends on the static settings and manifest at the moment of the call.
        return getUrl();
    }
}
