/*
 * Prefetches order detail data through an Mtop order.detail.build POST when an OrderCacheDTO
 * reaches onEvent through StickyBus. A fetch starts only if the experiment switch is on, no
 * request is in flight and the order has no fresh entry, and it is sent either at once or after a
 * configured delay. handleResult stores the response in two parallel, size-capped maps keyed by
 * order id (the data and its store time) and hands it to the one-shot pendingCallback. Callers
 * read the results through getCachedOrder, isLoading and isCacheValid. All of this state is
 * static, so every instance shares it, and every tunable (switch, delay, lifetime, size cap,
 * single read) comes from the android_orderdetail_smart_load experiment group.
 */
package me.ele.wm.g;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.launcher.device.Device;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.StickyBus;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.Logger2;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.MainHandler;
import me.ele.router.Request2;
import me.ele.service.address.AddressService;
import me.ele.wm.dto.OrderCacheDTO;
import me.ele.wm.dto.OrderCachePageDTO;
import me.ele.wm.utils.AddressInfo;
import me.ele.wm.utils.LogUtils2;
import me.ele.wm.utils.SlsUtils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 智能化拉取订单详情
 * <p>
 * 外部通过onEvent触发订单详情数据的请求，可通过{@link OrderSmartCache#setCallback}设置回调来获取请求结果
 */
public class OrderSmartCache {

    public static final String TAG = "OrderSmartLoadZZ-";

    public static final String SLS_EVENT = "smartLoad";

    public static final String CONFIG_GROUP = "android_orderdetail_smart_load";

    // 正在请求中的单号
    public static String requestingUniqueId = "";

    protected static boolean smartEnabled = true;

    // 首页回调外部
    protected static LoadCallback pendingCallback;

    //order cache
    private static Map<String, BaseOutDo> orderCache = new LinkedHashMap<String, BaseOutDo>() {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, BaseOutDo> eldest) {
            // Runs after each put. The map keeps insertion order, not access order, so once its
            // size exceeds the device-tier limit, the earliest inserted id is dropped. Only one
            // entry is dropped per put, so a lowered limit shrinks the map gradually rather than
            // at once.
            return size() > getCacheLimit();
        }
    };

    /**
     * Holds the store time for each order id and is read by isCacheValid to decide expiry.
     * putCache and every removal touch both maps together, so with the same limit both maps drop
     * the same eldest id.
     */
    private static Map<String, Long> cacheTimestamps = new LinkedHashMap<String, Long>() {

        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Long> eldest) {
            return size() > getCacheLimit();
        }
    };

    /**
     * Eagerly created singleton whose constructor registers it on StickyBus, so onEvent receives
     * events as soon as the class is initialised.
     */
    private static final OrderSmartCache instance = new OrderSmartCache();

    AddressService locationService;

    /**
     * Each instance registers itself on StickyBus, so any extra instance made with this public
     * constructor also receives events and works on the same static cache.
     */
    public OrderSmartCache() {
        locationService = BaseApplication.getInstance(AddressService.class);
        // 注册到事件总线
        StickyBus.getDefault().register(this);
    }

    public static OrderSmartCache getInstance() {
        return instance;
    }

    /**
     * 简化逻辑，判断如果缓存中有，就不再加载
     *
     * @param orderCacheDTO
     */
    public void onEvent(OrderCacheDTO orderCacheDTO) {
        if (orderCacheDTO == null) {
            return;
        }

        if (!isPreloadEnabled()) {
            // 没有开启abTest
            return;
        }
        // 请求进行中，直接返回
        if (!TextUtils.isEmpty(requestingUniqueId)) {
            LogUtils2.logInfo(TAG, "is requesting, return. mRequestingUniqueId=" + requestingUniqueId);
            trackEvent("smartIsRequesting", requestingUniqueId);
            return;
        }

        // isCacheValid also purges an expired entry, so an order whose data has gone stale is
        // fetched again here.
        if (!isCacheValid(orderCacheDTO.orderId)) {
            JSONObject commonJson = new JSONObject();
            double[] latLonPoint = AddressInfo.getCheckedLocation(locationService);

            // Coordinates are added only when the location array holds at least two values, and
            // each is sent as a string, e.g. 31.2 becomes "31.2".
            if (latLonPoint != null && latLonPoint.length > 1) {
                commonJson.put("latitude", latLonPoint[0] + "");
                commonJson.put("longitude", latLonPoint[1] + "");
            }
            JSONObject pageParams = new JSONObject();
            pageParams.put("orderId", orderCacheDTO.getOrderId());
            pageParams.put("taobaoId", orderCacheDTO.getOrderTaobaoId());
            pageParams.put("extraStr", orderCacheDTO.getExtraStr());
            // pageParams is embedded in the request body as a JSON string, not as a nested object.
            commonJson.put("pageParams", pageParams.toJSONString());
            commonJson.put("sceneCode", "ELEME_ORDER_DETAIL");
            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.alsc.eleme.order.detail.build");
            request.setData(JSON.toJSONString(commonJson));
            request.setVersion("1.0");
            MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils.getUserAgent());
            business.setJsonType(JsonTypeEnum.ORIGINALJSON);
            business.reqMethod(MethodEnum.POST);
            // The order is marked as in flight before any delay, so events arriving during the
            // delay are rejected by the guard above. The callbacks in sendRequest clear this mark.
            requestingUniqueId = orderCacheDTO.getOrderId();
            // The delay is in milliseconds for postDelayed. The default "0" sends right away on
            // the calling thread, while a positive value runs the send later on the main handler.
            if (getDelayTime() != 0) {
                MainHandler.handler.postDelayed(() -> sendRequest(business, orderCacheDTO), getDelayTime());
            } else {
                sendRequest(business, orderCacheDTO);
            }
            SlsUtils.sls(SLS_EVENT, "smartSend");
        } else {
            LogUtils2.logInfo(TAG, "already exist, return");
            trackEvent("alreadyHasThisId", requestingUniqueId);
        }
    }

    /**
     * Sends the prepared request and routes every outcome through buildMtopCallback into
     * handleResult. The in-flight mark is cleared first on both paths, so the next event can start
     * a new fetch.
     */
    private void sendRequest(MtopBusiness business, OrderCacheDTO orderCacheDTO) {
        trackEvent("smartSend", requestingUniqueId);
        MtopManager.asyncRequest(business, OrderCachePageDTO.class, buildMtopCallback(new LoadCallback() {
            @Override
            public void onSuccess(BaseOutDo data) {
                //请求结束，清理标志
                requestingUniqueId = "";
                handleResult(data, orderCacheDTO, null);
                trackEvent("smartRequestSuccess", orderCacheDTO.orderId);
            }

            @Override
            public void onFailure(LoadResult result) {
                //请求结束，清理标志
                requestingUniqueId = "";
                handleResult(null, orderCacheDTO, result);
                trackEvent("smartRequestFail", orderCacheDTO.orderId);
            }
        }));
    }

    /**
     * 设置回调，回调一次后即被清除
     */
    public static void setCallback(LoadCallback callback) {
        // Replaces any earlier callback, so only the last one set before the response arrives is
        // notified.
        pendingCallback = callback;
    }

    /**
     * On success the data is stored under the order id before the callback runs, so the callback
     * can already read it from the cache. A success response whose data is null also ends in the
     * failure branch with a null result, so onFailure must accept null.
     */
    private void handleResult(BaseOutDo data, OrderCacheDTO orderCacheDTO, LoadResult result) {
        if (data != null) {
            putCache(orderCacheDTO.orderId, data);
            LoadCallback callback = pendingCallback;
            if (callback != null) {
                callback.onSuccess(data);
                pendingCallback = null;
            }
        } else {
            LogUtils2.logInfo(TAG, "data is null");
            LoadCallback callback = pendingCallback;
            if (callback != null) {
                callback.onFailure(result);
                pendingCallback = null;
            }
        }
    }

    /**
     * 读取缓存的订单详情数据
     *
     * @param uniqueId
     * @return
     */
    public static BaseOutDo getCachedOrder(String uniqueId) {
        // Returns whatever is stored without checking its age. When onceRead is on, the entry is
        // removed right after the read, so a second call for the same id yields null.
        if (orderCache != null) {
            BaseOutDo data = orderCache.get(uniqueId);
            if (isOnceRead()) {
                removeCache(uniqueId, "read");
            }
            return data;
        } else {
            return null;
        }
    }

    public static void clearAll(String from) {
        LogUtils2.logInfo(TAG, "clearAll from=" + from);
        orderCache.clear();
        cacheTimestamps.clear();
    }

    public static void removeCache(String uniqueId, String from) {
        LogUtils2.logInfo(TAG, "clear from=" + from);
        // Removal goes through isCacheValid: a fresh entry is removed here, and an expired one is
        // removed inside that check, so either way the id is gone afterwards.
        if (isCacheValid(uniqueId)) {
            orderCache.remove(uniqueId);
            cacheTimestamps.remove(uniqueId);
        }
    }

    private void putCache(String uniqueId, BaseOutDo data) {
        // A repeated id overwrites the data and time but keeps its original insertion position, so
        // it is still evicted as though it were old.
        orderCache.put(uniqueId, data);
        cacheTimestamps.put(uniqueId, System.currentTimeMillis());
    }

    public static boolean isPreloadEnabled() {
        boolean smartPreload = AbTestHelper.isTargetValueSimple(CONFIG_GROUP, "enable");
        LogUtils2.logInfo(TAG, "smartPreload=" + smartPreload);
        return smartPreload;
    }

    public static boolean isLoading(String uniqueId) {
        LogUtils2.logInfo(TAG, "isLoading uniqueId=" + uniqueId + " mRequestingUniqueId=" + requestingUniqueId);
        // Gives true only when both ids are non-empty and equal, e.g. "123" against an in-flight
        // "123". An empty argument, or no request in flight, gives false.
        if (TextUtils.isEmpty(uniqueId) || TextUtils.isEmpty(requestingUniqueId)) {
            return false;
        }
        return uniqueId.equals(requestingUniqueId);
    }

    public static boolean isCacheValid(String orderId) {
        if (TextUtils.isEmpty(orderId)) return false;
        // has is read before any purge below. The result also needs a timestamp, so an id missing
        // from cacheTimestamps is never valid.
        boolean has = orderCache.containsKey(orderId);

        boolean valid = false;
        Long timeStamp = cacheTimestamps.get(orderId);

        if (timeStamp != null) {
            long now = System.currentTimeMillis();
            long diff = timeStamp - now;

            // diff is the negated age, so an entry is valid while its age is below the lifetime.
            // With the default 15 s, data stored at 1,000 ms and checked at 13,000 gives -12,000 +
            // 15,000 = 3,000 > 0, which is valid. Checked at 17,000 it gives -1,000, which is
            // expired.
            valid = diff + getCacheTimeMillis() > 0;
            if (!valid) {
                //清理已过期数据
                LogUtils2.logInfo(TAG, "uniqueId=" + orderId + " is inValid, delete");
                trackEvent("alreadyHasButExpire", orderId);
                orderCache.remove(orderId);
                cacheTimestamps.remove(orderId);
            }
        }

        LogUtils2.logInfo(TAG, "has=" + has + " valid=" + valid);
        return has && valid;
    }

    private static int getDelayTime() {
        // The experiment value is parsed as an int, and a non-numeric value makes Integer.parseInt
        // throw NumberFormatException.
        String delayTime = String.valueOf(AbTestHelper.getExperimentValueNew(CONFIG_GROUP, "delayTime", "0"));
        return Integer.parseInt(delayTime);
    }

    private static long getCacheTimeMillis() {
        String cacheTime = String.valueOf(AbTestHelper.getExperimentValueNew(CONFIG_GROUP, "cacheTime", "15"));
        // The lifetime is configured in seconds and converted to milliseconds, so the default "15"
        // gives 15,000.
        return Long.parseLong(cacheTime) * 1000;
    }

    private static int getCacheLimit() {
        String keyStr;
        // Called on every put into either map. Tier 1 reads the high-device key, 2 the
        // middle-device key, and any other value the low-device key; each defaults to 10 entries.
        switch (Device.deviceIdentify()) {
            case 1:
                keyStr = "highDeviceCacheLimitCount";
                break;
            case 2:
                keyStr = "middleDeviceCacheLimitCount";
                break;
            default:
                keyStr = "lowDeviceCacheLimitCount";
        }

        String limitCount = String.valueOf(AbTestHelper.getExperimentValueNew(CONFIG_GROUP, keyStr, "10"));
        return Integer.parseInt(limitCount);
    }

    private static boolean isOnceRead() {
        // Decides whether getCachedOrder drops an entry after reading it.
        boolean onceRead = AbTestHelper.isTargetValueNew(CONFIG_GROUP, "onceRead", "1", "1");
        LogUtils2.logInfo(TAG, "onceRead=" + onceRead);
        return onceRead;
    }

    public static boolean isHitSmartLoad() {
        boolean hitSmart = AbTestHelper.isTargetValueSimple(CONFIG_GROUP, "hitSmartLoad");
        LogUtils2.logInfo(TAG, "hitSmart=" + hitSmart);
        return hitSmart;
    }

    /**
     * 根据跳转Scheme构建订单信息
     *
     * @param bizCode
     * @param sceneCode
     * @param request
     * @return
     */
    public static OrderCacheDTO buildOrderFromScheme(String bizCode, String sceneCode, Request2 request) {
        // Copies orderId, taobaoId, extraStr, eosId and payResultCode from the route request, next
        // to the given biz and scene codes. A null request yields null.
        if (request == null) {
            return null;
        }
        Logger2.debug(TAG, "parseScheme: " + request);
        OrderCacheDTO orderCacheDTO = new OrderCacheDTO();
        orderCacheDTO.setBizCode(bizCode);
        orderCacheDTO.setSceneCode(sceneCode);
        String orderId = request.getString("orderId");
        String taobaoId = request.getString("taobaoId");
        String extraStr = request.getString("extraStr");
        String eosId = request.getString("eosId");
        String payResultCode = request.getString("payResultCode");
        orderCacheDTO.setOrderId(orderId);
        orderCacheDTO.setOrderTaobaoId(taobaoId);
        orderCacheDTO.setPayResultCode(payResultCode);
        orderCacheDTO.setExtraStr(extraStr);
        orderCacheDTO.setEosId(eosId);
        return orderCacheDTO;
    }

    /**
     * Adapts the Mtop callback to LoadCallback: only onSuccess passes data through, and each of
     * the seven failure kinds becomes onFailure with a LoadResult. Every override calls super
     * first. networkError is the only one that passes true as the first argument of fromResponse.
     */
    MtopManager.ResultCallback buildMtopCallback(final LoadCallback listener) {
        return new MtopManager.ResultCallback() {

            @Override
            public void onSuccess(int method, MtopResponse response, BaseOutDo data) {
                super.onSuccess(method, response, data);
                listener.onSuccess(data);
            }

            @Override
            public void onFailed(int method, MtopResponse response) {
                super.onFailed(method, response);
                listener.onFailure(LoadResult.fromResponse(false, response));
            }

            @Override
            public void networkError(int method, MtopResponse response) {
                super.networkError(method, response);
                listener.onFailure(LoadResult.fromResponse(true, response));
            }

            @Override
            public void requestExpired(int method, MtopResponse response) {
                super.requestExpired(method, response);
                listener.onFailure(LoadResult.fromResponse(false, response));
            }

            @Override
            public void sessionInvalid(int method, MtopResponse response) {
                super.sessionInvalid(method, response);
                listener.onFailure(LoadResult.fromResponse(false, response));
            }

            @Override
            public void antiBrush(int method, MtopResponse response) {
                super.antiBrush(method, response);
                listener.onFailure(LoadResult.fromResponse(false, response));
            }

            @Override
            public void apiLocked(int method, MtopResponse response) {
                super.apiLocked(method, response);
                listener.onFailure(LoadResult.fromResponse(false, response));
            }

            @Override
            public void apiLockedAndRequestQueued(int method, MtopResponse response) {
                super.apiLockedAndRequestQueued(method, response);
                listener.onFailure(LoadResult.fromResponse(false, response));
            }
        };
    }


    /**
     * 事件埋点
     *
     * @param args
     */
    public static void trackEvent(String args, String orderId) {
        // Reports a step label under the smartLoad event, with the order id in the extension map.
        // The timing value passed is always 1.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("event", SLS_EVENT);
        paramMap.put("scence", "checkout");
        paramMap.put("content", args);

        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("orderId", orderId);

        OrderSmartCache.trackTiming(1, paramMap, extMap);
    }

    /**
     * 事件埋点
     *
     * @param args
     */
    public static void trackEventWithScene(String args, String sceneCode, String orderId) {
        // Same report as trackEvent, plus a scenecode field.
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("event", SLS_EVENT);
        paramMap.put("scence", "checkout");
        paramMap.put("content", args);
        paramMap.put("scenecode", sceneCode);

        HashMap<String, Object> extMap = new HashMap<>();
        extMap.put("orderId", orderId);

        OrderSmartCache.trackTiming(1, paramMap, extMap);
    }

    /**
     * @param milliseconds
     * @param paramMap
     * @param extMap
     */
    public static void trackTiming(int milliseconds, HashMap<String, String> paramMap, HashMap<String, Object> extMap) {
        // Every tracking call in this class ends here under the orderDetail name.
        SlsUtils.slsTrackTimingBase("orderDetail", milliseconds, paramMap, extMap, false);
    }

    public static class LoadResult {
        String retCode;
        String retMsg;

        public String getRetCode() {
            return retCode;
        }

        public String getRetMsg() {
            return retMsg;
        }

        boolean success;

        public boolean isSuccess() {
            return success;
        }

        public LoadResult(boolean success, String retCode, String msg) {
            this.success = success;
            this.retCode = retCode;
            this.retMsg = msg;
        }

        /**
         * A null response gives an empty code and message. The first argument is stored as the
         * success flag.
         */
        static LoadResult fromResponse(boolean error, MtopResponse response) {
            String retMsg = "", retCode = "";
            if (response != null) {
                retMsg = response.getRetMsg();
                retCode = response.getRetCode();
            }
            return new LoadResult(error, retCode, retMsg);
        }
    }


    /**
     * Receives the outcome of one prefetch. handleResult decides which method runs and clears the
     * callback after calling it.
     */
    public interface LoadCallback {
        void onSuccess(BaseOutDo baseOutDo);

        void onFailure(LoadResult result);
    }

    public void reset() {

    }
}
