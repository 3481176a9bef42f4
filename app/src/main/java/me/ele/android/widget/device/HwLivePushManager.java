/*
 * Posts live-style order notifications whose extras Bundle carries "notification.live.*" keys, and
 * keeps a stored list of the orders it has posted. showNotification checks the goods URL suffix.
 * It either loads a static image through an RxJava Observable with a 2700 ms timeout, or goes
 * straight to a background thread. Both paths end in showNotification2, which creates the channel,
 * attaches the extras from createLiveBundle and calls notify on the main thread. saveAndStartLive
 * posts a notification and, once the callback returns the notify id, adds the order to Hawk under
 * STORAGE_KEY and starts polling. updateImmediately reads that storage back and requests fresh
 * data for each order.
 */
package me.ele.android.widget.device;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.ele.R;
import me.ele.android.widget.LivePushManager;
import me.ele.android.widget.ProgressCallback;
import me.ele.android.widget.model.OrderNotification;
import me.ele.android.widget.model.WidgetInfo;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.log.LogUtil2;
import me.ele.base.looper.BackgroundHandler;

/**
 * Overrides the show and cancel hooks of LivePushManager and supplies the brand, cache key and
 * channel id it asks for; cachedOrders, requestUpdateData, isPolling, startPolling, loadRawIcon,
 * buildIndicator, getProgress, buildNodeIcons, buildContent, cropToSquare and downloadGoodsBitmap
 * are used here but not declared in this class.
 */
public class HwLivePushManager extends LivePushManager {
    /**
     * First tag argument to the AppLogger calls in this class, except the capsule log in
     * createCapsuleBundle, which uses its own tag.
     */
    public static final String LOG_TAG2 = "HwLivePush";

    /**
     * Hawk key for a JSON array of serialized OrderNotification objects; saveAndStartLive writes
     * it, updateImmediately reads it, and getCacheKey returns it.
     */
    public static final String STORAGE_KEY = "hw_live_push";
    private static final String MANAGER_TAG = "HwLivePushManager";
    /**
     * Most methods first ask AndroidInstantRuntime.support whether this field handles the method's
     * id string; if so, they forward their arguments through ipc$dispatch and return without
     * running their own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * The instance is created when InstanceHolder is first initialized, which the JVM does once,
     * on the first call here.
     */
    public static HwLivePushManager getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "93650")) {
            return (HwLivePushManager) $ipChange.ipc$dispatch("93650", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Static images are loaded before the notification is built so createLiveBundle can use the
     * bitmap; gif and apng URLs skip the load and leave createLiveBundle to fall back to
     * downloadGoodsBitmap.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void showNotification(final Context context, final WidgetInfo widgetInfo, final ProgressCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "93625")) {
            $ipChange.ipc$dispatch("93625", new Object[]{this, context, widgetInfo, callback});
            return;
        }
        AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "start createHwLiveNotification");
        // A plain case-sensitive endsWith test, so "a.GIF" or "a.gif?x=1" takes the loading path
        // below.
        if (!(widgetInfo.goodsUrl.endsWith("gif") || widgetInfo.goodsUrl.endsWith("apng"))) {
            // If neither success nor failure arrives within 2700 ms, timeout sends a
            // TimeoutException to the error consumer, which still posts the notification, possibly
            // with the default image.
            Observable.create(new ObservableOnSubscribe<BitmapDrawable>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void subscribe(final ObservableEmitter<BitmapDrawable> emitter) throws Exception {
                    if (AndroidInstantRuntime.support($ipChange, "93752")) {
                        $ipChange.ipc$dispatch("93752", new Object[]{this, emitter});
                        return;
                    }
                    EleImageLoader.load(widgetInfo.goodsUrl).listener(new ImageLoadListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override
                        public void onSuccess(@NonNull BitmapDrawable drawable) {
                            if (AndroidInstantRuntime.support($ipChange, "93736")) {
                                $ipChange.ipc$dispatch("93736", new Object[]{this, drawable});
                                return;
                            }
                            super.onSuccess(drawable);
                            // The notification is built inside this listener after emitting, not
                            // in the subscriber; the success consumer below does no work of its
                            // own.
                            emitter.onNext(drawable);
                            emitter.onComplete();
                            try {
                                // Storing the drawable lets createLiveBundle use it for the extend
                                // image instead of calling downloadGoodsBitmap.
                                widgetInfo.bitmapDrawable = drawable;
                                AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "image download success start create");
                                showNotification2(context, widgetInfo, callback);
                            } catch (Exception e) {
                                AppLogger.logError(LOG_TAG2, MANAGER_TAG, true, "createLiveBundle exception " + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            if (AndroidInstantRuntime.support($ipChange, "93728")) {
                                $ipChange.ipc$dispatch("93728", new Object[]{this, e});
                                return;
                            }
                            super.onFailure(e);
                            // Signals the error consumer, which then takes over building the
                            // notification.
                            emitter.onError(e);
                            AppLogger.logError(LOG_TAG2, MANAGER_TAG, true, "image download failed " + e.getMessage());
                        }
                    }).fetch();
                }
            }).timeout(2700, TimeUnit.MILLISECONDS).subscribe(new Consumer<BitmapDrawable>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void accept(BitmapDrawable bitmapDrawable) throws Exception {
                    handleDrawable(bitmapDrawable);
                }

                public void handleDrawable(BitmapDrawable bitmapDrawable) throws Exception {
                    if (AndroidInstantRuntime.support($ipChange, "93533")) {
                        $ipChange.ipc$dispatch("93533", new Object[]{this, bitmapDrawable});
                    }
                }
            }, new Consumer<Throwable>() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                // Runs for both a load failure and a timeout, so a notification is posted even
                // without the goods image.
                public void handleError(Throwable throwable) throws Exception {
                    if (AndroidInstantRuntime.support($ipChange, "93570")) {
                        $ipChange.ipc$dispatch("93570", new Object[]{this, throwable});
                        return;
                    }
                    AppLogger.logError(LOG_TAG2, MANAGER_TAG, true, "image download failed " + throwable.getMessage());
                    try {
                        // The default goods picture is set only on first creation; on an update,
                        // bitmapDrawable keeps whatever the WidgetInfo already holds.
                        if (widgetInfo.isFirstCreate) {
                            widgetInfo.bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.hw_default_goods));
                            AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "use default icon to create notification");
                        }
                        showNotification2(context, widgetInfo, callback);
                    } catch (Exception e) {
                        AppLogger.logError(LOG_TAG2, MANAGER_TAG, true, "createLiveBundle exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
            return;
        }
        // showNotification2 runs on the background thread here, and it moves the notify call to
        // the main looper itself.
        BackgroundHandler.post(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "93801")) {
                    $ipChange.ipc$dispatch("93801", new Object[]{this});
                    return;
                }
                AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "url is " + widgetInfo.goodsUrl);
                try {
                    showNotification2(context, widgetInfo, callback);
                } catch (Exception e) {
                    AppLogger.logError(LOG_TAG2, MANAGER_TAG, true, "createLiveBundle gif or apng exception " + e.getMessage());
                }
            }
        });
    }

    /**
     * Creates a new HwLivePushLifecycle on each call and hands it to the application.
     */
    public void registerLifecycleCallbacks() {
        if (AndroidInstantRuntime.support($ipChange, "93677")) {
            $ipChange.ipc$dispatch("93677", new Object[]{this});
        } else {
            BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new HwLivePushLifecycle());
        }
    }

    /**
     * Needs API 26 for NotificationChannel and the channel-id Notification.Builder constructor.
     * Builds the extras on the calling thread, then notifies on the main thread and reports
     * notifyId to callback.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotification2(final Context context, final WidgetInfo widgetInfo, final ProgressCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "93631")) {
            $ipChange.ipc$dispatch("93631", new Object[]{this, context, widgetInfo, callback});
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either case opens the order-list
        // deep link instead of orderListUrl.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent("android.intent.action.VIEW", Uri.parse(TextUtils.isEmpty(widgetInfo.orderListUrl) ? "eleme://orderlist?tabIndex=0&needGoback=true" : widgetInfo.orderListUrl)), 0);
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating the channel again with an id that already exists keeps the existing channel, so
        // calling this on every notification is allowed.
        NotificationChannel channel = new NotificationChannel(widgetInfo.channelId, "hw_live", NotificationManager.IMPORTANCE_DEFAULT);
        notificationManager.createNotificationChannel(channel);
        // createLiveBundle runs while the builder is assembled, so any image work inside it
        // happens on the current thread, before the hop to the main thread.
        final Notification.Builder builder = new Notification.Builder(context, widgetInfo.channelId).
                setContentText(widgetInfo.content).
                setContentTitle(widgetInfo.title).
                setContentIntent(pendingIntent).
                setWhen(System.currentTimeMillis()).
                setShowWhen(true).
                setUsesChronometer(true).
                setChronometerCountDown(true)
                .setSmallIcon(R.drawable.eleme_hw_notification_logo)
                .addExtras(createLiveBundle(context, widgetInfo));
        AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "notify orderId : " + widgetInfo.notifyId + " " + Thread.currentThread().getName());
        // Off the main thread, both notify and the callback are posted to the main looper; on the
        // main thread they run synchronously. Either way, saveAndStartLive's callback runs on the
        // main thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "93703")) {
                        $ipChange.ipc$dispatch("93703", new Object[]{this});
                        return;
                    }
                    AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "finally notify1 " + Thread.currentThread().getName());
                    // Notifying again with the same notifyId replaces the shown notification,
                    // which is how updates take the place of the earlier one.
                    notificationManager.notify(widgetInfo.notifyId, builder.build());
                    if (callback != null) {
                        callback.onProgress(widgetInfo.notifyId);
                    }
                }
            });
            return;
        }
        AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "finally notify " + Thread.currentThread().getName());
        notificationManager.notify(widgetInfo.notifyId, builder.build());
        if (callback != null) {
            callback.onProgress(widgetInfo.notifyId);
        }
    }

    /**
     * Puts top-level fields and a nested "feature" bundle. The feature holds wait-pay fields when
     * the type is 4 and progress fields otherwise, plus an optional extend image. A "capsule"
     * bundle is added only when update data exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private Bundle createLiveBundle(Context context, WidgetInfo widgetInfo) {
        if (AndroidInstantRuntime.support($ipChange, "93620")) {
            return (Bundle) $ipChange.ipc$dispatch("93620", new Object[]{this, context, widgetInfo});
        }
        Bundle bundle = new Bundle();
        LogUtil2.error(MANAGER_TAG, "start createLiveBundle: ");
        AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "start createLiveBundle checkIsFirst: " + widgetInfo.isFirstCreate);
        // 0 on first creation and 1 on later updates of the same notification.
        bundle.putInt("notification.live.operation", widgetInfo.isFirstCreate ? 0 : 1);
        // getTypeAndEvent is called three times in this method, and each call parses bizExtInfo
        // again.
        bundle.putString("notification.live.event", getTypeAndEvent(widgetInfo).second);
        bundle.putInt("notification.live.type", getTypeAndEvent(widgetInfo).first);
        bundle.putBoolean("notification.live.iconOverlay", true);
        bundle.putCharSequence("notification.live.contentOverlay", buildContent(widgetInfo));
        Bundle featureBundle = new Bundle();
        // Type 4 is chosen when livePushUpdateData is null or its bizExtInfo has type "4"; see
        // getTypeAndEvent.
        if (getTypeAndEvent(widgetInfo).first == 4) {
            LogUtil2.error(MANAGER_TAG, "createLiveBundle type is 4");
            featureBundle.putString("notification.live.feature.titleText", widgetInfo.waitPayTips);
            featureBundle.putString("notification.live.feature.contentText", widgetInfo.waitPayAmount);
            // loadRawIcon gets a fixed resource path here, while createCapsuleBundle passes it the
            // capsuleIcon string from JSON.
            featureBundle.putParcelable("notification.live.feature.descPic", loadRawIcon("/res/raw/hw_order_wait_pay", context));
            featureBundle.putInt("notification.live.feature.underlineColor", Color.parseColor("#FF6200"));
            bundle.putInt("notification.live.externalType", 1);
            bundle.putParcelable("notification.live.externalBgImage", Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(), R.raw.hw_pocket_wait_pay)));

        } else {
            featureBundle.putInt("notification.live.feature.progressColor", Color.parseColor("#FF6200"));
            // Raw Pair: first must be an Integer and second a Parcelable, or the casts below throw
            // ClassCastException.
            Pair indicatorData = buildIndicator(widgetInfo.livePushUpdateData, context);
            featureBundle.putInt("notification.live.feature.indicatorType", (Integer) indicatorData.first);
            // When the indicator type is 0, no indicator icon is put.
            if ((Integer) indicatorData.first != 0) {
                featureBundle.putParcelable("notification.live.feature.indicatorIcon", (Parcelable) indicatorData.second);
            }
            featureBundle.putInt("notification.live.feature.progressType", 1);
            featureBundle.putInt("notification.live.feature.progress", getProgress(widgetInfo.livePushUpdateData));
            // add node icons
            ArrayList<Icon> nodeIcons;
            nodeIcons = buildNodeIcons(context, widgetInfo.livePushUpdateData);
            featureBundle.putParcelableArrayList("notification.live.feature.nodeIcon", nodeIcons);
            bundle.putInt("notification.live.externalType", 1);
        }
        // A non-animated drawable with a bitmap is cropped to a square. Otherwise, such as for an
        // AnimatedImageDrawable or no drawable at all, downloadGoodsBitmap is tried. When it
        // returns non-null it is called a second time to get the value, so it is invoked twice.
        if (widgetInfo.bitmapDrawable != null && widgetInfo.bitmapDrawable.getBitmap() != null
                && !(widgetInfo.bitmapDrawable instanceof AnimatedImageDrawable)) {
            if (widgetInfo.bitmapDrawable != null) {
                featureBundle.putParcelable("notification.live.feature.extendImage",
                        Icon.createWithBitmap(cropToSquare(widgetInfo.bitmapDrawable.getBitmap())));
            }
        } else if (downloadGoodsBitmap(context, widgetInfo) != null) {
            featureBundle.putParcelable("notification.live.feature.extendImage",
                    Icon.createWithBitmap(cropToSquare(downloadGoodsBitmap(context, widgetInfo))));
        }
        // Put in every case, even when no extend image was added above.
        featureBundle.putInt("notification.live.feature.extendType", 4);
        bundle.putBundle("notification.live.feature", featureBundle);
        // Because of this check, the null branch of createCapsuleBundle is never reached from this
        // class.
        if (widgetInfo.livePushUpdateData != null) {
            bundle.putBundle("notification.live.capsule", createCapsuleBundle(context, widgetInfo));
        }
        return bundle;
    }

    /**
     * Returns (4, "DELIVERY") when there is no update data or its bizExtInfo type is "4", and (3,
     * "DELIVERY") otherwise. For example, {"type":"3"} or an empty bizExtInfo gives 3. Malformed
     * JSON makes parseObject throw, and the exception passes up to the caller.
     */
    private Pair<Integer, String> getTypeAndEvent(WidgetInfo widgetInfo) {
        if (AndroidInstantRuntime.support($ipChange, "93664")) {
            return (Pair<Integer, String>) $ipChange.ipc$dispatch("93664", new Object[]{this, widgetInfo});
        }
        // No update data is treated as the wait-pay case, type 4.
        if (widgetInfo.livePushUpdateData == null) {
            return new Pair<>(4, "DELIVERY");
        }
        String content = widgetInfo.livePushUpdateData.getBizExtInfo();
        if (!TextUtils.isEmpty(content)) {
            JSONObject jsonObject = JSONObject.parseObject(content);
            if (TextUtils.equals(jsonObject.getString("type"), "4")) {
                return new Pair<>(4, "DELIVERY");
            }
        }
        return new Pair<>(3, "DELIVERY");
    }

    /**
     * Status and type are always 1 and the background colour is fixed. Title and icon come from
     * widgetInfo.capsuleTitle when there is no update data, and from the bizExtInfo JSON
     * otherwise.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private Bundle createCapsuleBundle(Context context, WidgetInfo widgetInfo) {
        if (AndroidInstantRuntime.support($ipChange, "93610")) {
            return (Bundle) $ipChange.ipc$dispatch("93610", new Object[]{this, context, widgetInfo});
        }
        AppLogger.logInfo("Brand_Order_Feature", MANAGER_TAG, true, "createCapsuleBundle: " + widgetInfo.livePushUpdateData);
        LogUtil2.error(MANAGER_TAG, "createCapsuleBundle: " + widgetInfo.livePushUpdateData);
        String title;
        Bundle capsuleBundle = new Bundle();
        capsuleBundle.putInt("notification.live.capsuleStatus", 1);
        capsuleBundle.putInt("notification.live.capsuleType", 1);
        if (widgetInfo.livePushUpdateData == null) {
            capsuleBundle.putParcelable("notification.live.capsuleIcon",
                    Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(), R.raw.hw_wait_pay_capsule)));
            capsuleBundle.putString("notification.live.capsuleTitle", widgetInfo.capsuleTitle);
        } else {
            String content = widgetInfo.livePushUpdateData.getBizExtInfo();
            // With an empty bizExtInfo, no title or icon is put, and the capsule carries only
            // status, type and colour.
            if (!TextUtils.isEmpty(content)) {
                JSONObject jsonObject = JSONObject.parseObject(content);
                title = jsonObject.getString("capsuleTitle");
                capsuleBundle.putString("notification.live.capsuleTitle", title);
                capsuleBundle.putParcelable("notification.live.capsuleIcon",
                        loadRawIcon(jsonObject.getString("capsuleIcon"), context));
            }
        }
        capsuleBundle.putInt("notification.live.capsuleBgColor", Color.parseColor("#FF6200"));
        return capsuleBundle;
    }

    /**
     * Matches active notifications by id only, ignoring tag. The loop does not break on a match,
     * so every active id is logged.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isNotificationShown(WidgetInfo widgetInfo) {
        if (AndroidInstantRuntime.support($ipChange, "93607")) {
            return ((Boolean) $ipChange.ipc$dispatch("93607", new Object[]{this, widgetInfo})).booleanValue();
        }
        NotificationManager mNotificationManager =
                (NotificationManager) BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = mNotificationManager.getActiveNotifications();
        boolean isExist = false;
        for (StatusBarNotification notification : notifications) {
            if (widgetInfo.notifyId == notification.getId()) {
                isExist = true;
            }
            AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "notifyId: " + notification.getId());
        }
        return isExist;
    }

    /**
     * Rebuilds each stored order and calls requestUpdateData for it. Hawk is read only when
     * cachedOrders is still null, so later writes to STORAGE_KEY are not picked up here once
     * cachedOrders is set.
     */
    public void updateImmediately() {
        if (AndroidInstantRuntime.support($ipChange, "93687")) {
            $ipChange.ipc$dispatch("93687", new Object[]{this});
            return;
        }
        AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "updateImmediately");
        if (cachedOrders == null) {
            cachedOrders = JSON.parseArray((String) Hawk.get(STORAGE_KEY));
        }
        // A missing or unparsable stored value leaves cachedOrders null, and an empty array has
        // size 0; both end the method with nothing requested.
        if (cachedOrders != null && cachedOrders.size() > 0) {
            AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "lastOrderData size " + cachedOrders.size());
            // The double cast assumes each element is a JSONObject. Each one is serialized back to
            // text and parsed as an OrderNotification.
            for (JSONObject data : (Iterable<JSONObject>) (Iterable) cachedOrders) {
                requestUpdateData(JSON.parseObject(data.toJSONString(), OrderNotification.class));
            }
        }
    }

    /**
     * The parameter holds a notification id: after the base class runs, the notification with that
     * id is cancelled through the application's NotificationManager.
     */
    @Override
    protected void cancelNotification(int progress) {
        if (AndroidInstantRuntime.support($ipChange, "93679")) {
            $ipChange.ipc$dispatch("93679", new Object[]{this, Integer.valueOf(progress)});
            return;
        }
        super.cancelNotification(progress);
        NotificationManager mNotificationManager = (NotificationManager)
                BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(progress);
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void saveAndStartLive(final WidgetInfo widgetInfo, String from) {
        if (AndroidInstantRuntime.support($ipChange, "93670")) {
            $ipChange.ipc$dispatch("93670", new Object[]{widgetInfo, from});
            return;
        }
        try {
            widgetInfo.channelId = getInstance().getChannelId();
            getInstance().showNotification(BaseApplication.get(), widgetInfo, new ProgressCallback() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onProgress(int progress) {
                    if (AndroidInstantRuntime.support($ipChange, "93547")) {
                        $ipChange.ipc$dispatch("93547", new Object[]{this, Integer.valueOf(progress)});
                        return;
                    }
                    try {
                        // Reads the stored list again on each callback instead of using
                        // cachedOrders.
                        String lastOrderData = (String) Hawk.get(STORAGE_KEY);
                        AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, String.format("last order data %s", lastOrderData));
                        OrderNotification orderNotification = new OrderNotification();
                        orderNotification.setOrderId(widgetInfo.orderId);
                        OrderNotification.NotificationInfo notificationInfo = new OrderNotification.NotificationInfo();
                        // progress here is the notifyId that showNotification2 passes to the
                        // callback.
                        notificationInfo.setNotifyId(progress);
                        notificationInfo.setDetail(widgetInfo.content);
                        notificationInfo.setGoodsUrl(widgetInfo.goodsUrl);
                        notificationInfo.setOrderListUrl(widgetInfo.orderListUrl);
                        notificationInfo.setSaveTokenTime(System.currentTimeMillis());
                        notificationInfo.setStatus(0);
                        orderNotification.setNotificationInfo(notificationInfo);
                        // isEmpty is tested first in the condition below, so a missing stored
                        // value never reaches jsonArray.size().
                        JSONArray jsonArray = (JSONArray) JSONArray.parse(lastOrderData);
                        if (TextUtils.isEmpty(lastOrderData) || jsonArray.size() == 0) {
                            List<OrderNotification> orderList = new ArrayList<>();
                            orderList.add(orderNotification);
                            Hawk.put(STORAGE_KEY, JSON.toJSONString(orderList));
                            AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "empty save data finish: " + JSON.toJSONString(orderList));
                        } else {
                            boolean isOrderExist = false;
                            // Duplicates are matched by orderId. For example, if "123" is already
                            // stored, a second call for "123" keeps the old entry unchanged,
                            // including its earlier notifyId and detail.
                            for (int j = 0; j < jsonArray.size(); j++) {
                                if (TextUtils.equals(((JSONObject) jsonArray.get(j)).getString("orderId"), widgetInfo.orderId)) {
                                    isOrderExist = true;
                                }
                            }
                            if (!isOrderExist) {
                                jsonArray.add(JSONObject.parseObject(JSON.toJSONString(orderNotification), JSONObject.class));
                                Hawk.put(STORAGE_KEY, jsonArray.toJSONString());
                                AppLogger.logInfo(LOG_TAG2, MANAGER_TAG, true, "save data finish: " + jsonArray.toJSONString());
                            } else {
                                LogUtil2.error(MANAGER_TAG, "already save this order");
                            }
                        }
                        // Polling starts only if it is not already running, so repeated saves do
                        // not start it a second time.
                        if (!HwLivePushManager.getInstance().isPolling()) {
                            HwLivePushManager.getInstance().startPolling(60, 60);
                        }
                    } catch (Exception e) {
                        // Any failure while saving, such as stored text that is not a JSON array,
                        // is logged; the notification already posted stays shown.
                        AppLogger.logError(LOG_TAG2, MANAGER_TAG, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same cancel step for the overload that is given a NotificationManager: the base class runs
     * first, then the id is cancelled on that manager.
     */
    @Override
    protected void cancelNotification(NotificationManager notificationManager, int notifyId) {
        if (AndroidInstantRuntime.support($ipChange, "93600")) {
            $ipChange.ipc$dispatch("93600", new Object[]{this, notificationManager, Integer.valueOf(notifyId)});
            return;
        }
        super.cancelNotification(notificationManager, notifyId);
        notificationManager.cancel(notifyId);
    }

    /**
     * 支持push的品牌名称
     */
    @Override
    protected String getBrandName() {
        if (AndroidInstantRuntime.support($ipChange, "93661")) {
            return (String) $ipChange.ipc$dispatch("93661", new Object[]{this});
        }
        return "huaweiLive";
    }

    /**
     * 保存默认缓存数据的key
     */
    @Override
    protected String getCacheKey() {
        if (AndroidInstantRuntime.support($ipChange, "93656")) {
            return (String) $ipChange.ipc$dispatch("93656", new Object[]{this});
        }
        return STORAGE_KEY;
    }

    /**
     * saveAndStartLive copies this value into widgetInfo.channelId, and showNotification2 uses it
     * both to create the channel and to build the notification.
     */
    @Override
    protected String getChannelId() {
        if (AndroidInstantRuntime.support($ipChange, "93643")) {
            return (String) $ipChange.ipc$dispatch("93643", new Object[]{this});
        }
        return "hw_live_channel";
    }

    /**
     * Holder class whose static field is initialized on first access from getInstance.
     */
    static class InstanceHolder {
        static HwLivePushManager instance = new HwLivePushManager();
    }

}
