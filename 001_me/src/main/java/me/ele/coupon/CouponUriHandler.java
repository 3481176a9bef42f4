/*
 * Routes coupon URIs to CouponActivity. execute turns the URI path and query into two parallel
 * sets of values: a map for LMagexInitializer.prepareScene and a Bundle used as Intent extras. It
 * fills in a default page config, tab code, city code and scene name when the query lacks them,
 * then starts the activity. tryForwardToList and tryForwardToHistory rewrite other route requests
 * into /list and /history URIs and run a fresh handler on them, but only when CouponAbManager
 * allows URL forwarding.
 */
package me.ele.coupon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeConfig;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.io.IoUtils;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.service.address.AddressService;

/**
 * 我的超红包UriHandler
 */
@RouterAlias("eleme://coupon")
public class CouponUriHandler implements Executor2 {
    private static transient IpChange $ipChange;
    public static final String COUPON_TAG = "Coupon";
    public static final String TAB_CODE_KEY = "tabCode";
    public static final String CITY_CODE_KEY = "cityCode";
    // 超红包，我的红包，页面场景
    public static final String SCENE_COUPON_LIST = "ELEME_COUPON";
    // 超红包，红包消息列表
    public static final String SCENE_COUPON_HISTORY = "ELEME_HISTORY_COUPON";
    // 超红包，我的红包，TabCode
    public static final String TAB_CODE_HONG_BAO = "HONG_BAO";
    // 日志Tag
    private static final String LOG_TAG = COUPON_TAG;
    // 我的超红包
    private static final String PATH_LIST = "/list";
    // 红包消息列表
    private static final String PATH_HISTORY = "/history";

    public CouponUriHandler() {
    }

    /**
     * Requires a non-empty URI path of /list or /history; any other path is logged and no activity
     * starts. For example, path /list with query tabCode=X opens CouponActivity with scene_name
     * ELEME_COUPON, tabCode X and the default page config.
     */
    @Override
    public void execute(RouteRequest request) throws Exception {
        if (AndroidInstantRuntime.support($ipChange, "28580")) {
            $ipChange.ipc$dispatch("28580", new Object[]{this, request});
            return;
        }
        Uri uri = request.getUri();
        String path = uri.getPath();
        if (TextUtils.isEmpty(path)) {
            AppLogger.logWarnFormat(COUPON_TAG, LOG_TAG, true, "Path can't be null.", new Object[]{path});
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The map receives the Uri object itself, while the bundle gets only string and
        // serializable values.
        params.put("url", uri);
        params.put("path", path);
        Bundle bundle = new Bundle();
        Set<String> names = uri.getQueryParameterNames();
        if (CollectionUtils2.isCollectionNotEmpty(names)) {
            for (String key : names) {
                // Each value comes from request.getString with the query name. Empty values are
                // skipped so the defaults below can fill those keys.
                String value = request.getString(key);
                if ("lmagex".equals(key)) {
                    // lmagex LMagex相关配置
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // The lmagex value must be JSON for PageConfig. If parsing fails, the
                            // error is logged and the key is left out, so the default config below
                            // is used.
                            PageConfig pageConfig = JSON.parseObject(value, PageConfig.class);
                            bundle.putSerializable(key, pageConfig);
                        } catch (Throwable throwable) {
                            AppLogger.logErrorThrowable(COUPON_TAG, LOG_TAG, throwable);
                        }
                    }
                } else {
                    // string value
                    if (!TextUtils.isEmpty(value)) {
                        // The bundle receives the JSON-escaped text while the scene map keeps the
                        // raw value, so a"b is stored as a\"b in the bundle and as a"b in the map.
                        String escapeValue = escapeJson(value);
                        params.put(key, value);
                        bundle.putString(key, escapeValue);
                    }
                }
            }
        }
        // These default checks run after the query loop, so a non-empty lmagex, tabCode or
        // cityCode from the query takes precedence over them.
        if (!bundle.containsKey("lmagex")) {
            // 不包含Key时
            // 注入默认的pageConfig
            PageConfig pageConfig = new PageConfig();
            pageConfig.setStatusBarStyle("dark");
            pageConfig.setBackgroundColor("#f3f6f8");
            bundle.putSerializable("lmagex", pageConfig);
        }
        if (!bundle.containsKey(TAB_CODE_KEY)) {
            // 注入默认的tabCode
            params.put(TAB_CODE_KEY, TAB_CODE_HONG_BAO);
            bundle.putString(TAB_CODE_KEY, TAB_CODE_HONG_BAO);
        }
        if (!bundle.containsKey(CITY_CODE_KEY)) {
            // 注入cityCode
            AddressService addressService = BaseApplication.getInstance(AddressService.class);
            // If no AddressService is available, cityCode is left out of both collections.
            if (addressService != null) {
                params.put(CITY_CODE_KEY, addressService.getStreetName());
                bundle.putString(CITY_CODE_KEY, addressService.getStreetName());
            }
        }
        // The developer tool flag follows the debug setting.
        bundle.putBoolean("page_need_dev_tool", DebugConfig.isDebug);
        String forwardFrom = bundle.getString("forward_from");
        if (TextUtils.isEmpty(forwardFrom)) {
        }
        switch (path) {
            case PATH_LIST:
                // 我的超红包
                // 注入Scene场景参数
                if (!bundle.containsKey("scene_name")) {
                    params.put("scene_name", SCENE_COUPON_LIST);
                    bundle.putString("scene_name", SCENE_COUPON_LIST);
                }
                LMagexInitializer.prepareScene(SCENE_COUPON_LIST, params);
                break;
            case PATH_HISTORY:
                // 红包消息列表
                // 注入Scene场景参数
                if (!bundle.containsKey("scene_name")) {
                    params.put("scene_name", SCENE_COUPON_HISTORY);
                    bundle.putString("scene_name", SCENE_COUPON_HISTORY);
                }
                LMagexInitializer.prepareScene(SCENE_COUPON_LIST, params);
                break;
            default:
                AppLogger.logErrorFormat(COUPON_TAG, LOG_TAG, "The path [%s] is not supported.", new Object[]{path});
                return;
        }
        try {
            // 容器默认使用 Activity的Context
            Context context = request.getContext();
            Intent intent = new Intent(context, CouponActivity.class);
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtras(bundle);
            enableAutoZoomIn(intent);
            context.startActivity(intent);
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable(COUPON_TAG, LOG_TAG, throwable);
        }
    }

    /**
     * 按JSON规则转义字符串，并去掉首尾的引号
     *
     * @param source 源字符串
     * @return 转义后的字符串，出错时返回源字符串
     */
    private static String escapeJson(String source) {
        if (AndroidInstantRuntime.support($ipChange, "28574")) {
            return (String) $ipChange.ipc$dispatch("28574", new Object[]{source});
        }
        // 用fastjson解析出字符串再截取第一个和最后一个字符
        SerializeWriter out = new SerializeWriter((Writer) null, JSON.DEFAULT_GENERATE_FEATURE, SerializerFeature.EMPTY);
        try {
            JSONSerializer serializer = new JSONSerializer(out, SerializeConfig.globalInstance);
            serializer.write(source);
            String json = out.toString();
            if (json.length() >= 2) {
                json = json.substring(1, json.length() - 1);
            }
            return json;
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable(COUPON_TAG, LOG_TAG, throwable, "escapeJson");
            return source;
        } finally {
            // Runs on both the success and failure paths to release the writer's buffer.
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * 尝试转发到 超红包页面，列表页
     *
     * @return true，转发成功；否则表示转发失败
     */
    public static boolean tryForwardToList(RouteRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "28625")) {
            return (Boolean) $ipChange.ipc$dispatch("28625", new Object[]{request});
        } else if (request == null) {
            return false;
        }
        String sceneName = request.getString("scene_name");
        if (!SCENE_COUPON_LIST.equalsIgnoreCase(sceneName)) {
            return false;
        }
        // 超红包 页面改造 校验科目
        if (!CouponAbManager.getInstance().isUrlForwardEnabled()) {
            return false;
        }
        // 添加到监控日志中
        CouponLogger.logForward("coupon_list");
        AppLogger.logInfoFormat(COUPON_TAG, LOG_TAG, "forward list, old url: %s", new Object[]{request});
        // The original query is reused unchanged with forward_from appended, so its scene_name,
        // tabCode and other parameters reach execute as query values.
        String newUrl = String.format("eleme://coupon/list?%s&forward_from=lmagex_flutter",
                request.getUri().getQuery());
        AppLogger.logInfoFormat(COUPON_TAG, LOG_TAG, "forward list, new url: %s", new Object[]{newUrl});
        RouteRequest routeRequest = RouteRequest.newBuilder(request.getContext(), newUrl).build();
        Executor2 executor = new CouponUriHandler();
        try {
            executor.execute(routeRequest);
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable(COUPON_TAG, LOG_TAG, throwable);
        }
        // Returns true once forwarding has been attempted, even when execute threw and only a log
        // entry was written.
        return true;
    }

    /**
     * 尝试转发到 超红包页面，红包消息列表页
     *
     * @param request 请求参数，其中 params 的 JSON 内容会转为新url的query参数
     * @return true, 表示转发重定向成功； false， 表示转发失败
     */
    public static boolean tryForwardToHistory(RouteRequest request) {
        if( AndroidInstantRuntime.support($ipChange, "28598")){
            return (Boolean) $ipChange.ipc$dispatch("28598", new Object[]{request});
        }else if (request == null) {
            return false;
        }
        String path = request.getString("path");
        // Only a request whose path parameter is page/couponvoucher/history_coupon, ignoring case,
        // qualifies.
        if (!"page/couponvoucher/history_coupon".equalsIgnoreCase(path)) {
            return false;
        }
        // 超红包 页面改造 校验科目
        if (!CouponAbManager.getInstance().isUrlForwardEnabled()) {
            return false;
        }
        // 添加到监控日志中
        CouponLogger.logForward("coupon_history");
        AppLogger.logInfoFormat(COUPON_TAG, LOG_TAG, "forward history, old url: %s", new Object[]{request});
        List<String> paramList = new ArrayList<>();
        String paramsString = request.getString("params");
        if (!TextUtils.isEmpty(paramsString)) {
            // parse params
            try {
                // Each entry of the params JSON object becomes key=value, with the value
                // URL-encoded as UTF-8 and a null value left empty. For example, {"a":"x
                // y","b":null} yields a=x+y and b=.
                JSONObject paramsObj = JSON.parseObject(paramsString);
                if (CollectionUtils2.isMapNotEmpty(paramsObj)) {
                    // iterate all params
                    for (Map.Entry<String, Object> entry : paramsObj.entrySet()) {
                        String paramKey = entry.getKey();
                        Object value = entry.getValue();
                        String paramValue = "";
                        if (value != null) {
                            paramValue = URLEncoder.encode(String.valueOf(value), "UTF-8");
                        }
                        String param = String.format("%s=%s", paramKey, paramValue);
                        paramList.add(param);
                    }
                }
            } catch (Throwable throwable) {
                AppLogger.logErrorThrowable(COUPON_TAG, LOG_TAG, throwable);
            }
        }
        // With no pairs the join is empty, and the query begins directly with
        // &forward_from=flutter.
        String newUrl = String.format("eleme://coupon/history?%s&forward_from=flutter", TextUtils.join("&",
                paramList));
        AppLogger.logInfoFormat(COUPON_TAG, LOG_TAG, "forward history, new url: %s", new Object[]{newUrl});
        RouteRequest routeRequest = RouteRequest.newBuilder(request.getContext(), newUrl).build();
        Executor2 executor = new CouponUriHandler();
        try {
            executor.execute(routeRequest);
        } catch (Throwable throwable) {
            AppLogger.logErrorThrowable(COUPON_TAG, LOG_TAG, throwable);
        }
        return true;
    }

    /**
     * 添加 autoZoomInForElder 字段，开启自动放大
     */
    private static void enableAutoZoomIn(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange, "28561")) {
            $ipChange.ipc$dispatch("28561", new Object[]{intent});
            return;
        }
        // execute calls this after copying the bundle into the Intent, so this Boolean extra
        // replaces any query value of the same name.
        if (intent != null) {
            intent.putExtra("autoZoomInForElder", Boolean.TRUE);
        }
    }

}
