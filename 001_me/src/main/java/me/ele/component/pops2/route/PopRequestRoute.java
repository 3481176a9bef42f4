package me.ele.component.pops2.route;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.util.PopsLogger;
import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.component.pops2.helper.PopupResultFactory;
import me.ele.component.pops2.request.PopRequest2;
import me.ele.component.pops2.request.PopupMtopRequest;
import me.ele.component.pops2.request.Pops2Request;
import me.ele.component.pops2.request.PopupRequest;
import me.ele.log.LogUtil2;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.TempCache;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

/**
 * poprequest 协议的统一处理器
 */
@Route
@RouterAlias(value = PopRequestRoute.URL)
@Params(value = {":S{type}", ":S{data}"})
public class PopRequestRoute implements Executor2 {


    // Log tag used by every LogUtil2 and PopsLogger call in this class.
    public static final String TAG = "PopRequestRoute";
    // Alias this executor is registered under; openLegoPop also builds its URI from it, so that
    // call comes back through execute.
    public static final String URL = "eleme://poprequest";

    // Type values are compared against the lowercased "type" parameter, so "LEGO" and "Lego" match
    // too.
    public static final String TYPE_LEGO = "lego";
    public static final String TYPE_CDP = "cdp";
    public static final String TYPE_MINIAPP = "miniapp";
    public static final String TYPE_MTOP = "mtop";

    @Override
    public void execute(final RouteRequest request) throws Exception {
        /*
         * poprequest 协议：type 决定弹窗的请求方式（lego / cdp / miniapp / mtop），data 为可选的 JSON 参数
         * */


        if (isPopPreShow(request)) {
            // Only the id matters here; type and data are ignored for a pre-show route.
            showPreloadedPop(request.getString("id"));
            return;
        }


        String type = request.getString("type");

        String data = request.getString("data");
        // Stays null when data is empty; requestPop and handleMtop then return at once.
        JSONObject parseObject = null;
        if (!TextUtils.isEmpty(data)) {
            // Malformed JSON makes fastjson throw, and the exception leaves execute through its
            // throws clause.
            parseObject = JSON.parseObject(data);
        }
        if (!TextUtils.isEmpty(type)) {
            // A null or empty type is left as is and ends in the final else branch, which logs it
            // as unsupported.
            type = type.toLowerCase();
        }
        if (TYPE_LEGO.equals(type)) {
            requestPop(request.getContext(), parseObject);
        } else if (TYPE_CDP.equals(type)) {
            handleCdp(request.getContext(), parseObject);
        } else if (TYPE_MINIAPP.equals(type)) {
            handleMiniApp(request.getContext(), request, parseObject);
        } else if (TYPE_MTOP.equals(type)) {
            // mtop popups are switched off unless the Pops2Config flag is on; the route is then
            // only logged and dropped.
            if (!Pops2Config.getInstance().isEnableMtopPop()) {
                LogUtil2.log("Pops2", "Pops2Manager", 4, "decode PopRequestRoute ignore, type mtop not enable");
                return;
            }
            handleMtop(request.getContext(), request, parseObject);
        } else {
            LogUtil2.log("Pops2", "Pops2Manager", 4, "decode PopRequestRoute ignore, type not support:" + type);
        }
    }


    /**
     * 使用poprequest 协议 type=lego,去请求弹窗数据
     */
    public static void requestPop(Context context,
                                  JSONObject data) {
        if (data == null) {
            return;
        }




        // A null context falls back to the current activity; with neither, nothing is requested.
        Context currentContext = context != null ? context : ActivityTracker.getInstance().getCurrentActivity();

        if (currentContext == null)
            return;


        // The template code picks which popup is requested and whether the order deduplication
        // below applies; it may be null.
        String code = data.getString("code");

        // Stays null when the key is absent; a present key with a null value gives an empty map
        // instead.
        Map<String, Object> query = null;
        if (data.containsKey("query")) {
            query = new HashMap<>();
            JSONObject queryJson = data.getJSONObject("query");
            if (queryJson != null) {
                Set<String> keys = queryJson.keySet();
                for (String key : keys) {
                    query.put(key, queryJson.get(key));
                }
            }
        }

        Map<String, Object> filterParams = null;
        if (data.containsKey("queryParams")) {
            filterParams = new HashMap<>();
            JSONObject queryParams = data.getJSONObject("queryParams");
            if (queryParams != null) {
                Set<String> keys = queryParams.keySet();
                for (String key : keys) {
                    filterParams.put(key, queryParams.get(key));
                }
            }
        }
        // Only the after-buy template is deduplicated and given a fallback to the old order popup.
        if ("popup_window_page_after_buy_template".equals(code)) {
            //先判断是否是同一个订单，如果是同一个订单 不再请求弹窗
            String orderId = Hawk.get("ORDER_LAST_REQUEST_ORDER_ID", null);
            Object v1 = query != null ? query.get("orderId") : null;
            Object v2 = query != null ? query.get("tbOrderId") : null;
            // Ids that are not Strings, such as JSON numbers, count as empty.
            String orderIdStr = (v1 instanceof String) ? (String) v1 : "";
            String tbOrderIdStr = (v2 instanceof String) ? (String) v2 : "";

            if (TextUtils.isEmpty(orderIdStr) && TextUtils.isEmpty(tbOrderIdStr)) {//如果订单id为空 直接放弃请求
                LogUtil2.log("Pops2", TAG, 6, "request order pop reject, order id is empty");
                return;
            }

            // The key joins both ids, e.g. orderId "123" and no tbOrderId give "123_^_"; the same
            // pair arriving again is rejected.
            String currentKey = orderIdStr + "_^_" + tbOrderIdStr;

            if (TextUtils.equals(orderId, currentKey)) {
                LogUtil2.log("Pops2", TAG, 6, "request order pop reject, the same order id as last time, orderId=" + currentKey);
                return;
            } else {
                // The key is stored before the request is sent, so a later route for the same
                // order is rejected even if this request fails.
                Hawk.put("ORDER_LAST_REQUEST_ORDER_ID", currentKey);
            }


            LogUtil2.log("Pops2", TAG, 4, "request order pop>>orderId =" + orderIdStr + ",tbOrderId=" + tbOrderIdStr);

            Pops2Request request = new Pops2Request(currentContext, code, query, filterParams, new Pops2Request.Callback2() {
                @Override
                public List<MistDialogUtil.TpoDialogItem> onFilter(List<MistDialogUtil.TpoDialogItem> dialogItems) {
                    // Items pass through unfiltered.
                    return dialogItems;
                }

                @Override
                public void onResult(List<MistDialogUtil.TpoDialogItem> dialogItems) {//如果有数据 不动，如果没有走old弹框逻辑
                    // Any returned item means the new popup covers this order; a null or empty
                    // list falls back to the old order popup.
                    if (dialogItems != null && dialogItems.size() > 0) {
                        return;
                    }
                    openOldOrderPop(currentContext, orderIdStr, tbOrderIdStr);
                }

                @Override
                public void onError(Throwable e) {
                    // Errors fall back the same way as an empty result.
                    openOldOrderPop(currentContext, orderIdStr, tbOrderIdStr);
                }
            });
            request.setAutoShow(true);
            request.request();
        } else {
            // Other codes get no callback, so no fallback runs when nothing comes back.
            Pops2Request request = new Pops2Request(currentContext, code, query, filterParams, null);
            request.setAutoShow(true);
            request.request();
        }
    }


    public static void openOldOrderPop(Context context, String orderId, String tbOrderId) {
        SchemeDispatcher.dispatchUrl(context, RouteRequest.newBuilder(context, "eleme://orderoldpop").addParam("orderId", orderId).addParam("tbOrderId", tbOrderId).build().toString());
    }




    /**
     * 通过 poprequest 协议（type=lego）去请求弹窗数据
     */
    public static void openLegoPop(Context context, String code, String orderId, String tbOrderId) {
        // Builds the same JSON shape requestPop reads (query, queryParams, code), serialises it
        // into the "data" parameter and dispatches it as a lego route.
        JSONObject query = new JSONObject();
        query.put("orderId", orderId);
        query.put("tbOrderId", tbOrderId);

        JSONObject queryParams = new JSONObject();
        query.put("orderId_qp", orderId);
        query.put("tbOrderId_qp", tbOrderId);

        JSONObject data = new JSONObject();
        data.put("query", query);
        data.put("queryParams", queryParams);
        data.put("code", code);


        String dataStr = data.toString();
        String uri = RouteRequest.newBuilder(context, URL).addParam("type", TYPE_LEGO)
                .addParam("data", dataStr).build().toString();
        SchemeDispatcher.dispatchUrl(context, uri);

    }


    public static void handleMiniApp(Context context, final RouteRequest routeRequest, JSONObject data) {

        // Same context fallback as requestPop, but a missing context is logged here.
        final Context currentContext = context != null ? context : ActivityTracker.getInstance().getCurrentActivity();


        if (currentContext == null) {
            LogUtil2.log("Pops2", TAG, 4, "handleMiniApp failed, context is null, " + (routeRequest != null ? routeRequest.toString() : "null"));
            return;
        }
        // scene and miniappid come from route parameters; the parsed data is not read in this
        // method.
        final String scene = routeRequest.getString("scene");
        final String miniAppId = routeRequest.getString("miniappid");


        // The config flag picks between a PopupRequest with a no-pop fallback and a direct
        // Pops2Request.
        if (Pops2Config.getInstance().isP23PartyTsfm3()) {

            // Example: scene "popup_window_page_open_miniapp" is requested as
            // "OPEN_MINI_APP_AFTERBY_POPUP_WINDOW"; any other scene is sent unchanged.
            final String newScene = "popup_window_page_open_miniapp".equals(scene) ? "OPEN_MINI_APP_AFTERBY_POPUP_WINDOW" : scene;
            Map<String, Object> filterParams = new HashMap<>();
            filterParams.put("miniappid", miniAppId);

            PopupRequest request = new PopupRequest(currentContext, newScene, null, filterParams,
                    null, new PopupRequest.PopupCallback() {
                @Override
                public PopsDialogItem onFilter(PopsDialogItem dialog) {
                    return dialog;
                }

                @Override
                public void onNoPop() {
                    // 没有弹窗时按原 scene 再请求一次
                    Map<String, Object> filterParams = new HashMap<>();
                    filterParams.put("miniappid", miniAppId);
                    Pops2Request pops2Request = new Pops2Request(currentContext, scene, filterParams, null, null);
                    pops2Request.setAutoShow(true);
                    pops2Request.setForceShow(true);
                    pops2Request.request();

                }

                @Override
                public void onShow(Context context, PopsDialogItem popsDialogItem) {

                }

                @Override
                public void onDismiss(PopsDialogItem popsDialogItem) {

                }

                @Override
                public void onStart() {

                }

                @Override
                public void onCancel() {

                }


            });
            request.setAutoShow(true);
            request.request();


        } else {
            Map<String, Object> filterParams = new HashMap<>();
            filterParams.put("miniappid", miniAppId);

            // With the flag off, only the forced Pops2Request under the route's scene is sent.
            Pops2Request pops2Request = new Pops2Request(currentContext, scene, filterParams, null, null);
            pops2Request.setAutoShow(true);
            pops2Request.setForceShow(true);
            pops2Request.request();
        }


    }


    /**
     * 使用poprequest 协议，type=mtop
     */
    public static void handleMtop(Context context, final RouteRequest routeRequest, JSONObject data) {
        if (data == null) {
            return;
        }

        // scene and the popup display flags are read from the route, while the mtop call details
        // come from data.
        String scene = routeRequest.getString("scene");

        boolean popPre = routeRequest.getBoolean("popPre", false);

        // Defaults: cancelable true, cancel on outside touch false.
        boolean cancelable = PopupResultFactory.getConfigBoolean(routeRequest, "cancelable", true);
        boolean canceledOnTouchOutside = PopupResultFactory.getConfigBoolean(routeRequest, "canceledOnTouchOutside", false);

        Context currentContext = context != null ? context : ActivityTracker.getInstance().getCurrentActivity();


        String api = data.getString("api");
        String v = data.getString("v");
        String bizName = data.getString("bizName");
        String method = data.getString("method");


        // Defaults when absent: originaljson true, useWua false, needEcode false.
        boolean originalJson = PopupResultFactory.getJsonBoolean(data, "originaljson", true);
        boolean useWua = PopupResultFactory.getJsonBoolean(data, "useWua", false);
        boolean needEcode = PopupResultFactory.getJsonBoolean(data, "needEcode", false);
        // Left boxed, so a missing showLoginUI reaches PopupMtopRequest as null.
        Boolean showLoginUI = data.getBoolean("showLoginUI");
        Map<String, String> mtopDataMap = null;
        if (data.containsKey("data")) {
            mtopDataMap = new HashMap<>();
            JSONObject jsonObject = data.getJSONObject("data");
            if (jsonObject != null) {
                Set<String> keys = jsonObject.keySet();
                for (String key : keys) {
                    Object value = jsonObject.get(key);
                    // Null values are dropped and others become strings, e.g. {"a":1,"b":null}
                    // gives {"a":"1"}.
                    if(value != null) {
                        mtopDataMap.put(key, value.toString());
                    }
                }
            }

        }

        PopupMtopRequest request = new PopupMtopRequest(currentContext, api, scene, bizName, v, method, mtopDataMap, useWua, needEcode, originalJson, showLoginUI, cancelable, canceledOnTouchOutside, null);
        request.setAutoShow(true);
        // With popPre the request is prepared under "_ppr_" plus id and does not show itself; a
        // later popPreShow route with that id shows it.
        if (popPre) {
            String id = routeRequest.getString("id");
            request.setPreloadKey(buildPreShowKey(id));
            request.setAutoShow(false);
        }
        request.request();

    }

    public static boolean isPopPreShow(RouteRequest routeRequest) {
        // Absent means false, so ordinary routes go through type dispatch.
        return routeRequest.getBoolean("popPreShow", false);
    }


    /**
     * 显示预加载的弹框
     */
    public static void showPreloadedPop(String id) {
        PopsLogger.logInfo(TAG, "isPopPreShow,id=" + id);
        // Without an id no key can be built, so nothing is shown.
        if (TextUtils.isEmpty(id)) {
            return;
        }

        // Read with TempCache.pop under the key handleMtop set as the preload key.
        Object cacheObj = TempCache.getInstance().pop(buildPreShowKey(id));
        if (cacheObj instanceof PopRequest2) {
            PopRequest2 popRequest2 = (PopRequest2) cacheObj;

            // Ready data is shown now; otherwise auto-show is turned on so the request shows
            // itself when its data arrives.
            if (popRequest2.isDataReady()) {
                PopsLogger.logInfo(TAG, "isPopPreShow,id=" + id + ",show preload pop");
                // 数据已就绪，直接展示预加载的弹窗
                popRequest2.show();
            } else {
                // 数据未就绪，标记为数据回来后自动展示
                popRequest2.setAutoShow(true);
                PopsLogger.logInfo(TAG, "isPopPreShow,id=" + id + ",pop data not ready, will autoshow later");
            }
        } else {
            // Reached when nothing is cached under the key or the entry is not a PopRequest2.
            PopsLogger.logInfo(TAG, "isPopPreShow,id=" + id + ", not exist");
        }
    }

    public static String buildPreShowKey(String id) {
        // Example: id "abc" gives "_ppr_abc"; a null id gives "_ppr_null" through string
        // concatenation.
        return "_ppr_" + id;
    }

    public static void handleCdp(Context context, JSONObject data) {

    }
}
