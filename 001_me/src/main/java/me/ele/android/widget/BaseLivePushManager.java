/*
 * Polls a locally stored list of active orders on a timer and, for each order, asks a remote
 * service for lock-screen notification data, then shows, updates or removes that order's
 * notification. startPolling reads the JSON array that Hawk holds under getCacheKey(). On each
 * tick it re-reads that array into cachedOrders and passes every entry, as an OrderNotice, to
 * requestLockScreenData. That method drops stale orders, throttles repeated requests per order
 * through requestStates, and sends the request. Its success callback hands the parsed
 * LockScreenInfo to applyUpdate, which either clears the order on an "end" event or fills a
 * WidgetNotice and calls showNotification. The notification, brand, cache-key and channel hooks do
 * nothing or return empty strings here and are protected, open to override; the other helpers
 * build the text spans, images, progress value and icons used for display.
 */
package me.ele.android.widget;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;

import androidx.annotation.RequiresApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.R;
import me.ele.android.widget.appwidget.LockScreenInfo;
import me.ele.android.widget.appwidget.OrderNotice;
import me.ele.android.widget.appwidget.WidgetNotice;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.Logger2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class BaseLivePushManager {
    /**
     * When this is set and reports support for a method's id, every method below forwards its
     * arguments to it and returns that result, skipping its own body.
     */
    private static transient IpChange $ipChange;

    private static final String MODULE_NAME = "BaseLivePushManager";
    public static final String LOG_TAG = "LivePush";
    /**
     * Per-order state keyed by order id. It holds the time of the last request, used by the
     * 5-second throttle, and the last title shown, which applyUpdate compares to drop repeated
     * updates.
     */
    protected final Map<String, WidgetNotice> requestStates = new HashMap<>();

    /**
     * Handle of the running interval stream. It is null before the first start and is disposed
     * when a tick finds the cache empty or when removeAllPush clears the orders.
     */
    private Disposable pollSubscription;

    /**
     * Last order array seen by a poll tick or by a removal. It is written from the stream's worker
     * thread as well as from applyUpdate and removeAllPush.
     */
    protected JSONArray cachedOrders;

    public boolean isPolling() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79223")) {
            return (boolean) ipChange.ipc$dispatch("79223", new Object[]{this});
        }

        // A stream that was never started counts as not polling, and so does a disposed one, so
        // startPolling may start a fresh stream after either case.
        if (pollSubscription == null) {
            return false;
        }

        return !pollSubscription.isDisposed();
    }

    private Pair<String, JSONArray> readCache(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79107")) {
            return (Pair<String, JSONArray>) ipChange.ipc$dispatch("79107", new Object[]{this, key});
        }

        // Returns the raw string together with the parsed array. Callers test pair.first before
        // pair.second, so an absent entry never reaches size().
        String string = (String) Hawk.get(key);
        JSONArray data = JSON.parseArray(string);

        return new Pair<>(string, data);
    }

    public void startPolling(long start, long interval) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79075")) {
            ipChange.ipc$dispatch("79075", new Object[]{this, start, interval});
            return;
        }
        Logger2.error(MODULE_NAME, "checkLastOrder: ");
        // A second call while a stream is live returns early, so only one interval stream runs at
        // a time.
        if (isPolling()) {
            AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "checkLastOrder is looping return ");
            return;
        }

        AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "start to check");
        Pair<String, JSONArray> pair = readCache(getCacheKey());
        // Nothing is started when the cache holds no orders.
        if (TextUtils.isEmpty(pair.first) || pair.second.size() == 0) {
            return;
        }
        // Emits the first tick after start seconds and then one every interval seconds; for
        // example, start 0 and interval 10 give ticks at 0 s, 10 s, 20 s and so on.
        pollSubscription = Observable.interval(start, interval, TimeUnit.SECONDS)
                .map(new Function() {
                    private IpChange $ipChange;

                    @Override
                    public Object apply(Object o) throws Exception {
                        // The tick count is ignored. Each tick re-reads the cache, so orders added
                        // or removed since the start are picked up.
                        return loadOrders((Long) o);
                    }

                    public Object loadOrders(Long tick) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "79565")) {
                            return ipChange.ipc$dispatch("79565", new Object[]{this, tick});
                        }
                        Pair<String, JSONArray> pair = readCache(getCacheKey());
                        // When the cache has emptied, polling stops itself and emits a plain
                        // non-null Object, because RxJava's map may not return null; the
                        // subscriber then ignores it.
                        if (TextUtils.isEmpty(pair.first) || (pair.second.size() <= 0)) {
                            AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "cache data is empty: ");
                            cachedOrders = new JSONArray();
                            if (pollSubscription != null) {
                                pollSubscription.dispose();
                            }
                            return new Object();
                        }
                        cachedOrders = (JSONArray) pair.second;
                        return pair.second;
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    private IpChange $ipChange;

                    @Override
                    public void accept(Object obj) throws Exception {

                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "79574")) {
                            ipChange.ipc$dispatch("79574", new Object[]{this, obj});
                            return;
                        }
                        // Skips the placeholder that is emitted when the cache was empty.
                        if (!(obj instanceof JSONArray)) {
                            return;
                        }

                        JSONArray data = (JSONArray) obj;
                        // Each cached entry is re-parsed into an OrderNotice and sent for a fresh
                        // request. Dropping and throttling happen inside requestLockScreenData.
                        for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) data) {
                            OrderNotice model = JSON.parseObject(jsonObject.toJSONString(), OrderNotice.class);

                            AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "LivePushModel data : " +JSON.toJSONString(model)) ;

                            requestLockScreenData(model);

                        }
                    }
                }, new Consumer() {
                    private IpChange $ipChange;

                    @Override
                    public void accept(Object o) throws Exception {
                        // An error ends the stream and is only logged here. After that, isPolling
                        // reports false and a later startPolling call can begin again.
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "79034")) {
                            ipChange.ipc$dispatch("79034", new Object[]{this, throwable});
                            return;
                        }
                        AppLogger.logError(LOG_TAG, MODULE_NAME, true, throwable);
                    }
                });
    }

    /**
     * Cancels the notification of every cached order, stores an empty list and stops polling. An
     * absent or empty cache returns early and leaves a running stream alone. Any exception, such
     * as malformed JSON or an entry without notification info, is logged and ends the loop
     * partway, before the stored list is emptied.
     */
    public void removeAllPush() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79256")) {
            ipChange.ipc$dispatch("79256", new Object[]{this});
            return;
        }
        AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "login out , remove all");
        try {
            String string = (String) Hawk.get(getCacheKey());
            if (TextUtils.isEmpty(string)) {
                return;
            }
            JSONArray jsonArray = JSON.parseArray(string);
            if (jsonArray.size() > 0) {
                for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) jsonArray) {
                    OrderNotice model = JSON.parseObject(jsonObject.toJSONString(), OrderNotice.class);
                    NotificationManager nm = (NotificationManager) BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
                    cancelNotification(nm, model.getNotificationInfo().getNotifyId());
                }
                // Stores the string of an empty JSON array instead of removing the key, so later
                // reads parse to an empty array and startPolling returns early.
                Hawk.put(getCacheKey(), new JSONArray().toJSONString());
                cachedOrders = new JSONArray();
                if (pollSubscription != null) {
                    pollSubscription.dispose();
                }
            }
        } catch (Exception e) {
            AppLogger.logError(LOG_TAG, MODULE_NAME, true, "removeAllPush " + e.getMessage());
        }
    }


    /**
     * Sends one lock-screen data request for an order, unless the order has no id, is stale, or
     * was requested less than 5 s ago. The response arrives asynchronously in the listener below.
     */
    protected void requestLockScreenData(OrderNotice model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79271")) {
            ipChange.ipc$dispatch("79271", new Object[]{this, model});
            return;
        }

        if (TextUtils.isEmpty(model.getOrderId())) {
			AppLogger.logError(LOG_TAG, MODULE_NAME, true, "orderId is empty, drop this");
            return;
        }

        // This is epoch milliseconds, checked against System.currentTimeMillis(). Six hours is
        // 6*60*60*1000 = 21,600,000 ms, and a stale order is also removed from the stored list. A
        // negative value fails both tests and is kept.
        long saveTimeStamp = model.getNotificationInfo().getSaveTokenTime();
        // no save time, or saved more than 6 hours ago
        if (saveTimeStamp == 0
                || (saveTimeStamp > 0 && (System.currentTimeMillis() - saveTimeStamp) > 6 * 60 * 60 * 1000)) {
            AppLogger.logWarn(LOG_TAG, MODULE_NAME, true, "this order timeout, drop this");
            removeOrderFromCache(model.getOrderId());
            return;
        }

        AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "start requestUpdateData " + model.getOrderId());

        WidgetNotice widgetNotice = requestStates.get(model.getOrderId());
        long lastRequestTime = widgetNotice == null ? 0 : widgetNotice.requestTimeStamp;
        // For example, with a last request at 10,000 ms and the time now at 13,000 ms, the gap of
        // 3,000 ms is under 5,000 and the request is dropped; at 15,500 ms it proceeds.
        if (lastRequestTime > 0 && System.currentTimeMillis() - lastRequestTime < (5 * 1000)) {
            Logger2.error(MODULE_NAME, "drop this request");
            AppLogger.logWarn(LOG_TAG, MODULE_NAME, true, "last request before 5s, drop this");
            return;
        }

        if (widgetNotice == null) {
            widgetNotice = new WidgetNotice();
        }
        // The timestamp is recorded before sending, so a request that later fails still blocks
        // another one for that order for 5 s.
        widgetNotice.requestTimeStamp = System.currentTimeMillis();
        requestStates.put(model.getOrderId(), widgetNotice);

        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.eleme.OrderNotifyLiveUpdateService.lockScreenMsgLiveUpdate");

        // The request body is a JSON string carrying the brand from getBrand() and the order id.
        Map<String, String> data = new HashMap<>();
        data.put("lockScreenMsgBrand", getBrand());
        data.put("alscOrderId", model.getOrderId());
        mtopRequest.setData(JSON.toJSONString(data));

        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        // Only onSuccess acts on the response; the system-error and error callbacks just log.
        MtopBusiness mtopBusiness = MtopBusiness.build(MtopManager.getMtopInstance(),
                mtopRequest).registerListener(new IRemoteBaseListener() {
            private IpChange $ipChange;

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "79006")) {
                    ipChange.ipc$dispatch("79006", new Object[]{this, i, mtopResponse, o});
                    return;
                }
                AppLogger.logWarn(LOG_TAG, MODULE_NAME, true, "onSystemError");
            }

            @Override
            @RequiresApi(api = Build.VERSION_CODES.O)
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "78974")) {
                    ipChange.ipc$dispatch("78974", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;
                }
                if (mtopResponse == null) {
                    return;
                }

                if (mtopResponse.getBytedata() == null) {
                    return;
                }
                // The body is decoded with the platform default charset and must have the shape
                // {"data":{"code":200,"data":{...}}}. Any other code, or a missing or empty inner
                // object, returns without touching the notification.
                JSONObject object = JSON.parseObject(new String(mtopResponse.getBytedata()));
                JSONObject data = object.getJSONObject("data");
                if (data == null) {
                    AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "data is null");
                    return;
                }

                int code = data.getIntValue("code");
                if (code != 200) {
                    AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "code is : " + code);
                    return;
                }

                JSONObject data1 = data.getJSONObject("data");
                if (data1 == null || TextUtils.isEmpty(data1.toJSONString()) || data1.size() <= 0) {
                     AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "data is empty");
                     return;
                }
                AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "onSuccess: " + data1.toJSONString());
                // The inner object becomes the LockScreenInfo that applyUpdate applies to the same
                // order model captured by this listener.
                LockScreenInfo livePushUpdateData = JSONObject.parseObject(data1.toJSONString(), LockScreenInfo.class);
                applyUpdate(livePushUpdateData, model);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "78958")) {
                    ipChange.ipc$dispatch("78958", new Object[]{this, i, mtopResponse, error});
                    return;
                }

                AppLogger.logWarn(LOG_TAG, MODULE_NAME, true, "onError");
            }
        });
        mtopBusiness.startRequest();

    }

    /**
     * Applies one server update to one order. An "end" event dismisses the notification and
     * removes the order from the stored list. Any other event refills the order's WidgetNotice and
     * shows it, unless the title equals the one shown last.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void applyUpdate(
            LockScreenInfo livePushUpdateData,
            OrderNotice model) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79231")) {
            ipChange.ipc$dispatch("79231", new Object[]{this, livePushUpdateData, model});
            return;
        }

        if (TextUtils.equals(livePushUpdateData.getLockScreenEvent(), "end")) {
            dismissNotification(model.getNotificationInfo().getNotifyId());

            String string = (String) Hawk.get(getCacheKey());
            JSONArray jsonArray = JSON.parseArray(string);
            // The empty-string test runs first, so an absent cache never reaches size(). The loop
            // keeps the index of the last entry whose order id matches.
            if (!TextUtils.isEmpty(string) && jsonArray.size() > 0) {
                List<OrderNotice> OrderLists = JSONObject.parseArray(jsonArray.toJSONString(), OrderNotice.class);
                int removeIndext = 0;
                for (int i = 0; i < OrderLists.size(); i++) {
                    if (TextUtils.equals(OrderLists.get(i).getOrderId(), model.getOrderId())) {
                        removeIndext = i;
                    }
                }
                OrderLists.remove(removeIndext);
                AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "remove index : " + removeIndext);
                // The shortened list is written back as a JSON array. cachedOrders mirrors it, so
                // readers see the same list without waiting for the next tick.
                jsonArray = JSONArray.parseArray(JSON.toJSONString(OrderLists));
                AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "onSuccess: " + jsonArray.toJSONString());
                Hawk.put(getCacheKey(), jsonArray.toJSONString());
                cachedOrders = jsonArray;
            }
            return;
        }

        // When called from the response listener, the entry made by requestLockScreenData already
        // exists. Its title stays null until the first show, so the first update passes unless the
        // server title is also null.
        WidgetNotice widgetNotice = requestStates.get(model.getOrderId());
        if (widgetNotice == null) {
            widgetNotice = new WidgetNotice();
        } else {
            //如果当前title没有变化 丢弃本次消息，防止一直有后台铃声
            if (TextUtils.equals(livePushUpdateData.getLockScreenMsgTitle(), widgetNotice.title)) {
				AppLogger.logInfo(LOG_TAG, MODULE_NAME, true,
                        "order title not change, drop this push,avoid background sounds");
                return;
            }
        }

        // The cached order supplies the image URLs and notify id, and the server update supplies
        // the title, text and link.
        widgetNotice.channelId = getChannelId();
        widgetNotice.goodsUrl = model.getNotificationInfo().getGoodsUrl();
        widgetNotice.storeIcon = model.getNotificationInfo().getStoreIcon();
        widgetNotice.title = livePushUpdateData.getLockScreenMsgTitle();
        widgetNotice.content = livePushUpdateData.getLockScreenMsgText();
        widgetNotice.notifyId = model.getNotificationInfo().getNotifyId();
        widgetNotice.orderListUrl = livePushUpdateData.getLockScreenMsgUrl();
        widgetNotice.livePushUpdateData = livePushUpdateData;
        // Marks the notice as an update, so downloadGoodsImage returns null on failure instead of
        // the bundled default image.
        widgetNotice.isFirstCreate = false;
        // The progress callback here does nothing beyond the dispatch check.
        showNotification(BaseApplication.get(), widgetNotice, new LiveNotifyCallback() {
            private IpChange $ipChange;

            @Override
            public void onProgress(int progress) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "79585")) {
                    ipChange.ipc$dispatch("79585", new Object[]{this, progress});
                }
            }
        });


    }

    /**
     * Removes one order from the stored array and writes the array back. cachedOrders is left as
     * it is until the next poll tick refreshes it.
     */
    protected void removeOrderFromCache(String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79262")) {
            ipChange.ipc$dispatch("79262", new Object[]{this, orderId});
            return;
        }

        JSONArray jsonArray = JSONArray.parseArray((String) Hawk.get(getCacheKey()));
        int index = 0;
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
            if (jsonObject.getString("orderId").equals(orderId)) {
                index = i;
            }
        }
        jsonArray.remove(index);
        Hawk.put(getCacheKey(), jsonArray.toJSONString());
    }

    /**
     * Colours parts of the notice content #02B6FD. Without server data it colours the fixed range
     * 4 to 9 (indexes 4 to 8), which needs content at least 9 characters long. With server data,
     * lockScreenMsgHighlight is read as a JSON array of words, and the first occurrence of each
     * word in the message text is coloured. For example, text "Rider arriving in 5 min" with ["5
     * min"] colours indexes 18 to 23. Offsets come from the message text but spans go on content;
     * applyUpdate sets content from that same text.
     */
    protected SpannableString buildHighlightText(WidgetNotice data) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79158")) {
            return (SpannableString) ipChange.ipc$dispatch("79158", new Object[]{this, data});
        }

        SpannableString msp = new SpannableString(data.content);
        if (data.livePushUpdateData == null) {
            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#02B6FD")), 4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String nodeHighlightWords = data.livePushUpdateData.getLockScreenMsgHighlight();
            String content = data.livePushUpdateData.getLockScreenMsgText();
            if (TextUtils.isEmpty(nodeHighlightWords)) {
                AppLogger.logInfo(LOG_TAG, MODULE_NAME, true, "is not fist create, no highlight");
            } else {
                JSONArray jsonArray = JSONObject.parseArray(nodeHighlightWords);
                if (jsonArray.size() > 0) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        String item = jsonArray.getString(i);
                        int highlightStart = content.indexOf(item);
                        if (highlightStart >= 0) {
                            int highlightEnd = highlightStart + item.length();
                            msp.setSpan(new ForegroundColorSpan(Color.parseColor("#02B6FD")), highlightStart, highlightEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        }
        return msp;
    }

    /**
     * Fetches goodsUrl synchronously, with a connect timeout of 1,000 ms and a read timeout of
     * 1,700 ms, so it must run off the main thread. The image is decoded as a Movie, and its frame
     * at time 0 is drawn onto a new ARGB_8888 bitmap of the same size. On an IOException, a
     * first-created notice gets the bundled default goods image and an update gets null.
     */
    protected Bitmap downloadGoodsImage(Context context, WidgetNotice data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79131")) {
            return (Bitmap) ipChange.ipc$dispatch("79131", new Object[]{this, context, data});
        }
        try {
            URL fileUrl = new URL(data.goodsUrl);
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setConnectTimeout(1000);
            conn.setReadTimeout(1700);
            InputStream input = conn.getInputStream();
            Movie movie = Movie.decodeStream(input);
            Bitmap bitmap = Bitmap.createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            movie.draw(canvas, 0, 0);
            canvas.save();
            input.close();
            return bitmap;
        } catch (IOException e) {
            if (data.isFirstCreate) {
                AppLogger.logError(LOG_TAG, MODULE_NAME, true, "download AnimatedImageDrawable failed: " + e.getMessage());
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.hw_default_goods);
            }
        }
        return null;
    }

    /**
     * Cuts out the largest centred square. For example, a 300x200 bitmap gives size 200, x =
     * (300-200)/2 = 50 and y = 0, so columns 50 to 249 are kept. Null input gives null, and a
     * bitmap with no width or height is returned unchanged.
     */
    protected Bitmap cropCenterSquare(Bitmap src) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79098")) {
            return (Bitmap) ipChange.ipc$dispatch("79098", new Object[]{this, src});
        }
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        if (width <= 0 || height <= 0) {
            return src;
        }
        int size = Math.min(width, height);
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        return Bitmap.createBitmap(src, x, y, size, size);
    }


    /**
     * Reads lockScreenMsgProgress from the bizExtInfo JSON string; for example,
     * {"lockScreenMsgProgress":"60"} gives 60. A null model, empty info, missing key or
     * non-numeric value all fall back to 20. No range check is applied.
     */
    protected int parseProgress(LockScreenInfo model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79214")) {
            return (int) ipChange.ipc$dispatch("79214", new Object[]{this, model});
        }

        try {
            if (model == null) {
                return 20;
            }
            String bizExtInfo = model.getBizExtInfo();
            if (TextUtils.isEmpty(bizExtInfo)) {
                return 20;
            }
            JSONObject jsonObject = JSONObject.parseObject(bizExtInfo);
            int progress = Integer.parseInt(jsonObject.getString("lockScreenMsgProgress"));
            return progress;
        } catch (Exception e) {
            AppLogger.logError(LOG_TAG, MODULE_NAME, true, "getProgress: " + e.getMessage());
            return 20;
        }
    }

    /**
     * Uses the last path segment of url as a raw resource name; for example, "a/b/hw_refresh"
     * becomes hw_refresh. It builds an Icon from that bundled bitmap, so no network access
     * happens. A name that matches no raw resource resolves to id 0.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected Icon loadIconFromRaw(String url, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79168")) {
            return (Icon) ipChange.ipc$dispatch("79168", new Object[]{this, url, context});
        }

        String fileName = url.substring(url.lastIndexOf("/") + 1);
        Resources r = context.getResources();
        int resId = r.getIdentifier(fileName, "raw", context.getPackageName());
        return Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(),
                resId));
    }

    /**
     * Returns indicatorType parsed as an int, paired with the icon named by indicatorIcon, both
     * read from bizExtInfo. A null model, empty info, or a failure to parse the type or load the
     * icon gives (0, null).
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected Pair<Integer, Icon> buildIndicatorPair(LockScreenInfo model, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79189")) {
            return (Pair<Integer, Icon>) ipChange.ipc$dispatch("79189", new Object[]{this, model, context});
        }

        if (model == null) {
            return new Pair<>(0, null);
        }
        String bizExtInfo = model.getBizExtInfo();
        if (TextUtils.isEmpty(bizExtInfo)) {
            return new Pair<>(0, null);
        }
        JSONObject jsonObject = JSONObject.parseObject(bizExtInfo);
        String indicatorType = jsonObject.getString("indicatorType");
        String innerType = jsonObject.getString("indicatorIcon");
        try {
            return new Pair<>(Integer.parseInt(indicatorType), loadIconFromRaw(innerType, context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair<>(0, null);
    }

    /**
     * Builds one icon per entry in the nodeIcons array of bizExtInfo, keeping their order.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected ArrayList<Icon> buildNodeIcons(Context context, LockScreenInfo model) {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79177")) {
            return (ArrayList<Icon>) ipChange.ipc$dispatch("79177", new Object[]{this, context, model});
        }

        ArrayList<Icon> result = new ArrayList<>();
        if (model != null) {
            String bizExtInfo = model.getBizExtInfo();
            if (!TextUtils.isEmpty(bizExtInfo)) {
                JSONObject jsonObject = JSONObject.parseObject(bizExtInfo);
                JSONArray jsonArray = jsonObject.getJSONArray("nodeIcons");
                for (int i = 0; i < jsonArray.size(); i++) {
                    String item = jsonArray.getString(i);
                    result.add(loadIconFromRaw(item, context));
                }
            }
        }

        // fall back to the default icons
        if (result.size() == 0 || model == null) {
            // The defaults are always these two bundled icons, in this order.
            Icon iconHelp = Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.raw.hw_refund_deep));

            Icon iconMap = Icon.createWithBitmap(BitmapFactory.decodeResource(context.getResources(),
                    R.raw.hw_refresh));

            result.add(iconHelp);
            result.add(iconMap);
        }

        return result;

    }


    /**
     * Does nothing here beyond the dispatch check; removeAllPush calls it for each cached order.
     */
    protected void cancelNotification(NotificationManager nm, int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79055")) {
            ipChange.ipc$dispatch("79055", new Object[]{this, nm, id});
            return;
        }

    }

    /**
     * Does nothing here beyond the dispatch check; applyUpdate passes it the filled notice.
     */
    protected void showNotification(Context context, WidgetNotice data, LiveNotifyCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79082")) {
            ipChange.ipc$dispatch("79082", new Object[]{this, context, data, callback});
            return;
        }

    }

    /**
     * Does nothing here beyond the dispatch check; applyUpdate calls it on an "end" event.
     */
    protected void dismissNotification(int notifyId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79265")) {
            ipChange.ipc$dispatch("79265", new Object[]{this, notifyId});
            return;
        }

    }

    /**
     * Value sent as lockScreenMsgBrand in each request; it is empty here.
     */
    protected String getBrand() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79205")) {
            return (String) ipChange.ipc$dispatch("79205", new Object[]{this});
        }

        return "";
    }


    /**
     * Hawk key for the stored order list, used by every read and write of that list in this class.
     */
    protected String getCacheKey() {
        IpChange ipChange = $ipChange;

        if (AndroidInstantRuntime.support(ipChange, "79198")) {
            return (String) ipChange.ipc$dispatch("79198", new Object[]{this});
        }

        return "";
    }


    /**
     * Channel id copied into each WidgetNotice before it is shown; it is empty here.
     */
    protected String getChannelId() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "79124")) {
            return (String) ipChange.ipc$dispatch("79124", new Object[]{this});
        }

        return "";
    }
}
