/*
 * Fetches the user's order status from an mtop endpoint and shows or hides a floating logistics
 * view depending on the result. show() turns the saved address into coordinates and calls
 * requestFloatLogistics, which runs the blocking request through queryFloatLogistics off the main
 * thread and receives the item on the main thread. applyEntity then picks a rendering mode,
 * optionally loading a background bitmap first, and passes the item to the view's setData. The
 * boolean setData returns drives updateVisibility, which changes the view on the main thread and
 * reports the change to the listener registered through setListener.
 */
package me.ele.homepage.view.component.floating.floatlogistics;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.ImageListenerAdapter;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.MainHandler;
import me.ele.homepage.log.HomeLog;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressManager;
import me.ele.service.tab.TabListener;
import me.ele.service.tab.TabView2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 浮窗持有类，统一提供对外接口
 */
public class FloatLogisticsHelper implements TabView2, TabListener {

    /**
     * Log tag pair passed to every LogFacade call in this class; IMPL_TAG is also used for HomeLog
     * errors.
     */
    public static final String TAG = "FloatLogistics";
    public static final String IMPL_TAG = "FloatLogisticsHelperImpl";

    /**
     * Created in the constructor and starts GONE, so nothing appears until a response makes
     * setData return true.
     */
    FloatLogisticsView floatView;

    AddressManager locationService;
    TabListener listener;

    /**
     * Epoch milliseconds compared in requestFloatLogistics; at 0 the elapsed time is the full
     * current epoch value, so the first call always passes the 500 ms check.
     */
    long lastRequestTime = 0;

    /**
     * While true, show() returns without decoding the location or sending a request.
     */
    private boolean blocked = false;

    private FloatLogisticsEntity.FloatLogisticsItem entity;
    private String sourceFrom;

    /**
     * Builds the view hidden and gives it a back-reference to this helper before storing it.
     */
    public FloatLogisticsHelper(Context context, String sourceFrom) {

        this.sourceFrom = sourceFrom;
        FloatLogisticsView floatView = new FloatLogisticsView(context);
        floatView.setVisibility(View.GONE);
        floatView.setHelper(this);
        this.floatView = floatView;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setEntity(FloatLogisticsEntity.FloatLogisticsItem entity) {
        this.entity = entity;
    }

    @Override
    public View getView() {
        return floatView;
    }

    /**
     * Returns the view's target height through the index getter of the tab interface.
     */
    @Override
    public int getSelectedIndex() {
        return floatView.getTargetHeight();
    }

    /**
     * Returns the view's target width through the count getter of the tab interface.
     */
    @Override
    public int getTabCount() {
        return floatView.getTargetWidth();
    }

    /**
     * Decodes the address text as a geohash; if decoding yields null or fewer than two values, the
     * request is sent with latitude and longitude 0.0.
     */
    @Override
    public void show() {
        if (!blocked) {
            double[] loc = LocationUtils.decodeGeoHash(getLocationService().getAddressText());
            double latitude = 0d, longitude = 0d;
            if (loc != null && loc.length >= 2) {
                latitude = loc[0];
                longitude = loc[1];
            }
            if (floatView != null) {
                floatView.setRequestAfterCountDownFinish(true);
            }
            requestFloatLogistics(sourceFrom, latitude, longitude);
        }
    }

    /**
     * Also makes this helper the view's change listener, so view events pass through onTabSelected
     * and onVisibilityChanged here before reaching the stored listener.
     */
    @Override
    public void setListener(TabListener listener) {
        this.listener = listener;
        if (floatView != null) {
            floatView.setOnChangeListener(this);
        }
    }

    /**
     * Forwards to the view's onResume.
     */
    @Override
    public void hide() {
        if (floatView != null) {
            floatView.onResume();
        }
    }

    /**
     * Forwards to the view's onPause.
     */
    @Override
    public void refresh() {
        if (floatView != null) {
            floatView.onPause();
        }
    }

    /**
     * Looks the service up lazily on first use and caches it; the lookup is repeated only while
     * the cached value is still null.
     */
    private AddressManager getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressManager.class);
        }
        return locationService;
    }

    private boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * The runnable returns early when the view already has the target visibility, so listeners get
     * onVisibilityChanged only on a real change. For example, visible=true with the view already
     * VISIBLE does nothing.
     */
    private void updateVisibility(final boolean visible) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int targetVisibility = visible ? View.VISIBLE : View.GONE;
                if (targetVisibility == floatView.getVisibility()) {
                    return;
                }
                floatView.setVisibility(targetVisibility);
                onVisibilityChanged(visible);
            }
        };
        // View changes must happen on the UI thread, so off-main callers post the runnable to the
        // main handler instead.
        if (isMainThread()) {
            runnable.run();
        } else {
            MainHandler.handler.post(runnable);
        }
    }

    /**
     * Calls arriving less than 500 ms after lastRequestTime are dropped with only an info log. The
     * blocking request runs off the main thread, and the item is handled on the main thread.
     */
    public void requestFloatLogistics(String sourceFrom, final double latitude, final double longitude) {
        long duration = System.currentTimeMillis() - lastRequestTime;
        if (duration < 500) {
            LogFacade.logLong(TAG, IMPL_TAG, Log.INFO, "requestFloatLogistics:request reject, request too frequently");
            return;
        }
        queryFloatLogistics(sourceFrom, String.valueOf(latitude), String.valueOf(longitude))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {

                    @Override
                    public void onCompleted() {
                        LogFacade.logLong(TAG, IMPL_TAG, Log.INFO, "requestFloatLogistics:request back, onComplete");
                    }

                    // Server-side failures arrive as items through onNext, so this path runs only
                    // on an exception in the chain, and it hides the view.
                    @Override
                    public void onError(Throwable e) {
                        LogFacade.logError(TAG, IMPL_TAG, "requestFloatLogistics:request back, error, onError", e);
                        // update visibility
                        updateVisibility(false);
                    }

                    @Override
                    public void onNext(Object o) {

                        // The observer is untyped, so the cast relies on queryFloatLogistics
                        // emitting only FloatLogisticsItem values.
                        handleEntity((FloatLogisticsEntity.FloatLogisticsItem) o);
                    }

                    public void handleEntity(FloatLogisticsEntity.FloatLogisticsItem item) {
                        LogFacade.logLong(TAG, IMPL_TAG, Log.INFO, "requestFloatLogistics:request back, item>>>=" + (item != null ? item.toString() : "nil"));
                        applyEntity(item, true);
                    }

                });
    }

    /**
     * Picks one of three setData calls. A failed or null item, or a non-empty orderDetailUrl, goes
     * straight to setData(item, false, null). An empty orderDetailUrl with both weatherIcon and
     * backgroundUrl set first loads the background. For example, success=true, orderDetailUrl="",
     * weatherIcon and backgroundUrl both present, takes the image-loading branch. When
     * updateVisibility is false, the view data changes but its visibility does not.
     */
    private void applyEntity(final FloatLogisticsEntity.FloatLogisticsItem item, final boolean updateVisibility) {
        if (item != null && item.success) {
            if (TextUtils.isEmpty(item.orderDetailUrl)) {
                if ((TextUtils.isEmpty(item.weatherIcon) || TextUtils.isEmpty(item.backgroundUrl))) {
                    // item.orderDetailUrl==empty, item.weatherIcon==empty or item.backgroundUrl == empty
                    boolean visible = floatView.setData(item, false, null);
                    if (updateVisibility) {
                        updateVisibility(visible);
                    }
                } else {
                    // item.orderDetailUrl==empty, item.weatherIcon !=empty , item.backgroundUrl != empty
                    // 下载皮肤图片
                    ImageLoader2.load(item.backgroundUrl).setListener(new ImageListenerAdapter() {
                        @Override
                        public void onSuccess(@NonNull BitmapDrawable bitmapDrawable) {
                            // The skin mode (second argument true) is used only when both the icon
                            // and the background URL exist.
                            boolean visible = floatView.setData(item, true, bitmapDrawable);
                            if (updateVisibility) {
                                updateVisibility(visible);
                            }
                        }

                        @Override
                        public void onFailure(Throwable exception) {
                            HomeLog.logError(IMPL_TAG, "download background image fail, image=" + item.backgroundUrl, false);
                            // A failed download still renders in skin mode, just without a bitmap,
                            // so the view is not hidden because of the image.
                            boolean visible = floatView.setData(item, true, null);
                            if (updateVisibility) {
                                updateVisibility(visible);
                            }
                        }
                    }).start();
                }
            } else {
                // item.orderDetailUrl!=empty
                boolean visible = floatView.setData(item, false, null);
                if (updateVisibility) {
                    updateVisibility(visible);
                }
            }
        } else {
            // item==null or item.success==false
            boolean visible = floatView.setData(item, false, null);
            if (updateVisibility) {
                updateVisibility(visible);
            }
        }
    }

    /**
     * Returns "" when the response or its header map is null. If the map exists but lacks the key,
     * String.valueOf(null) yields the text "null".
     */
    private static String getEagleEyeId(MtopResponse response) {
        return response != null && response.getHeaderFields() != null ? String.valueOf(response.getHeaderFields().get("x-eagleeye-id")) : "";
    }

    /**
     * Emits exactly one item and then completes on every callback path shown. Success with a
     * FloatLogisticsResult body gives a converted item tagged "SUCCESS" and is tracked. Any other
     * outcome gives an item built from null plus a reason string; for example, networkError with
     * code 3 produces "networkError:3". Failures therefore never reach the subscriber's onError.
     */
    public static Observable<FloatLogisticsEntity.FloatLogisticsItem> queryFloatLogistics(final String sourceFrom, final String latitude, final String longitude) {
        return Observable.create(new Observable.OnSubscribe<FloatLogisticsEntity.FloatLogisticsItem>() {
            @Override
            public void call(Subscriber<? super FloatLogisticsEntity.FloatLogisticsItem> subscriber) {
                LogFacade.logLong(TAG, IMPL_TAG, Log.INFO, String.format(":requestFloatLogistics,sourceFrom=%s", sourceFrom));
                // Request payload is a JSON object of the three parameters, all as strings. The
                // coordinates come from String.valueOf(double), as in "0.0".
                Map<String, String> paramMap = new HashMap<>();
                paramMap.put("sourceFrom", sourceFrom);
                paramMap.put("latitude", latitude);
                paramMap.put("longitude", longitude);
                MtopRequest mtopRequest = new MtopRequest();
                mtopRequest.setApiName("mtop.alsc.personal.queryOrderStatus");
                mtopRequest.setData(JSON.toJSONString(paramMap));
                mtopRequest.setVersion("1.0");
                mtopRequest.setNeedEcode(false);
                mtopRequest.setNeedSession(false);
                MtopManager.MtopCallback2 callback = new MtopManager.MtopCallback2() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                        // Each override calls the superclass first, then emits, so the base
                        // callback's own handling runs before the subscriber sees the result.
                        super.onSuccess(i, mtopResponse, baseOutDo);
                        String eagleEyeId = getEagleEyeId(mtopResponse);
                        if (baseOutDo instanceof FloatLogisticsEntity.FloatLogisticsResult) {
                            FloatLogisticsEntity.FloatLogisticsItem result = FloatLogisticsEntity.FloatLogisticsItem.toFloatLogisticsItem((FloatLogisticsEntity.FloatLogisticsResult) baseOutDo, eagleEyeId, "SUCCESS");
                            trackOrderStatus(result);
                            subscriber.onNext(result);
                        } else {
                            subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem.toFloatLogisticsItem(null, eagleEyeId, "data null"));
                        }
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onFailed(int i, MtopResponse mtopResponse) {
                        super.onFailed(i, mtopResponse);
                        subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem.toFloatLogisticsItem(null, getEagleEyeId(mtopResponse), "onfail:" + i));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void networkError(int i, MtopResponse mtopResponse) {
                        super.networkError(i, mtopResponse);
                        subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem.toFloatLogisticsItem(null, getEagleEyeId(mtopResponse), "networkError:" + i));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void requestExpired(int i, MtopResponse mtopResponse) {
                        super.requestExpired(i, mtopResponse);
                        subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem.toFloatLogisticsItem(null, getEagleEyeId(mtopResponse), "requestExpired:" + i));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void sessionInvalid(int i, MtopResponse mtopResponse) {
                        super.sessionInvalid(i, mtopResponse);
                        subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem.toFloatLogisticsItem(null, getEagleEyeId(mtopResponse), "sessionInvalid:" + i));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void antiBrush(int i, MtopResponse mtopResponse) {
                        super.antiBrush(i, mtopResponse);
                        subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem.toFloatLogisticsItem(null, getEagleEyeId(mtopResponse), "antiBrush:" + i));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiLocked(int i, MtopResponse mtopResponse) {
                        super.apiLocked(i, mtopResponse);
                        subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem.toFloatLogisticsItem(null, getEagleEyeId(mtopResponse), "apiLocked:" + i));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiLockedAndRequestQueued(int i, MtopResponse mtopResponse) {
                        super.apiLockedAndRequestQueued(i, mtopResponse);
                        subscriber.onNext(FloatLogisticsEntity.FloatLogisticsItem.toFloatLogisticsItem(null, getEagleEyeId(mtopResponse), "apiLockedAndRequestQueued:" + i));
                        subscriber.onCompleted();
                    }
                };

                MtopBusiness mtopBusiness = MtopManager.innerBusiness(mtopRequest);
                mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                mtopBusiness.useWua();
                // The request runs synchronously on the subscribing thread, which is why this
                // Observable subscribes on a new thread rather than the caller's.
                MtopManager.syncRequest(mtopBusiness, FloatLogisticsEntity.FloatLogisticsResult.class, callback);
            }
        }).subscribeOn(Schedulers.newThread());
    }


    /**
     * Passes the event to the registered listener; it is ignored when setListener has not been
     * called.
     */
    @Override
    public void onTabSelected() {
        if (listener != null) {
            listener.onTabSelected();
        }
    }

    /**
     * Reached from updateVisibility after a real visibility change and also as the view's change
     * listener, forwarding to the outer listener if one is set.
     */
    @Override
    public void onVisibilityChanged(boolean show) {
        if (listener != null) {
            listener.onVisibilityChanged(show);
        }
    }

    /**
     * Called only for successful results from queryFloatLogistics. It reports both track objects
     * plus the title as a timing event with value 1.
     */
    public static void trackOrderStatus(FloatLogisticsEntity.FloatLogisticsItem result) {

        if (result == null) {
            return;
        }

        FloatLogisticsEntity.FloatLogisticsTrack exposureTrackItem = result.expoTrack;
        FloatLogisticsEntity.FloatLogisticsTrack clickTrackItem = result.clickTrack;
        // Falls back to "NON_STATUS" only when clickTrack or its bizParams is null. A present map
        // without "order_status" yields null instead.
        String orderStatus = (clickTrackItem != null && clickTrackItem.bizParams != null) ? clickTrackItem.bizParams.get("order_status") : "NON_STATUS";
        Map<String, Object> trackNames = new HashMap<>();
        trackNames.put("expoTrack", exposureTrackItem);
        trackNames.put("clickTrack", clickTrackItem);
        Map<String, String> bizArgs = new HashMap<>();
        bizArgs.put("event", "queryOrderStatus");
        bizArgs.put("orderStatus", orderStatus);
        bizArgs.put("scence", "queryOrder");
        bizArgs.put("orderStatusText", result.title);
        APFAnswers.getInstance().trackTimingWithType("orderDetail", 1L, trackNames, bizArgs, "waimai", LogLevel2.Info);
    }
}
