/*
 * Prefetches order-detail data over mtop when an OrderCacheDTO event arrives on the event bus, and
 * keeps the results in a small in-memory cache that expires entries. onEvent checks the experiment
 * switch, whether a request is already running and whether a cached entry is still fresh, then
 * sends one POST request, either right away or after a configured delay. When the request ends,
 * handleResult stores the data under the order id and hands the outcome to the single callback
 * registered through setCallback. Later readers use getCachedData, isCacheValid and isLoading, all
 * of which share the static maps and requestingId.
 */
package me.ele.wm.smartload;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.launcher.device.Device;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusManager;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ExperimentHelper;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.AppUtils2;
import me.ele.router.UriRequest;
import me.ele.service.address.AddressManager;
import me.ele.wm.dto.OrderCacheDTO;
import me.ele.wm.dto.OrderCachePageDTO;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.LogUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class OrderSmartLoader {
    public static final String LOG_TAG = "OrderSmartLoadZZ-";
    public static final String SMART_LOAD_EVENT = "smartLoad";
    public static final String CONFIG_GROUP = "android_orderdetail_smart_load";
    /**
     * Holds one waiting consumer at a time: setCallback overwrites it, and handleResult clears it
     * after a single delivery, so only one result reaches it.
     */
    protected static OrderSmartLoader.LoadCallback2 pendingCallback;
    /**
     * An empty string means no prefetch is running. onEvent sets it before sending, and both
     * outcome handlers reset it.
     */
    public static String requestingId = "";
    protected static boolean enabled = true;
    /**
     * Insertion-ordered LinkedHashMap, so once size exceeds getCacheLimit() after a put, the
     * oldest inserted order is evicted. The limit is re-read from config on every put.
     */
    private static Map<String, BaseOutDo> orderCache = new LinkedHashMap<String, BaseOutDo>() {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, BaseOutDo> eldest) {
            return size() > getCacheLimit();
        }
    };
    /**
     * Stores the time each order was cached. putCache inserts into both maps in the same order, so
     * evictions in the two maps stay aligned.
     */
    private static Map<String, Long> cacheTimes = new LinkedHashMap<String, Long>() {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > getCacheLimit();
        }
    };

    /**
     * Building the instance registers it with the event bus in the constructor, so onEvent starts
     * receiving events as soon as the class is initialised. Any other instance built with the
     * public constructor also registers.
     */
    private static final OrderSmartLoader INSTANCE = new OrderSmartLoader();
    AddressManager locationService = BaseApplication.getInstance(AddressManager.class);

    public OrderSmartLoader() {
        EventBusManager.getDefault().register(this);
    }

    public static OrderSmartLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Event-bus handler. It returns early on a null event, a disabled experiment, any in-flight
     * prefetch (even for a different order), or a fresh cache entry, so at most one prefetch runs
     * at a time.
     */
    public void onEvent(OrderCacheDTO event) {
        if (event == null) {
            return;
        }
        if (!isPreloadEnabled()) {
            return;
        }
        if (!TextUtils.isEmpty(requestingId)) {
            LogUtils2.logInfo(LOG_TAG, "is requesting, return. mRequestingUniqueId=" + requestingId);
            trackSmartLoad("smartIsRequesting", requestingId);
            return;
        } else if (isCacheValid(event.orderId)) {
            LogUtils2.logInfo(LOG_TAG, "already exist, return");
            trackSmartLoad("alreadyHasThisId", event.orderId);
            return;
        }
        JSONObject data = new JSONObject();
        double[] latLng = locationService.getLatLng();
        // Coordinates are added only when the location service returns at least two values.
        // Otherwise the request goes without latitude and longitude.
        if (latLng != null && latLng.length > 1) {
            data.put("latitude", latLng[0] + "");
            data.put("longitude", latLng[1] + "");
        }

        JSONObject pageParams = new JSONObject();
        pageParams.put("orderId", event.getOrderId());
        pageParams.put("taobaoId", event.getOrderTaobaoId());
        pageParams.put("extraStr", event.getExtraStr());
        // pageParams is sent as a JSON string nested inside the outer JSON data, not as a nested
        // object.
        data.put("pageParams",pageParams.toJSONString());
        data.put("sceneCode", "ELEME_ORDER_DETAIL");


        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.eleme.order.detail.build");
        mtopRequest.setData(JSON.toJSONString(data));
        mtopRequest.setVersion("1.0");
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), mtopRequest, AppUtils2.getUserAgent());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);

        // 发起请求
        requestingId = event.getOrderId();
        if (getDelayTime() != 0) {
            // The delay is in milliseconds, as postDelayed expects. The "smartSend" tracking
            // happens inside sendRequest when the delay ends.
            MainHandler.HANDLER.postDelayed(()->sendRequest(business,event),getDelayTime());
        } else {
            trackSmartLoad("smartSend", requestingId);
            MtopManager.asyncRequest(business, OrderCachePageDTO.class, createMtopCallback(new LoadCallback2() {
                @Override
                public void onSuccess(BaseOutDo data) {
                    requestingId = "";
                    handleResult(data, event, null);
                    trackSmartLoad("smartRequestSuccess", event.orderId);
                }

                @Override
                public void onFailure(MtopResult r) {
                    requestingId = "";
                    handleResult(null, event, r);
                    trackSmartLoad("smartRequestFail", event.orderId);
                }
            }));
        }
        // Runs once per accepted event, at enqueue time, whether or not the send was delayed.
        SlsUtils.sls("smartLoad","smartSend");
    }
    /**
     * Delayed counterpart of the inline send in onEvent, with the same outcome handling: it clears
     * requestingId, then caches the result and notifies, then tracks.
     */
    private void sendRequest(MtopBusiness business, OrderCacheDTO event) {
        trackSmartLoad("smartSend", requestingId);
        MtopManager.asyncRequest(business, OrderCachePageDTO.class, createMtopCallback(new LoadCallback2() {
            @Override
            public void onSuccess(BaseOutDo data) {
                requestingId = "";
                handleResult(data, event, null);
                trackSmartLoad("smartRequestSuccess", event.orderId);
            }

            @Override
            public void onFailure(MtopResult r) {
                requestingId = "";
                handleResult(null, event, r);
                trackSmartLoad("smartRequestFail", event.orderId);
            }
        }));
    }


    public static void setCallback(LoadCallback2 callback) {
        pendingCallback = callback;
    }

    /**
     * Successful data is cached even when no callback is waiting, so getCachedData can serve it
     * later. A failure leaves the cache untouched and passes the MtopResult on.
     */
    private void handleResult(BaseOutDo data, OrderCacheDTO event, MtopResult r) {
        if (data != null) {
            putCache(event.orderId, data);
            if (pendingCallback != null) {
                pendingCallback.onSuccess(data);
                pendingCallback = null;
            }
        } else {
            LogUtils2.logInfo(LOG_TAG, "data is null");
            if (pendingCallback != null) {
                pendingCallback.onFailure(r);
                pendingCallback = null;
            }
        }
    }

    /**
     * Reads without checking expiry. With onceRead on, the entry is removed after the read, but
     * the value already fetched is still returned.
     */
    public static BaseOutDo getCachedData(String orderId) {
        if (orderCache != null) {
            BaseOutDo BaseOutDo = orderCache.get(orderId);
            if (isOnceRead()) {
                OrderSmartLoader.clearCache(orderId, "read");
            }
            return BaseOutDo;
        } else {
            return null;
        }
    }

    public static void clearAll(String from) {
        LogUtils2.logInfo(LOG_TAG, "clearAll from=" + from);
        orderCache.clear();
        cacheTimes.clear();
    }

    /**
     * Removes only entries that isCacheValid accepts. An expired entry is removed by isCacheValid
     * itself, and an empty or unknown key changes nothing.
     */
    public static void clearCache(String uniqueKey, String from) {
        LogUtils2.logInfo(LOG_TAG, "clear from=" + from);
        if (isCacheValid(uniqueKey)) {
            orderCache.remove(uniqueKey);
            cacheTimes.remove(uniqueKey);
        }
    }

    private void putCache(String orderId, BaseOutDo data) {
        orderCache.put(orderId, data);
        cacheTimes.put(orderId, System.currentTimeMillis());
    }

    public static boolean isPreloadEnabled() {
        boolean smartPreload = ExperimentHelper.isExperimentEnabled(OrderSmartLoader.CONFIG_GROUP, "enable");
        LogUtils2.logInfo(LOG_TAG, "smartPreload=" + smartPreload);
        return smartPreload;
    }

    /**
     * True only when both ids are non-empty and equal. A prefetch running for another order gives
     * false.
     */
    public static boolean isLoading(String uniqueId) {
        LogUtils2.logInfo(LOG_TAG, "isLoading uniqueId=" + uniqueId + " mRequestingUniqueId=" + requestingId);
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(requestingId)) {
            return false;
        } else {
            return uniqueId.equals(requestingId);
        }
    }

    /**
     * Fresh means less than getCacheTimeMillis() has passed since caching. With the default 15 s,
     * an entry stored at t=1000 ms is still valid at 15999, where 1000-15999+15000=1. At 16000 the
     * sum is 0, so it is invalid and gets removed.
     */
    public static boolean isCacheValid(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return false;
        }
        boolean has = orderCache.containsKey(orderId);
        Long time = cacheTimes.get(orderId);
        // A missing timestamp counts as invalid, so an order present only in orderCache is never
        // reported valid.
        boolean valid = time != null && time - System.currentTimeMillis() + getCacheTimeMillis() > 0;
        // only entries with a stored time can expire
        if (time != null && !valid) {
            LogUtils2.logInfo(LOG_TAG, "uniqueId=" + orderId + " is inValid, delete");
            trackSmartLoad("alreadyHasButExpire", orderId);
            orderCache.remove(orderId);
            cacheTimes.remove(orderId);
        }
        LogUtils2.logInfo(LOG_TAG, "has=" + has + " valid=" + valid);
        return has && valid;
    }

    private static int getDelayTime() {
        // The config value must be an integer string, or Integer.parseInt throws. The default "0"
        // sends immediately.
        String exp = (String) ExperimentHelper.getExperimentValueNew(CONFIG_GROUP, "delayTime", "0");
        return Integer.parseInt(exp);
    }

    private static long getCacheTimeMillis() {
        // Configured in seconds and converted to milliseconds, so the default "15" gives 15000.
        String exp = (String) ExperimentHelper.getExperimentValueNew(CONFIG_GROUP, "cacheTime", "15");
        return Long.parseLong(exp) * 1000;
    }

    /**
     * Device.deviceIdentify() 1 selects the high-tier key and 2 the middle-tier key. Every other
     * value keeps the low-tier key. Each tier falls back to "10" entries.
     */
    private static int getCacheLimit() {
        String key = "lowDeviceCacheLimitCount";
        switch (Device.deviceIdentify()) {
            case 1:
                key = "highDeviceCacheLimitCount";
                break;
            case 2:
                key = "middleDeviceCacheLimitCount";
                break;
        }
        String exp = (String) ExperimentHelper.getExperimentValueNew(CONFIG_GROUP, key, "10");
        return Integer.parseInt(exp);
    }

    /**
     * Decides whether getCachedData removes an entry right after returning it, by comparing the
     * "onceRead" config value with "1".
     */
    private static boolean isOnceRead() {
        boolean exp = ExperimentHelper.isExperimentValueEqualsNew(CONFIG_GROUP, "onceRead", "1", "1");
        LogUtils2.logInfo(LOG_TAG, "onceRead=" + exp);
        return exp;
    }

    public static boolean isHitSmartLoad() {
        boolean hit = ExperimentHelper.isExperimentEnabled(CONFIG_GROUP, "hitSmartLoad");
        LogUtils2.logInfo(LOG_TAG, "hitSmart=" + hit);
        return hit;
    }

    /**
     * Returns null when there is no request. Otherwise it copies the order fields from the request
     * query, and any of them may come back null. oid becomes the biz code and type the scene code.
     */
    public static OrderCacheDTO parseScheme(String oid,String type, UriRequest request) {
        if (request == null) {
            return null;
        }
        Log.d(LOG_TAG, "parseScheme: " + request);
        OrderCacheDTO event = new OrderCacheDTO();
        event.setBizCode(oid);
        event.setSceneCode(type);
        String orderId = request.getString("orderId");
        String taobaoId = request.getString("taobaoId");
        String extraStr = request.getString("extraStr");
        String eosId = request.getString("eosId");
        String payResultCode = request.getString("payResultCode");

        event.setOrderId(orderId);
        event.setOrderTaobaoId(taobaoId);
        event.setPayResultCode(payResultCode);
        event.setExtraStr(extraStr);
        event.setEosId(eosId);
        return event;
    }


    /**
     * Maps every mtop outcome onto LoadCallback2. Only onSuccess forwards data, and each other
     * path reports a failure built from the response.
     */
    MtopManager.MtopCallback2 createMtopCallback(final LoadCallback2 callback) {
        return new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int dataSouce, MtopResponse response, BaseOutDo mtopData) {
                super.onSuccess(dataSouce, response, mtopData);
                callback.onSuccess(mtopData);
            }

            @Override
            public void onFailed(int dataSouce, MtopResponse response) {
                super.onFailed(dataSouce, response);
                callback.onFailure(MtopResult.fromResponse(false, response));
            }

            public void networkError(int dataSouce, MtopResponse response) {
                super.networkError(dataSouce, response);
                // The network-error path is the only failure built with success=true, so callers
                // reading isSuccess() will see true for it.
                callback.onFailure(MtopResult.fromResponse(true, response));
            }

            public void requestExpired(int dataSouce, MtopResponse response) {
                super.requestExpired(dataSouce, response);
                callback.onFailure(MtopResult.fromResponse(false, response));
            }

            public void sessionInvalid(int dataSouce, MtopResponse response) {
                super.sessionInvalid(dataSouce, response);
                callback.onFailure(MtopResult.fromResponse(false, response));
            }

            public void antiBrush(int dataSouce, MtopResponse response) {
                super.antiBrush(dataSouce, response);
                callback.onFailure(MtopResult.fromResponse(false, response));
            }

            public void apiLocked(int dataSouce, MtopResponse response) {
                super.apiLocked(dataSouce, response);
                callback.onFailure(MtopResult.fromResponse(false, response));
            }

            public void apiLockedAndRequestQueued(int dataSouce, MtopResponse response) {
                super.apiLockedAndRequestQueued(dataSouce, response);
                callback.onFailure(MtopResult.fromResponse(false, response));
            }
        };
    }

    /**
     * Sends one timing event with id 1, tagging the "smartLoad" event, the "checkout" scene and
     * the step name, with the order id as the value.
     */
    public static void trackSmartLoad(String name, String oid) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("event", SMART_LOAD_EVENT);
        tags.put("scence", "checkout");
        tags.put("content", name);
        HashMap<String, Object> values = new HashMap<>();
        values.put("orderId", oid);
        trackTiming(1, tags, values);
    }
    /**
     * Same as trackSmartLoad, with an extra "scenecode" tag.
     */
    public static void trackSmartLoadWithScene(String name, String sceneCode, String oid) {
        HashMap<String, String> tags = new HashMap<>();
        tags.put("event", SMART_LOAD_EVENT);
        tags.put("scence", "checkout");
        tags.put("content", name);
        tags.put("scenecode", sceneCode);
        HashMap<String, Object> values = new HashMap<>();
        values.put("orderId", oid);
        trackTiming(1, tags, values);
    }


    public static void trackTiming(int eventId, HashMap<String, String> tags, HashMap<String, Object> values) {
        SlsUtils.slsTrackTimingBase("orderDetail", eventId, tags, values, false);
    }

    public void release() {
    }

    public interface LoadCallback2 {
        void onSuccess(BaseOutDo data);

        void onFailure(MtopResult r);
    }

    public static class MtopResult {
        boolean success;
        String retCode;
        String retMsg;

        public String getRetCode() {
            return retCode;
        }

        public String getRetMsg() {
            return retMsg;
        }

        public boolean isSuccess() {
            return success;
        }

        public MtopResult(boolean success, String retCode, String retMsg) {
            this.success = success;
            this.retCode = retCode;
            this.retMsg = retMsg;
        }

        /**
         * A null response gives empty retCode and retMsg instead of nulls.
         */
        static MtopResult fromResponse(boolean success, MtopResponse response) {
            String retCode = "";
            String retMsg = "";
            if (response != null) {
                retMsg = response.getRetMsg();
                retCode = response.getRetCode();
            }
            return new MtopResult(success, retCode, retMsg);
        }
    }
}
