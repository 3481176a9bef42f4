/*
 * Listens for order-creation events, fetches a push token per handset brand, and registers it with
 * the server for each new order. When the server asks, it then shows a pending-payment live
 * notification. beginEvent picks a brand string from Build.BRAND and the BrandPushUtils switch
 * checks. saveOrderTokens maps that string to a TokenProvider and calls postOrderToken once per
 * order id, and the asynchronous MTOP callback hands the reply to handlePushPayload.
 * handlePushPayload may schedule another postOrderToken one second later, a loop bounded by
 * orderInvokeCounts; failures re-post, bounded by orderRetryCounts. Both maps last as long as the
 * observer and are keyed by order id.
 */
package me.ele.android.widget.brand;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.uef.UEFEvent;
import com.ralrolia.android.uef.base.model.EventFilter;
import com.ralrolia.android.uef.observer.IUEFObserver;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.huawei.ohos.localability.AbilityUtils;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import me.ele.android.widget.device.DeviceInfo2;
import me.ele.android.widget.device.HwLivePushManager;
import me.ele.android.widget.model.WidgetInfo;
import me.ele.android.widget.vivo.VivoLivePushManager;
import me.ele.base.AppLogger;
import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.looper.BackgroundHandler;
import me.ele.component.util.MtopBusinessFactory;
import me.ele.message.util.MessageCenterUtils2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONObject;

public class BrandUEFObserver extends IUEFObserver {

    /**
     * Same forwarding check as in every method below; the anonymous callback and runnable classes
     * carry their own field for it.
     */
    private static transient IpChange $ipChange;
    /**
     * Returned by observerName to identify this observer.
     */
    public static final String OBSERVER_NAME = "uef_create_order";
    private static final String TAG = "BrandUEFObserver";
    /**
     * Counts server-requested follow-up posts per order id. It is read and written from the
     * BackgroundHandler runnable, and entries are added and updated but never removed.
     */
    private final Map<String, Integer> orderInvokeCounts = new HashMap<>();
    /**
     * Counts failed or network-errored posts per order id. It is read and written from the MTOP
     * callbacks and also never shrinks.
     */
    private final Map<String, Integer> orderRetryCounts = new HashMap<>();

    @Override
    public void beginEvent(UEFEvent event) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93289")) {
            change.ipc$dispatch("93289", new Object[]{this, event});
            return;
        }
        // Only events whose uefBiz is "buy" are handled; a null event is ignored.
        if (event != null && TextUtils.equals(event.getUefBiz(), "buy")) {
            AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "CreatedOrderObserver#beginEvent buy: " + Build.BRAND);

            // 获取创单成功的orderId
            String orderId = (String)event.getProperties().get("order_id");
            // 小米
            boolean isMiui = Build.BRAND.equalsIgnoreCase("Xiaomi") || Build.BRAND.equalsIgnoreCase("Redmi");
            // 荣耀
            boolean isHonor = Build.BRAND.equalsIgnoreCase("HONOR");
            // Vivo
            boolean isVivo = Build.BRAND.equalsIgnoreCase("VIVO");
            // OPPO
            boolean isOppo = Build.BRAND.equalsIgnoreCase("OPPO") || Build.BRAND.equalsIgnoreCase("OnePlus") || Build.BRAND.equalsIgnoreCase("realme");
            AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "uef buy event" + orderId + " brand:" + Build.BRAND);
            // The brand tests run in order and each matched branch returns. The exception is
            // "HONOR" on a device where isEmuiAtLeast4 is true, which falls through to the
            // notification check below like unmatched brands.
            if (isHonor) {
                if (!DeviceInfo2.isEmuiAtLeast4()) {
                    // 荣耀手机，并且不是emui4及以上走荣耀推送
                    boolean switch_on = BrandPushUtils.isHonorSwitchOn();
                    AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, "query honor switch result " + switch_on);
                    if (switch_on) {
                        saveOrderTokens(orderId, "honor");
                    }
                    return;
                }
            } else if (isOppo) { // oppo推送
                // All three brand strings matched for isOppo share this path. When isOppoSwitchOn
                // reports off, nothing is uploaded.
                boolean switch_on = BrandPushUtils.isOppoSwitchOn();
                if (switch_on) {
                    saveOrderTokens(orderId, "oppo");
                } else {
                    AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, "oppo brand switch is close");
                }
                return;
            } else if (isVivo) { // vivo推送
                // Here the switch state comes from VivoLivePushManager's isSceneActive rather than
                // a BrandPushUtils query.
                boolean switch_on = VivoLivePushManager.getInstance().isSceneActive();
                if (switch_on) {
                    saveOrderTokens(orderId, "vivo");
                } else {
                    AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, "vivo brand switch is close");
                }
                return;
            }

            // 总开关是否打开
            boolean switchIsOpen = MessageCenterUtils2.isNotificationEnabled(BaseApplication.get());
            if (!switchIsOpen) {
                AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "push switch is close, return");
                return;
            }

            // Any device where isEmuiAtLeast4 is true uploads under "huaweiLive", whatever its
            // brand. A "Redmi" device with focus allowed uploads under "xiaomi"; without it, it
            // only logs.
            if (DeviceInfo2.isEmuiAtLeast4()
                    ||
                    // 小米 是否打开了胶囊开关
                    (isMiui && BrandPushUtils.isMiuiFocusAllowed(BaseApplication.get()))) {
                String brand;
                if(DeviceInfo2.isEmuiAtLeast4()) {
                    brand = "huaweiLive";
                } else {
                    brand = "xiaomi";
                }
                AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "saveOrderToken " + brand);
                saveOrderTokens(orderId, brand);
            } else {
                AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "is not xiaomi or huawei");
            }
        }
    }

    @Override
    public Set<EventFilter> eventFilters() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93356")) {
            return (Set<EventFilter>) change.ipc$dispatch("93356", new Object[]{this});
        }

        Set<EventFilter> filters = new HashSet<>();

        // Returns one filter matching event id "19995", uefBiz "buy" and arg1 "UEF". A new set is
        // built on each call.
        EventFilter createdOrderEvent = new EventFilter();
        createdOrderEvent.eventid = "19995";
        createdOrderEvent.uefBiz = "buy";
        createdOrderEvent.arg1 = "UEF";
        filters.add(createdOrderEvent);
        return filters;
    }

    public boolean isHarmonyOs(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93395")) {
            return (Boolean) change.ipc$dispatch("93395", new Object[]{this, context});
        }
        try {
            Resources r = Resources.getSystem();
            // Reads the system string resource config_os_brand. When it does not exist,
            // getIdentifier returns 0, getString throws, and the catch returns false.
            String brand = context.getString(r.getIdentifier("config_os_brand", "string", "android"));
            return brand.equals("harmony");
        } catch (Exception e) {
            return false;
        }
    }

    public boolean hasHarmonyService(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93363")) {
            return (Boolean) change.ipc$dispatch("93363", new Object[]{this, context});
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo("me.ele.widget.hmservice", 0);
            return info != null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void sendOrderIdToHarmony(Context context, String orderId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93453")) {
            change.ipc$dispatch("93453", new Object[]{this, context, orderId});
            return;
        }
        try {
            // Both checks must pass; otherwise only a log line is written.
            if (isHarmonyOs(context) && hasHarmonyService(context)) {
                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "isHarmony start service");
                Intent intent = new Intent();
                intent.setClassName("me.ele.widget.hmservice", "me.ele.widget.SchemeAbility");
                String extraName = "ohos.extra.param.key.INSTALL_ON_DEMAND";
                boolean extraValue = true;
                intent.putExtra(extraName, extraValue);
                intent.putExtra("orderId", orderId);
                // The ability is started only when there is a current activity; without one, the
                // intent is built and dropped.
                if (activity != null) {
                    AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "activity is not null");
                    AbilityUtils.startAbility(activity, intent);
                }
            } else {
                AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "is not harmony device");
            }
        } catch (Exception e) {
            AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "sendFAOrderId exception " + e.getMessage());
        }

    }

    // 根据orderId依次获取对应手机品牌的token并保存到服务端
    private void saveOrderTokens(String orderIds, String brand) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93442")) {
            change.ipc$dispatch("93442", new Object[]{this, orderIds, brand});
            return;
        }
        Set<String> orderList = new HashSet<>();
        // Null or empty input returns before any provider is asked for a token.
        if (TextUtils.isEmpty(orderIds)) {
            return;
        }
        if (orderIds.contains(",")) {
            // Collecting into a set drops duplicates. For example, "111,222,111" gives two posts,
            // for "111" and "222".
            orderList.addAll(Arrays.asList(orderIds.split(",")));
        } else {
            orderList.add(orderIds);
        }
        AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "orderList size: " + orderList.size());
        for (String orderId : orderList) {
            TokenProvider provider;
            // EMUI4以上，华为都走华为的
            if (DeviceInfo2.isEmuiAtLeast4()) {
                provider = HmsTokenProvider.instance;
            } else {
                if (TextUtils.equals(brand, "honor")) {
                    provider = HonorBrandService.INSTANCE;
                } else if (TextUtils.equals(brand, "oppo")) {
                    provider = AgooTokenProvider.instance;
                } else if (TextUtils.equals(brand, "vivo")) {
                    provider = VivoTokenProvider.instance;
                } else {
                    // 其他品牌以时间戳代替token
                    provider = TimestampIdProvider.INSTANCE;
                }
            }
            // A token is fetched anew for every order id in the loop.
            String orderToken = provider.getToken();

            if (!TextUtils.isEmpty(orderToken)) {
                // The split id goes out as tbOrderId with an empty orderId; the server's reply can
                // later supply orderId for follow-up posts.
                postOrderToken(orderId, "", orderToken, brand);
                AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "orderToken is " + orderToken);
            } else {
                AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "orderToken is empty");
            }
        }
    }

    private void postOrderToken(final String tbOrderId, final String orderId, final String orderToken, final String brand) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93463")) {
            change.ipc$dispatch("93463", new Object[]{this, tbOrderId, orderId, orderToken, brand});
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", orderId);
        data.put("tbOrderId", tbOrderId);
        data.put("orderToken", orderToken);
        data.put("lockScreenMsgBrand", brand);
        // status is always 1 in this request.
        data.put("status", 1);

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.eleme.notify.OrderNotifyLiveUpdateService.saveOrderToken");
        // The map is serialised to JSON text with fastjson and sent as the request data.
        mtopRequest.setData(JSON.toJSONString(data));
        mtopRequest.setNeedEcode(false);
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedSession(false);


        MtopManager.MtopCallback2 callback2 = new MtopManager.MtopCallback2() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int id, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "93506")) {
                    change1.ipc$dispatch("93506", new Object[]{this, id, mtopResponse, baseOutDo});
                    return;
                }
                super.onSuccess(id, mtopResponse, baseOutDo);
                try {
                    JSONObject jsonObject = mtopResponse.getDataJsonObject();
                    // Any exception thrown while handling the reply, including one inside
                    // handlePushPayload, is caught and logged here, so the retry path below is not
                    // used for it.
                    handlePushPayload(tbOrderId, orderToken, brand, jsonObject);
                    AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "save order token onSuccess");
                } catch (Exception e) {
                    AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "save order token exception " + e.getMessage());
                }
            }

            @Override
            public void onFailed(int id, MtopResponse mtopResponse) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "93499")) {
                    change1.ipc$dispatch("93499", new Object[]{this, id, mtopResponse});
                    return;
                }
                super.onFailed(id, mtopResponse);
                AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "onFailed");
                try {
                    // Retry bookkeeping is keyed by tbOrderId, and an empty tbOrderId is never
                    // retried. Trace: the first failure stores 1 with no re-post. The second and
                    // third failures re-post and store 2 and 3. The fourth sees 3, aborts and
                    // stores 4.
                    if (!TextUtils.isEmpty(tbOrderId)) {
                        if (orderRetryCounts.containsKey(tbOrderId)) {
                            Integer count = orderRetryCounts.get(tbOrderId);
                            if (count > 2) {
                                AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "retry more two times, abort " + tbOrderId);
                            } else {
                                postOrderToken(tbOrderId, orderId, orderToken, brand);
                            }
                            orderRetryCounts.put(tbOrderId, count + 1);
                        } else {
                            orderRetryCounts.put(tbOrderId, 1);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "retry exception " + e.getMessage());
                }
            }

            @Override
            public void networkError(int id, MtopResponse mtopResponse) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "93485")) {
                    change1.ipc$dispatch("93485", new Object[]{this, id, mtopResponse});
                    return;
                }
                super.networkError(id, mtopResponse);
                AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "networkError");
                try {
                    // Same bookkeeping as onFailed on the same map, so failures and network errors
                    // count against one limit per order.
                    if (!TextUtils.isEmpty(tbOrderId)) {
                        if (orderRetryCounts.containsKey(tbOrderId)) {
                            Integer count = orderRetryCounts.get(tbOrderId);
                            if (count > 2) {
                                AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "retry more two times, abort " + tbOrderId);
                            } else {
                                postOrderToken(tbOrderId, orderId, orderToken, brand);
                            }
                            orderRetryCounts.put(tbOrderId, count + 1);
                        } else {
                            orderRetryCounts.put(tbOrderId, 1);
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logError(BrandFeatureConstants.FEATURE_NAME, TAG, true, "retry exception " + e.getMessage());
                }
            }
        };
        MtopBusiness business = MtopBusinessFactory.buildBusiness(mtopRequest);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        // Returns at once; the outcome arrives on callback2.
        MtopManager.asyncRequest(business, BaseOutDo.class, callback2);
    }


    /**
     * 格式化时间(输出类似 09:08 的时间格式)
     */
    public static String formatTime(long time) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93324")) {
            return (String) change.ipc$dispatch("93324", new Object[]{time});
        }
        // Formats as 24-hour HH:mm in the default time zone; for example, a time at 21:05 local
        // gives "21:05". Returns an empty string if formatting throws.
        try {
            Date date = new Date(time);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 处理服务端返回push 数据
     */
    private void handlePushPayload(final String tbOrderId, final String orderToken, final String brand, JSONObject jsonObject) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93425")) {
            change.ipc$dispatch("93425", new Object[]{this, tbOrderId, orderToken, brand, jsonObject});
            return;
        }
        AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "openLivePush: " + jsonObject.toString());
        // The org.json reply is re-parsed as a fastjson object by round-tripping through its text.
        com.alibaba.fastjson.JSONObject obj = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.toString());
        if (obj != null) {
            if (obj.containsKey("data")) {
                com.alibaba.fastjson.JSONObject data = obj.getJSONObject("data");
                // invokeNextApi takes precedence: pullUpLockScreenMsg is read only when
                // invokeNextApi is absent or false.
                if (data.containsKey("invokeNextApi") && data.getBoolean("invokeNextApi")) {
                    // 延迟1s后再次请求
                    BackgroundHandler.postDelayed(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change1 = $ipChange;
                            if (AndroidInstantRuntime.support(change1, "93248")) {
                                change1.ipc$dispatch("93248", new Object[]{this});
                                return;
                            }
                            // Trace per tbOrderId: the first follow-up stores 1 and posts. Later
                            // ones post while the count is 1 to 4 and raise it. So at most five
                            // follow-up posts are sent, and every one after that is dropped.
                            if (orderInvokeCounts.containsKey(tbOrderId)) {
                                if (orderInvokeCounts.get(tbOrderId) < 5) {
                                    AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "orderInvokeMap contain current id, request : " + orderInvokeCounts.get(tbOrderId));
                                    // orderId comes from the server reply when present, otherwise
                                    // it is empty.
                                    postOrderToken(tbOrderId, data.containsKey("orderId") ? data.getString("orderId") : "", orderToken, brand);
                                    orderInvokeCounts.put(tbOrderId, orderInvokeCounts.get(tbOrderId) + 1);
                                } else {
                                    AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "more 5 times, drop");
                                }
                            } else {
                                AppLogger.logInfo(BrandFeatureConstants.FEATURE_NAME, TAG, true, "orderInvokeMap not contain current id");
                                orderInvokeCounts.put(tbOrderId, 1);
                                postOrderToken(tbOrderId, data.containsKey("orderId") ? data.getString("orderId") : "", orderToken, brand);
                            }
                        }
                    }, 1000);

                } else if (data.containsKey("pullUpLockScreenMsg") && data.getBoolean("pullUpLockScreenMsg")) {
                    // Both keys must be present, and neither orderId nor goodsImg may be empty, or
                    // nothing is shown.
                    if (data.containsKey("orderId") && data.containsKey("lockScreenMsgBizExtInfo")) {
                        String orderId = data.getString("orderId");
                        com.alibaba.fastjson.JSONObject bizExtInfo = data.getJSONObject("lockScreenMsgBizExtInfo");
                        String goodsImg = bizExtInfo.getString("goodsImg");
                        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(goodsImg)) {
                            String createTimeStr = bizExtInfo.getString("orderCreatedTimeStamp");
                            String cancelTime = "";
                            try {
                                if (!TextUtils.isEmpty(createTimeStr)) {
                                    // The cancellation time is creation time plus 15 minutes
                                    // (900000 ms); for example, an orderCreatedTimeStamp at 09:00
                                    // gives "09:15". Without a timestamp, the current time is
                                    // used.
                                    cancelTime = formatTime(Long.parseLong(createTimeStr) + 15 * 60 * 1000);
                                } else {
                                    cancelTime = formatTime(System.currentTimeMillis() + 15 * 60 * 1000);
                                }
                            } catch (Exception e) {
                            }
                            // A non-numeric timestamp makes parseLong throw and leaves cancelTime
                            // empty, so the text falls back to the fixed 15-minute phrase.
                            if (TextUtils.isEmpty(cancelTime)) {
                                cancelTime = "15分钟";
                            }

                            // 使用订单号后9位作为通知id
                            int notifyId = Integer.parseInt(orderId.substring(orderId.length() - 9));
                            if (TextUtils.isEmpty(goodsImg)) {
                                AppLogger.logError("LivePush", TAG, true, "goodsImg is null, return");
                                return;
                            }
                            String orderListUrl = bizExtInfo.getString("orderListUrl");

                            String desc = String.format("订单将于%s自动取消", cancelTime);

                            // 封装到一个WidgetInfo中
                            WidgetInfo widgetInfo = new WidgetInfo();
                            widgetInfo.goodsUrl = goodsImg;
                            widgetInfo.storeIcon = bizExtInfo.getString("orderStoreIcon");
                            widgetInfo.title = "订单等待支付";
                            widgetInfo.capsuleTitle = "待支付";
                            widgetInfo.orderId = orderId;
                            widgetInfo.content = desc;
                            widgetInfo.notifyId = notifyId;
                            widgetInfo.orderListUrl = orderListUrl;

                            widgetInfo.isFirstCreate = true; // 首次创建

                            widgetInfo.waitPayAmount = bizExtInfo.getString("sumPayable"); // 待支付金额
                            widgetInfo.waitPayTips = "待支付金额";

                            // isEmuiAtLeast4 is checked before the brand. Other paths, such as
                            // "oppo", "honor" or "xiaomi" on other devices, get no live
                            // notification from this method.
                            if (DeviceInfo2.isEmuiAtLeast4()) {
                                HwLivePushManager.saveAndStartLive(widgetInfo, brand);
                            } else if (TextUtils.equals("vivo", brand)) { // vivo
                                VivoLivePushManager.openLivePush(widgetInfo, brand);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public String observerName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93413")) {
            return (String) change.ipc$dispatch("93413", new Object[]{this});
        }
        return OBSERVER_NAME;
    }
}
