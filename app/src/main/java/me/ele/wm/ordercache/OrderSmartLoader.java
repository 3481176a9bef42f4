/*
 * Prefetches order detail data before it is needed and keeps it in a small static cache keyed by
 * order id. An OrderCacheDTO posted on the event bus reaches onEvent, which checks the A/B switch,
 * any request already in flight and any fresh cache entry, then builds an Mtop request with the
 * location and page parameters and sends it now or after a configured delay. buildCallback folds
 * every Mtop outcome into a LoadCallback, and handleResult stores a non-null response and hands it
 * to the static one-shot callback. Readers use getCachedOrder, which may drop the entry after
 * reading, while hasValidCache expires entries by age. All limits, delays and switches are read
 * from AbTestHelper under CONFIG_GROUP on each use.
 */
package me.ele.wm.ordercache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.launcher.device.Device;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;
import me.ele.wm.dto.OrderCacheDTO;
import me.ele.wm.dto.OrderCachePageDTO;
import me.ele.wm.utils.AddressInfoManager;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderSmartLoader {

    public static final String LOG_TAG = "OrderSmartLoadZZ-";

    public static final String EVENT_NAME = "smartLoad"; //sls打点埋点前缀
    public static final String CONFIG_GROUP = "android_orderdetail_smart_load"; //配置开关

    /**
     * Order id of the request in flight, or empty when none is in flight. onEvent refuses new work
     * while it is non-empty, and both response paths reset it to "" before handleResult runs.
     */
    public static String requestingUniqueId = "";

    protected static boolean preloadEnabled = true;

    /**
     * One-shot listener: handleResult invokes it for the next finished request, whatever order
     * that request was for, and then sets it to null, so setCallback must be called again for each
     * load.
     */
    protected static LoadCallback callback;
    /**
     * Insertion-ordered LinkedHashMap: removeEldestEntry runs after each put and drops the oldest
     * inserted order once size exceeds the configured limit. With a limit of 10, putting an 11th
     * distinct id evicts the first, while re-putting an existing key keeps its old position.
     */
    private static Map<String, BaseOutDo> orderCache = new LinkedHashMap<String, BaseOutDo>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, BaseOutDo> eldest) {
            return size() > getCacheLimitCount();
        }
    };
    /**
     * Write time in milliseconds for each order that putCache stores, trimmed by the same size
     * rule; hasValidCache measures an entry's age from it.
     */
    private static Map<String, Long> cacheTimestamps = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > getCacheLimitCount();
        }
    };
    private static final OrderSmartLoader INSTANCE = new OrderSmartLoader();
    AddressService orderService = BaseApplication.getInstance(AddressService.class);

    /**
     * Registering makes onEvent receive OrderCacheDTO events from the default bus; building the
     * static INSTANCE does this when the class is initialized.
     */
    public OrderSmartLoader() {
        EventBusWrapper.getDefault().register(this);
    }

    public static OrderSmartLoader getInstance() {
        return INSTANCE;
    }

    public void onEvent(OrderCacheDTO dto) {
        if (dto == null) {
            return;
        }
        // Guards run in order: switch off, another request in flight, then an existing fresh
        // entry. hasValidCache also deletes an expired entry here, so an expired order falls
        // through and is fetched again.
        if (!isSmartPreloadEnabled()) {
            return;
        }
        if (!TextUtils.isEmpty(requestingUniqueId)) {
            WmLogger.log(OrderSmartLoader.LOG_TAG, "is requesting, return. mRequestingUniqueId=" + requestingUniqueId);
            OrderSmartLoader.sendSlsEvent("smartIsRequesting", requestingUniqueId);
            return;
        }
        if (OrderSmartLoader.hasValidCache(dto.orderId)) {
            WmLogger.log(OrderSmartLoader.LOG_TAG, "already exist, return");
            OrderSmartLoader.sendSlsEvent("alreadyHasThisId", requestingUniqueId);
            return;
        }
        JSONObject params = new JSONObject();
        // Coordinates are added only when at least two values come back, with index 0 sent as
        // latitude and index 1 as longitude, both as strings.
        double[] location = AddressInfoManager.getLocationFrom(orderService);
        if (location != null && location.length > 1) {
            params.put("latitude", location[0] + "");
            params.put("longitude", location[1] + "");
        }

        JSONObject pageParams = new JSONObject();
        pageParams.put("orderId", dto.getOrderId());
        pageParams.put("taobaoId", dto.getOrderTaobaoId());
        pageParams.put("extraStr", dto.getExtraStr());

        // pageParams is serialized to a string first, so the request body carries it as a JSON
        // string nested inside the outer JSON object rather than as an object.
        params.put("pageParams", pageParams.toJSONString());
        params.put("sceneCode", "ELEME_ORDER_DETAIL");

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.eleme.order.detail.build");
        request.setData(JSON.toJSONString(params));
        request.setVersion("1.0");
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        // Set before sending, so during the whole delay and the network round trip any further
        // event is rejected by the in-flight guard.
        requestingUniqueId = dto.getOrderId();

        // getDelayTime is in milliseconds and is posted on MainHandler2.UiHandler; for example, a
        // configured "300" sends about 300 ms later through sendRequest, while 0 sends at once on
        // the calling thread.
        if (getDelayTime() != 0) {
            MainHandler2.UiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendRequest(business, dto);
                }
            }, getDelayTime());
        } else {
            sendSlsEvent("smartSend", requestingUniqueId);
            MtopManager.asyncRequest(business, OrderCachePageDTO.class, buildCallback(new LoadCallback() {
                @Override
                public void onSuccess(BaseOutDo data) {
                    requestingUniqueId = "";
                    handleResult(data, dto, null);
                    sendSlsEvent("smartRequestSuccess", dto.orderId);// success
                }

                @Override
                public void onFailure(LoadResult result) {
                    requestingUniqueId = "";
                    handleResult(null, dto, result);
                    sendSlsEvent("smartRequestFail", dto.orderId);// fail
                }
            }));
        }
        // Counted once per accepted event at scheduling time, including delayed sends whose
        // request has not gone out yet.
        SlsUtils.sls(OrderSmartLoader.EVENT_NAME, "smartSend");
    }

    /**
     * Delayed counterpart of the immediate branch in onEvent, with the same success and failure
     * handling; it logs the in-flight id as it stands when the delay ends.
     */
    private void sendRequest(MtopBusiness business, OrderCacheDTO dto) {
        //添加监听
        sendSlsEvent("smartSend", requestingUniqueId);
        MtopManager.asyncRequest(business, OrderCachePageDTO.class, buildCallback(new LoadCallback() {
            @Override
            public void onSuccess(BaseOutDo data) {
                requestingUniqueId = "";
                handleResult(data, dto, null);
                sendSlsEvent("smartRequestSuccess", dto.orderId);// success
            }

            @Override
            public void onFailure(LoadResult result) {
                requestingUniqueId = "";
                handleResult(null, dto, result);
                sendSlsEvent("smartRequestFail", dto.orderId);// fail
            }
        }));
    }

    public static void setCallback(LoadCallback callbackTmp) {
        callback = callbackTmp;
    }

    /**
     * Null data, which can also come from a success with an empty body, takes the failure branch,
     * so the callback may receive onFailure with a null LoadResult.
     */
    private void handleResult(BaseOutDo data, OrderCacheDTO dto, LoadResult result) {
        if (data != null) {
            putCache(dto.orderId, data);
            if (callback != null) {
                callback.onSuccess(data);
                callback = null;
            }
        } else {
            WmLogger.log(OrderSmartLoader.LOG_TAG, "data is null");
            if (callback != null) {
                callback.onFailure(result);
                callback = null;
            }
        }
    }


    /**
     * Returns the stored entry without checking its age. When once-read is on, clearCache goes
     * through hasValidCache, which removes the entry whether it is fresh or expired, so a second
     * read returns null.
     */
    public static BaseOutDo getCachedOrder(String orderId) {
        if (orderCache == null) {
            return null;
        }
        BaseOutDo cache = orderCache.get(orderId);
        if (isOnceRead()) {
            clearCache(orderId, "read");
        }
        return cache;
    }

    /**
     * @param where 调用来源
     */
    public static void clearAll(String where) {
        WmLogger.log(OrderSmartLoader.LOG_TAG, "clearAll from=" + where);
        orderCache.clear();
        cacheTimestamps.clear();
    }

    /**
     * Removal happens only through hasValidCache: a fresh entry is removed here, an expired one is
     * deleted inside hasValidCache, and an empty id changes nothing.
     */
    public static void clearCache(String orderId, String where) {
        WmLogger.log(OrderSmartLoader.LOG_TAG, "clear from=" + where);
        if (!TextUtils.isEmpty(orderId) && hasValidCache(orderId)) {
            orderCache.remove(orderId);
            cacheTimestamps.remove(orderId);
        }
    }

    /**
     * Both maps are written together, so every cached order gets a fresh timestamp, even when the
     * same id is stored again.
     */
    private void putCache(String orderId, BaseOutDo data) {
        orderCache.put(orderId, data);
        cacheTimestamps.put(orderId, System.currentTimeMillis());
    }

    public static boolean isSmartPreloadEnabled() {
        boolean smartPreload = AbTestHelper.isTargetValueSimple(CONFIG_GROUP, "enable");
        WmLogger.log(OrderSmartLoader.LOG_TAG, "smartPreload=" + smartPreload);
        return smartPreload;
    }

    /**
     * True only when both ids are non-empty and equal.
     */
    public static boolean isLoading(String uniqueId) {
        WmLogger.log(OrderSmartLoader.LOG_TAG, "isLoading uniqueId=" + uniqueId + " mRequestingUniqueId=" + requestingUniqueId);
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(requestingUniqueId)) {
            return false;
        }
        return uniqueId.equals(requestingUniqueId);
    }

    //判断是否有值，且在指定时间内。过期的会顺便清掉
    public static boolean hasValidCache(String uniqueId) {

        // Not a pure check: an entry found to be expired is deleted from both maps and reported to
        // SLS.
        if (TextUtils.isEmpty(uniqueId)) {
            return false;
        }
        boolean hasExit = orderCache.containsKey(uniqueId);

        // 自动判断时间
        boolean timeValid = false;
        // An entry is fresh while stored time minus now plus cacheTime stays above zero. Stored at
        // 100000 ms with the default 15000 ms, at 110000 this gives 5000 and the entry is valid;
        // at 116000 it gives -1000, so the entry is deleted. With no timestamp the result is
        // false.
        Long updateTime = cacheTimestamps.get(uniqueId);
        if (updateTime != null) {
            updateTime = updateTime - System.currentTimeMillis();
            updateTime = updateTime + getCacheTime();
            timeValid = (updateTime > 0);

            if (!timeValid) {
                WmLogger.log(OrderSmartLoader.LOG_TAG, "uniqueId=" + uniqueId + " is inValid, delete");
                sendSlsEvent("alreadyHasButExpire", uniqueId);
                orderCache.remove(uniqueId);
                cacheTimestamps.remove(uniqueId);
            }
        }

        WmLogger.log(OrderSmartLoader.LOG_TAG, "has=" + hasExit + " valid=" + timeValid);
        if ((!hasExit) || (!timeValid)) {
            return false;
        }

        return true;
    }

    /**
     * The config value is a string; a value that is not a number makes parseInt throw
     * NumberFormatException.
     */
    private static int getDelayTime() {
        return Integer.parseInt((String) AbTestHelper.getActivatedValueNew(CONFIG_GROUP, "delayTime", "0"));

    }

    /**
     * The config holds seconds, and the result is in milliseconds: the default "15" becomes 15000.
     */
    private static long getCacheTime() {
        return Long.parseLong((String) AbTestHelper.getActivatedValueNew(CONFIG_GROUP, "cacheTime", "15"))
                * 1000;
    }

    private static int getCacheLimitCount() {

        String strNum;
        // Device.deviceIdentify() values 1 and 2 select the high and middle config keys, and any
        // other value selects the low key; each key defaults to "10".
        switch (Device.deviceIdentify()) {
            case 1:
                strNum = (String) AbTestHelper.getActivatedValueNew(CONFIG_GROUP, "highDeviceCacheLimitCount", "10");
                break;
            case 2:
                strNum = (String) AbTestHelper.getActivatedValueNew(CONFIG_GROUP, "middleDeviceCacheLimitCount", "10");
                break;
            default:
                strNum = (String) AbTestHelper.getActivatedValueNew(CONFIG_GROUP, "lowDeviceCacheLimitCount", "10");
                break;
        }

        return Integer.parseInt(strNum);
    }

    // 详情页读取后丢弃
    private static boolean isOnceRead() {
        // Read on every call, so switching the config changes whether getCachedOrder drops entries
        // after reading.
        boolean onceRead = AbTestHelper.isTargetValueNew(CONFIG_GROUP, "onceRead", "1", "1");
        WmLogger.log(OrderSmartLoader.LOG_TAG, "onceRead=" + onceRead);
        return onceRead;
    }

    public static boolean isHitSmartLoad() {
        // Read afresh and logged on each call; nothing is cached.
        boolean hitSmart = AbTestHelper.isTargetValueSimple(CONFIG_GROUP, "hitSmartLoad");
        WmLogger.log(OrderSmartLoader.LOG_TAG, "hitSmart=" + hitSmart);
        return hitSmart;
    }

    public static OrderCacheDTO parseScheme(String bizCode, String extraStr, RouteRequest request) {

        // A null request gives null, so callers must check before posting the result as an event.
        if (request == null) {
            return null;
        }
        LogUtil2.d(OrderSmartLoader.LOG_TAG, "parseScheme: " + request);

        OrderCacheDTO dto = new OrderCacheDTO();
        dto.setBizCode(bizCode);
        // The extraStr parameter goes into sceneCode, while the route's own "extraStr" value
        // becomes the DTO's extraStr later on.
        dto.setSceneCode(extraStr);

        String orderId = request.getString("orderId");
        String taobaoId = request.getString("taobaoId");
        String from = request.getString("extraStr");
        String eosId = request.getString("eosId");
        String payResultCode = request.getString("payResultCode");

        dto.setOrderId(orderId);
        dto.setOrderTaobaoId(taobaoId);
        dto.setPayResultCode(payResultCode);
        dto.setExtraStr(from);
        dto.setEosId(eosId);
        return dto;
    }

    /**
     * Failure details passed to LoadCallback.onFailure; built by fromResponse from an Mtop
     * response.
     */
    public static class LoadResult {
        boolean success;

        String code;

        String message;

        static LoadResult fromResponse(boolean success, MtopResponse mtopResponse) {
            String message = "";
            String code = "";
            // A null response leaves code and message as empty strings rather than null.
            if (mtopResponse != null) {
                message = mtopResponse.getRetMsg();
                code = mtopResponse.getRetCode();
            }
            return new LoadResult(success, code, message);
        }

        public LoadResult(boolean success, String code, String message) {
            this.success = success;
            this.code = code;
            this.message = message;
        }

        public String getCode() {
            return code;
        }

        public String getMessage() {
            return message;
        }

        public boolean isSuccess() {
            return success;
        }
    }

    public interface LoadCallback {
        void onSuccess(BaseOutDo data);

        void onFailure(LoadResult result);
    }

    /**
     * Adapts Mtop's many outcomes to the two LoadCallback methods: onSuccess passes data through
     * unchanged, and every other outcome becomes onFailure. Each override calls super first, so
     * the base MtopCallback2 handling runs before the loader's logic.
     */
    MtopManager.MtopCallback2 buildCallback(final LoadCallback callback) {
        return new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int s, MtopResponse mtopResponse, BaseOutDo data) {
                super.onSuccess(s, mtopResponse, data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailed(int s, MtopResponse mtopResponse) {
                super.onFailed(s, mtopResponse);
                callback.onFailure(LoadResult.fromResponse(false, mtopResponse));
            }

            @Override
            public void networkError(int s, MtopResponse mtopResponse) {
                super.networkError(s, mtopResponse);
                // Unlike the other failure paths, which pass false, this one builds the LoadResult
                // with the success flag set to true.
                callback.onFailure(LoadResult.fromResponse(true, mtopResponse));
            }

            @Override
            public void requestExpired(int s, MtopResponse mtopResponse) {
                super.requestExpired(s, mtopResponse);
                callback.onFailure(LoadResult.fromResponse(false, mtopResponse));
            }

            @Override
            public void sessionInvalid(int s, MtopResponse mtopResponse) {
                super.sessionInvalid(s, mtopResponse);
                callback.onFailure(LoadResult.fromResponse(false, mtopResponse));
            }

            @Override
            public void antiBrush(int s, MtopResponse mtopResponse) {
                super.antiBrush(s, mtopResponse);
                callback.onFailure(LoadResult.fromResponse(false, mtopResponse));
            }

            @Override
            public void apiLocked(int s, MtopResponse mtopResponse) {
                super.apiLocked(s, mtopResponse);
                callback.onFailure(LoadResult.fromResponse(false, mtopResponse));
            }

            @Override
            public void apiLockedAndRequestQueued(int s, MtopResponse mtopResponse) {
                super.apiLockedAndRequestQueued(s, mtopResponse);
                callback.onFailure(LoadResult.fromResponse(false, mtopResponse));
            }
        };
    }

    public void reset() {
    }

    /**
     * Sends one SLS timing record whose id map holds the event prefix, the scene "checkout" and
     * the content label, with the order id in the details.
     */
    public static void sendSlsEvent(String content, String orderId) {
        HashMap<String, String> loadId = new HashMap<>();
        loadId.put("event", EVENT_NAME);
        loadId.put("scence", "checkout");
        loadId.put("content", content);
        HashMap<String, Object> detailMap = new HashMap<>();
        detailMap.put("orderId", orderId);
        sendSlsTiming(1, loadId, detailMap);
    }

    /**
     * Same record as sendSlsEvent plus a "scenecode" key in the id map.
     */
    public static void sendSlsEventWithScene(String content, String scencode, String orderId) {
        HashMap<String, String> loadId = new HashMap<>();
        loadId.put("event", EVENT_NAME);
        loadId.put("scence", "checkout");
        loadId.put("content", content);
        loadId.put("scenecode", scencode);
        HashMap<String, Object> detailMap = new HashMap<>();
        detailMap.put("orderId", orderId);
        sendSlsTiming(1, loadId, detailMap);
    }

    /**
     * Every loader record goes out under the "orderDetail" key with the given split count; both
     * helpers above pass 1.
     */
    public static void sendSlsTiming(int splitCount, HashMap<String, String> idParams, HashMap<String, Object> details) {
        SlsUtils.slsTrackTimingBase("orderDetail", splitCount, idParams, details, false);
    }

}
