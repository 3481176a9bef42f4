package me.ele.base.http;

import android.app.Activity;
import android.content.Context;

import me.ele.base.utils.StringUtils2;
import me.ele.h5manager.H5Manager;
import me.ele.h5manager.PageConfig;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.ActivitySchemeRequest;

public enum WebPage {

    /**
     * Arguments are site name, host prefix, path and query template; a template with %s needs
     * matching args when the scheme builders format it.
     */
    FORGOT_PASSWORD("forget", "h5", "reset/", ""), // 忘记密码
    AGREEMENT("agreement", "h5", "service/agreement/", ""), // 协议
    INVITATION_RECORD("app/invitation/record", ""), // 奖励记录页
    INVITATION("app/invitation", ""), // 邀请好友页
    INVITATION_INTRODUCE("app/invitation/introduce", ""), // 邀请好友活动介绍页
    USER_PROFILE_BIND("profile/bind", ""),
    USER_PROFILE_UNBIND("rebind", "h5", "profile/rebind/#/", ""),
    USER_PROFILE_MALL("exchange", "h5", "exchange/", ""),   // 积分商城
    BUSINESS_COOPERATION("profile/explain/business", ""),
    USER_PROFILE_SERVICE("service", "help", "#service", ""), // 客服中心
    MEMBER_CARD("vipcard", "h5", "vipcard/", ""), // 超级会员卡
    USER_PROFILE_BALANCE("balance", "wallet.faas", "", ""), // 我的余额
    USER_PROFILE_HONGBAO("benefit", "h5", "profile/benefit/", ""), // 我的红包
    USER_PROFILE_POINTS("points", "h5", "profile/points/", ""), // 我的积分
    WHO_TO_TAKE_FOOD("takefood", "m", "activities/takefood/", ""), // 谁是取餐人
    DISCOVER("discover", "h5", "discover/", ""), // 大家都在看
    /**
     * An empty site name means this entry never uses the config lookup, and its query starts with
     * ? so no # is inserted.
     */
    BREAKFAST_ORDER("", "zaocan", "order/", "?from=appOrder"), // 早餐订单
    BONUS("commend", "h5", "commend/#!", ""), // 推荐
    SELECT_HONGBAO("selecthongbao", "h5", "selecthongbao/", "cartid=%s&sig=%s&sn=%s&restaurant_id=%s&type=%s"), // 选择红包
    IAM_MERCHANT("cooperation", "h5", "service/cooperation/", ""), // 邀请商户加盟
    SHOP_MEMBERSHIP("activities/shopvipcard", "userid=%s"), // 商家会员卡列表
    PAY_SET_PASSWORD("paymentPassword", "password.faas", "", "?merchantId=%s&elemeapp=%s&userId=%s&type=%s&eleme_redirect=%s"), // 支付密码管理
    COMPLAINT_OR_ADVICE("complain", "h5", "complain/", "user_id=%s&rst_id=%s"), // 投诉
    REACH_ON_TIME_DETAIL("ontime", "h5", "service/#ontime", ""), // 准时达
    E_ON_TIME_DETAIL("eontime", "h5", "ontime/", "user_id=%s&order_id=%s"), // e准时达
    E_ON_TIME_RULES("eontimeRule", "h5", "service/#eontime", ""), // e准时达
    GET_COUPON("getShopCoupon", "h5", "coupon/completed/", "restaurant_id=%s"), // 店铺优惠券
    BK_SELECT_COUPON("selectcoupon", "h5", "coupon/select/", "coupon_id=%s&cart_id=%s&restaurant_id=%s"),
    USER_GRADE("userLevel", "h5", "rank/", ""),
    ANONYMOUS_USAGE("anonymousBuy", "h5", "service/#anonymousBuy", ""),
    AFTER_COMMENT("aftercomment", "h5", "aftercomment/", "user_id=%s&order_id=%s&hongbao=%s"),
    ORDER_SUCCESS("ordersuccess", "h5", "ordersuccess/#/", "order_id=%s&restaurant_id=%s&user_id=%s"), // 订单成功
    SHOP_CERTIFICATION("certification", "h5", "shop/certification/#/", "restaurant_id=%s"),
    /**
     * 新零售购物车
     */
    RETAIL_CARTS("retailcart", "h5", "newretail/p/cart/", ""), // 新零售购物车页
    /**
     * 注销账号
     */
    CLOSE_ACCOUNT("closeaccount", "h5", "profile/cancel/", ""),
    CUSTOMER_SERVICE("customerService", "help", "customer/order", "orderId=%s"),
    ;

    private static final String DEFAULT_HOST_PREFIX = "m";

    private static boolean useConfigManager = true;

    private final String siteName;
    private final String hostPrefix;
    private final String path;
    private final String queries;

    /**
     * Pages declared with two arguments get no site name and the m host prefix, so their URL is
     * always built from defaultHost unchanged.
     */
    WebPage(String path, String queries) {
        this("", DEFAULT_HOST_PREFIX, path, queries);
    }

    WebPage(String siteName, String hostPrefix, String path, String queries) {
        this.siteName = siteName;
        this.hostPrefix = hostPrefix;
        this.path = path;
        this.queries = queries;
    }

    public RouteRequest.Builder schemeBuilder(Context context, Object... args) {
        String url;
        // Without args the URL template is returned raw, so any %s in it stays in the URL; with
        // fewer args than placeholders, String.format throws.
        if (args.length > 0) {
            url = String.format(getUrl(), args);
        } else {
            url = getUrl();
        }

        RouteRequest.Builder builder;
        // params carries the part of the URL after the configured base URL for this site, or null
        // when that part cannot be found.
        if (StringUtils2.isNotEmpty(siteName)) {
            builder = RouteRequest.newBuilder(context, "eleme://sitemap")
                    .appendParam("name", siteName)
                    .appendParam("fallback_url", url)
                    .appendParam("fallback_type", "web")
                    .appendParam("params", stripBaseUrl(url));
        } else {
            builder = RouteRequest.newBuilder(context, "eleme://web")
                    .appendParam("url", url);
        }
        return builder;
    }

    public ActivitySchemeRequest.ActivitySchemeRequestBuilder activitySchemeBuilder(Context context, Object... args) {
        String url;
        if (args.length > 0) {
            url = String.format(getUrl(), args);
        } else {
            url = getUrl();
        }

        ActivitySchemeRequest.ActivitySchemeRequestBuilder builder;
        if (StringUtils2.isNotEmpty(siteName)) {
            // The context is cast to Activity, so passing any other Context throws
            // ClassCastException.
            builder = ActivitySchemeRequest.createFromString((Activity) context, "eleme://sitemap")
                    .appendObject("name", siteName)
                    .appendObject("fallback_url", url)
                    .appendObject("fallback_type", "web")
                    .appendObject("params", stripBaseUrl(url));
        } else {
            builder = ActivitySchemeRequest.createFromString((Activity) context, "eleme://web")
                    .appendObject("url", url);
        }
        return builder;
    }

    /**
     * Returns what follows the configured site URL in url: with prefix P and url P?x=1 it returns
     * ?x=1. It returns null when no prefix is configured, the prefix is absent, or nothing follows
     * it.
     */
    private String stripBaseUrl(String url) {
        String prefix = H5Manager.getConfig().getUrl(siteName);
        if (prefix != null) {
            int start = url.indexOf(prefix);
            int end = start + prefix.length();
            if (start != -1 && end < url.length()) {
                return url.substring(end);
            }
        }
        return null;
    }

    public static void setUseConfigManager(boolean useConfigManager) {
        WebPage.useConfigManager = useConfigManager;
    }

    private static boolean useHttp;

    /**
     * Must be set before any URL is built from it, since getHost reads it without a null check.
     */
    private static String defaultHost;

    public static String getDefaultHost() {
        return defaultHost;
    }

    public static void setDefaultHost(String defaultHost) {
        WebPage.defaultHost = defaultHost;
    }

    public static void forceHttp(boolean useHttp) {
        WebPage.useHttp = useHttp;
    }

    public boolean isHttps() {
        return !useHttp;
    }

    public String getScheme() {
        return useHttp ? "http" : "https";
    }

    public String getHost() {
        // A non-m prefix replaces everything before the first dot, so defaultHost m.a.b with
        // prefix h5 gives h5.a.b; a host without a dot makes substring(-1) throw.
        if (!DEFAULT_HOST_PREFIX.equals(hostPrefix)) {
            int index = defaultHost.indexOf('.');
            return hostPrefix + defaultHost.substring(index);
        }
        return defaultHost;
    }

    public String getPath() {
        return path;
    }

    public String getSiteName() {
        return siteName;
    }

    public String getUrl() {
        // Config query strings are joined with the separator the page config supplies instead of
        // the # rule used by buildUrl.
        if (useConfigManager && StringUtils2.isNotEmpty(siteName)) {
            PageConfig config = H5Manager.getConfig().getItemByName(siteName);
            if (config != null && config.getUrl() != null) {
                String url = config.getUrl();
                if (StringUtils2.isNotEmpty(queries)) {
                    return url + config.getQuerySeparator() + queries;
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
        // A # goes between path and queries unless they already begin with # or ?. An empty
        // queries string still gets it, so FORGOT_PASSWORD on m.a.b builds h5.a.b/reset/# before
        // the scheme is added.
        String url = host + path + (hasQueryPrefix() ? "" : "#") + queries;

        // A scheme is added only when defaultHost lacks one; useHttp picks http, otherwise https.
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            return (isHttps() ? "https://" : "http://") + url;
        }

        return url;
    }

    private boolean hasQueryPrefix() {
        return queries != null && (queries.startsWith("#") || queries.startsWith("?"));
    }

    @Override
    public String toString() {
        return getUrl();
    }
}
