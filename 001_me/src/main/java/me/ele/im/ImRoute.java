/*
 * Sends the im route either to a web chat, when WebIMHelper reports it enabled, or to the native
 * IM SDK. The web path opens a chat straight from a session id, or first asks WebIMHelper for one
 * built from order and conversation fields and then opens it on the main thread. The SDK path
 * loads the remote "im" module and may hand the raw request to RouterCache instead. Otherwise it
 * sets IManager's order and source state, resolves the user and role, and runs the first matching
 * branch of an ordered chain of checks on role, action, session, shop info and order fields.
 */
package me.ele.im;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.taobao.monitor.impl.processor.launcher.PageCalculateThreshold;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import me.ele.base.RemoteSoManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.im.base.EIMRoleModel;
import me.ele.im.core.setting.IMenuCallback;
import me.ele.im.util.ImStatsReporter;
import me.ele.im.util.ImUtils;
import me.ele.im.util.RouterReporter;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@Params({
        ":S{order_id}",
        ":i{order_biz_type}",
        ":S{session_id}",
        ":i{im_version}",
        ":i{im_userId}",
        ":S{ShopInfoBean}",
        ":S{extra}"
})
@RouterAlias("eleme://im")
public class ImRoute implements Executor2 {

    private static final String ACTION_KEY = "action";
    private static final String ORDER_ID_KEY = "order_id";
    private static final String ORDER_BIZ_TYPE_KEY = "order_biz_type";
    private static final String SESSION_ID_KEY = "session_id";
    private static final String FROM_SOURCE_KEY = "from_source";
    private static final String IM_USER_ID_KEY = "im_userId";
    private static final String SHOP_INFO_KEY = "ShopInfoBean";
    private static final String EXTRA_KEY = "extra";

    private static final String CONVERSATION_SOURCE_KEY = "conversationSource";
    private static final String CONVERSATION_TYPE_KEY = "conversationType";
    private static final String ORDER_ID_PARAM_KEY = "orderId";
    private static final String ORDER_TYPE_KEY = "orderType";
    private static final String INDUSTRY_TYPE_KEY = "industryType";

    // Query keys left out of the extras given to the web chat; session_id is left out because it
    // is already passed as its own argument.
    private static final Set<String> EXCLUDED_PARAM_KEYS = new HashSet<>(Arrays.asList(
            "session_id"
    ));

    @Override
    public void execute(RouteRequest request) throws Exception {
        // The web chat check returns early, so when it is on, none of the module loading, caching
        // or reporting in routeToIMSdk runs.
        if (WebIMHelper.isWebChatEnabled()) {
            handleWebIM(request);
            return;
        }
        routeToIMSdk(request);
    }

    private void handleWebIM(RouteRequest request) {
        Context context = request.getContext();
        String sessionId = request.getString(SESSION_ID_KEY);
        String orderId = request.getString(ORDER_ID_KEY);
        // Defaults to 1 when order_biz_type is absent. For example, order_id=123 with no
        // order_biz_type is sent as orderId "123" and orderType "1".
        int orderBizType = request.getInt(ORDER_BIZ_TYPE_KEY, 1);
        String conversationSource = request.getString(CONVERSATION_SOURCE_KEY);
        String conversationType = request.getString(CONVERSATION_TYPE_KEY);
        String orderIdParam = request.getString(ORDER_ID_PARAM_KEY);
        String orderType = request.getString(ORDER_TYPE_KEY);
        String industryType = request.getString(INDUSTRY_TYPE_KEY);
        // Extracted before branching so the same extras reach the chat whether the session id came
        // from the request or from WebIMHelper.
        Map<String, String> extraParams = extractExtraParams(request);

        if (!TextUtils.isEmpty(sessionId)) {
            WebIMHelper.openWebChatWithParams(context, sessionId, extraParams);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // order_id wins over orderId, and each comes with its own order type. If both are empty,
        // no orderId or orderType entry is added at all.
        if (!TextUtils.isEmpty(orderId)) {
            params.put("orderId", orderId);
            params.put("orderType", String.valueOf(orderBizType));
        } else if (!TextUtils.isEmpty(orderIdParam)) {
            params.put("orderId", orderIdParam);
            params.put("orderType", orderType);
        }
        // These three are put unconditionally, so a key missing from the request is stored with a
        // null value, which HashMap accepts.
        params.put("conversationSource", conversationSource);
        params.put("conversationType", conversationType);
        params.put("industryType", industryType);

        WebIMHelper.requestSessionId(context, params, new WebIMHelper.SessionIdCallback() {
            @Override
            public void onSessionId(final String sessionId) {
                // An empty session id from the lookup opens nothing. The open is posted to the
                // main looper so it runs on the UI thread whatever thread delivers the callback.
                if (!TextUtils.isEmpty(sessionId)) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            WebIMHelper.openWebChatWithParams(context, sessionId, extraParams);
                        }
                    });
                }
            }
        });
    }

    // Reparses request.toString() as a Uri and copies each non-excluded query parameter that has a
    // non-empty value; for a repeated name, getQueryParameter gives the first value. Any exception
    // is logged and the entries collected so far are returned, so the result may be partial or
    // empty but is never null.
    private Map<String, String> extractExtraParams(RouteRequest request) {
        Map<String, String> extraParams = new HashMap<>();
        try {
            String uriString = request.toString();
            Uri uri = Uri.parse(uriString);
            for (String paramName : uri.getQueryParameterNames()) {
                if (!EXCLUDED_PARAM_KEYS.contains(paramName)) {
                    String paramValue = uri.getQueryParameter(paramName);
                    if (!TextUtils.isEmpty(paramValue)) {
                        extraParams.put(paramName, paramValue);
                    }
                }
            }
        } catch (Exception e) {
            Log.w("IM20Route", "extractExtraParams failed", e);
        }
        return extraParams;
    }

    // The request is read once up front; each branch below uses only the fields it needs.
    private void routeToIMSdk(RouteRequest request) throws Exception {
        Context context = request.getContext();
        String action = request.getString(ACTION_KEY);
        String orderId = request.getString(ORDER_ID_KEY);
        int orderBizType = request.getInt(ORDER_BIZ_TYPE_KEY, 1);
        String sessionId = request.getString(SESSION_ID_KEY);
        String shopInfoBean = request.getString(SHOP_INFO_KEY);
        String extra = request.getString(EXTRA_KEY);
        String conversationSource = request.getString(CONVERSATION_SOURCE_KEY);
        String conversationType = request.getString(CONVERSATION_TYPE_KEY);
        String orderIdParam = request.getString(ORDER_ID_PARAM_KEY);
        String orderType = request.getString(ORDER_TYPE_KEY);
        String industryType = request.getString(INDUSTRY_TYPE_KEY);
        String imUserId = request.getString(IM_USER_ID_KEY);

        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.IM20Route");
        ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.getInitState:" + IManager.getInitState());
        // Sets a 0.2 visible-percent threshold for the chat activity page in the page monitor
        // before any chat screen can open.
        PageCalculateThreshold.setPageVisiblePercent("me.ele.im.limoo.activity.LIMActivity", 0.2f);
        RouterReporter.reportStartRouter(request);
        // Both loads must succeed. && skips the host load when the first fails, and failure only
        // logs and reports with code 0, so nothing opens.
        if (RemoteSoManager.loadModule("im") && RemoteSoManager.loadModuleByHost(AppUtils2.getApplication(), "im")) {
            // With the cache in use, only the request string is stored and the engine started; the
            // return skips all IManager state and start calls below.
            if (RouterCache.getInstance().shouldUseCache()) {
                RouterCache.getInstance().putCache(request.toString());
                RouterCache.getInstance().startEngine();
                return;
            }
            ImStatsReporter.reportRouterCache("cache_no_work", request.toString());
            // setOrderId is always called, so a request with neither order key overwrites any
            // earlier order id with orderId's value, possibly null.
            if (!TextUtils.isEmpty(orderId)) {
                IManager.setOrderId(orderId);
            } else {
                IManager.setOrderId(orderIdParam);
            }
            IManager.sfromSource = request.getString(FROM_SOURCE_KEY);
            String userId;
            EIMRoleModel.EIMRoleType eimRoleType;
            // With no im_userId the app's own user id and the ELEME role are used; otherwise the
            // role is parsed from the id and its prefix stripped.
            if (TextUtils.isEmpty(imUserId)) {
                userId = IManager.getElemeUserId();
                eimRoleType = EIMRoleModel.EIMRoleType.ELEME;
            } else {
                userId = ImUtils.stripRolePrefix(imUserId);
                eimRoleType = ImUtils.parseRoleType(imUserId);
            }
            // The first matching branch wins, so order matters. CHAT_BUY_C is checked before
            // everything else and opens by session id with no shop info. If no branch matches,
            // nothing opens and nothing more is reported here.
            if (eimRoleType == EIMRoleModel.EIMRoleType.CHAT_BUY_C) {
                IManager.startBySessionId(eimRoleType, userId, sessionId, context, null, orderId, request);
            } else if (isSupportedAction(action)) {
                doAction(action, request);
            } else if (isLifeServiceOrder(orderBizType, sessionId, extra)) {
                JSONObject jsonObject = parseShopInfo(extra);
                String title = "";
                String shopDetailUrl = "";
                String menuName = "";

                // The empty defaults apply only when parsing fails; a parsed object lacking a key
                // yields null from getString.
                if (jsonObject != null) {
                    title = jsonObject.getString("shopName");
                    shopDetailUrl = jsonObject.getString("shopDetailUrl");
                    menuName = jsonObject.getString("menuName");
                }
                IManager.startBySessionIdForLifeService(eimRoleType, userId, sessionId, title, shopDetailUrl, menuName, context, request);
            } else if (StringUtils2.isNotEmpty(sessionId) && StringUtils2.isEmpty(shopInfoBean)) {
                IManager.startBySessionId(eimRoleType, userId, sessionId, context, null, orderId, request);
            } else if (StringUtils2.isNotEmpty(sessionId) && StringUtils2.isNotEmpty(shopInfoBean)) {
                IManager.startBySessionId(eimRoleType, userId, sessionId, context, shopInfoBean, orderId, request);
            } else if (!TextUtils.isEmpty(orderIdParam)
                    && !TextUtils.isEmpty(conversationSource)
                    && !TextUtils.isEmpty(conversationType)
                    && !TextUtils.isEmpty(orderType)
                    && !TextUtils.isEmpty(industryType)) {
                // Only taken when all five new-style fields are present; a request missing any of
                // them falls through to the order_id check.
                IManager.startByNewOrderId(eimRoleType, userId, context, orderIdParam, conversationSource, conversationType, orderType, industryType, request);
            } else if (StringUtils2.isNotEmpty(orderId)) {
                IManager.startByOrderId(eimRoleType, userId, orderId, orderBizType, context, request);
            } else if ("AI_COMMON".equals(industryType)) {
                String cardSceneCode = request.getString("cardSceneCode");
                String msgId = request.getString("msgId");
                // Unlike the other start calls, this one gets the user id with its role prefix put
                // back on.
                IManager.createAiChat(ImUtils.prefixWithRoleType(userId, eimRoleType), context, conversationType, conversationSource, cardSceneCode, msgId, request);
            }
        } else {
            ImLog.logFormatted("IMSDK", "PRO_IM_SDK_ROUTE", "IManager.SoLoadInterceptor.isInitComplete: false");
            RouterReporter.reportRouter(0, request, "IManager.SoLoadInterceptor.isInitComplete: false");
        }
    }

    // Only these two actions are handled by doAction; any other action falls through to the rest
    // of the chain.
    private boolean isSupportedAction(String action) {
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        return "callphone".equals(action) || "inviteshop".equals(action);
    }

    private void doAction(String action, RouteRequest request) {
        // Reported before the empty check, so every call is reported, even one that returns at
        // once.
        RouterReporter.reportRouter(1, request, "doAction:" + action);
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Context context = request.getContext();
        if ("callphone".equals(action)) {
            String phone = request.getString("phone");
            // With no phone, only a toast is shown and no dialog is created.
            if (TextUtils.isEmpty(phone)) {
                NaiveToast.makeText("无法获取商家电话", 1500).show();
            } else {
                // Reads the lower-case orderid key, which is separate from order_id.
                String orderId = request.getString("orderid");
                String safeNumber = request.getString("ownerPhone");
                IMenuCallback.IMPhoneDialog phoneDialog = new IMenuCallback.IMPhoneDialog(context);
                phoneDialog.setPhoneInfo(orderId, "", phone, true, safeNumber);

                Map<String, String> params = new HashMap<>();
                params.put("phonenumber", phone);

                String shopid = request.getString("shopid");
                if (!TextUtils.isEmpty(shopid)) {
                    params.put("shopid", shopid);
                }
                // shopid is added to the click parameters only when present; phonenumber is always
                // sent.
                ImLog.trackClickSpm("IM", "Click_callshop", "a2ogi-bx24059-cx75915-dx67043", params, "-");
            }

        } else if ("inviteshop".equals(action)) {
            // The invite branch only shows a toast here, plus click tracking when shopid is given.
            NaiveToast.makeText("邀请已发送", 1500).show();

            String shopid = request.getString("shopid");
            if (!TextUtils.isEmpty(shopid)) {
                Map<String, String> params = new HashMap<>();
                params.put("shopid", shopid);
                ImLog.trackClickSpm("IM", "Click_sendinvite", "a2ogi-bx24059-cx75915-dx67051", params, "-");
            }
        }
    }

    // All three conditions must hold, and they are checked in turn, returning false at the first
    // that fails.
    private boolean isLifeServiceOrder(int orderBizType, String sessionId, String extra) {

        if (StringUtils2.isEmpty(sessionId)) {
            return false;
        }

        if (9901 != orderBizType) {
            return false;
        }

        if (StringUtils2.isEmpty(extra)) {
            return false;
        }

        return true;
    }

    // Tries a plain parse first and falls back to a parse with every backslash removed. Null or
    // empty input and a failed second parse both return null.
    private JSONObject parseShopInfo(String shopInfoBean) {
        if (StringUtils2.isEmpty(shopInfoBean)) {
            return null;
        }
        JSONObject jsonObject;
        jsonObject = parseJsonSafely(shopInfoBean);
        if (jsonObject != null) {
            return jsonObject;
        }

        // Retry with escaping backslashes stripped
        String quoteFixedInfo = shopInfoBean.replace("\\", "");
        // Example: the text {\"shopName\":\"A\"} fails the first parse and becomes
        // {"shopName":"A"}, which parses; backslashes inside values are removed as well.
        try {
            return JSONObject.parseObject(quoteFixedInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Returns null instead of throwing when the text is not valid JSON.
    private JSONObject parseJsonSafely(String shopInfoBean) {
        try {
            return JSONObject.parseObject(shopInfoBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
