/*
 * Keeps ongoing order notifications current by polling a remote service for each order saved in a
 * JSON array held in Hawk. startPolling reads that cache on a timer and passes each cached
 * OrderNotification to requestUpdateData. requestUpdateData drops expired or recently requested
 * orders, then sends an Mtop request and hands a successful payload to applyUpdate. applyUpdate
 * either deletes a finished order from the cache and calls cancelNotification, or fills the
 * order's WidgetInfo and calls showNotification. The cache key, brand, channel and the show and
 * cancel steps are protected hooks, and the other helpers build spans, bitmaps and icons for them.
 */
package me.ele.android.widget;

import android.app.NotificationManager;
import android.content.Context;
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
import me.ele.android.widget.model.OrderNotification;
import me.ele.android.widget.model.WidgetInfo2;
import me.ele.android.widget.model.WidgetInfo;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class LivePushManager {

    public static final String LOG_TAG = "LivePush";
    private static final String CLASS_TAG = "BaseLivePushManager";

    // 缓存的数据
    protected JSONArray cachedOrders;
    // rxjava
    private Disposable timerDisposable;

    // 多种状态的OrderModel
    protected final Map<String, WidgetInfo> orderStates = new HashMap<>();

    /**
     * Returns false both before any polling has started (null handle) and after the interval was
     * disposed, so startPolling can start a new timer in either case.
     */
    public boolean isPolling() {
        if (timerDisposable == null) {
            return false;
        }
        return !timerDisposable.isDisposed();
    }

    /**
     * Returns the raw cached text with its parsed array, so callers can test the text for
     * emptiness first and only then call size() on the array.
     */
    private Pair<String, JSONArray> loadCache(String key) {
        String allJsonString = Hawk.get(key);
        JSONArray jsonArray = JSON.parseArray(allJsonString);
        return new Pair<>(allJsonString, jsonArray);
    }

    /**
     * Both delays are in seconds. A second call while the timer runs does nothing, and nothing
     * starts if the cache holds no orders, so callers must save orders before calling this.
     */
    public void startPolling(long initialDelay, long period) {
        LogUtil.error(CLASS_TAG, "checkLastOrder: ");
        if (isPolling()) {
            AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "checkLastOrder is looping return ");
            return;
        }
        AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "start to check");

        // The cache is checked once up front so an empty cache never creates a timer.
        Pair<String, JSONArray> pair = loadCache(getCacheKey());
        if (TextUtils.isEmpty(pair.first) || pair.second.size() == 0) {
            return;
        }

        timerDisposable = Observable.interval(initialDelay, period, TimeUnit.SECONDS)
                .map(new Function<Long, Object>() {
                    @Override
                    public Object apply(Long aLong) throws Exception {
                        // The cache is re-read on every tick, so orders added or removed elsewhere
                        // take effect at the next tick.
                        Pair<String, JSONArray> pair = loadCache(getCacheKey());
                        if (TextUtils.isEmpty(pair.first) || pair.second.size() <= 0) {
                            AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "cache data is empty: ");
                            cachedOrders = new JSONArray();
                            // The timer stops itself once the cache is empty; the placeholder
                            // object returned next is ignored by the consumer because it is not a
                            // JSONArray.
                            if (timerDisposable != null) {
                                timerDisposable.dispose();
                            }
                            return new Object();
                        }
                        cachedOrders = pair.second;
                        return pair.second;

                    }
                }).
                subscribeOn(Schedulers.io()).
                subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // There is no observeOn, so this consumer runs on the thread that emits
                        // the tick, and each order's request is started one after another in cache
                        // order.
                        if (o instanceof JSONArray) {
                            JSONArray jsonArray = (JSONArray) o;
                            for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) jsonArray) {
                                String jsonString = jsonObject.toJSONString();
                                OrderNotification notification = JSON.parseObject(jsonString, OrderNotification.class);
                                AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "LivePushModel data : " + JSON.toJSONString(notification));
                                requestUpdateData(notification);
                            }
                        }

                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Errors are only logged; under RxJava rules an error ends the stream, so
                        // polling stops until startPolling is called again.
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable o) throws Exception {
                        AppLogger.logErrorThrowable(LOG_TAG, CLASS_TAG, true, o);
                    }
                });
    }

    /**
     * 移除所有的推送
     */
    public void removeAllPush() {
        AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "login out , remove all");
        try {
            // The cache is read directly rather than from cachedOrders, so notifications are
            // cancelled even if polling never ran.
            String allString = Hawk.get(getCacheKey());
            if (TextUtils.isEmpty(allString)) {
                return;
            }
            JSONArray jsonArray = JSON.parseArray(allString);
            if (jsonArray.size() <= 0) {
                return;
            }
            for (JSONObject jsonObject : (Iterable<JSONObject>) (Iterable) jsonArray) {
                OrderNotification orderNotification = JSON.parseObject(jsonObject.toJSONString(), OrderNotification.class);
                NotificationManager notificationManager = (NotificationManager)
                        BaseApplication.get().getSystemService(Context.NOTIFICATION_SERVICE);
                cancelNotification(notificationManager,
                        orderNotification.getNotificationInfo().getNotifyId());
            }
            // Cache and memory are cleared only after every cancel call returns; if one throws,
            // the catch below logs it and the cache stays as it was.
            Hawk.put(getCacheKey(), new JSONArray().toJSONString());
            cachedOrders = new JSONArray();
            if (timerDisposable != null) {
                timerDisposable.dispose();
            }
        } catch (Exception e) {
            AppLogger.logError(LOG_TAG, CLASS_TAG, true, "removeAllPush " + e.getMessage());
        }
    }

    /**
     * 请求数据
     */
    protected void requestUpdateData(OrderNotification model) {
        // Orders with no id are skipped here but left in the cache.
        if (TextUtils.isEmpty(model.getOrderId())) {
            AppLogger.logError(LOG_TAG, CLASS_TAG, true, "orderId is empty, drop this");
            return;
        }

        long saveTokenTime = model.getNotificationInfo().getSaveTokenTime();
        AppLogger.logWarn(LOG_TAG, CLASS_TAG, true, "requestUpdateData saveTokenTime: " + saveTokenTime +
                " currentTime: " + System.currentTimeMillis());
        // 没有保存时间，或保存时间已超过6小时，则删除该订单
        if (saveTokenTime == 0 || (saveTokenTime > 0 && System.currentTimeMillis() - saveTokenTime > 3600 * 1000 * 6)) {
            AppLogger.logWarn(LOG_TAG, CLASS_TAG, true, "this order timeout, drop this");
            removeOrder(model.getOrderId());
            return;
        }

        AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "start requestUpdateData " + model.getOrderId());

        // The stamp is stored before the request is sent, so failed requests also count toward the
        // 5-second limit. With a 3-second polling period, ticks at 0, 3 and 6 s send at 0, drop 3
        // (3 s < 5 s) and send again at 6.
        WidgetInfo orderModel = orderStates.get(model.getOrderId());
        long requestTimeStamp = orderModel == null ? 0 : orderModel.requestTimeStamp;
        // 每隔5s中最多请求一次
        if (requestTimeStamp > 0 && System.currentTimeMillis() - requestTimeStamp < 5 * 1000) {
            LogUtil.error(CLASS_TAG, "drop this request");
            AppLogger.logWarn(LOG_TAG, CLASS_TAG, true, "last request before 5s, drop this");
            return;
        }
        if (orderModel == null) {
            orderModel = new WidgetInfo();
        }
        orderModel.requestTimeStamp = System.currentTimeMillis();
        orderStates.put(model.getOrderId(), orderModel);

        MtopRequest request = new MtopRequest();
        // The request body carries only the brand from getBrandName and the order id, sent as a
        // JSON string under version "1.0" with no session.
        request.setApiName("mtop.eleme.OrderNotifyLiveUpdateService.lockScreenMsgLiveUpdate");
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("lockScreenMsgBrand", getBrandName());
        paramsMap.put("alscOrderId", model.getOrderId());
        request.setData(JSON.toJSONString(paramsMap));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);

        MtopBusiness business =
                MtopBusiness.build(MtopManager.getMtopInstance(),
                        request);

        business.registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                AppLogger.logWarn(LOG_TAG, CLASS_TAG, true, "onSystemError");
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // The payload is nested: the outer object's "data" holds a "code" that must be
                // 200, and its own "data" object holds the update fields parsed into WidgetInfo2.
                if (mtopResponse == null || mtopResponse.getBytedata() == null) {
                    return;
                }
                JSONObject response = JSON.parseObject(new String(mtopResponse.getBytedata()));
                JSONObject data = response.getJSONObject("data");
                if (data == null) {
                    AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "data is null");
                    return;
                }
                int code = data.getIntValue("code");
                if (code != 200) {
                    AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "code is : " + code);
                    return;
                }
                JSONObject updateData = data.getJSONObject("data");
                if (updateData == null || TextUtils.isEmpty(updateData.toJSONString()) || updateData.size() <= 0) {
                    AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "data is empty");
                    return;
                }
                AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "onSuccess: " + updateData.toJSONString());
                WidgetInfo2 livePushUpdateData = JSONObject.parseObject(updateData.toJSONString(), WidgetInfo2.class);
                applyUpdate(livePushUpdateData, model);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                AppLogger.logWarn(LOG_TAG, CLASS_TAG, true, "onError");
            }
        }).startRequest();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void applyUpdate(WidgetInfo2 livePushUpdateData, OrderNotification model) {
        // An "end" event means the order's live tracking has finished: its notification is
        // cancelled and its entry is taken out of the cached array, which is written back and
        // mirrored into cachedOrders.
        if (TextUtils.equals(livePushUpdateData.getLockScreenEvent(), "end")) {
            cancelNotification(model.getNotificationInfo().getNotifyId());
            // 订单计时结束
            String allJsonString = Hawk.get(getCacheKey());
            JSONArray jsonArray = JSON.parseArray(allJsonString);
            if (TextUtils.isEmpty(allJsonString) || jsonArray.size() <= 0) {
                return;
            }
            // The array is turned into typed models so entries can be matched on getOrderId before
            // being serialized back to JSON.
            List<OrderNotification> notificationModelArray = JSONObject.parseArray(jsonArray.toJSONString(), OrderNotification.class);
            int index = 0;
            for (int i = 0; i < notificationModelArray.size(); i++) {
                if (TextUtils.equals(notificationModelArray.get(i).getOrderId(), model.getOrderId())) {
                    index = i;
                }
            }
            notificationModelArray.remove(index);
            AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "remove index : " + index);
            JSONArray resultJsonArray = JSONArray.parseArray(JSON.toJSONString(notificationModelArray));
            AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "onSuccess: " + resultJsonArray.toJSONString());
            Hawk.put(getCacheKey(), resultJsonArray.toJSONString());
            cachedOrders = resultJsonArray;
            return;
        }

        WidgetInfo orderModel = orderStates.get(model.getOrderId());
        if (orderModel == null) {
            orderModel = new WidgetInfo();
        } else if (TextUtils.equals(livePushUpdateData.getLockScreenMsgTitle(), orderModel.title)) {
            AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "order title not change, drop this push,avoid background sounds");
            return;
        }

        // Goods image, store icon and notify id come from the cached notification, while title,
        // text and link come from the fresh update.
        orderModel.channelId = getChannelId();
        orderModel.goodsUrl = model.getNotificationInfo().getGoodsUrl();
        orderModel.storeIcon = model.getNotificationInfo().getStoreIcon();
        orderModel.title = livePushUpdateData.getLockScreenMsgTitle();
        orderModel.content = livePushUpdateData.getLockScreenMsgText();

        orderModel.notifyId = model.getNotificationInfo().getNotifyId();
        orderModel.orderListUrl = livePushUpdateData.getLockScreenMsgUrl();
        orderModel.livePushUpdateData = livePushUpdateData;
        // Marks this as an update, so downloadGoodsBitmap returns null instead of the default
        // goods image when the download fails.
        orderModel.isFirstCreate = false;
        showNotification(BaseApplication.get(), orderModel, new ProgressCallback() {
            @Override
            public void onProgress(int progress) {
            }
        });
    }

    /**
     * Looks up the cached entry whose "orderId" matches and writes the shortened array back to the
     * cache; cachedOrders is not touched here and catches up on the next tick.
     */
    protected void removeOrder(String bizOrderId) {
        JSONArray jsonArray = JSONArray.parseArray(Hawk.get(getCacheKey()));
        int index = 0;
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject1 = (JSONObject) jsonArray.get(i);
            if (jsonObject1.getString("orderId").equals(bizOrderId)) {
                index = i;
            }
        }
        jsonArray.remove(index);
        Hawk.put(getCacheKey(), jsonArray.toJSONString());
    }

    protected SpannableString buildContent(WidgetInfo orderModel) {
        // In applyUpdate the content is set from the same update's message text, so offsets found
        // in that text below also fit this string.
        SpannableString spannableString = new SpannableString(orderModel.content);
        if (orderModel.livePushUpdateData != null) {
            String lockScreenMsgHighlight = orderModel.livePushUpdateData.getLockScreenMsgHighlight();
            String lockScreenMsgText = orderModel.livePushUpdateData.getLockScreenMsgText();
            if (TextUtils.isEmpty(lockScreenMsgHighlight)) {
                AppLogger.logInfo(LOG_TAG, CLASS_TAG, true, "is not fist create, no highlight");
            } else {
                // The highlight field is a JSON array of substrings; each one found in the text
                // gets a fixed color span over its first occurrence.
                JSONArray highlightList = JSONObject.parseArray(lockScreenMsgHighlight);
                if (highlightList.size() > 0) {
                    for (int i = 0; i < highlightList.size(); i++) {
                        String highlightString = highlightList.getString(i);
                        int start = lockScreenMsgText.indexOf(highlightString);
                        if (start > 0) {
                            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0FAD50")),
                                    start, start + highlightString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            }
        } else {
            // With no update data, a fixed span is applied to the characters from offset 4 up to,
            // but not including, offset 9 of the content.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0FAD50")),
                    4, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 删除指定的通知
     *
     * @param manager    系统notificationManager
     * @param notifyId   通知id
     */
    protected void cancelNotification(NotificationManager manager, int notifyId) {

    }

    /**
     * 显示通知
     *
     * @param context           : 全局的Context
     * @param orderModel:       通知实体
     * @param progressCallback: 进度的callback
     */
    protected void showNotification(Context context, WidgetInfo orderModel, ProgressCallback progressCallback) {

    }

    /**
     * Blocking network read with a 1000 ms connect timeout and a 1700 ms read timeout, so it must
     * be called off the main thread. Movie decodes the stream and its frame at time 0 is drawn
     * into a new ARGB_8888 bitmap. Only IOException is caught here.
     */
    protected Bitmap downloadGoodsBitmap(Context context, WidgetInfo orderModel) {
        Bitmap goodIconBitmap = null;
        try {
            URL url = new URL(orderModel.goodsUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(1000);
            connection.setReadTimeout(1700);
            InputStream inputStream = connection.getInputStream();
            Movie movie = Movie.decodeStream(inputStream);
            goodIconBitmap = Bitmap.
                    createBitmap(movie.width(), movie.height(), Bitmap.Config.ARGB_8888);
            Canvas tmpCanvas = new Canvas(goodIconBitmap);
            movie.draw(tmpCanvas, 0, 0);
            tmpCanvas.save();
            inputStream.close();
        } catch (IOException e) {
            // The built-in default goods image is used only for a first-time notification; for
            // updates the null result is passed on to the caller.
            if (orderModel.isFirstCreate) {
                AppLogger.logError(LOG_TAG, CLASS_TAG, true, "download AnimatedImageDrawable failed: " + e.getMessage());
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.hw_default_goods);
            } else {
                return null;
            }
        }
        return goodIconBitmap;
    }

    /**
     * Center-crops to the shorter side. For a 400 x 300 bitmap, size is 300, x = (400 - 300) / 2 =
     * 50 and y = 0, giving the middle 300 x 300 square. A null input gives null, and a bitmap with
     * a zero side is returned as is.
     */
    protected Bitmap cropToSquare(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= 0 || height <= 0) {
            return bitmap;
        }

        int size = Math.min(width, height);
        int x = (width - size) / 2;
        int y = (height - size) / 2;
        return Bitmap.createBitmap(bitmap, x, y, size, size);
    }

    /**
     * Reads "lockScreenMsgProgress" from the update's extra-info JSON and parses it as an int;
     * missing data, bad JSON or a non-numeric value all fall back to 20.
     */
    protected int getProgress(WidgetInfo2 livePushUpdateData) {
        if (livePushUpdateData != null) {
            String bizextinfo = livePushUpdateData.getBizExtInfo();
            if (!TextUtils.isEmpty(bizextinfo)) {
                try {
                    JSONObject jsonObject = JSONObject.parseObject(bizextinfo);
                    String progress = jsonObject.getString("lockScreenMsgProgress");
                    return Integer.parseInt(progress);
                } catch (Exception e) {
                    AppLogger.logError(LOG_TAG, CLASS_TAG, true, "getProgress: " + e.getMessage());
                }
            }
        }
        return 20;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected Icon loadRawIcon(String path, Context context) {
        String name = path.substring(path.lastIndexOf("/") + 1);
        int idx = context.getResources().
                getIdentifier(name, "raw", context.getPackageName());
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), idx);
        return Icon.createWithBitmap(bitmap);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected Pair<Integer, Icon> buildIndicator(WidgetInfo2 livePushUpdateData, Context context) {
        if (livePushUpdateData == null) {
            return new Pair<>(0, null);
        }
        String bizextinfo = livePushUpdateData.getBizExtInfo();
        if (!TextUtils.isEmpty(bizextinfo)) {
            JSONObject jsonObject = JSONObject.parseObject(bizextinfo);
            String indicatorType = jsonObject.getString("indicatorType");
            String indicatorIcon = jsonObject.getString("indicatorIcon");
            try {
                return new Pair<>(Integer.parseInt(indicatorType), loadRawIcon(indicatorIcon, context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return new Pair<>(0, null);
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    protected ArrayList<Icon> buildNodeIcons(Context context, WidgetInfo2 livePushUpdateData) {
        ArrayList<Icon> iconList = new ArrayList<>();
        if (livePushUpdateData != null) {
            String bizextinfo = livePushUpdateData.getBizExtInfo();
            if (!TextUtils.isEmpty(bizextinfo)) {
                JSONObject jsonObject = JSONObject.parseObject(bizextinfo);
                JSONArray nodeIcons = jsonObject.getJSONArray("nodeIcons");
                for (int i = 0; i < nodeIcons.size(); i++) {
                    iconList.add(loadRawIcon(nodeIcons.getString(i), context));
                }
            }
        }

        // When no node icon was found, the list gets two built-in icons instead, so callers always
        // receive at least two entries.
        if (iconList.size() == 0 || livePushUpdateData == null) {
            Icon refundIcon1 = Icon.createWithBitmap(BitmapFactory.
                    decodeResource(context.getResources(), R.raw.hw_refund_deep));
            Icon refundIcon2 = Icon.createWithBitmap(BitmapFactory.
                    decodeResource(context.getResources(), R.raw.hw_refresh));
            iconList.add(refundIcon1);
            iconList.add(refundIcon2);
        }
        return iconList;
    }

    /**
     * 删除指定id的通知
     */
    protected void cancelNotification(int notifyId) {

    }

    /**
     * Brand value sent as "lockScreenMsgBrand" in every update request; protected so a subclass
     * can return its own.
     */
    protected String getBrandName() {
        return "";
    }

    /**
     * Hawk key under which the order array is stored and read by every cache access in this class;
     * protected so a subclass can supply its own.
     */
    protected String getCacheKey() {
        return "";
    }

    /**
     * Channel id copied into each WidgetInfo built by applyUpdate before showNotification is
     * called.
     */
    protected String getChannelId() {
        return "";
    }
}
