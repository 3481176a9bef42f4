/*
 * Handles the poprequest route by reading a "type" and a JSON "data" parameter and handing them to
 * a builder that creates and shows a popup request. A "popPreShow" flag short-circuits that path:
 * a preloaded pop is looked up in Pops2Cache under a prefixed id key and either shown or flagged
 * to auto-show. The lego type opens a PopRequest2 by code. Its after-buy order template also
 * deduplicates by the last order id kept in Hawk and falls back to an old order pop route. The
 * miniapp and mtop types build PopupRequest2/PopRequest2 and PopupView respectively, each gated by
 * a Pops2Config switch.
 */
package me.ele.component.pops2.request2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.config.PopupSpec;
import me.ele.component.pops2.request.PopRequest2;
import me.ele.component.pops2.request.PopupRequest2;
import me.ele.component.pops2.request.PopupView;
import me.ele.component.pops2.request.PreloadPop;
import me.ele.component.pops2.utils.PopupUtils;
import me.ele.log.LogFacade;
import me.ele.pops2.Pops2Cache;
import me.ele.pops2.Pops2Config;
import me.ele.router.Routable;
import me.ele.router.RouteHandler;
import me.ele.router.RouteKeys;
import me.ele.router.RouterAlias;
import me.ele.router.UriRequest;

@Routable
@RouterAlias(PopRequestRoute.SCHEME_POP_REQUEST)
@RouteKeys(names = {":S{type}", ":S{data}"})
public class PopRequestRoute implements RouteHandler {

    // openLegoOrderPop dispatches back to this scheme with type "lego", so those calls re-enter
    // execute.
    public static final String SCHEME_POP_REQUEST = "eleme://poprequest";
    public static final String ROUTE_NAME = "PopRequestRoute";
    public static final String TYPE_LEGO = "lego";
    public static final String TYPE_CDP = "cdp";
    public static final String TYPE_MINIAPP = "miniapp";
    public static final String TYPE_MTOP = "mtop";

    // Routes one request: the preload check runs first, then the type chooses a handler, and an
    // unknown or missing type is only logged.
    @Override
    public void execute(UriRequest request) throws Exception {

        // 预加载的弹窗直接按id展示,不走type和data
        if (isPopPreShow(request)) {
            // A preloaded pop is identified only by "id"; the same id is turned into a cache key
            // by buildPreloadKey.
            showPreloadPop(request.getString("id"));
            return;
        }

        String type = request.getString("type");
        String data = request.getString("data");

        // jsonObject stays null when data is empty; openPop and handleMtop then return at once,
        // and handleMiniApp does not read it.
        JSONObject jsonObject = null;
        if (!TextUtils.isEmpty(data)) {
            // Malformed data makes fastjson throw here, and the exception leaves execute before
            // any handler runs.
            jsonObject = JSON.parseObject(data);
        }

        // Lowercasing lets "LEGO" or "Mtop" match the lowercase constants.
        if (!TextUtils.isEmpty(type)) type = type.toLowerCase();
        if (TYPE_LEGO.equals(type)) {
            openPop(request.getContext(), jsonObject);
        } else if (TYPE_CDP.equals(type)) {
            handleCdp(request.getContext(), jsonObject);
        } else if (TYPE_MINIAPP.equals(type)) {
            handleMiniApp(request.getContext(), request, jsonObject);
        } else if ("mtop".equals(type)) {
            // mtop pops are shown only while this config switch is on; otherwise the request is
            // dropped with a log line.
            if (Pops2Config.getInstance().isMtopPopEnabled()) {
                handleMtop(request.getContext(), request, jsonObject);
            } else {
                LogFacade.logLong("Pops2", "Pops2Manager", Log.INFO, "decode " + ROUTE_NAME + " ignore, type mtop not enable");
            }
        } else {
            LogFacade.logLong("Pops2", "Pops2Manager", Log.INFO, "decode " + ROUTE_NAME + " ignore, type not support:" + type);
        }
    }

    // Opens a lego pop from a JSON body holding "code", "query" and "queryParams". A null context
    // falls back to the current activity, and the method returns quietly if there is none.
    public static void openPop(Context context, JSONObject jsonObject) {

        if (jsonObject == null) return;
        if (context == null) {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }

        if (context == null) {
            return;
        }

        final Context finalContext = context;
        String code = jsonObject.getString("code");
        // Each map stays null when its key is absent. It becomes an empty map when the key is
        // present with a null value, so PopRequest2 can tell the two cases apart.
        Map query = null;
        Map queryParams = null;

        if (jsonObject.containsKey("query")) {
            query = new HashMap<>();
            JSONObject queryJson = jsonObject.getJSONObject("query");
            if (queryJson != null) {
                for (Map.Entry<String, Object> map : queryJson.entrySet()) {
                    query.put(map.getKey(), map.getValue());
                }
            }
        }

        if (jsonObject.containsKey("queryParams")) {
            queryParams = new HashMap<>();
            JSONObject queryParamsJson = jsonObject.getJSONObject("queryParams");
            if (queryParamsJson != null) {
                for (Map.Entry<String, Object> map : queryParamsJson.entrySet()) {
                    queryParams.put(map.getKey(), map.getValue());
                }
            }
        }

        // The after-buy order template is deduplicated. Its key joins both ids with "_^_", so
        // orderId "123" with no tbOrderId gives "123_^_".
        if ("popup_window_page_after_buy_template".equals(code)) {

            String lastOrderId = Hawk.get("ORDER_LAST_REQUEST_ORDER_ID", null);

            Object orderIdObj = query != null ? query.get("orderId") : null;
            Object tbOrderIdObj = query != null ? query.get("tbOrderId") : null;
            // Non-String values, such as a numeric orderId, count as empty here.
            String orderId = (orderIdObj instanceof String ? (String) orderIdObj : "");
            String tbOrderId = (tbOrderIdObj instanceof String ? (String) tbOrderIdObj : "");

            // At least one of the two ids must be present, or no request is made.
            if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(tbOrderId)) {
                LogFacade.logLong("Pops2", "PopRequestRoute", Log.ERROR, "request order pop reject, order id is empty");
                return;
            }

            String thisOrderId = orderId + "_^_" + tbOrderId;
            // A repeat of the last stored order key is rejected, so routing the same order twice
            // opens only one pop.
            if (TextUtils.equals(lastOrderId, thisOrderId)) {
                LogFacade.logLong("Pops2", "PopRequestRoute", Log.ERROR, "request order pop reject, the same order id as last time, orderId=" + thisOrderId);
                return;
            }
            // The key is stored before the request runs, so a later failure still blocks a retry
            // for the same order.
            Hawk.put("ORDER_LAST_REQUEST_ORDER_ID", thisOrderId);
            LogFacade.logLong("Pops2", "PopRequestRoute", Log.INFO, "request order pop>>orderId =" + orderId + ",tbOrderId=" + tbOrderId);

            final String finalOrderId = orderId;
            final String finalTbOrderId = tbOrderId;
            PopRequest2 request2 = new PopRequest2(context, code, query, queryParams
                    , new PopRequest2.Callback2() {
                @Override
                public List<MistDialogUtil.TpoDialogItem> filterItems(List<MistDialogUtil.TpoDialogItem> items) {
                    return items;
                }

                @Override
                public void onItemsLoaded(List<MistDialogUtil.TpoDialogItem> items) {

                    // A non-empty item list means the new pop covers the order. A null or empty
                    // list, like onFailed, falls back to the old order route.
                    if (items != null && items.size() > 0) {
                        // 已有弹窗,不走旧弹窗
                    } else {
                        openOldOrderPop(finalContext, finalOrderId, finalTbOrderId);
                    }
                }

                @Override
                public void onFailed(Throwable e) {
                    openOldOrderPop(finalContext, finalOrderId, finalTbOrderId);
                }
            });
            request2.setVisible(true);
            request2.show();

        } else {
            // Every other code shows directly, with no callback and no fallback.
            PopRequest2 request2 = new PopRequest2(context, code, query, queryParams, null);
            request2.setVisible(true);
            request2.show();
        }
    }

    public static void openOldOrderPop(Context context, String orderId, String tbOrderId) {
        UriRequest uriRequest = UriRequest.builder(context, "eleme://orderoldpop").appendQueryParameter("orderId", orderId).appendQueryParameter("tbOrderId", tbOrderId).build();
        SchemeDispatcher.dispatchUrl(context, uriRequest.toString());
    }


    // Builds the same JSON shape that openPop reads and sends it through the lego type of this
    // route. Because of that, the order dedupe in openPop applies when code is the after-buy
    // template.
    public static void openLegoOrderPop(Context context, String code, String orderId, String tbOrderId) {
        JSONObject query = new JSONObject();
        query.put("orderId", orderId);
        query.put("tbOrderId", tbOrderId);

        JSONObject queryParams = new JSONObject();
        // queryParams copies the ids under "_qp"-suffixed keys, separate from the plain query
        // keys.
        queryParams.put("orderId_qp", orderId);
        queryParams.put("tbOrderId_qp", tbOrderId);

        JSONObject finalJson = new JSONObject();
        finalJson.put("query", query);
        finalJson.put("queryParams", queryParams);
        finalJson.put("code", code);
        String data = finalJson.toString();
        UriRequest uriRequest = UriRequest.builder(context, PopRequestRoute.SCHEME_POP_REQUEST).appendQueryParameter("type", "lego").appendQueryParameter("data", data).build();
        SchemeDispatcher.dispatchUrl(context, uriRequest.toString());
    }


    // Reads "scene" and "miniappid" from the request parameters rather than from jsonObject. The
    // level 4 passed to the log below equals Log.INFO.
    public static void handleMiniApp(Context context, UriRequest request, JSONObject jsonObject) {

        if (context == null) {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }

        if (context == null) {
            LogFacade.logLong("Pops2", "PopRequestRoute", 4, "handleMiniApp failed, context is null, " + (request == null ? "null" : request.toString()));
            return;
        }

        String scene = request.getString("scene");
        String miniAppId = request.getString("miniappid");
        // With this switch on, PopupRequest2 is tried first and PopRequest2 serves as its
        // fallback; with it off, PopRequest2 is used directly.
        if (Pops2Config.getInstance().isP23PartyTsfm()) {

            Map<String, Object> business = new HashMap<>();
            business.put("miniappid", miniAppId);

            // 兜底请求使用原始scene
            final String finalScene = scene;
            // Only this one scene value is replaced for PopupRequest2; any other scene passes
            // through unchanged.
            if ("popup_window_page_open_miniapp".equals(scene)) {
                scene = "OPEN_MINI_APP_AFTERBY_POPUP_WINDOW";
            }

            final Context finalContext = context;
            // Only processSpec, which returns the spec unchanged, and onFallback act; the
            // lifecycle callbacks are empty.
            PopupRequest2 request2 = new PopupRequest2(context, scene, null, business, null, new PopupRequest2.PopCallback() {
                @Override
                public PopupSpec processSpec(PopupSpec spec) {
                    return spec;
                }

                @Override
                public void onRequestStart() {

                }

                @Override
                public void onRequestFinish() {

                }

                @Override
                public void onPopShown(Context context, PopupSpec popupSpec) {

                }

                @Override
                public void onPopClosed(PopupSpec popupSpec) {

                }

                @Override
                public void onFallback() {
                    // The fallback rebuilds the same request as the switch-off branch, with the
                    // original scene and the mini-app flag set.
                    final Map<String, Object> business = new HashMap<>();
                    business.put("miniappid", miniAppId);
                    PopRequest2 request2 = new PopRequest2(finalContext, finalScene, business, null, null);
                    request2.setVisible(true);
                    request2.setMiniApp(true);
                    request2.show();
                }
            });
            request2.setVisible(true);
            request2.show();
        } else {
            Map<String, Object> business = new HashMap<>();
            business.put("miniappid", miniAppId);
            PopRequest2 request2 = new PopRequest2(context, scene, business, null, null);
            request2.setVisible(true);
            request2.setMiniApp(true);
            request2.show();
        }
    }

    // Builds a PopupView from the mtop fields in jsonObject and returns at once when it is null.
    // Dialog options come from the request: cancelable defaults to true and canceledOnTouchOutside
    // to false.
    public static void handleMtop(Context context, UriRequest request, JSONObject jsonObject) {

        if (jsonObject == null) return;

        String scene = request.getString("scene");
        boolean preShow = request.getBoolean("popPre", false);

        boolean cancelable = PopupUtils.getConfigBoolean(request, "cancelable", true);
        boolean canceledOnTouchOutside = PopupUtils.getConfigBoolean(request, "canceledOnTouchOutside", false);
        if (context == null) {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }

        String api = jsonObject.getString("api");
        String v = jsonObject.getString("v");
        String bizName = jsonObject.getString("bizName");
        String method = jsonObject.getString("method");
        // originaljson defaults to true, while useWua and needEcode default to false. showLoginUI
        // is boxed and stays null when absent.
        boolean originalJson = PopupUtils.getJsonBoolean(jsonObject, "originaljson", true);
        boolean useWua = PopupUtils.getJsonBoolean(jsonObject, "useWua", false);
        boolean needEcode = PopupUtils.getJsonBoolean(jsonObject, "needEcode", false);
        Boolean showLoginUI = jsonObject.getBoolean("showLoginUI");

        Map<String, String> mtopParams = null;

        // Values are stringified and null entries are dropped, so {"page":1,"x":null} becomes
        // {"page":"1"}. A "data" key holding null gives an empty map.
        if (jsonObject.containsKey("data")) {
            mtopParams = new HashMap<>();
            JSONObject data = jsonObject.getJSONObject("data");
            if (data != null) {
                for (Map.Entry<String, Object> map : data.entrySet()) {
                    if (map.getValue() != null) {
                        mtopParams.put(map.getKey(), map.getValue().toString());
                    }
                }
            }
        }

        PopupView popupView = new PopupView(context, api, scene, bizName, v, method, mtopParams, useWua, needEcode, originalJson, showLoginUI, cancelable, canceledOnTouchOutside, null);
        popupView.setVisible(true);
        // A pre-shown view is hidden and given the key that showPreloadPop looks up for the same
        // id, so id "a1" gives "_ppr_a1".
        if (preShow) {
            popupView.setText(buildPreloadKey(request.getString("id")));
            popupView.setVisible(false);
        }
        popupView.show();
    }


    // Reads the "popPreShow" flag, which is false when absent; execute checks it before type and
    // data.
    public static boolean isPopPreShow(UriRequest request) {
        boolean result = request.getBoolean("popPreShow", false);
        return result;
    }

    // An empty id stops after the log line. A ready PreloadPop shows now; otherwise it is flagged
    // to show by itself when its data is ready.
    public static void showPreloadPop(String id) {

        Pops2Log.info(ROUTE_NAME, "isPopPreShow,id=" + id);

        if (TextUtils.isEmpty(id)) return;

        Object ret = Pops2Cache.getInstance().pop(buildPreloadKey(id));
        if (ret instanceof PreloadPop) {
            PreloadPop preloadPop = (PreloadPop) ret;
            if (preloadPop.isReady()) {
                Pops2Log.info(ROUTE_NAME, "isPopPreShow,id=" + id + ",show preload pop");
                preloadPop.show();
            } else {
                preloadPop.setAutoShow(true);
                Pops2Log.info(ROUTE_NAME, "isPopPreShow,id=" + id + ",pop data not ready, will autoshow later");
            }
        } else {
            Pops2Log.info(ROUTE_NAME, "isPopPreShow,id=" + id + ", not exist");
        }
    }

    // Both the mtop pre-show path and showPreloadPop build their keys here, so the prefix must
    // stay the same in both places.
    public static String buildPreloadKey(String id) {
        return "_ppr_" + id;
    }


    // cdp类型暂不处理
    public static void handleCdp(Context context, JSONObject jsonObject) {

    }
}
