/*
 * Builds and posts a live-window style notification for a delivery order, and keeps posted orders
 * in Hawk storage so they can be refreshed later. showNotification gets the goods image first.
 * Then postLiveNotification creates the channel, attaches the extras from createLiveBundle,
 * notifies on the main thread and reports the notify id through the callback. saveLiveOrder drives
 * that flow and, from the callback, appends the order to the JSON array under STORAGE_KEY and
 * starts polling. refreshSavedOrders, run by HwLivePushLifecycle on foreground, loads that array
 * into the inherited cachedOrders field and requests fresh data for each order.
 */
package me.ele.android.widget.huawei;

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
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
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
import me.ele.android.widget.BaseLivePushManager;
import me.ele.android.widget.LiveNotifyCallback;
import me.ele.android.widget.appwidget.OrderNotice;
import me.ele.android.widget.appwidget.WidgetNotice;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.image.ImageLoadCallback2;
import me.ele.base.image.ImageLoader2;
import me.ele.base.log.Logger2;
import me.ele.base.looper.LooperHandler;

public class HwLivePushManager extends BaseLivePushManager {

    public static final String TAG = "HwLivePush";

    private static final String CLASS_TAG = "HwLivePushManager";

    public static final String STORAGE_KEY = "hw_live_push";

    /**
     * Holder idiom: the JVM creates the instance when getInstance first touches this class, and
     * class initialization runs once, so all callers share one manager.
     */
    static class ManagerHolder {

        static HwLivePushManager instance = new HwLivePushManager();
    }

    public static HwLivePushManager getInstance() {
        return ManagerHolder.instance;
    }

    @RequiresApi(api = 26)
    @Override
    protected void showNotification(final Context context, final WidgetNotice notice, final LiveNotifyCallback callback) {
        AppLogger.logInfo(TAG, CLASS_TAG, true, "start createHwLiveNotification");

        // Animated images, meaning URLs ending in gif or apng, are posted through LooperHandler
        // without loading a bitmap here. createLiveBundle then uses notice.bitmapDrawable if it
        // already holds a static bitmap, and otherwise uses downloadGoodsImage.
        if (notice.goodsUrl.endsWith("gif") || notice.goodsUrl.endsWith("apng")) {
            LooperHandler.post(new Runnable() {
                @Override
                public void run() {
                    AppLogger.logInfo(TAG, CLASS_TAG, true, "url is " + notice.goodsUrl);
                    try {
                        postLiveNotification(context, notice, callback);
                    } catch (Exception e) {
                        AppLogger.logError(TAG, CLASS_TAG, true, "createLiveBundle gif or apng exception " + e.getMessage());
                    }
                }
            });
        } else {
            // Static images are loaded with ImageLoader2 inside an Observable so that timeout caps
            // the wait at 2700 ms. A load failure and that timeout both reach the error consumer
            // below.
            Observable.create(new ObservableOnSubscribe<BitmapDrawable>() {
                @Override
                public void subscribe(final ObservableEmitter<BitmapDrawable> emitter) throws Exception {
                    ImageLoader2.load(notice.goodsUrl).listener(new ImageLoadCallback2() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                            super.onSuccess(bitmapDrawable);
                            emitter.onNext(bitmapDrawable);
                            emitter.onComplete();
                            // The notification is posted from this load callback, not from the
                            // subscriber, so it also runs when the image arrives after the
                            // timeout. In that case the error consumer has already posted once,
                            // and this notify replaces that notification under the same notifyId.
                            try {
                                notice.bitmapDrawable = bitmapDrawable;
                                AppLogger.logInfo(TAG, CLASS_TAG, true, "image download success start create");

                                postLiveNotification(context, notice, callback);
                            } catch (Exception e) {
                                AppLogger.logError(TAG, CLASS_TAG, true, "createLiveBundle exception " + e.getMessage());
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            super.onFailure(e);
                            emitter.onError(e);

                            AppLogger.logError(TAG, CLASS_TAG, true, "image download failed " + e.getMessage());
                        }
                    }).start();

                }
            }).timeout(2700, TimeUnit.MILLISECONDS).subscribe(new Consumer<BitmapDrawable>() {
                @Override
                public void accept(BitmapDrawable drawable) throws Exception {
                    // 通知已在图片加载成功的回调中创建
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    AppLogger.logError(TAG, CLASS_TAG, true, "image download failed " + throwable.getMessage());

                    try {
                        // Only a first creation gets the bundled default picture. An update keeps
                        // whatever notice.bitmapDrawable already held, and createLiveBundle falls
                        // back to downloadGoodsImage when that has no usable bitmap.
                        if (notice.isFirstCreate) {
                            notice.bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), R.drawable.hw_default_goods));
                            AppLogger.logInfo(TAG, CLASS_TAG, true, "use default icon to create notification");
                        }
                        postLiveNotification(context, notice, callback);
                    } catch (Exception e) {
                        AppLogger.logError(TAG, CLASS_TAG, true, "createLiveBundle exception " + e.getMessage());
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Registering this hook is what makes refreshSavedOrders run when the app comes back to the
     * foreground. Each call passes a new HwLivePushLifecycle instance.
     */
    public void registerLifecycleCallback() {
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new HwLivePushLifecycle());
    }

    @RequiresApi(api = 26)
    private void postLiveNotification(Context context, WidgetNotice notice, LiveNotifyCallback callback) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Tapping the notification opens notice.orderListUrl, or the default order list deep link
        // when that is null or empty.
        intent.setData(Uri.parse(TextUtils.isEmpty(notice.orderListUrl) ? "eleme://orderlist?tabIndex=0&needGoback=true" : notice.orderListUrl));
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, 0);
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created on every post. Android keeps an existing channel with the same
        // id, so repeated posts and updates reuse one channel.
        NotificationChannel channel = new NotificationChannel(notice.channelId, "hw_live",
                NotificationManager.IMPORTANCE_DEFAULT);

        manager.createNotificationChannel(channel);

        // The time is stamped with the moment of this post and shown as a countdown chronometer.
        // All live-window data travels in the extras built by createLiveBundle.
        final Notification.Builder builder =
                new Notification.Builder(context, notice.channelId)
                        .setContentText(notice.content)
                        .setContentTitle(notice.title)
                        .setContentIntent(contentIntent)
                        .setWhen(System.currentTimeMillis())
                        .setShowWhen(true)
                        .setUsesChronometer(true)
                        .setChronometerCountDown(true)
                        .setSmallIcon(R.drawable.eleme_hw_notification_logo)
                        .addExtras(createLiveBundle(context, notice));

        AppLogger.logInfo(TAG, CLASS_TAG, true, "notify orderId : " + notice.notifyId + " " + Thread.currentThread().getName());
        // notify always runs on the main thread: inline when already there, otherwise posted to a
        // main-looper Handler. The callback fires only after notify on both paths, and that is the
        // point where saveLiveOrder persists the order.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            AppLogger.logInfo(TAG, CLASS_TAG, true, "finally notify " + Thread.currentThread().getName());
            manager.notify(notice.notifyId, builder.build());
            if (callback != null) {
                callback.onNotified(notice.notifyId);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    AppLogger.logInfo(TAG, CLASS_TAG, true, "finally notify1 " + Thread.currentThread().getName());
                    manager.notify(notice.notifyId, builder.build());
                    if (callback != null) {
                        callback.onNotified(notice.notifyId);
                    }
                }
            });
        }
    }


    @RequiresApi(api = 23)
    private Bundle createLiveBundle(final Context context, final WidgetNotice notice) {
        Bundle liveExtras = new Bundle();
        Logger2.error(CLASS_TAG, "start createLiveBundle: ");
        AppLogger.logInfo(TAG, CLASS_TAG, true, "start createLiveBundle checkIsFirst: " + notice.isFirstCreate);
        //实况窗操作类型：首次创建为0(start)，之后为1(update)
        liveExtras.putInt("notification.live.operation", notice.isFirstCreate ? 0 : 1);
        // getLiveStatus is evaluated three times in this method, and each call reparses
        // bizExtInfo. The event string is always DELIVERY, and the card type is 4 or 3 as chosen
        // there.
        liveExtras.putString("notification.live.event", (String) getLiveStatus(notice).second);
        //实况窗通知卡片样式
        liveExtras.putInt("notification.live.type", (Integer) getLiveStatus(notice).first);
        liveExtras.putBoolean("notification.live.iconOverlay", true);

        liveExtras.putCharSequence("notification.live.contentOverlay", buildHighlightText(notice));

        Bundle featureBundle = new Bundle();

        // Type 4 builds the wait-pay layout from the tips and amount text, a raw-resource picture
        // and a background image. Any other type builds the progress layout instead.
        if ((Integer) getLiveStatus(notice).first == 4) {
            Logger2.error(CLASS_TAG, "createLiveBundle type is 4");
            featureBundle.putString("notification.live.feature.titleText", notice.waitPayTips);
            featureBundle.putString("notification.live.feature.contentText", notice.waitPayAmount);
            featureBundle.putParcelable("notification.live.feature.descPic", loadIconFromRaw("/res/raw/hw_order_wait_pay", context));
            featureBundle.putInt("notification.live.feature.underlineColor", Color.parseColor("#02B6FD"));

            liveExtras.putInt("notification.live.externalType", 1);
            liveExtras.putParcelable("notification.live.externalBgImage", Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(), R.raw.hw_pocket_wait_pay)));

        } else {

            featureBundle.putInt("notification.live.feature.progressColor", Color.parseColor("#02B6FD"));//进度条颜色

            // buildIndicatorPair and parseProgress come from the base class and read
            // notice.livePushUpdateData. An indicator type of 0 means no indicator icon is added.
            Pair<Integer, Icon> indicatorPair = buildIndicatorPair(notice.livePushUpdateData, context);
            featureBundle.putInt("notification.live.feature.indicatorType", indicatorPair.first);//指示点类型
            if (indicatorPair.first != 0) {
                featureBundle.putParcelable("notification.live.feature.indicatorIcon", indicatorPair.second);//指示点图标
            }

            featureBundle.putInt("notification.live.feature.progressType", 1);//progress类型
            featureBundle.putInt("notification.live.feature.progress", parseProgress(notice.livePushUpdateData));//当前进度

            featureBundle.putParcelableArrayList("notification.live.feature.nodeIcon", buildNodeIcons(context, notice.livePushUpdateData));//节点图标

            liveExtras.putInt("notification.live.externalType", 1);
        }

        // A static bitmap already on the notice is cropped to a centre square. An animated
        // drawable or a missing bitmap falls back to downloadGoodsImage, which is called a second
        // time when it returns non-null. When neither gives a bitmap, the extendImage key is left
        // out while extendType is still set.
        if ((notice.bitmapDrawable != null) && (notice.bitmapDrawable.getBitmap() != null) && (!(notice.bitmapDrawable instanceof AnimatedImageDrawable))) {

            if (notice.bitmapDrawable != null) {
                featureBundle.putParcelable("notification.live.feature.extendImage", Icon.createWithBitmap(cropCenterSquare(notice.bitmapDrawable.getBitmap())));//商品图
            }
        } else if (downloadGoodsImage(context, notice) != null) {
            featureBundle.putParcelable("notification.live.feature.extendImage", Icon.createWithBitmap(cropCenterSquare(downloadGoodsImage(context, notice))));
        }

        featureBundle.putInt("notification.live.feature.extendType", 4);//商品图片类型
        liveExtras.putBundle("notification.live.feature", featureBundle);

        // The capsule is added only when update data exists, so a type 4 notice built without
        // update data carries no capsule.
        if (notice.livePushUpdateData != null) {
            liveExtras.putBundle("notification.live.capsule", createCapsuleBundle(context, notice));
        }

        return liveExtras;
    }

    /**
     * 根据订单状态划分
     */
    private Pair<Integer, String> getLiveStatus(WidgetNotice notice) {
        // Having no update data, or a bizExtInfo whose "type" is "4", selects card type 4. Any
        // other case selects 3, including an empty bizExtInfo or a missing "type". For example,
        // {"type":"4"} gives (4, DELIVERY) and {"type":"2"} gives (3, DELIVERY).
        if (notice.livePushUpdateData == null) {
            return new Pair<>(4, "DELIVERY");
        }

        String bizExtInfo = notice.livePushUpdateData.getBizExtInfo();
        if (!TextUtils.isEmpty(bizExtInfo)) {
            JSONObject jsonObject = JSONObject.parseObject(bizExtInfo);
            String type = jsonObject.getString("type");
            if (TextUtils.equals(type, "4")) {
                return new Pair<>(4, "DELIVERY");
            } else {
                return new Pair<>(3, "DELIVERY");
            }
        } else {
            return new Pair<>(3, "DELIVERY");
        }

    }

    @RequiresApi(api = 23)
    private Bundle createCapsuleBundle(Context context, WidgetNotice notice) {
        Bundle capsuleBundle = new Bundle();
        // Status and type are always 1 and the background colour is fixed. On the update-data
        // path, title and icon come from the capsuleTitle and capsuleIcon fields of bizExtInfo,
        // and both are omitted when bizExtInfo is empty.
        capsuleBundle.putInt("notification.live.capsuleStatus", 1);
        capsuleBundle.putInt("notification.live.capsuleType", 1);
        // Without update data, the title comes from notice.capsuleTitle and the icon from a
        // bundled raw resource.
        if (notice.livePushUpdateData == null) {
            capsuleBundle.putParcelable("notification.live.capsuleIcon", Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(), R.raw.hw_wait_pay_capsule)));
            capsuleBundle.putString("notification.live.capsuleTitle", notice.capsuleTitle);
        } else {
            String bizExtInfo = notice.livePushUpdateData.getBizExtInfo();
            if (!TextUtils.isEmpty(bizExtInfo)) {
                JSONObject jsonObject = JSONObject.parseObject(bizExtInfo);
                capsuleBundle.putString("notification.live.capsuleTitle", jsonObject.getString("capsuleTitle"));
                //capsuleIcon param
                capsuleBundle.putParcelable("notification.live.capsuleIcon", loadIconFromRaw(jsonObject.getString("capsuleIcon"), context));
            }
        }

        //胶囊背景色
        capsuleBundle.putInt("notification.live.capsuleBgColor", Color.parseColor("#02B6FD"));
        return capsuleBundle;
    }

    /**
     * Scans the active notifications for one whose id equals notice.notifyId. The loop does not
     * stop at a match, so every active id gets logged.
     */
    @RequiresApi(api = 23)
    private boolean isNotificationActive(WidgetNotice notice) {
        NotificationManager manager =
                (NotificationManager) BaseApplication.get()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = manager.getActiveNotifications();
        boolean isValid = false;
        for (StatusBarNotification notification : notifications) {
            if (notice.notifyId == notification.getId()) {
                isValid = true;
            }

            AppLogger.logInfo(TAG, CLASS_TAG, true, "notifyId: " + notification.getId());
        }
        return isValid;
    }

    public void refreshSavedOrders() {
        AppLogger.logInfo(TAG, CLASS_TAG, true, "updateImmediately");

        // Hawk is read only while cachedOrders is null. Once the array is loaded, later calls
        // reuse it in memory and do not read storage again.
        if (cachedOrders == null) {
            cachedOrders = JSON.parseArray((String) Hawk.get(STORAGE_KEY));
        }

        if ((cachedOrders != null) && (cachedOrders.size() > 0)) {
            AppLogger.logInfo(TAG, CLASS_TAG, true, "lastOrderData size " + cachedOrders.size());

            // The double cast lets the JSON array be iterated as JSONObject entries. Each entry is
            // round-tripped through its JSON text into an OrderNotice and handed to the base
            // class's requestLockScreenData.
            for (final JSONObject order : (Iterable<JSONObject>) (Iterable) cachedOrders) {
                final OrderNotice orderNotice = JSON.parseObject(order.toJSONString(), OrderNotice.class);
                requestLockScreenData(orderNotice);
            }
        }
    }

    /**
     * After the base class handles the value, the received int is passed straight to cancel as a
     * notification id.
     */
    @Override
    protected void onProgress(int progress) {
        super.onProgress(progress);
        NotificationManager manager =
                (NotificationManager) BaseApplication.get()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(progress);
    }

    @Override
    protected void cancelNotification(NotificationManager manager, int id) {
        super.cancelNotification(manager, id);
        manager.cancel(id);
    }

    @Override
    protected String getCacheKey() {
        return STORAGE_KEY;
    }

    /**
     * saveLiveOrder copies this id into notice.channelId, and it becomes the channel that
     * postLiveNotification creates.
     */
    @Override
    protected String getChannelId() {
        return "hw_live_channel";
    }

    @Override
    protected String getBrand() {
        return "huaweiLive";
    }

    /**
     * Shows the notification first and persists the order only from the callback, that is, after
     * notify has run. An exception thrown synchronously by showNotification is printed and nothing
     * is stored.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void saveLiveOrder(final WidgetNotice notice, final String orderId) {
        try {
            notice.channelId = getInstance().getChannelId();
            getInstance().showNotification(BaseApplication.get(), notice, new LiveNotifyCallback() {
                // The callback argument is the notify id that was posted and is stored as
                // notifyId. The order id itself comes from notice.orderId.
                @Override
                public void onNotified(int orderId) {
                    try {
                        String lastOrderData = (String) Hawk.get(HwLivePushManager.STORAGE_KEY);
                        AppLogger.logInfo(TAG, CLASS_TAG, true, String.format("last order data %s", lastOrderData));

                        OrderNotice orderNotice = new OrderNotice();
                        orderNotice.setOrderId(notice.orderId);
                        OrderNotice.NotificationInfo notificationInfo = new OrderNotice.NotificationInfo();

                        notificationInfo.setNotifyId(orderId);
                        notificationInfo.setDetail(notice.content);
                        notificationInfo.setGoodsUrl(notice.goodsUrl);
                        notificationInfo.setOrderListUrl(notice.orderListUrl);

                        notificationInfo.setSaveTokenTime(System.currentTimeMillis());
                        notificationInfo.setStatus(0);
                        orderNotice.setNotificationInfo(notificationInfo);

                        final JSONArray dataJsonArray = (JSONArray) JSONArray.parse(lastOrderData);
                        // An empty stored string short-circuits before dataJsonArray is touched.
                        // That case, like an empty array, writes a fresh one-element array.
                        if (TextUtils.isEmpty(lastOrderData) || (dataJsonArray.size() == 0)) {
                            final List<OrderNotice> orderNotices = new ArrayList<>();
                            orderNotices.add(orderNotice);
                            Hawk.put(STORAGE_KEY, JSON.toJSONString(orderNotices));

                            AppLogger.logInfo(TAG, CLASS_TAG, true, "empty save data finish: " + JSON.toJSONString(orderNotices));
                        } else {
                            boolean checkSave = false;
                            // Entries are matched by orderId. A match leaves storage untouched, so
                            // saving the same order twice keeps the first record's notifyId and
                            // URLs.
                            for (int i = 0; i < dataJsonArray.size(); i++) {
                                JSONObject jsonObject = (JSONObject) dataJsonArray.get(i);
                                if (TextUtils.equals(jsonObject.getString("orderId"), notice.orderId)) {
                                    checkSave = true;
                                }
                            }
                            if (!checkSave) {
                                dataJsonArray.add(JSONObject.parseObject(JSON.toJSONString(orderNotice), JSONObject.class));
                                Hawk.put(STORAGE_KEY, dataJsonArray.toJSONString());

                                AppLogger.logInfo(TAG, CLASS_TAG, true, "save data finish: " + dataJsonArray.toJSONString());
                            } else {
                                Logger2.error(CLASS_TAG, "already save this order");
                            }
                        }

                        // Polling starts with the two 60 values passed to the base class. Later
                        // saves see isPolling true and do not restart it.
                        if (!getInstance().isPolling()) {
                            getInstance().startPolling(60L, 60L);
                        }

                    } catch (Exception e) {
                        AppLogger.logError(TAG, CLASS_TAG, e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
