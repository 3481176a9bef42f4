/*
 * Builds and posts vivo superx live order notifications, and keeps the orders they show as a JSON
 * array in Hawk under CACHE_KEY. openLivePush is the entry point: it sets the channel id and calls
 * showNotification, which loads a default image and hands off to buildAndPostNotification. That
 * method fills nested extras Bundles for base info, short info, the progress map and the capsule,
 * then posts on the main thread. After posting, the callback adds the order to the cached array if
 * its orderId is new and starts polling. On foreground, refreshFromCache feeds each cached order
 * to requestUpdateData, and cancelling also removes the notification tagged VIVO_SUPERX_TAG.
 */
package me.ele.android.widget.vivo;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.phenix.animate.AnimatedImageDrawable;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.android.widget.LivePushManager;
import me.ele.android.widget.ProgressCallback;
import me.ele.android.widget.model.OrderNotification;
import me.ele.android.widget.model.WidgetInfo;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil2;

import p.r.o.x.y.PrivacyApi;

public class VivoLivePushManager extends LivePushManager {

    public static final String LOG_CHANNEL = "vivoLivePush";
    public static final String CACHE_KEY = "vivo_live_push";
    private static final String TAG = "VivoLivePushManager";
    /**
     * Read from Hawk only while null; once set, later refreshFromCache calls reuse it without
     * rereading the cache.
     */
    private JSONArray cachedOrders2;


    /**
     * The holder class is initialised once, on first access, so every caller shares one instance.
     */
    public static VivoLivePushManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void refreshFromCache() {
        AppLogger.logInfo(LOG_CHANNEL, TAG, true, "updateImmediately");
        // A missing cache leaves this null, and an empty array leaves it empty; both cases return
        // below without work.
        if (cachedOrders2 == null) {
            cachedOrders2 = JSON.parseArray((String) Hawk.get(CACHE_KEY));
        }
        if (cachedOrders2 == null || cachedOrders2.size() <= 0) {
            return;
        } else {
            AppLogger.logInfo(LOG_CHANNEL, TAG, true, "lastOrderData size " + cachedOrders2.size());
            for (Object orderNotificationObj : cachedOrders2) {
                // Each element must be a JSONObject, as openLivePush stores them, or the cast
                // throws; going through a JSON string turns it into an OrderNotification for
                // requestUpdateData.
                OrderNotification orderNotification = JSON.parseObject(((JSONObject) orderNotificationObj).toJSONString(), OrderNotification.class);
                requestUpdateData(orderNotification);
            }
        }
    }


    /**
     * Looks up NotificationManager.getSceneStatus(String, String) by reflection and asks whether
     * scene TAKEOUT is active for package me.ele; any exception, including a missing method or a
     * null result failing to unbox, is logged and gives false.
     */
    public boolean isSceneActive() {
        try {
            Class clazz = Class.forName("android.app.NotificationManager");
            Method m = clazz.getDeclaredMethod("getSceneStatus", String.class, String.class);
            m.setAccessible(true);
            // The notification service is the receiver object, and the two strings are the package
            // and scene arguments.
            boolean invoke = (boolean) PrivacyApi.invoke(m, BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE), "me.ele", "TAKEOUT");
            return invoke;
        } catch (Exception e) {
            AppLogger.logErrorThrowable(LOG_CHANNEL, TAG, e);
            return false;
        }
    }

    /**
     * Each call registers a new callback, so calling it twice runs refreshFromCache twice per
     * foreground event.
     */
    public void registerLifecycleCallback() {
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new VivoLivePushLifecycleCallback());
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void showNotification(Context context, WidgetInfo widgetInfo, ProgressCallback callback) {
        AppLogger.logInfo(LOG_CHANNEL, TAG, true, "start createvivoLiveNotification");
        // Replaces any image already in widgetInfo with the bundled default, so
        // buildAndPostNotification has a static bitmap for the sub-image and the short-info image.
        widgetInfo.bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(),
                R.raw.vivo_default_icon));

        buildAndPostNotification(context, widgetInfo, callback);

    }

    @Override
    protected void cancelNotification(int progress) {
        // Besides what the base class cancels, removes the notification posted under tag
        // VIVO_SUPERX_TAG, using progress as its id.
        super.cancelNotification(progress);
        NotificationManager notificationManager = (NotificationManager) BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("VIVO_SUPERX_TAG", progress);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void buildAndPostNotification(Context context, WidgetInfo widgetInfo, ProgressCallback callback) {
        // Creating a channel whose id already exists updates it instead of adding another, so this
        // can run on every post.
        NotificationChannel channel = new NotificationChannel(widgetInfo.channelId, "vivo_live", NotificationManager.IMPORTANCE_DEFAULT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);

        // Tap target for the whole notification and for the short-info image:
        // widgetInfo.orderListUrl, or the default order-list deep link when that is empty.
        PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(Intent.ACTION_VIEW,
                Uri.parse(TextUtils.isEmpty(widgetInfo.orderListUrl) ? "eleme://orderlist?tabIndex=0&needGoback=true"
                        : widgetInfo.orderListUrl)), 0);

        Bundle notificationBundle = new Bundle();

        // The values in these superx keys are handed unchanged to the system template; this class
        // does not read them back.
        notificationBundle.putInt("notification.superx.operation", 0);
        notificationBundle.putBoolean("notification.superx.showNotify", true);
        notificationBundle.putInt("notification.superx.template", 2);
        // 超级通知栏设置点击回应 Intent 。
        notificationBundle.putParcelable("notification.superx.clickResp", pi);
        notificationBundle.putString("notification.superx.scene", "TAKEOUT");
        notificationBundle.putInt("notification.superx.subInfo", 1);

        // 核心基础信息区域。
        Bundle baseInfosBundle = new Bundle();
        baseInfosBundle.putInt("notification.superx.baseInfos.subInfo", 3);
        baseInfosBundle.putParcelable("notification.superx.baseInfos.icon",
                Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.eleme_hw_notification_logo)));
        // 标题内容。
        baseInfosBundle.putCharSequence("notification.superx.baseInfos.title", widgetInfo.title);
        // Rich content text comes from the inherited buildContent; the plain content string is
        // used only by the standard builder and the short info.
        SpannableString s = buildContent(widgetInfo);
        baseInfosBundle.putCharSequence("notification.superx.baseInfos.content",  s);
        // 没有可用的静态图时改用下载的商品图
        if (widgetInfo.bitmapDrawable == null || widgetInfo.bitmapDrawable.getBitmap() == null || widgetInfo.bitmapDrawable instanceof AnimatedImageDrawable) {
            Bitmap bitmap = downloadGoodsBitmap(context, widgetInfo);
            if(bitmap != null) {
                baseInfosBundle.putParcelable("notification.superx.baseInfos.subImage", Icon.createWithBitmap(cropToSquare(downloadGoodsBitmap(context, widgetInfo))));
            }
        } else if(widgetInfo.bitmapDrawable != null){

            baseInfosBundle.putParcelable("notification.superx.baseInfos.subImage", Icon.createWithBitmap(cropToSquare(widgetInfo.bitmapDrawable.getBitmap())));
        }
        notificationBundle.putBundle("notification.superx.baseInfos", baseInfosBundle);

        Bundle shortInfosBundle = new Bundle();
        // This requires widgetInfo.bitmapDrawable and its bitmap to be non-null, which
        // showNotification provides by setting the default image.
        shortInfosBundle.putParcelable("notification.superx.shortInfos.image", Icon.createWithBitmap(cropToSquare(widgetInfo.bitmapDrawable.getBitmap())));
        shortInfosBundle.putParcelable("notification.superx.shortInfos.imageClickResp", pi);
        // With update data, both short texts come from the bizExtInfo JSON keys shortInfoSubText
        // and shortInfoMainText, and none are set when bizExtInfo is empty; without update data,
        // content and title are used. Malformed bizExtInfo throws out of this method, and
        // openLivePush catches and logs it.
        if(widgetInfo.livePushUpdateData != null){
            String bizExtInfo = widgetInfo.livePushUpdateData.getBizExtInfo();
            if(!TextUtils.isEmpty(bizExtInfo)){
                JSONObject jsonObject = JSONObject.parseObject(bizExtInfo);
                shortInfosBundle.putString("notification.superx.shortInfos.describeShort", jsonObject.getString("shortInfoSubText"));
                shortInfosBundle.putString("notification.superx.shortInfos.coreInfoShort", jsonObject.getString("shortInfoMainText"));
            }
        } else {
            shortInfosBundle.putString("notification.superx.shortInfos.describeShort", widgetInfo.content);
            shortInfosBundle.putString("notification.superx.shortInfos.coreInfoShort", widgetInfo.title);
        }
        notificationBundle.putBundle("notification.superx.shortInfos", shortInfosBundle);

        Bundle mapInforBulder = new Bundle();
        // The icon and its location are added only when the pair's second value is non-null, and
        // then the first value must be an Integer.
        Pair indicatorPair = buildIndicator(widgetInfo.livePushUpdateData, context);
        if (indicatorPair.second != null){
            mapInforBulder.putParcelable("notification.superx.infos.indicatorIcon", (Parcelable) indicatorPair.second);
            mapInforBulder.putInt("notification.superx.infos.indicatorLoc", (Integer) indicatorPair.first);
        }

        // Progress comes from getProgress on the same update data, drawn in orange on a white
        // background.
        mapInforBulder.putInt("notification.superx.infos.progress", getProgress(widgetInfo.livePushUpdateData));
        mapInforBulder.putInt("notification.superx.infos.BgColor", Color.WHITE);
        mapInforBulder.putInt("notification.superx.infos.progressColor", Color.parseColor("#FF6200"));
        // 流程节点 icon 列表。
        mapInforBulder.putParcelableArrayList("notification.superx.infos.nodeIcon", buildNodeIcons(context, widgetInfo.livePushUpdateData));
        notificationBundle.putBundle("notification.superx.infos", mapInforBulder);

        Bundle capsuleInforBuilder = buildCapsuleBundle(widgetInfo);
        notificationBundle.putBundle("notification.superx.capsule", capsuleInforBuilder);

        // The superx data travels as the notification extras, while title, text and small icon
        // serve the standard display.
        Notification notification = new NotificationCompat.Builder(context, widgetInfo.channelId)
                .setContentTitle(widgetInfo.title)
                .setContentText(widgetInfo.content)
                .setSmallIcon(R.drawable.eleme_hw_notification_logo)
                .setExtras(notificationBundle)
                .build();

        // notify and the callback always run on the main thread: directly when already on it,
        // otherwise posted to the main Handler. In that case onProgress can run after this method
        // returns and after the finish log below.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            notificationManager.notify(widgetInfo.notifyId, notification);
            if (callback != null) {
                callback.onProgress(widgetInfo.notifyId);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    notificationManager.notify(widgetInfo.notifyId, notification);
                    if (callback != null) {
                        callback.onProgress(widgetInfo.notifyId);
                    }
                }
            });
        }

        AppLogger.logInfo(LOG_CHANNEL, TAG, true, "createNotification finish");
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private Bundle buildCapsuleBundle(WidgetInfo widgetInfo) {
        Bundle noBulder = new Bundle();
        // The capsule uses the app logo and capsuleTitle, and bizExtInfo's capsuleTitle replaces
        // that content whenever update data carries a non-empty bizExtInfo.
        noBulder.putInt("notification.superx.capsule.state", 1);
        noBulder.putParcelable("notification.superx.capsule.icon", Icon.createWithBitmap(BitmapFactory.decodeResource(BaseApplication.get().getResources(), R.drawable.eleme_hw_notification_logo)));
        noBulder.putString("notification.superx.capsule.content", widgetInfo.capsuleTitle);

        if (widgetInfo.livePushUpdateData != null) {
            String bizExtInfo = widgetInfo.livePushUpdateData.getBizExtInfo();
            if (!TextUtils.isEmpty(bizExtInfo)) {
                JSONObject jsonObject = JSONObject.parseObject(bizExtInfo);
                noBulder.putString("notification.superx.capsule.content", jsonObject.getString("capsuleTitle"));
            }
        }
        return noBulder;
    }

    /**
     * Below API 26 nothing happens. Exceptions thrown synchronously while showing are logged and
     * printed, not rethrown, but failures inside the posted callback are handled by its own catch.
     */
    public static void openLivePush(WidgetInfo widgetInfo, String desc) {
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                widgetInfo.channelId = getInstance().getChannelId();
                VivoLivePushManager.getInstance().showNotification(BaseApplication.get(), widgetInfo, new ProgressCallback() {
                    @Override
                    public void onProgress(int notifyId) {
                        AppLogger.logInfo(LOG_CHANNEL, VivoLivePushManager.TAG, "createSuccess: " + notifyId);
                        try {
                            // Runs once the notification is posted and records it: order id,
                            // notifyId, content, URLs, store icon, the save time in milliseconds,
                            // and status 0.
                            String lastOrderData = Hawk.get(CACHE_KEY);
                            AppLogger.logInfo(LOG_CHANNEL, TAG, true, String.format("last order data %s", lastOrderData));
                            OrderNotification orderNotification = new OrderNotification();
                            orderNotification.setOrderId(widgetInfo.orderId);
                            OrderNotification.NotificationInfo notificationInfo = new OrderNotification.NotificationInfo();
                            notificationInfo.setNotifyId(notifyId);
                            notificationInfo.setDetail(widgetInfo.content);
                            notificationInfo.setGoodsUrl(widgetInfo.goodsUrl);
                            notificationInfo.setStoreIcon(widgetInfo.storeIcon);
                            notificationInfo.setOrderListUrl(widgetInfo.orderListUrl);
                            notificationInfo.setSaveTokenTime(System.currentTimeMillis());
                            notificationInfo.setStatus(0);
                            orderNotification.setNotificationInfo(notificationInfo);
                            // Entries are de-duplicated by orderId. An empty cache is replaced
                            // with a one-element list; otherwise the order is appended only if no
                            // entry has the same orderId, and the whole array is written back. For
                            // example, cache [A] with order B becomes [A, B], while order A again
                            // leaves it unchanged and logs an error.
                            JSONArray jsonArray = (JSONArray) JSONArray.parse(lastOrderData);
                            if (TextUtils.isEmpty(lastOrderData) || jsonArray.size() == 0) {
                                List<OrderNotification> newDataList = new ArrayList<>();
                                newDataList.add(orderNotification);
                                Hawk.put(CACHE_KEY, JSON.toJSONString(newDataList));
                                AppLogger.logInfo(LOG_CHANNEL, TAG, true, "empty save data finish: " + JSON.toJSONString(newDataList));
                            } else {
                                boolean found = false;
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    if (TextUtils.equals(((JSONObject) jsonArray.get(i)).getString("orderId"), widgetInfo.orderId)) {
                                        found = true;
                                    }
                                }
                                if (!found) {
                                    jsonArray.add(JSONObject.parseObject(com.alibaba.fastjson.JSON.toJSONString(orderNotification), JSONObject.class));
                                    Hawk.put(CACHE_KEY, jsonArray.toJSONString());
                                    AppLogger.logInfo(LOG_CHANNEL, TAG, true, "save data finish: " + jsonArray.toJSONString());
                                } else {
                                    LogUtil2.error(TAG, "already save this order");
                                }
                            }
                            // Polling starts only when it is not already running, so repeated
                            // opens share one poll.
                            if (!getInstance().isPolling()) {
                                getInstance().startPolling(60L, 60L);
                            }
                        } catch (Exception e) {
                            // Only the message is logged; the notification stays posted even if
                            // the cache write failed.
                            AppLogger.logError(LOG_CHANNEL, TAG, e.getMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            AppLogger.logInfo(LOG_CHANNEL, TAG, true, "openVivoLivePush exception: " + e.getMessage());
            e.printStackTrace();
        }
    }


    @Override
    protected void cancelNotification(NotificationManager manager, int notifyId) {
        // Like cancelNotification(int), this also removes the copy tagged VIVO_SUPERX_TAG for the
        // same id.
        super.cancelNotification(manager, notifyId);
        manager.cancel("VIVO_SUPERX_TAG", notifyId);
    }

    @Override
    protected String getBrandName() {
        return "vivo";
    }

    @Override
    protected String getCacheKey() {
        return CACHE_KEY;
    }

    @Override
    protected String getChannelId() {
        // openLivePush copies this id into widgetInfo.channelId, and buildAndPostNotification
        // creates the channel under it.
        return "oppo_live_channel";
    }

    /**
     * Class initialisation creates INSTANCE on first use of getInstance.
     */
    static class InstanceHolder {
        static VivoLivePushManager INSTANCE = new VivoLivePushManager();
    }
}
