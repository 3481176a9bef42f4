/*
 * Builds and posts live order-tracking notifications whose extras follow a "notification.superx"
 * key scheme, and keeps a Hawk-persisted JSON list of the orders shown so they can be refreshed
 * later. createLiveNotification sets the channel and calls showNotification, which installs a
 * default image and hands off to showNotification2 to assemble the expanded, collapsed, progress
 * and capsule bundles and post them on the main thread. Once posting finishes, the callback
 * records the order under HAWK_KEY_LIVE_PUSH and starts polling if it is not already running.
 * updateImmediately reads that list back and requests fresh lock-screen data for each stored
 * order. Cancelling calls the superclass and then also cancels the "VIVO_SUPERX_TAG" entry with
 * the same id.
 */
package me.ele.android.widget.livepush;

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
import me.ele.android.widget.BaseLivePushManager;
import me.ele.android.widget.LiveNotifyCallback;
import me.ele.android.widget.appwidget.OrderNotice;
import me.ele.android.widget.appwidget.WidgetNotice;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;

import p.r.o.x.y.PrivacyApi;

public class VivoLivePushManager extends BaseLivePushManager {

    private static final String CLASS_TAG = "VivoLivePushManager";
    public static final String LOG_TAG2 = "vivoLivePush";
    public static final String HAWK_KEY_LIVE_PUSH = "vivo_live_push";
    /**
     * In-memory copy of the persisted order list, filled from Hawk by updateImmediately only while
     * it is null; createLiveNotification writes to Hawk through a local variable and never updates
     * this field.
     */
    private JSONArray lastOrderData;

    /**
     * Lazy singleton: the JVM initializes InstanceHolder on the first call, so the instance is
     * created once, under class-initialization locking.
     */
    public static VivoLivePushManager getInstance() {
        return InstanceHolder.instance;
    }

    public void updateImmediately() {
        AppLogger.logInfo(LOG_TAG2,CLASS_TAG,true,"updateImmediately");
        // Loaded only on the first call (or while still null); later calls reuse the cached array
        // rather than re-reading Hawk.
        if (lastOrderData == null)
          lastOrderData = (JSONArray)JSON.parseArray(Hawk.<String>get(HAWK_KEY_LIVE_PUSH));
        if (lastOrderData != null && lastOrderData.size() > 0) {
            AppLogger.logInfo(LOG_TAG2,CLASS_TAG,true,"lastOrderData size " + lastOrderData.size());
            // The raw-to-typed double cast lets the loop treat each element as a JSONObject; an
            // element of another type would throw ClassCastException.
            for (JSONObject orderObj: (Iterable<JSONObject>) (Iterable) lastOrderData) {
              // Round-trips each entry through JSON text so fastjson binds its fields onto an
              // OrderNotice by name.
              OrderNotice orderNotice = JSON.parseObject(orderObj.toJSONString(),OrderNotice.class);
              requestLockScreenData(orderNotice);
            }
        }
    }

    @Override
    protected String getBrand() {
        return "vivo";
    }

    @Override
    protected String getCacheKey() {
        return HAWK_KEY_LIVE_PUSH;
    }

    @Override
    protected String getChannelId() {
        // Used both as notice.channelId and as the NotificationChannel id created in
        // showNotification2.
        return "oppo_live_channel";
    }


    /**
     * Calls NotificationManager.getSceneStatus(String, String) reflectively through PrivacyApi
     * with package "me.ele" and scene "TAKEOUT"; any exception, including a missing method, is
     * logged and yields false.
     */
    public boolean isSceneEnabled() {
        try {
            Class aClass = Class.forName("android.app.NotificationManager");
            Method getSceneStatusMethod = aClass.getDeclaredMethod("getSceneStatus", String.class, String.class);
            getSceneStatusMethod.setAccessible(true);
            Object invoke = PrivacyApi.invoke(getSceneStatusMethod, (NotificationManager) BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE), "me.ele", "TAKEOUT");
            // Unboxing happens inside the try, so a null result throws, is caught and ends as
            // false.
            return (Boolean) invoke;
        } catch (Exception e) {
            AppLogger.logError(LOG_TAG2,CLASS_TAG,e);
        }
        return false;
    }

    public void registerLifecycleCallbacks() {
        BaseApplication.get().registerApplicationLifecycleCallbacksForApp(new LivePushLifecycleCallback());
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    protected void showNotification(Context context, final WidgetNotice notice, LiveNotifyCallback callback) {
        AppLogger.logInfo(LOG_TAG2,CLASS_TAG,true,"start createvivoLiveNotification");
        // Always replaces any existing drawable with the bundled default, so showNotification2
        // normally takes its first sub-image branch with this bitmap.
        notice.bitmapDrawable = new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(),R.raw.vivo_default_icon));
        showNotification2(context,notice, callback);
    }
    /**
     * Returns without doing anything below API 26, because channels and showNotification2 require
     * it; goodsUrl is not read, and the stored goods URL comes from notice.goodsUrl.
     */
    public static void createLiveNotification(final WidgetNotice notice,String goodsUrl) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        try {
           notice.channelId = VivoLivePushManager.getInstance().getChannelId();
           // onCreated may run later on the main looper, so failures inside it are handled by its
           // own try/catch, not by the outer one.
           VivoLivePushManager.getInstance().showNotification(BaseApplication.get(), notice, new LiveNotifyCallback() {
              @Override
              public void onCreated(int notifyId) {
                  AppLogger.logInfo(LOG_TAG2,CLASS_TAG,"createSuccess: " + notifyId);
                  try {
                    JSONArray data = null;
                    String lastOrderData = Hawk.get(HAWK_KEY_LIVE_PUSH);
                    AppLogger.logInfo(LOG_TAG2,CLASS_TAG,true,String.format("last order data %s",lastOrderData));
                    OrderNotice orderNotice = new OrderNotice();
                    orderNotice.setOrderId(notice.orderId);
                    OrderNotice.NotificationInfo notificationInfo = new OrderNotice.NotificationInfo();
                    notificationInfo.setNotifyId(notifyId);
                    notificationInfo.setDetail(notice.content);
                    notificationInfo.setGoodsUrl(notice.goodsUrl);
                    notificationInfo.setStoreIcon(notice.storeIcon);
                    notificationInfo.setOrderListUrl(notice.orderListUrl);
                    // Records when this entry was saved, in epoch milliseconds, with status 0 for
                    // a newly created notification.
                    notificationInfo.setSaveTokenTime(System.currentTimeMillis());
                    notificationInfo.setStatus(0);
                    orderNotice.setNotificationInfo(notificationInfo);
                    // Parsed before the emptiness check; a cached string that is missing or empty
                    // falls through to the else branch and creates a fresh list.
                    data = (JSONArray)JSONArray.parse(lastOrderData);
                    if (!TextUtils.isEmpty(lastOrderData) && data.size() != 0) {
                        boolean has = false;
                        // Scans every entry without stopping early; any entry whose orderId
                        // matches marks the order as already stored.
                        for (int i = 0; i < data.size(); i++) {
                          JSONObject jsonObject = (JSONObject)data.get(i);
                          String orderId = jsonObject.getString("orderId");
                          if (TextUtils.equals(orderId, notice.orderId)) {
                            has = true;
                          }
                        }
                        // Only a new orderId is appended; for a duplicate the stored entry,
                        // including its old notifyId, is left unchanged.
                        if (!has) {
                            JSONObject saveData = JSONObject.parseObject(JSON.toJSONString(orderNotice),JSONObject.class);
                            data.add(saveData);
                            lastOrderData = data.toJSONString();
                            Hawk.put(HAWK_KEY_LIVE_PUSH, lastOrderData);
                            AppLogger.logInfo(LOG_TAG2,CLASS_TAG,true,"save data finish: " + lastOrderData);
                        } else {
                            Logger2.error(CLASS_TAG,"already save this order");
                        }
                    } else {
                        // First or empty cache: the list holds just this order, serialized from
                        // the OrderNotice bean rather than from a JSONObject.
                        List<OrderNotice> orderList = new ArrayList<OrderNotice>();
                        orderList.add(orderNotice);
                        Hawk.put(HAWK_KEY_LIVE_PUSH, JSON.toJSONString(orderList));
                        AppLogger.logInfo(LOG_TAG2,CLASS_TAG,true,"empty save data finish: " + JSON.toJSONString(orderList));
                    }
                    // Starts polling only once; if polling is already active, the existing
                    // schedule is kept.
                    if (!VivoLivePushManager.getInstance().isPolling()) {
                      VivoLivePushManager.getInstance().startPolling(60L,60L);
                    }
                  } catch (Exception e) {
                     AppLogger.logError(LOG_TAG2,CLASS_TAG,e.getMessage());
                  }
              }
           });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onProgress(int step) {
        super.onProgress(step);
        NotificationManager notificationManager = (NotificationManager) BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel("VIVO_SUPERX_TAG", step);
    }
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void showNotification2(final Context context, final WidgetNotice notice,final LiveNotifyCallback callback)  {

        // Created on every call; registering an existing channel id again is accepted by the
        // platform, so repeated posts do not fail here.
        NotificationChannel notificationChannel = new NotificationChannel(notice.channelId, "vivo_live",
                NotificationManager.IMPORTANCE_DEFAULT);
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(notificationChannel);

        // Taps open the order list, falling back to a fixed deep link when the notice has no URL.
        String orderListUrl = TextUtils.isEmpty(notice.orderListUrl) ? "eleme://orderlist?tabIndex=0&needGoback=true" : notice.orderListUrl;
        Uri uri = Uri.parse(orderListUrl);
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        // The request code is always 0, so notices with the same URI share one PendingIntent, and
        // a different URI yields a distinct one.
        final PendingIntent pendingIntent  = PendingIntent.getActivity(context, 0, intent, 0);

        // Top-level settings: template 2 in scene "TAKEOUT", shown as a notification, with the tap
        // target attached.
        Bundle bundle = new Bundle();
        bundle.putInt("notification.superx.operation", 0);
        bundle.putBoolean("notification.superx.showNotify", true);
        bundle.putInt("notification.superx.template", 2);
        bundle.putParcelable("notification.superx.clickResp", pendingIntent);
        bundle.putString("notification.superx.scene", "TAKEOUT");
        bundle.putInt("notification.superx.subInfo", 1);

        Bundle baseInfos = new Bundle();
        SpannableString spannableString = buildHighlightText(notice);
        baseInfos.putInt("notification.superx.baseInfos.subInfo", 3);

        baseInfos.putParcelable("notification.superx.baseInfos.icon", Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(),R.drawable.eleme_hw_notification_logo)));
        baseInfos.putCharSequence("notification.superx.baseInfos.title", notice.title);
        baseInfos.putCharSequence("notification.superx.baseInfos.content", spannableString);
        // Uses the notice's static bitmap when present; otherwise, or for an animated drawable, it
        // falls back to downloadGoodsImage, which is called twice, once for the null check and
        // once for the bitmap.
        if (notice.bitmapDrawable != null && notice.bitmapDrawable.getBitmap() != null && !(notice.bitmapDrawable instanceof AnimatedImageDrawable)) {
            if (notice.bitmapDrawable != null) {
              baseInfos.putParcelable("notification.superx.baseInfos.subImage",Icon.createWithBitmap(cropCenterSquare(notice.bitmapDrawable.getBitmap())));
            }
        } else {
          if (downloadGoodsImage(context,notice) != null) {
            Bitmap notifyIcon = cropCenterSquare(downloadGoodsImage(context,notice));
            baseInfos.putParcelable("notification.superx.baseInfos.subImage", Icon
                .createWithBitmap(notifyIcon));
          }
        }
        bundle.putBundle("notification.superx.baseInfos", baseInfos);

        // 收起态参数
        Bundle shortInfos = new Bundle();
        // Reads bitmapDrawable directly, so this relies on showNotification having set it
        // beforehand.
        shortInfos.putParcelable("notification.superx.shortInfos.image",Icon.createWithBitmap(cropCenterSquare(notice.bitmapDrawable.getBitmap())));
        shortInfos.putParcelable("notification.superx.shortInfos.imageClickResp", pendingIntent);
        // With update data, the short texts come from bizExtInfo keys shortInfoSubText and
        // shortInfoMainText; if bizExtInfo is empty, neither text is set. Without update data,
        // content and title are used.
        if (notice.livePushUpdateData != null) {
          String bizExtInfo = notice.livePushUpdateData.getBizExtInfo();
          if (!TextUtils.isEmpty(bizExtInfo)) {
              JSONObject bizExtInfoObj = JSONObject.parseObject(bizExtInfo);
              shortInfos.putString("notification.superx.shortInfos.describeShort",bizExtInfoObj.getString("shortInfoSubText"));
              shortInfos.putString("notification.superx.shortInfos.coreInfoShort",bizExtInfoObj.getString("shortInfoMainText"));
          }
        } else {
            shortInfos.putString("notification.superx.shortInfos.describeShort",notice.content);
            shortInfos.putString("notification.superx.shortInfos.coreInfoShort",notice.title);
        }
        bundle.putBundle("notification.superx.shortInfos",shortInfos);

        Bundle infoBundle = new Bundle();
        // The indicator is added only when the pair holds an icon; its first value must then be an
        // Integer location, or the cast throws.
        Pair p = buildIndicatorPair(notice.livePushUpdateData, context);
        if (p.second != null) {
            infoBundle.putParcelable("notification.superx.infos.indicatorIcon", (Parcelable) p.second);
            infoBundle.putInt("notification.superx.infos.indicatorLoc", (Integer) p.first);
        }
        // Progress and node icons both come from the same update data, so the progress bar and its
        // step icons stay consistent.
        int progress = parseProgress(notice.livePushUpdateData);
        infoBundle.putInt("notification.superx.infos.progress", progress);
        infoBundle.putInt("notification.superx.infos.BgColor", Color.WHITE);
        infoBundle.putInt("notification.superx.infos.progressColor", Color.parseColor("#00b6fd"));
        ArrayList<Icon> arrayList = buildNodeIcons(context, notice.livePushUpdateData);
        infoBundle.putParcelableArrayList("notification.superx.infos.nodeIcon", arrayList);
        bundle.putBundle("notification.superx.infos", infoBundle);
        bundle.putBundle("notification.superx.capsule",buildCapsuleBundle(notice));
        final Notification notification = new NotificationCompat.Builder(context, notice.channelId)
                .setContentTitle(notice.title)
                .setContentText(notice.content)
                .setSmallIcon(R.drawable.eleme_hw_notification_logo)
                .setExtras(bundle)
                .build();
        // Posts directly on the main thread; otherwise it hands the notify call and the callback
        // to the main looper, so onCreated always runs on the main thread, right after notify.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            manager.notify(notice.notifyId, notification);
            if (callback != null) {
                callback.onCreated(notice.notifyId);
            }
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    manager.notify(notice.notifyId, notification);
                    if (callback != null) {
                        callback.onCreated(notice.notifyId);
                    }
                }
            });
        }
       // When posting through the Handler, this logs before the notification has actually been
       // posted.
       AppLogger.logInfo(LOG_TAG2,CLASS_TAG,"createNotification finish");
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private Bundle buildCapsuleBundle(WidgetNotice notice) {
        Bundle capsule = new Bundle();
        capsule.putInt("notification.superx.capsule.state", 1);
        capsule.putParcelable("notification.superx.capsule.icon",
            Icon.createWithBitmap(BitmapFactory.decodeResource(BaseApplication.get().getResources(), R.drawable.eleme_hw_notification_logo)));
        capsule.putString("notification.superx.capsule.content",notice.capsuleTitle);

        if (notice.livePushUpdateData != null) {
          String bizExtInfo = notice.livePushUpdateData.getBizExtInfo();
          if (!TextUtils.isEmpty(bizExtInfo)) {
            JSONObject bizExtInfoObj = JSONObject.parseObject(bizExtInfo);
            // When bizExtInfo is present, its capsuleTitle replaces the default, even if that key
            // is absent and getString returns null.
            capsule.putString("notification.superx.capsule.content",bizExtInfoObj.getString("capsuleTitle"));
          }
        }
        return capsule;
    }

    static class InstanceHolder {
        static VivoLivePushManager instance = new VivoLivePushManager();
    }

    @Override
    protected void cancelNotification(NotificationManager manager, int notifyId) {
        super.cancelNotification(manager, notifyId);
        manager.cancel("VIVO_SUPERX_TAG", notifyId);
    }

}
