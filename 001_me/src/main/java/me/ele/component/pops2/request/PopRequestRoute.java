package me.ele.component.pops2.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.popshow.PopShowControl;
import me.ele.component.pops2.core.PopupItem;
import me.ele.component.pops2.popshow.MtopPopupRequest;
import me.ele.component.pops2.popshow.PopRequest2;
import me.ele.component.pops2.popshow.PopupRequest;
import me.ele.component.pops2.g.PopResultConverter;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.log.LogFacade;
import me.ele.pops2.ParamStore;
import me.ele.pops2.Pops2Config;
import me.ele.router.Action3;
import me.ele.router.Params;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

/**
 * 单独配置路由， 请求弹窗方法
 */
@Route
@Params(value = {":S{type}", ":S{data}"})
@RouteAlias("eleme://poprequest")
public class PopRequestRoute implements Action3 {

    // openOrderPopRoute also uses this URI to dispatch back into this route.
    public static final String ROUTE_URI = "eleme://poprequest";
    public static final String LOG_TAG = "PopRequestRoute";


    // Type values are compared after execute lower-cases the incoming type, so "LEGO" or "Mtop"
    // match as well.
    public static final String TYPE_LEGO = "lego";
    public static final String TYPE_CDP = "cdp";
    public static final String TYPE_MTOP = "mtop";
    public static final String TYPE_MINIAPP = "miniapp";


    @Override
    public void execute(Request2 request2) throws Exception {
        // The preload check runs first, so a popPreShow request never reads type or data.
        if (isPopPreShow(request2)) {
            showPreloadedPop(request2.getString("id"));
            return;
        }
        String type = request2.getString("type");
        String dataString = request2.getString("data");
        JSONObject data = null;
        if (!TextUtils.isEmpty(dataString)) {
            // Malformed JSON makes fastjson throw, and execute passes that up to its caller. An
            // empty or missing data string leaves data null, and the handlers treat that as
            // nothing to do.
            data = JSON.parseObject(dataString);
        }
        // A null or empty type is left as is, matches no branch and ends in the "type not support"
        // log.
        if (!TextUtils.isEmpty(type)) {
            type = type.toLowerCase();
        }

        if (TYPE_LEGO.equals(type)) {
            requestPop(request2.getContext(), data);
        } else if (TYPE_CDP.equals(type)) {
            noOp(request2.getContext(), data);
        } else if (TYPE_MINIAPP.equals(type)) {
            openMiniApp(request2.getContext(), request2, data);
        } else if (TYPE_MTOP.equals(type)) {
            // Only mtop is gated by config; when it is off, the request is logged and dropped.
            if (Pops2Config.getInstance().isEnableMtopPop()) {
                requestCdpPop(request2.getContext(), request2, data);
            } else {
                LogFacade.logMessage("Pops2", "Pops2Manager", 4, "decode PopRequestRoute ignore, type mtop not enable");
            }
        } else {
            LogFacade.logMessage("Pops2", "Pops2Manager", 4, "decode PopRequestRoute ignore, type not support:" + type);
        }
    }

    // Needs data; with no context given, it falls back to the current activity and gives up if
    // there is none.
    public static void requestPop(Context context, JSONObject data) {
        if (data == null) {
            return;
        }
        if (context == null) {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }
        if (context == null) {
            return;
        }
        String code = data.getString("code");
        Map<String, Object> query = null;
        // The query map is created only when the key exists, so a missing "query" leaves it null
        // rather than empty. Entries are copied into a plain HashMap for PopRequest2.
        if (data.containsKey("query")) {
            query = new HashMap<>();
            JSONObject q = data.getJSONObject("query");
            if (q != null) {
                for (Map.Entry<String, Object> e : q.entrySet()) {
                    query.put(e.getKey(), e.getValue());
                }
            }
        }
        Map<String, Object> queryParams = null;
        if (data.containsKey("queryParams")) {
            queryParams = new HashMap<>();
            JSONObject qp = data.getJSONObject("queryParams");
            if (qp != null) {
                for (Map.Entry<String, Object> e : qp.entrySet()) {
                    queryParams.put(e.getKey(), e.getValue());
                }
            }
        }

        // The after-purchase order template gets deduplication and a fallback to the old order
        // popup; every other code is requested directly.
        if ("popup_window_page_after_buy_template".equals(code)) {  //购买后弹窗
            String lastOrderId = Hawk.get("ORDER_LAST_REQUEST_ORDER_ID", null);
            // Values that are absent or not strings become "", so a numeric orderId counts as
            // empty.
            final String orderId = query.get("orderId") instanceof String ? (String) query.get("orderId") : "";
            final String tbOrderId = query.get("tbOrderId") instanceof String ? (String) query.get("tbOrderId") : "";

            if (TextUtils.isEmpty(orderId) && TextUtils.isEmpty(tbOrderId)) {
                LogFacade.logMessage("Pops2", LOG_TAG, 6, "request order pop reject, order id is empty");
                return;
            }
            // Both ids are joined into one key, e.g. orderId "123" and no tbOrderId give "123_^_".
            String orderIdStr = orderId + "_^_" + tbOrderId;

            // Hawk keeps only the last key, so the same order is rejected when it comes twice in a
            // row, but is allowed again after a different order.
            if (TextUtils.equals(lastOrderId, orderIdStr)) { // 已经请求过，不再重复请求
                LogFacade.logMessage("Pops2", LOG_TAG, 6, "request order pop reject, the same order id as last time, orderId=" + orderIdStr);
                return;
            }
            // The key is saved before the request runs, so a failed request still blocks a repeat
            // for this order; the failure path opens the old popup instead.
            Hawk.put("ORDER_LAST_REQUEST_ORDER_ID", orderIdStr); // 保存订单ID

            LogFacade.logMessage("Pops2", LOG_TAG, 4, "request order pop>>orderId =" + orderId + ",tbOrderId=" + tbOrderId);
            final Context ctx = context;
            // A non-empty result means the new popup handled it; an empty or null list, or a
            // failure, falls back to the old order popup with the same ids.
            PopRequest2 popRequest = new PopRequest2(context, code, query, queryParams, new PopRequest2.ResultListener() {
                @Override
                public void onSuccess(List<MistDialogUtil.TpoDialogItem> data) {
                    if (data != null && data.size() > 0) {
                        return;
                    }
                    //请求新版弹窗数据为空，请求老版弹窗
                    openOrderOldPop(ctx, orderId, tbOrderId);
                }

                @Override
                public void onFailure(Throwable t) {
                    openOrderOldPop(ctx, orderId, tbOrderId);
                }

                @Override
                public List<MistDialogUtil.TpoDialogItem> filterItems(List<MistDialogUtil.TpoDialogItem> data) {
                    // Items pass through unfiltered.
                    return data;
                }
            });
            popRequest.setShowImmediately(true);
            popRequest.requestPop();

        } else {
            // With no listener there is no fallback when nothing comes back.
            PopRequest2 popRequest = new PopRequest2(context, code, query, queryParams, null);
            popRequest.setShowImmediately(true);
            popRequest.requestPop();
        }
    }

    // 普通订单弹窗，走老版
    public static void openOrderOldPop(Context context, String orderId, String tbOrderId) {
        SchemeDispatcher.dispatch(context, Request2.builder(context, "eleme://orderoldpop").appendParam("orderId", orderId).appendParam("tbOrderId", tbOrderId).build().toString());
    }

    // Builds the lego data JSON and dispatches it to this route. As a result, the order goes
    // through requestPop, and through its deduplication when code is the after-purchase template.
    // queryParams carries the same ids under names ending in "_qp".
    public static void openOrderPopRoute(Context context, String code, String orderId, String tbOrderId) {

        JSONObject query = new JSONObject();
        query.put("orderId", orderId);
        query.put("tbOrderId", tbOrderId);

        JSONObject queryParams = new JSONObject();
        queryParams.put("orderId_qp", orderId);
        queryParams.put("tbOrderId_qp", tbOrderId);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("query", query);
        jsonObject.put("queryParams", queryParams);
        jsonObject.put("code", code);

        String data = jsonObject.toString();

        SchemeDispatcher.dispatch(context, Request2.builder(context, ROUTE_URI).appendParam("type", TYPE_LEGO).appendParam("data", data).build().toString());
    }

    // The data argument is not read; scene and miniappid come from the route's own parameters.
    public static void openMiniApp(Context context, final Request2 request2, JSONObject data) {

        if (context == null) {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }
        if (context == null) {
            LogFacade.logMessage("Pops2", LOG_TAG, 4, "handleMiniApp failed, context is null, " + (request2 != null ? request2.toString() : "null"));
            return;
        }
        String scene = request2.getString("scene");
        final String miniappId = request2.getString("miniappid"); // 小程序id

        // With the switch on, the popup protocol is tried first. Its fallback repeats the old
        // PopRequest2 call with the original, unmapped scene.
        if (Pops2Config.getInstance().isP23PartyTsfm3()) {  //如果开关开启，采用popup协议，弹窗

            Map<String, Object> queryParam = new HashMap<>();
            queryParam.put("miniappid", miniappId);
            String popupScene = scene;
            // Only this scene is renamed for the popup protocol; any other scene is passed through
            // unchanged.
            if ("popup_window_page_open_miniapp".equals(scene)) {
                popupScene = "OPEN_MINI_APP_AFTERBY_POPUP_WINDOW";
            }
            // Final copies let the anonymous callback reuse the scene and context in onFallback.
            final String sc = scene;
            final Context ctx = context;
            PopupRequest miniRequest = new PopupRequest(ctx, popupScene, null, queryParam, null, new PopupRequest.PopupCallback() {
                @Override
                public PopupItem transformItem(PopupItem item) {
                    return item;
                }

                @Override
                public void onShow(Context context, PopupItem tpoDialogItem) {

                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onDismiss(PopupItem item) {

                }

                @Override
                public void onFallback() {
                    Map<String, Object> queryParam = new HashMap<>();
                    queryParam.put("miniappid", miniappId);
                    PopRequest2 popRequest = new PopRequest2(ctx, sc, queryParam, null, null);
                    popRequest.setShowImmediately(true);  // 弹窗后直接展示，不做优先级处理
                    popRequest.setMiniapp(true);   // 用于不展示任何信息，只开启小程序
                    popRequest.requestPop();   // 展示
                }
            });
            // The popup shows as soon as its data arrives.
            miniRequest.setAutoShow(true);
            miniRequest.request();

        } else {  // 原有逻辑
            // With the switch off, this is the same request onFallback makes.
            Map<String, Object> queryParam = new HashMap<>();
            queryParam.put("miniappid", miniappId);
            PopRequest2 popRequest = new PopRequest2(context, scene, queryParam, null, null);
            popRequest.setShowImmediately(true);  // 弹窗后直接展示，不做优先级处理
            popRequest.setMiniapp(true);   // 用于不展示任何信息，只开启小程序
            popRequest.requestPop();   // 展示
        }
    }

    // Route parameters supply the scene, the popPre flag and the dialog behaviour: cancelable
    // defaults to true and canceledOnTouchOutside to false. The data JSON supplies the mtop call
    // itself.
    public static void requestCdpPop(Context context, Request2 request2, JSONObject data) {
        if (data == null) {
            return;
        }
        String scene = request2.getString("scene");
        boolean popPre = request2.getBoolean("popPre", false);//是否需要预加载弹框
        boolean cancelable = PopResultConverter.getBooleanOrDefault(request2, "cancelable", true);
        boolean canceledOnTouchOutside = PopResultConverter.getBooleanOrDefault(request2, "canceledOnTouchOutside", false);
        if (context == null) {
            context = ActivityTracker.getInstance2().getCurrentActivity();
        }

        String api = data.getString("api");
        String v = data.getString("v");
        String bizName = data.getString("bizName");
        String method = data.getString("method");
        // Defaults when absent: originaljson true, useWua false, needEcode false. showLoginUI
        // stays a nullable Boolean, so its absence is passed on as null.
        boolean originaljson = PopResultConverter.getBooleanOrDefault(data, "originaljson", true);
        boolean useWua = PopResultConverter.getBooleanOrDefault(data, "useWua", false);
        boolean needEcode = PopResultConverter.getBooleanOrDefault(data, "needEcode", false);
        Boolean showLoginUI = data.getBoolean("showLoginUI");
        Map<String, String> param = null;
        if (data.containsKey("data")) {
            param = new HashMap<>();
            JSONObject p = data.getJSONObject("data");
            if (p != null) {
                for (Map.Entry<String, Object> e : p.entrySet()) {
                    // Null values are dropped and the rest are stringified, e.g. {"a":1,"b":null}
                    // becomes {"a":"1"}.
                    if (e.getValue() != null) {
                        param.put(e.getKey(), e.getValue().toString());
                    }
                }
            }
        }
        MtopPopupRequest mtopPopupRequest = new MtopPopupRequest(context,
                api,
                scene,
                bizName,
                v,
                method,
                param,
                useWua,
                needEcode,
                originaljson,
                showLoginUI,cancelable, canceledOnTouchOutside,
                null);
        mtopPopupRequest.setAutoShow(true);
        // With popPre, the request is keyed by the route's id, e.g. id "x" gives "_ppr_x", and
        // does not show on arrival. A later popPreShow request with the same id shows it through
        // showPreloadedPop.
        if (popPre) {
            //先预请求弹框数据
            mtopPopupRequest.setPreloadKey(PopRequestRoute.toPopRequestKey(request2.getString("id")));
            mtopPopupRequest.setAutoShow(false);
        }
        mtopPopupRequest.request();
    }


    /**
     * 预请求展示逻辑
     */
    public static boolean isPopPreShow(Request2 request2) {
        // Defaults to false when the parameter is absent.
        return request2.getBoolean("popPreShow", false);//是否需要复用请求过来的弹框
    }

    // Looks up the object stored under the prefixed id. It shows the popup now if its data has
    // loaded; otherwise it turns on auto show so the popup appears once the data arrives.
    public static void showPreloadedPop(String popId) {
        Pops2Log.info(LOG_TAG, "isPopPreShow,id=" + popId);
        if (TextUtils.isEmpty(popId)) {
            return;
        }
        Object object = ParamStore.getInstance().pop(toPopRequestKey(popId));
        // A missing entry, or one of another type, is only logged.
        if (object instanceof PopShowControl) {
            PopShowControl popShowControl = (PopShowControl) object;
            if (popShowControl.isDataReady()) {   // cdp弹窗数据已经请求成功
                Pops2Log.info(LOG_TAG, "isPopPreShow,id=" + popId + ",show preload pop");
                popShowControl.show();
            } else {
                popShowControl.setAutoShow(true);
                Pops2Log.info(LOG_TAG, "isPopPreShow,id=" + popId + ",pop data not ready, will autoshow later");
            }
        } else {
            Pops2Log.info(LOG_TAG, "isPopPreShow,id=" + popId + ", not exist");
        }
    }

    public static String toPopRequestKey(String key) {
        // Shared by the preload writer in requestCdpPop and the reader in showPreloadedPop, so
        // both must use this method for their keys to match.
        return "_ppr_" + key;
    }

    // Target of the cdp type; it ignores its arguments and does nothing.
    public static void noOp(Context context, JSONObject data) {

    }
}
