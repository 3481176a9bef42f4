/*
 * Prefetches the checkout order-build response for a cart before the user opens checkout, and
 * keeps the results in static, size- and time-limited caches keyed by uniqueId. The event bus
 * delivers a SmartCacheDTO to onEvent, which passes it through A/B flags, a cart-count window, a
 * local time window, an in-flight guard and a cache check. It then either sends at once through
 * smartSend or first asks PageEventTrigger through triggerJT whether to send. smartSend either
 * prefetches an LMagex PageRequest or issues an mtop build request through sendRequest, whose
 * response notifyCallback saves and hands to at most one waiting listener of each kind. Callers
 * then use hasUniqueId and read, while the clear methods, triggered directly or by the local
 * broadcast registered in the constructor, drop entries.
 */
package me.ele.booking.ui.checkout.dynamic.entertao;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfig;
import com.taobao.android.launcher.device.Device;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import me.ele.android.lmagex.model.PageRequest;
import me.ele.android.lwalle.PageEventTrigger;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.ui.checkout.dynamic.OrderCacheManager;
import me.ele.booking.ui.checkout.dynamic.entertao.mtop.MtopTradeOrderBuildResponse;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutException;
import me.ele.booking.ui.checkout.dynamic.entertao.request.CheckoutMtopCallback;
import me.ele.booking.ui.checkout.dynamic.entertao.request.util.MtopUtil;
import me.ele.booking.ui.checkout.dynamic.model.api.BuySchemaParam;
import me.ele.booking.ui.checkout.dynamic.util.BuildRequestUtils;
import me.ele.echeckout.ultronage.base.CheckoutException2;
import me.ele.echeckout.ultronage.base.RequestCallback;
import me.ele.newbooking.checkout.bean.MtopTradeOrderBuildRequest;
import me.ele.newbooking.checkout.biz.WMCheckoutPresenter;
import me.ele.warlock.walle.ELMComputer;
import me.ele.wm.dto.SmartCacheDTO;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmLogger;
import me.ele.wm.utils.ShopInfoUtils;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;

/**
 * Singleton that holds only static cache state; loading the class creates INSTANCE, so the first
 * use of any static member also registers the event-bus, ELMComputer and broadcast listeners.
 */
public class SmartCache2 {

    public static final String TAG = "SmartCache2";

    /**
     * Prefetched responses by uniqueId. LinkedHashMap keeps insertion order, and removeEldestEntry
     * runs after each put, so once size exceeds getCacheCountLimit() the oldest inserted id is
     * dropped; with a limit of 10, the 11th distinct put evicts the first one. The limit is
     * re-read on every put.
     */
    private static Map<String, JSONObject> mUniqueIdCache = new LinkedHashMap<String, JSONObject>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            if (size() <= getCacheCountLimit()) {
                return false;
            } else {
                return true;
            }
        }
    };
    /**
     * Save time in milliseconds for each cached uniqueId, which hasUniqueId uses for expiry; save
     * puts into this map and mUniqueIdCache in the same order under the same limit, so both evict
     * the oldest id together.
     */
    private static Map<String, Long> mTimeCache = new LinkedHashMap<String, Long>() {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            if (size() <= getCacheCountLimit()) {
                return false;
            } else {
                return true;
            }
        }
    };
    /**
     * Ids whose response came through saveFromBuild; isFromBuild answers from this set, and expiry
     * and clearSingle remove ids from it along with the cache entry.
     */
    private static Set<String> mBuildUniqueId = new HashSet<>();
    /**
     * storeId to the uniqueIds saved for it, so clearShop can drop every response of one shop;
     * save only appends to these lists.
     */
    private static Map<String, List<String>> mStoreCache = new HashMap<>();
    /**
     * Created after the cache maps above are initialized, so the constructor runs with them
     * already in place.
     */
    private static final SmartCache2 INSTANCE = new SmartCache2();

    /**
     * One-shot listener waiting for the next prefetch result; notifyCallback calls it once and
     * then nulls it.
     */
    private static CheckoutMtopCallback mNotifyCallback = null;
    /**
     * Second one-shot listener with the RequestCallback interface, fired and nulled together with
     * mNotifyCallback.
     */
    private static RequestCallback mNotifyCallback2 = null;
    /**
     * Weak reference to the in-flight mtop call, so addMtopBizContext can reach it without keeping
     * it alive after it completes.
     */
    private WeakReference<MtopBusiness> mRequestingBusiness;
    /**
     * Non-empty while a prefetch is in flight; it is the single global guard in onEvent and is
     * reset when the request ends or right after an LMagex prefetch.
     */
    private static String mRequestingUniqueId = "";
    /**
     * Written by the ELMComputer callback registered in the constructor, from the "shouldPreload"
     * ext value.
     */
    static boolean mShouldPreload = true;
    /**
     * Major flavor id of the last strategy accepted by onEvent, used for the cart-count window and
     * for send traces.
     */
    public static String sMajorFlavorId = "";

    /**
     * 0, 1 or 2, named by getModeName; smartSend sets 2, and sendRequest only applies a custom
     * mtop api name in mode 2.
     */
    private static int mModeType;
    /**
     * LMagex page requests started by smartSend, held weakly; clearLmagexCacle disposes them, and
     * the copy-on-write set allows adding while it is being iterated.
     */
    private static Set<WeakReference<PageRequest>> mStoreReuest = new CopyOnWriteArraySet<>();

    /**
     * Registers this instance for SmartCacheDTO events and for the preload callback, and listens
     * for the local clear broadcast.
     */
    private SmartCache2() {
        EventBusWrapper.getDefault().register(this);
        ELMComputer.addCallback(ELMComputer.Scheme.PRELOAD_BILL_PAGE, new ELMComputer.Callback() {
            @Override
            public void callback(String uri, boolean isMarketing, String query, HashMap<String, Object> ext) {
                WmLogger.log(TAG, "callback");
                if (ext != null) {
                    WmLogger.log(TAG, "callback " + ext.toString());
                    // A missing or any other "shouldPreload" value gives false; with no ext at
                    // all, the flag keeps its previous value.
                    mShouldPreload = "1".equals((String) ext.get("shouldPreload"));
                }
            }
        });

        // 收到清理广播时清理预请求缓存
        try {
            // The broadcast carries a Serializable Map "params" with the keys operation, scence
            // and restaurantId; anything that is not a Map is ignored.
            IntentFilter filter = new IntentFilter();
            filter.addAction("ELMClearSmartCacheNotification");
            LocalBroadcastManager.getInstance(BaseApplication.get().getApplicationContext()).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    WmLogger.log(TAG, "get BroadcastReceiver=" + intent.getAction());
                    if (TextUtils.equals(intent.getAction(), "ELMClearSmartCacheNotification")) {
                        Serializable params = intent.getSerializableExtra("params");
                        if (params instanceof Map) {
                            Map<String, String> param = (Map<String, String>) params;
                            String mOperation = param.get("operation");
                            String mScence = param.get("scence");
                            String mRestaurantId = param.get("restaurantId");
                            WmLogger.log(TAG, "operation=" + mOperation + " scence=" + mScence);
                            // In LMagex preload mode, every clear broadcast disposes all
                            // prefetched page requests, whatever the operation or restaurant;
                            // otherwise the operation picks clearing one shop or all, and other
                            // operations do nothing.
                            if (CheckoutRouter.isLMagexPreloadMode()) {
                                clearLmagexCacle(mScence);
                            } else {
                                if ("clearSmartCache".equals(mOperation)) {
                                    clearShop(mRestaurantId, mScence);
                                } else if ("clearAllSmartCache".equals(mOperation)) {
                                    clearAll(mScence);
                                }
                            }
                        }

                    }
                }
            }, filter);
        } catch (Throwable e) {
            // Failing to register is only logged; the event-bus and callback registrations above
            // stay active.
            WmLogger.log(TAG, "register receiver" + e);
        }
    }

    public static SmartCache2 getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier listener, so only the last one set is notified.
     */
    public static void setCallback2(RequestCallback callback) {
        mNotifyCallback2 = callback;
    }

    /**
     * 给正在请求的MtopBusiness添加全链路追踪的bizContext
     *
     * @param obj
     */
    public void addMtopBizContext(Object obj) {
        if (mRequestingBusiness == null) {
            return;
        }

        final MtopBusiness mtopBusiness = mRequestingBusiness.get();
        if (mtopBusiness == null) {
            return;
        }

        mtopBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", obj);
    }

    /**
     * 订阅SmartCacheDTO的消息内容
     */
    public void onEvent(SmartCacheDTO dto) {
        WmLogger.log(TAG, "onEvent SmartCacheDTO");
        if (isEnable() && dto != null && dto.extAttrs != null && dto.extAttrs.checkoutStrategy != null) {
            SmartCacheDTO.ExtAttrs.CheckoutStrategy checkoutStrategy = dto.extAttrs.checkoutStrategy;
            WmLogger.log(TAG, "smartLoad server enable=" + checkoutStrategy.preRender);
            // Because && binds before ||, this skips when uniqueId is empty, or when preRender is
            // neither "true" nor "false" paired with useBuildApi; e.g. preRender "false" with
            // useBuildApi true proceeds, and a null preRender is skipped.
            if (!"true".equals(checkoutStrategy.preRender) && !("false".equals(checkoutStrategy.preRender) && dto.useBuildApi) || TextUtils.isEmpty(checkoutStrategy.uniqueId)) {
                HashMap<String, Object> param = new HashMap<>();
                param.put("storeId", checkoutStrategy.storeId);
                SlsUtils.trace("smartLoad", "cartNotOpenSmart", param);
            } else {
                // Stored before the window check, so it is updated even when the window later
                // rejects the event.
                sMajorFlavorId = checkoutStrategy.majorFlavorId;

                HashMap<String, Object> param = new HashMap<>();
                param.put("storeId", checkoutStrategy.storeId);
                SlsUtils.trace("smartLoad", "cartOpenSmart", param);

                // While the local time window is active, the cart-count window is not checked.
                if (!supportLocalPass()) {
                    boolean inWindow = checkCountWindow(sMajorFlavorId);
                    WmLogger.log(TAG, "inWindow=" + inWindow);
                    if (!inWindow) {
                        SlsUtils.traceDetail("smartLoad", sMajorFlavorId, "outWindow");
                        return;
                    } else {
                        SlsUtils.traceDetail("smartLoad", sMajorFlavorId, "inWindow");
                    }
                }

                // The group is read again here and may be overridden below for low-end devices.
                int type = getSwitchType();
                if (type == 0) {
                    SlsUtils.trace("smartLoad", "switchNormal");
                } else if (type == 1) {
                    SlsUtils.trace("smartLoad", "switchServer");
                } else if (type == 2) {
                    SlsUtils.trace("smartLoad", "switchAI");
                }

                //避免发了重复的请求
                if (!TextUtils.isEmpty(mRequestingUniqueId)) {
                    WmLogger.log(TAG, "is requesting, return. mRequestingUniqueId=" + mRequestingUniqueId);
                    SlsUtils.trace("smartLoad", "smartIsRequesting");
                    return;
                }

                //避免已经有该uniqueId的缓存，不需要再次发请求了
                if (hasUniqueId(checkoutStrategy.uniqueId)) {
                    WmLogger.log(TAG, "already exist, return");
                    SlsUtils.trace("smartLoad", "alreadyHasThisId");
                    return;
                } else {
                    SlsUtils.trace("smartLoad", "notFindThisId");
                }

                //低端机直接走后端组
                boolean supportLowDevice = AbTestHelper.isTargetValueSimple("smartLowDevice", "enable");
                WmLogger.log(TAG, "supportLowDevice=" + supportLowDevice);
                // Low-end devices skip the trigger and send straight away, as group 1 does.
                if (supportLowDevice && isLowDevice()) {
                    WmLogger.log(TAG, "smartLowDevice open");
                    SlsUtils.trace("smartLoad", "supportLowDevice");
                    type = 1;
                }

                // Group 0 is the control and sends nothing; group 2 sends only after the trigger
                // answers; any other value does nothing.
                switch (type) {
                    case 0:
                        break;
                    case 1:
                        smartSend(checkoutStrategy, param, dto.useBuildApi);
                        break;
                    case 2:
                        triggerOfflineMonitor(checkoutStrategy.uniqueId, "callJTBefore");
                        triggerJT(checkoutStrategy, param, dto.useBuildApi);
                        break;
                }
            }
        }
    }


    /**
     * 检查购物车数量窗口
     */
    private boolean checkCountWindow(String sMajorFlavorId) {
        try {
            boolean isEnable = AbTestHelper.isTargetValueSimple("cartCountWindow", "enable");
            WmLogger.log(TAG, "isEnable=" + isEnable + " sMajorFlavorId=" + sMajorFlavorId);
            if (isEnable && !TextUtils.isEmpty(sMajorFlavorId)) {
                String content = (String) AbTestHelper.getActivatedValueNew("cartCountWindow", "majorId-min-max", "");
                String[] cShopSet = content.split(",");
                int cCount = ShopInfoUtils.getCartCount();
                WmLogger.log(TAG, "content=" + content + " cartCount=" + cCount);
                for (String temp : cShopSet) {
                    String[] set = temp.split("-");
                    WmLogger.log(TAG, "temp=" + temp);
                    //用来判断content是否正确, 不正确直接返回true
                    String majorId = set[0];
                    String min = set[1];
                    String max = set[2];
                    if (TextUtils.isEmpty(majorId) || TextUtils.isEmpty(min) || TextUtils.isEmpty(max) || cCount < 1) {
                        //不满足任何一项, 就是代表配置错误, 直接返回true
                        WmLogger.log(TAG, "something is empty");
                        return true;
                    } else {
                        if (sMajorFlavorId.equals(majorId)) {
                            if (cCount >= Integer.valueOf(min) && cCount <= Integer.valueOf(max)) {
                                return true;
                            } else {
                                //直接返回false
                                return false;
                            }
                        }
                        //走完本次循环还没有找到同类, 就当没整过
                    }
                }
                //走完本次循环还没有找到同类, 就当没整过, 直接返回true
                return true;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            //配置错误直接返回true
            return true;
        }
    }

    /**
     * 调用 JT 获取是否需要触发预请求的返回结果
     */
    private void triggerJT(final SmartCacheDTO.ExtAttrs.CheckoutStrategy checkoutStrategy, final HashMap<String, Object> param, final boolean userBuildApi) {
        WmLogger.log(TAG, "triggerJT");
        Map<String, Object> result = new HashMap<>();
        result.putAll(ShopInfoUtils.getTrackParams());
        result.putAll(ShopInfoUtils.getExtraTrackParams());
        result.put("uniqueId", checkoutStrategy.uniqueId);
        result.put("global_control", "1");
        // Computed at call time, so this may also evict an expired entry.
        result.put("hasFind", hasUniqueId(checkoutStrategy.uniqueId) ? "1" : "0");
        result.put("isRequesting", TextUtils.isEmpty(mRequestingUniqueId) ? "0" : "1");
        // Count of earlier sends for this store, which smartSend increments through
        // addRequestCount.
        result.put("request_cnt", String.valueOf(ShopInfoUtils.getRequestCount(checkoutStrategy.storeId)));

        WmLogger.log(TAG, "triggerAction");
        PageEventTrigger.getInstance().trigger("Page_Detail_Preloading", "shop_trigger_smartLoad",
                result, new PageEventTrigger.TriggerCallback() {
                    @Override
                    public void onSuccess(Map map) {
                        try {
                            // If "result" is missing or not JSON, the exception is caught and
                            // logged, and nothing is sent.
                            JSONObject data = JSON.parseObject(map.get("result").toString());
                            WmLogger.log(TAG, "triggerJT onSuccess data=" + data.toJSONString());
                            // Without a "trigger" key, nothing is sent and no monitor event is
                            // raised.
                            if (data.get("trigger") != null) {
                                boolean trigger = data.getBooleanValue("trigger");
                                WmLogger.log(TAG, "trigger=" + trigger);
                                triggerOfflineMonitor(checkoutStrategy.uniqueId, "callJTAfter", trigger, "");

                                if (trigger) {
                                    smartSend(checkoutStrategy, param, userBuildApi);
                                    SlsUtils.trace("smartLoad", "aiTrigger");
                                } else {
                                    SlsUtils.trace("smartLoad", "aiNotTrigger");
                                    // Inside the local time window, a negative answer still sends.
                                    if (supportLocalPass()) {
                                        smartSend(checkoutStrategy, param, userBuildApi);
                                        SlsUtils.sls("smartLoad", "forceSmartTriggerFalse");
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            WmLogger.log(TAG, "triggerJT e=" + e.toString());
                        }
                    }

                    @Override
                    public void onFailure(String errorType, String errorMsg) {
                        WmLogger.log(TAG, "triggerJT errorType=" + errorType + " errorMsg=" + errorMsg);
                        triggerOfflineMonitor(checkoutStrategy.uniqueId, "callJTAfter", null, errorMsg);
                        SlsUtils.traceError("smartLoad", "aiFail", errorMsg);


                        //感知容灾, AI组请求失败同样也走智能预请求
                        if (supportLocalPass()) {
                            smartSend(checkoutStrategy, param, userBuildApi);
                            SlsUtils.sls("smartLoad", "forceSmartOnFail");
                        }
                        //容灾方案结束
                    }
                });
    }


    /**
     * 容灾方案, 保证本地时间在某个时期内,进行预请求
     */
    private boolean supportLocalPass() {
        boolean enable = AbTestHelper.isTargetValueSimple("smartLocalPassV2", "enable");
        String time = (String) AbTestHelper.getActivatedValueNew("smartLocalPassV2", "duration", "");
        WmLogger.log(TAG, "supportLocalPass localPassEnable=" + enable + " time=" + time);
        if (!enable) {
            WmLogger.log(TAG, "supportLocalPass not in time " + time);
            return false;
        }
        try {
            String[] set = time.split(",");
            Calendar calendar = Calendar.getInstance();
            int nowHour = calendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = calendar.get(Calendar.MINUTE);

            WmLogger.log(TAG, "supportLocalPass now=" + nowHour + ":" + nowMinute);

            for (String day : set) {
                String[] temp = day.split("~");
                int[] begin = getTime(temp[0]);
                int[] end = getTime(temp[1]);
                WmLogger.log(TAG, "begin=" + begin[0] + ":" + begin[1] + " end=" + end[0] + ":" + end[1]);


                // && binds before ||, so each side reads as "after the begin" and "before the
                // end", comparing hours first and minutes only when the hour is equal.
                if ((nowHour == begin[0] && nowMinute >= begin[1] || nowHour > begin[0]) && (nowHour < end[0] || nowHour == end[0] && nowMinute <= end[1])) {
                    WmLogger.log(TAG, "supportLocalPass in time " + day);
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        WmLogger.log(TAG, "supportLocalPass not in time " + time);
        return false;
    }

    /**
     * Splits "HH:mm" into {hour, minute}; a missing colon or a non-number throws, and
     * supportLocalPass catches it.
     */
    private int[] getTime(String hourMinute) {
        String[] h = hourMinute.split(":");
        return new int[]{Integer.valueOf(h[0]), Integer.valueOf(h[1])};
    }

    /**
     * Monitor event carrying neither a success flag nor an error code.
     */
    public static void triggerOfflineMonitor(String uniqueId, String phase) {
        triggerOfflineMonitor(uniqueId, phase, null, "");
    }

    /**
     * Sends one tracking event per phase of a prefetch, with all values as strings.
     */
    public static void triggerOfflineMonitor(String uniqueId, String phase, Boolean success, String errorCode) {
        WmLogger.log(TAG, "triggerOfflineMonitor");

        // The tracker takes text values; the shop's track params are all text already.
        Map<String, String> result = new HashMap<>();
        for (Map.Entry<String, Object> entry : ShopInfoUtils.getTrackParams().entrySet()) {
            result.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        result.put("phase", phase);
        result.put("uniqueId", uniqueId);
        result.put("global_control", "1");
        // Reports a hit when the id is cached and unexpired or is the one in flight; the
        // hasUniqueId call may evict an expired entry.
        result.put("hasFind", hasUniqueId(uniqueId) || uniqueIsRequesting(uniqueId) ? "1" : "0");
        result.put("isRequesting", TextUtils.isEmpty(mRequestingUniqueId) ? "0" : "1");

        // The success flag is only present for phases that have an outcome, such as after the
        // trigger answers.
        if (success != null) {
            result.put("success", success ? "1" : "0");
        }
        if (!TextUtils.isEmpty(errorCode)) {
            result.put("errorCode", errorCode);
        }

        UTTrackerUtil.customAdvance("19997", "LWalle", result);
    }


    /**
     * Starts one prefetch for the strategy's checkout url, reusing its buyParam and extraInfo
     * query parameters.
     */
    private void smartSend(SmartCacheDTO.ExtAttrs.CheckoutStrategy checkoutStrategy, final HashMap<String, Object> param, boolean useBuildApi) {
        WmLogger.log(TAG, "smartSend");


        // Counted before sending, so the next trigger call sees this attempt in request_cnt.
        ShopInfoUtils.addRequestCount(checkoutStrategy.storeId);

        Uri uri = Uri.parse(checkoutStrategy.url);
        String buyParam = uri.getQueryParameter("buyParam");
        String extraInfo = uri.getQueryParameter("extraInfo");
        BuySchemaParam buySchemaParam = new BuySchemaParam();
        buySchemaParam.setExtraInfo(extraInfo);
        buySchemaParam.setBuyParam(buyParam);
        String encryptedShopId = buySchemaParam.getExtraInfoOBJ().getEncryptedShopId();

        // Prepares the order cache for the encrypted shop id taken from extraInfo.
        OrderCacheManager.getInstance().initCache(encryptedShopId);

        // Must be set before sendRequest, which only applies checkoutStrategy.mtopApi in mode 2.
        setModeType(2);
        mRequestingUniqueId = checkoutStrategy.uniqueId;

        if (CheckoutRouter.isLMagexPreloadMode()) {
            // With useBuildApi and the config set to "0", this returns before prefetching and
            // before the send traces below; the default "1" lets it continue.
            if (useBuildApi && "0".equals(EConfig.instance().getConfig("wm_booking_config", "enableAndroidCheckoutTouchDownPrefetch", "1"))) {
                return;
            }
            // A null request means the prefetch did not start and only a failure is traced.
            PageRequest request = CheckoutRouter.doPrefetch(buyParam, extraInfo, useBuildApi);
            if (request != null) {
                mStoreReuest.add(new WeakReference<>(request));
                SlsUtils.trace("smartLoad", "smartRequestLmagexPrefetch");
                triggerOfflineMonitor(checkoutStrategy.uniqueId, "prebuildSuccess");
            } else {
                SlsUtils.trace("smartLoad", "smartRequestLmagexFail");
            }
            // The LMagex prefetch is tracked by PageRequest, so the in-flight guard is released
            // right away.
            mRequestingUniqueId = "";
        } else {
            //本地预请求的能力
            sendRequest(buySchemaParam, new CheckoutMtopCallback() {
                @Override
                public void onSuccess(JSONObject response) {
                    super.onSuccess(response);
                    WmLogger.log(TAG, "smartSend onSuccess");
                    // Saves the response and notifies listeners before the guard is released.
                    notifyCallback(response, checkoutStrategy);
                    mRequestingUniqueId = "";
                    SlsUtils.trace("smartLoad", "smartRequestSuccess");
                    triggerOfflineMonitor(checkoutStrategy.uniqueId, "prebuildSuccess");
                }

                @Override
                public void onFailure(CheckoutException e) {
                    super.onFailure(e);
                    WmLogger.log(TAG, "smartSend onFailure");
                    mRequestingUniqueId = "";
                    // A null response takes the failure branch of notifyCallback, which never
                    // reads the strategy.
                    notifyCallback(null, null);
                    SlsUtils.trace("smartLoad", "smartRequestFail");
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    WmLogger.log(TAG, "smartSend onFinish");
                    // Resets the guard and the weak business reference once the request ends.
                    mRequestingUniqueId = "";
                    mRequestingBusiness.clear();
                }
            }, checkoutStrategy.mtopApi);
        }

        //log发送
        int type = getSwitchType();
        if (type == 0) {
            SlsUtils.trace("smartLoad", "smartSendNormal", param);
        } else if (type == 1) {
            SlsUtils.trace("smartLoad", "smartSendServer", param);
        } else if (type == 2) {
            SlsUtils.trace("smartLoad", "smartSendAI", param);
        }

        if (!TextUtils.isEmpty(sMajorFlavorId)) {
            SlsUtils.traceDetail("sendMajorFlavorId", sMajorFlavorId, String.valueOf(ShopInfoUtils.getCartCount()));
        }
    }


    /**
     * Builds a "smart" order-build request, marks it with the prefetch header, and sends it
     * asynchronously with POST and original JSON.
     */
    public void sendRequest(@NonNull BuySchemaParam buySchemaParam, CheckoutMtopCallback callback, @NonNull String mtopApiName) {
        WmLogger.log(TAG, "sendRequest");
        MtopTradeOrderBuildRequest request = WMCheckoutPresenter.createBuildRequest(buySchemaParam.getBuyParam(), buySchemaParam.getExtraInfo(), "smart");

        // Only prefetches started by smartSend use the strategy's api name; other modes keep the
        // name set by createBuildRequest.
        if (getModeType() == 2 && !TextUtils.isEmpty(mtopApiName)) {
            request.setApiName(mtopApiName);
        }
        BuildRequestUtils.prepare(request);
        MtopBusiness business = MtopBusiness.build(MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        business.headers(new HashMap<String, String>() {
            {
                put("x-eshadow-prefetch", "1");
            }
        });
        // Stored before the async call so addMtopBizContext can tag the request while it is in
        // flight.
        mRequestingBusiness = new WeakReference<>(business);
        MtopUtil.setCustomDomain(business);
        // The callback is wrapped under the "build" name and receives the response parsed as
        // MtopTradeOrderBuildResponse.
        MtopManager.asyncRequest(business, MtopTradeOrderBuildResponse.class, CheckoutMtopCallback.buildMtopCallback("build", callback));
    }

    /**
     * Returns the group from config, defaulting to "0"; a non-numeric value makes Integer.valueOf
     * throw, and numbers other than 0 to 2 are returned unchanged without a log line.
     */
    public static int getSwitchType() {
        String switchType = (String) AbTestHelper.getActivatedValueNew("smartLoadSwitch", "enable", "0");
        switch (switchType) {
            case "0":
                WmLogger.log(TAG, "smartLoadSwitch \u5bf9\u7167\u7ec4");
                break;
            case "1":
                WmLogger.log(TAG, "smartLoadSwitch \u540e\u7aef\u7ec4");
                break;
            case "2":
                WmLogger.log(TAG, "smartLoadSwitch \u7aef\u667a\u80fd\u7ec4");
                break;
        }

        return Integer.valueOf(switchType);
    }

    /**
     * A response counts only when it has a non-empty "data" object; then it is saved before the
     * listeners run, so a listener that reads the cache finds it. Each listener is called at most
     * once and cleared; on an empty response each gets a failure with the same message.
     */
    private void notifyCallback(JSONObject response, SmartCacheDTO.ExtAttrs.CheckoutStrategy checkoutStrategy) {
        if (response != null && response.getJSONObject("data") != null && !response.getJSONObject("data").isEmpty()) {
            save(checkoutStrategy.uniqueId, response, checkoutStrategy.storeId);

            if (mNotifyCallback != null) {
                mNotifyCallback.onSuccess(response);
                mNotifyCallback = null;
            }
            if (mNotifyCallback2 != null) {
                mNotifyCallback2.onSuccess(response);
                mNotifyCallback2 = null;
            }
        } else {
            WmLogger.log(TAG, "data is null");
            if (mNotifyCallback != null) {
                CheckoutException checkoutException = new CheckoutException("prebuild's data is null");
                mNotifyCallback.onFailure(checkoutException);
                mNotifyCallback = null;
            }
            if (mNotifyCallback2 != null) {
                CheckoutException2 checkoutException2 = new CheckoutException2("prebuild's data is null");
                mNotifyCallback2.onError(checkoutException2);
                mNotifyCallback2 = null;
            }
        }
    }

    public static void setCallback(CheckoutMtopCallback callback) {
        mNotifyCallback = callback;
    }

    /**
     * Returns a fresh copy made by reparsing the cached JSON, so callers can modify it without
     * touching the cache. It does not check expiry; that only happens in hasUniqueId.
     */
    public static JSONObject read(String uniqueId) {
        if (mUniqueIdCache != null) {
            JSONObject data = mUniqueIdCache.get(uniqueId);
            //根据不同实验组清理逻辑
            if (isOneRead()) {
                //只要被读取过,直接清理该uniqueId缓存,一对一
                clearSingle(uniqueId, "read");
            }
            if (data == null) {
                return null;
            }
            return JSON.parseObject(data.toString());
        }

        return null;
    }

    /**
     * Drops every cached response and index, but leaves LMagex requests and any in-flight request
     * untouched.
     */
    public static void clearAll(String scence) {
        WmLogger.log(TAG, "clearAll from=" + scence);
        mUniqueIdCache.clear();
        mTimeCache.clear();
        mStoreCache.clear();
        mBuildUniqueId.clear();
        SlsUtils.sls("smartCacheClear", scence);
    }

    public static void clearSingle(String uniqueId, String scence) {
        WmLogger.log(TAG, "clear from=" + scence);
        // If the entry has expired, hasUniqueId already deletes it and this branch is skipped; the
        // id stays in its store's list in mStoreCache.
        if (hasUniqueId(uniqueId)) {
            mUniqueIdCache.remove(uniqueId);
            mTimeCache.remove(uniqueId);
            mBuildUniqueId.remove(uniqueId);
        }

        reportSize();
        SlsUtils.sls("smartCacheClear", scence);
    }

    /**
     * Clears every id saved for the restaurant, then its list; an unknown restaurantId only
     * removes nothing and logs.
     */
    public static void clearShop(String restaurantId, String scence) {
        WmLogger.log(TAG, "clearShop from=" + scence);
        List<String> uniqueIds = mStoreCache.get(restaurantId);
        if (uniqueIds != null && uniqueIds.size() > 0) {
            for (String uniqueId : uniqueIds) {
                clearSingle(uniqueId, scence);
            }
        }
        mStoreCache.remove(restaurantId);
        reportSize();
        SlsUtils.sls("smartCacheClear", scence);
    }

    /**
     *lmagex预拉单缓存清理
     */
    public static void clearLmagexCacle(String scence) {
        WmLogger.log(TAG, "clearShop from="+scence);
        try {
            for (WeakReference<PageRequest> request: mStoreReuest) {
                if (request!=null && request.get()!=null) {
                    request.get().dispose();
                }
            }
            mStoreReuest.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        SlsUtils.sls("smartCacheClear",scence);
    }

    private static void reportSize() {
        WmLogger.log(TAG, "cacheCount=" + mUniqueIdCache.size());
        WmLogger.log(TAG, "storeCount=" + mStoreCache.size());
        WmLogger.log(TAG, "buildCount=" + mBuildUniqueId.size());
    }

    /**
     * Returns true only when normalIsSupport is "1" and extraInfo has isPindan false; e.g. ("1",
     * {"isPindan":false}) gives true, while an empty extraInfo leaves isPinDan true and gives
     * false.
     */
    public static boolean isFromNormalShop(String normalIsSupport, String extraInfo) {
        boolean isSupport = "1".equals(normalIsSupport);
        boolean isPinDan = true;
        if (!TextUtils.isEmpty(extraInfo)) {
            JSONObject data = JSON.parseObject(extraInfo);
            if (data == null) {
                WmLogger.log(TAG, "extraInfo is null, return");
                SlsUtils.trace("smartLoad", "fromUnknown");
                return false;
            }

            // A missing key reads as false, so the shop counts as not a group order.
            isPinDan = data.getBooleanValue("isPindan");
            WmLogger.log(TAG, "isPinDan=" + isPinDan + " isSupport=" + isSupport);
        }

        if (isPinDan) {
            SlsUtils.trace("smartLoad", "fromPinDan");
        } else {
            if (isSupport) {
                SlsUtils.trace("smartLoad", "fromNormalShop");
            } else {
                SlsUtils.trace("smartLoad", "fromNotNormalShop");
            }
        }

        return !isPinDan && isSupport;
    }

    public static void setModeType(int type) {
        mModeType = type;
    }


    public static int getModeType() {
        return mModeType;
    }

    /**
     * Any value other than 0 to 2 is reported as "normal".
     */
    public static String getModeName() {
        switch (mModeType) {
            case 0:
                return "normal";
            case 1:
                return "preRender";
            case 2:
                return "smartLoad";
        }
        return "normal";
    }

    /**
     * Reads autoPassExt.checkoutStrategy.uniqueId, returning "" when parsing gives null or any
     * level is missing; invalid JSON makes parseObject throw.
     */
    public static String getIdFromExtraInfo(String extraInfo) {
        JSONObject data = JSON.parseObject(extraInfo);
        if (data != null && data.getJSONObject("autoPassExt") != null && data.getJSONObject("autoPassExt").getJSONObject("checkoutStrategy") != null) {
            return data.getJSONObject("autoPassExt").getJSONObject("checkoutStrategy").getString("uniqueId");
        }

        return "";
    }

    /**
     * Reads autoPassExt.businessType, with 0 when it is absent.
     */
    public static int getBusinessFromExtraInfo(String extraInfo) {
        int type = 0;
        JSONObject data = JSON.parseObject(extraInfo);
        if (data != null && data.getJSONObject("autoPassExt") != null) {
            type = data.getJSONObject("autoPassExt").getIntValue("businessType");
        }

        return type;
    }

    /**
     * Reads autoPassExt.checkoutStrategy.storeId, returning "" when any level is missing.
     */
    public static String getStoreIdFromExtraInfo(String extraInfo) {
        JSONObject data = JSON.parseObject(extraInfo);
        if (data != null && data.getJSONObject("autoPassExt") != null && data.getJSONObject("autoPassExt").getJSONObject("checkoutStrategy") != null) {
            return data.getJSONObject("autoPassExt").getJSONObject("checkoutStrategy").getString("storeId");
        }

        return "";
    }

    /**
     * The put into each limited map may evict its oldest entry; saving the same id twice adds it
     * twice to the store's list.
     */
    private void save(String uniqueId, JSONObject response, String storeId) {
        mUniqueIdCache.put(uniqueId, response);
        mTimeCache.put(uniqueId, System.currentTimeMillis());
        List<String> uniqueIds = mStoreCache.get(storeId);
        if (uniqueIds == null) {
            uniqueIds = new ArrayList<>();
        }
        uniqueIds.add(uniqueId);
        mStoreCache.put(storeId, uniqueIds);
        reportSize();
    }

    /**
     * Saves the response and marks the id, so isFromBuild reports it until the entry expires or is
     * cleared.
     */
    public void saveFromBuild(String uniqueId, JSONObject response, String storeId) {
        save(uniqueId, response, storeId);
        mBuildUniqueId.add(uniqueId);
    }


    /**
     * Inside LMagex without its preload mode this is always false, whatever the A/B flag says.
     */
    public static boolean isEnable() {
        boolean enable = AbTestHelper.isTargetValueSimple("smartPreload", "enable");
        WmLogger.log(TAG, "smartPreload=" + enable);

        if (CheckoutRouter.isLMagexMode() && !CheckoutRouter.isLMagexPreloadMode()) {
            //LMagex下非NTB预加载模式下不能开启智能预加载
            return false;
        }
        return enable;
    }

    /**
     * True only when both ids are non-empty and equal.
     */
    public static boolean uniqueIsRequesting(String uniqueId) {
        WmLogger.log(TAG, "uniqueIsRequesting uniqueId=" + uniqueId + " mRequestingUniqueId=" + mRequestingUniqueId);

        if (!TextUtils.isEmpty(uniqueId) && !TextUtils.isEmpty(mRequestingUniqueId)) {
            return uniqueId.equals(mRequestingUniqueId);
        }

        return false;
    }

    /**
     * An id counts as present only if it is in the cache and its save time is younger than
     * getTimeLimit(). Expired entries are deleted from both maps and the build set, but not from
     * mStoreCache. An entry with no save time counts as absent.
     */
    public static boolean hasUniqueId(String uniqueId) {
        if (TextUtils.isEmpty(uniqueId)) {
            return false;
        }

        boolean has = mUniqueIdCache.containsKey(uniqueId);
        boolean valid = false;
        Long storeTime = mTimeCache.get(uniqueId);
        if (storeTime != null) {
            // Same as storeTime + limit > now; with a limit of 600 s, an entry saved at t is valid
            // until just before t + 600 s.
            if ((storeTime - System.currentTimeMillis()) + getTimeLimit() > 0) {
                valid = true;
            }
            if (!valid) {
                //过期删除
                WmLogger.log(TAG, "uniqueId=" + uniqueId + " is inValid, delete");
                mUniqueIdCache.remove(uniqueId);
                mTimeCache.remove(uniqueId);
                mBuildUniqueId.remove(uniqueId);
                SlsUtils.trace("smartLoad", "alreadyHasButExpire");
            }
        }
        WmLogger.log(TAG, "hasUniqueId=" + has + " valid=" + valid + " uniqueId=" + uniqueId);
        return has && valid;
    }

    public static boolean isFromBuild(String uniqueId) {
        return mBuildUniqueId.contains(uniqueId);
    }

    /**
     * Cache lifetime in seconds from config, default "600", i.e. 600000 ms; it is re-read on every
     * call.
     */
    private static long getTimeLimit() {
        String localTimeLimit = (String) AbTestHelper.getActivatedValueNew("smartPreload", "cacheTime", "600");
        WmLogger.log(TAG, "timeLimit=" + localTimeLimit);

        return Long.valueOf(localTimeLimit) * 1000;
    }

    /**
     * Device class 1 uses the high limit, 2 the middle, and any other value the low one; each
     * defaults to "10", and both cache maps call this on every put.
     */
    private static int getCacheCountLimit() {
        int identify = Device.deviceIdentify();
        String storeKey = "lowDeviceCacheLimitCount";
        switch (identify) {
            case 1:
                storeKey = "highDeviceCacheLimitCount";
                break;
            case 2:
                storeKey = "middleDeviceCacheLimitCount";
                break;
        }
        return Integer.valueOf((String) AbTestHelper.getActivatedValueNew("smartPreload", storeKey, "10"));
    }

    /**
     * Only device class 3 counts as low-end; any other value returns false.
     */
    private boolean isLowDevice() {
        int identify = Device.deviceIdentify();
        switch (identify) {
            case 1:
                WmLogger.log(TAG, "device high");
                return false;
            case 2:
                WmLogger.log(TAG, "device mid");
                return false;
            case 3:
                WmLogger.log(TAG, "device low");
                return true;
        }
        return false;
    }

    /**
     * 预请求返回后,只被读一次
     */
    private static boolean isOneRead() {
        boolean oneRead = AbTestHelper.isTargetValueSimple("smartPreload", "oneRead");
        WmLogger.log(TAG, "oneRead=" + oneRead);
        return oneRead;
    }
}
