package me.ele.application.route.webintercept;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.taobao.themis.kernel.utils.TMSUniAppUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.DebugConfig;
import me.ele.log.LogUtil2;
import me.ele.router.Router;
import me.ele.router.RouteRequest;

import rx.functions.Func1;

public class ThemisInterceptor implements Func1<RouteRequest, Boolean> {

   private static final String TAG = "ToThemis";

    public ThemisInterceptor() {
    }

    @Override
    public Boolean call(RouteRequest routeRequest) {
        return handle(routeRequest);
    }

    /**
     * Any throwable from matching or opening is logged and turned into false, so routing errors do
     * not escape the interceptor.
     */
    public Boolean handle(RouteRequest request) {
        try {
            if (request != null) {
               return handleThemisUrl(request, request.getString("url"));
            }
        } catch (Throwable t) {
            LogUtil2.logError2("WindVane", TAG, "call occur error", t);
        }
        return false;
    }

    /**
     * Static so other code can route any URL, using the request only for its context and extras;
     * returns true only when a themis_page route was opened.
     */
    public static boolean handleThemisUrl(@NonNull RouteRequest request, String http2ThemisUrl) {
        Context context = request.getContext();
        // Empty or non-network URLs and requests without a context are never handled.
        if (!TextUtils.isEmpty(http2ThemisUrl) && URLUtil.isNetworkUrl(http2ThemisUrl) && context != null) {
            // Called on every match attempt; only the first call loads the rules and registers the
            // update listener.
            ThemisConfig.init();
            // TMS小程序配置
            Uri uri = Uri.parse(http2ThemisUrl);
            String tmsForce = uri.getQueryParameter("tms_force");
            String weexForceTmp = uri.getQueryParameter("weex_force_tms");
            // Both rule lists are matched against this query-less form, so query parameters never
            // affect matching, while the full URL is what gets opened.
            Uri httpUri2 = uri.buildUpon().clearQuery().build();
            String httpUrl = httpUri2.toString();
            boolean useH5 = true;
            // A blacklist hit returns false even if a force flag is set, because the force flags
            // are only checked in the else branch.
            if (ThemisConfig.isBlacklisted(httpUrl)) {
                LogUtil2.log("Themis", TAG, 4, "http2ThemisUrl hit themis blacklist httpUrl=" + http2ThemisUrl);
            } else {
                String themisUrl = http2ThemisUrl;
                // Each force flag counts only when it equals "true" ignoring case; a uni-app or
                // either flag skips the whitelist and opens the URL unchanged.
                if (!TMSUniAppUtils.isUniApp(uri) && (TextUtils.isEmpty(tmsForce) || !"true".equalsIgnoreCase(tmsForce)) && (TextUtils.isEmpty(weexForceTmp) || !"true".equalsIgnoreCase(weexForceTmp))) {
                    themisUrl = ThemisConfig.applyAdditionParams(themisUrl, httpUrl);
                    // Null means no whitelist key matched, so the URL is not opened here.
                    if (themisUrl == null) {
                        useH5 = false;
                        themisUrl = http2ThemisUrl;
                    }
                }
                if (useH5) {
                    RouteRequest.Builder builder = RouteRequest.newBuilder(context, "eleme://themis_page");
                    builder.appendParam("themis_url", themisUrl);
                    // The source request goes to the helper so the for-result choice follows its
                    // extras.
                    RouteRequest routeRequest = RouteBuildHelper.build(builder,request);
                    Router.open(routeRequest);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Whitelist keys are URL fragments mapped to rule objects that may hold "addition_params";
     * blacklist entries are plain fragments. Both are matched by substring containment against the
     * query-less URL.
     */
    public static class ThemisConfig {
        private static final String THEMIS_NAMESPACE = "eleme_themis_page";
        private static final String WHITE_RULES_KEY = "themis_url_white_rules";
        private static final String BLACKLIST_KEY = "themis_url_blacklist";
        /**
         * Set by init and never reset here, so loading and listener registration happen at most
         * once per process.
         */
        protected static AtomicBoolean initialized = new AtomicBoolean(false);
        @NonNull
        private static final JSONObject whiteRules = new JSONObject();
        @NonNull
        private static final JSONArray blacklist = new JSONArray();

        /**
         * Entry point for the update listener; it reruns the full load of both lists.
         */
        static void reloadConfig() {
            loadConfig();
        }

        public static void init() {
            if (initialized.compareAndSet(false, true)) {
                loadConfig();
                // Any update to the namespace reloads both lists, whichever key changed.
                EConfig.instance().registerListener(new String[]{"eleme_themis_page"}, new EConfigListener() {
                    @Override
                    public void onConfigUpdate(String namespace, Map<String, String> info) {
                        if (DebugConfig.debug) {
                            LogUtil2.log("Themis", TAG, 4, "idleInit EConfig onConfigUpdate namespace=" + namespace + " info=" + JSON.toJSONString(info));
                        }
                        ThemisConfig.reloadConfig();
                    }
                }, true);
            }

        }

        /**
         * Each list is cleared and refilled under its own lock, so a lookup never sees a
         * half-filled list, though the two lists are replaced one after the other. If parsing
         * fails after clearing, that list stays empty until the next update; an empty whitelist
         * lets no unforced URL through.
         */
        private static void loadConfig() {
            synchronized (whiteRules) {
                whiteRules.clear();
                // The fallback value maps a fixed set of URL prefixes to empty rule objects, so
                // those pages open with no extra parameters.
                String jsonStr = EConfig.instance().getConfig("eleme_themis_page", "themis_url_white_rules", "{\"https://web.wapa.taobao.com/app/tb-store/same-hour-delivery-shop/shop-frame\":{},\"https://web.m.taobao.com/app/tb-store/same-hour-delivery-shop/shop-frame\":{},\"https://meta.m.taobao.com/app/detail-project/simple-sku/h5\":{},\"https://m.m.taobao.com/wow/z/app/tb-trade/buy-ssr/home\":{},\"https://meta.m.taobao.com/app/mtb/pay-success-v3/simple-pay-success\":{},\"https://meta.m.taobao.com/app/mtb/pay-success-v2/confirm-success\":{},\"https://main.m.taobao.com/odetail/index.html\":{},\"https://market.m.taobao.com/app/dinamic/h5-tb-logistics/home\":{},\"https://refund.m.taobao.com/dispute/wirelessApplyRouter.htm\":{},\"https://refund.m.tmall.com/dispute/wirelessApply.htm\":{},\"https://refund.m.taobao.com/dispute/wirelessDetail.htm\":{},\"https://refund.m.taobao.com/dispute/wirelessFillReturnGoods.htm\":{},\"https://web.m.taobao.com/app/mtb/refund-pha/viewmessage\":{},\"https://page.cainiao.com/mcn/common-logistics/web/index.html\":{},\"https://meta.m.taobao.com/app/mtb/taobao-ugc/ask/list\":{},\"https://pages-fast.m.taobao.com/wow/z/app/alime/alicare/home\":{},\"https://ai.alimebot.taobao.com/intl/index.htm\":{},\"https://market.m.taobao.com/app/alime/progress-center/index.html\":{},\"https://market.m.taobao.com/app/alime/detail/index.html\":{},\"https://rights.m.taobao.com/complaint/m/applyRoute.htm\":{},\"https://rights.m.taobao.com/complaint/m/detail.htm\":{},\"https://rights.m.taobao.com/dispute/h5/apply\":{}}");
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        JSONObject json = JSON.parseObject(jsonStr);
                        whiteRules.putAll(json);
                    } catch (Exception e) {
                        LogUtil2.logError2("WindVane", TAG, "parse json config error, key=themis_url_white_rules, json=" + jsonStr, e);
                    }
                }
            }

            synchronized (blacklist) {
                blacklist.clear();
                // The value is treated as comma-separated text, not parsed as JSON; each non-blank
                // piece is stored untrimmed, so surrounding spaces become part of the matched
                // fragment.
                String jsonStr = EConfig.instance().getConfig("eleme_themis_page", "themis_url_blacklist", "[]");
                if (!TextUtils.isEmpty(jsonStr)) {
                    try {
                        String[] bl = jsonStr.split(",");
                        if (bl != null) {
                            String[] entries = bl;
                            int length = bl.length;

                            for (int i = 0; i < length; ++i) {
                                String s = entries[i];
                                if (s != null && !TextUtils.isEmpty(s.trim())) {
                                    blacklist.add(s);
                                }
                            }
                        }
                    } catch (Exception e) {
                        LogUtil2.logError2("WindVane", TAG, "parse json config error, key=themis_url_blacklist, json=" + jsonStr, e);
                    }
                }
            }

        }

        /**
         * True on the first stored fragment found anywhere in the URL; a null URL is never
         * blacklisted.
         */
        public static boolean isBlacklisted(String httpUrl) {
            synchronized (blacklist) {
                if (httpUrl != null) {
                    for (int i = 0; i < blacklist.size(); ++i) {
                        String bl = blacklist.getString(i);
                        if (bl != null && httpUrl.contains(bl)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Scans whitelist keys in map order and uses the first one contained in httpUrl; returns
         * null when none match or httpUrl is null. A matching rule without usable
         * "addition_params" returns the URL unchanged.
         */
        private static String applyAdditionParams(String http2ThemisUrl, String httpUrl) {
            synchronized (whiteRules) {
                if (httpUrl != null) {
                    Iterator iterator = whiteRules.keySet().iterator();

                    while (iterator.hasNext()) {
                        String pageUrlRule = (String) iterator.next();
                        if (pageUrlRule != null && httpUrl.contains(pageUrlRule)) {
                            JSONObject rullDetail = whiteRules.getJSONObject(pageUrlRule);
                            JSONArray addionParamArray;
                            String kv;
                            if (rullDetail != null && !rullDetail.isEmpty() && rullDetail.containsKey("addition_params")) {
                                addionParamArray = rullDetail.getJSONArray("addition_params");
                                if (addionParamArray != null && !addionParamArray.isEmpty()) {
                                    String paramStr = "";

                                    // Entries missing "key" or "value" are skipped. For
                                    // [{key:a,value:1},{key:b,value:2}] this builds "a=1&b=2", so
                                    // a URL ending "?x=0" becomes "?x=0&a=1&b=2"; nothing is
                                    // URL-encoded.
                                    for (int i = 0; i < addionParamArray.size(); ++i) {
                                        // A non-object element makes this cast throw out of
                                        // handleThemisUrl; handle catches it and returns false.
                                        JSONObject param = (JSONObject) addionParamArray.get(i);
                                        if (param != null && param.containsKey("key") && param.containsKey("value")) {
                                            if (!TextUtils.isEmpty(paramStr)) {
                                                kv = paramStr + "&";
                                            } else {
                                                kv = paramStr + "";
                                            }

                                            paramStr = kv + param.getString("key") + "=" + param.getString("value");
                                        }
                                    }

                                    http2ThemisUrl = appendQuery(http2ThemisUrl, paramStr);
                                }
                            }
                            return http2ThemisUrl;
                        }
                    }
                }
            }

            return null;
        }

        /**
         * The separator depends only on whether "?" appears anywhere in the URL.
         */
        public static String appendQuery(String url, String params) {
            boolean isContainQuery = url.contains("?");
            if (isContainQuery) {
                url = url + "&" + params;
            } else {
                url = url + "?" + params;
            }

            return url;
        }
    }
}
