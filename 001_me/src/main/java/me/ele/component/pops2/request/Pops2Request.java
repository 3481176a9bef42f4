/*
 * Loads the popups for one pop code from a gateway endpoint on an IO thread, turns the response
 * into dialog items and hands them to the main thread. request() builds headers from the address
 * service and the caller's parameters, then calls NetService synchronously. It passes the items
 * through the callback's filter and blocks on each item that needs a synchronous mist template
 * until that download succeeds or fails. Delivery stores the items in popItems and sets
 * dataLoaded. If showOnReady is set they are shown at once; otherwise nothing is shown until
 * showPendingPops is called. Timestamps taken relative to startTime feed a timing breakdown that
 * is logged when a dialog is shown.
 */
package me.ele.component.pops2.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.android.network.error.NetworkException;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.converter.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.network.NetService;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.agent3.MistRealtimeRenderer;
import me.ele.component.magex.model.PopupTransformResult;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.PopUtils;
import me.ele.component.pops2.util.PopsLogger;
import me.ele.component.pops2.core.PopShowListener;
import me.ele.component.pops2.core.Pops2DialogHelper;
import me.ele.component.pops2.helper.PopupResultFactory;
import me.ele.log.LogUtil2;
import me.ele.pops2.TempCache;
import me.ele.service.address.AddressService;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One instance covers one request and the display of its result, so the timing fields and popItems
 * describe a single call to request().
 */
public class Pops2Request implements PopRequest2 {

    public static final String TAG = "Pops2Request";

    /**
     * Null until onNext runs on the main thread; holds whatever the callback's filter returned,
     * which may itself be null or empty.
     */
    List<MistDialogUtil.TpoDialogItem> popItems;

    Context context;

    String popCode;

    Map<String, Object> extraParams;

    Map<String, Object> queryParams;

    Callback2 callback;

    AddressService addressService;

    /**
     * Controls two things: whether onNext shows the items immediately, and whether request()
     * registers this instance in TempCache.
     */
    boolean showOnReady = false;

    /**
     * Chooses between the miniapp and app gateway paths when the request is built.
     */
    private boolean miniapp = false;

    public void setMiniapp(boolean miniapp) {
        this.miniapp = miniapp;
    }

    /**
     * Base time for all timing fields below; each of them is an offset from this value, not a
     * phase length.
     */
    private long startTime;

    private long rxQueueTime;
    private long requestEndTime;
    private long downloadEndTime;
    private long totalTime;

    /**
     * The empty default means request() skips the TempCache registration.
     */
    private String queueKey = "";

    /**
     * Stays false if the request fails, because only onNext sets it.
     */
    private boolean dataLoaded = false;

    public Pops2Request(Context context, String popCode, Map<String, Object> extraParams, Map<String, Object> queryParams, Callback2 callback) {
        this.context = context;
        this.popCode = popCode;
        this.extraParams = extraParams;
        this.queryParams = queryParams;
        this.callback = callback;
    }

    @Override
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    @Override
    public void setShowOnReady(boolean showOnReady) {
        this.showOnReady = showOnReady;
    }

    @Override
    public void setQueueKey(String queueKey) {
        this.queueKey = queueKey;
    }

    @Override
    public void request() {
        // Registration happens only when a key is set and the request will not show its own items,
        // so TempCache holds requests whose display is deferred.
        if (!TextUtils.isEmpty(queueKey) && !showOnReady) {
            TempCache.getInstance().put(queueKey, this);
        }
        // data request
        startTime = System.currentTimeMillis();

        Observable
                .create(new Observable.OnSubscribe<List<MistDialogUtil.TpoDialogItem>>() {
                    @Override
                    public void call(Subscriber<? super List<MistDialogUtil.TpoDialogItem>> subscriber) {
                        // Measures the delay between request() and the IO scheduler actually
                        // running this body.
                        rxQueueTime = System.currentTimeMillis() - startTime;

                        Map<String, Object> headers = new HashMap<>();
                        AddressService addressService = getAddressService();
                        // The decoded pair is sent as latitude (index 0) and longitude (index 1).
                        double[] geoHash = LocationUtils2.decodeGeoHash(addressService.getCityId());
                        String cityHash = addressService.getCityShortName();
                        String userId = addressService.getUserId();
                        headers.put("latitude", geoHash[0]);
                        headers.put("longitude", geoHash[1]);
                        headers.put("poiId", cityHash);
                        headers.put("poiName", userId);
                        headers.put("cityId", addressService.getAreaName());

                        // The debug header is added only in debuggable builds, so other builds
                        // send no debug key at all.
                        if (AppUtils2.isDebuggable(BaseApplication.get())) {
                            headers.put("debug", AppUtils2.isDebuggable(BaseApplication.get()));
                        }

                        headers.put("cityId", addressService.getAreaName());
                        // extraParams go in after the built-in headers, so a caller key with the
                        // same name, such as cityId, replaces the computed value.
                        if (extraParams != null && extraParams.size() > 0) {
                            headers.putAll(extraParams);
                        }
                        // queryParams travel as a single JSON string under one header instead of
                        // being spread into separate headers.
                        if (queryParams != null && queryParams.size() > 0) {
                            headers.put("queryParams", JSON.toJSONString(queryParams));
                        }

                        LogUtil2.log("Pops2", TAG, Log.INFO, "request page, code=" + popCode);

                        // The pop code goes out as its own header, and every header travels on a
                        // GET request whose body is parsed into PopupTransformResult.
                        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder(miniapp ? "/lego/v1/open/miniapp/queryPopWindow" : "/lego/v1/app/queryTransformerPopWindow")
                                .addHeader("code", popCode)
                                .addHeaders(headers)
                                .setMethod2(HttpMethod2.GET)
                                .setConverter2(new FastJsonResponseBodyConverter(PopupTransformResult.class))
                                .build4();

                        PopupTransformResult response = null;
                        NetworkException error = null;

                        // This call blocks the IO thread; a NetworkException is kept rather than
                        // thrown so the null check below handles both failure paths.
                        try {
                            response = (PopupTransformResult) NetService.getInstance().requestSync(request, PopupTransformResult.class);
                        } catch (NetworkException exception) {
                            error = exception;
                        }

                        requestEndTime = System.currentTimeMillis() - startTime;

                        // The captured exception is forwarded, and it is null when requestSync
                        // returned null without throwing; the subscriber's onError then reports it
                        // to the callback.
                        if (response == null) {
                            LogUtil2.logError2("Pops2", TAG, "request back, error, response is null", error);
                            subscriber.onError(error);
                            return;
                        }
                        PopupTransformResult finalResponse = response;
                        // The full response dump is built and logged on the background handler
                        // rather than on this thread.
                        BackgroundHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                PopsLogger.logInfo(TAG, "data back\n" + (finalResponse != null ? finalResponse.toString() : "null"));
                            }
                        });

                        if (response != null) {
                            // The page template comes from the pop code mapping, and the tag
                            // string only labels this conversion in the logs.
                            List<MistDialogUtil.TpoDialogItem> items = MistDialogUtil.toTpoDialogItemList(response, PopUtils.mapPageTemplate(popCode), TAG + ">>" + popCode);
                            LogUtil2.log("Pops2", TAG, Log.INFO, "pop item size=" + (items != null ? items.size() : -1));
                            // callback
                            if (callback != null) {
                                // The filter runs here on the IO thread and may shrink, replace or
                                // null the list; its result is what gets downloaded and delivered.
                                items = callback.filter(items);
                            }

                            if (items != null && items.size() > 0) {
                                for (int index = 0; index < items.size(); index++) {
                                    MistDialogUtil.TpoDialogItem item = items.get(index);
                                    LogUtil2.log("Pops2", TAG, Log.INFO, "item data:\n" + (item != null ? item.toString() : ""));
                                    // Only mist items flagged for synchronous templates are waited
                                    // on; an item is skipped when its template has no URL or its
                                    // type is not "mist".
                                    if (item.isMist() && item.isTemplateSync()) {
                                        MistTemplatePO po = item.getMistTemplatePO();
                                        if (po == null || TextUtils.isEmpty(po.url) || !TextUtils.equals(po.type, "mist")) {
                                            continue;
                                        }
                                        // 同步网络加载 mist 模版
                                        final CountDownLatch render = new CountDownLatch(1);
                                        List templates = new ArrayList<>();
                                        templates.add(po.toMistTemplate());

                                        MistRealtimeRenderer.renderWithTimeout(templates, item.getTemplateSyncTimeout(), new MistRealtimeRenderer.RenderCallback() {

                                            // The renderer reads and writes this flag through the
                                            // two methods below; nothing in this class sets it.
                                            boolean cancelled = false;

                                            @Override
                                            public void onSuccess() {
                                                render.countDown();
                                                LogUtil2.log("Pops2", TAG, Log.ERROR, "download mist>> success");
                                            }

                                            // A failure also releases the latch, so delivery goes
                                            // ahead either way. allTemplatesAvailable only decides
                                            // which message is logged.
                                            @Override
                                            public void onFailed(String error) {
                                                // ignore, no matter load template success or fail, keep going
                                                LogUtil2.log("Pops2", TAG, Log.ERROR, "download mist>> failed:" + error);

                                                if (PopupResultFactory.allTemplatesAvailable(templates)) {
                                                    PopsLogger.logInfo(TAG, "download mist>> failed: try to load local template success, continue");
                                                } else {
                                                    PopsLogger.logInfo(TAG, "download mist>> failed: try to load local template success, may display dark page");
                                                }
                                                render.countDown();
                                            }

                                            @Override
                                            public void setCancelled(boolean cancelled) {
                                                this.cancelled = cancelled;
                                            }

                                            @Override
                                            public boolean isCancelled() {
                                                return cancelled;
                                            }
                                        });
                                        // An interrupt is printed and the loop moves on to the
                                        // next item without re-waiting.
                                        try {
                                            render.await();
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                            }
                            // Taken after every synchronous download has finished, so the gap from
                            // requestEndTime is the total template wait.
                            downloadEndTime = System.currentTimeMillis() - startTime;
                            subscriber.onNext(items);
                            subscriber.onCompleted();
                        }
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MistDialogUtil.TpoDialogItem>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil2.log("Pops2", TAG, Log.INFO, popCode + ":request back, onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure dataLoaded and popItems keep their previous values and only
                        // onError3 is told.
                        LogUtil2.logError2("Pops2", TAG, popCode + ":request back, error, onError", e);
                        if (callback != null) {
                            callback.onError3(e);
                        }
                    }

                    @Override
                    public void onNext(List<MistDialogUtil.TpoDialogItem> items) {
                        LogUtil2.log("Pops2", TAG, Log.INFO, popCode + ":request back, size=" + (items != null ? items.size() : 0));
                        // The items are stored and shown before onLoaded runs, so the callback
                        // sees a request whose dialogs have already been passed to the helper.
                        popItems = items;
                        dataLoaded = true;
                        if (showOnReady) {
                            showPendingPops();
                        }
                        if (callback != null) {
                            callback.onLoaded(items);
                        }
                    }
                });
    }

    @Override
    public void showPendingPops() {//继续处理队列
        // Every stored item is shown in list order; a null or empty list shows nothing, and a
        // second call shows the same items again.
        if (popItems != null && popItems.size() > 0) {
            for (int index = 0; index < popItems.size(); index++) {
                showPop(context, popItems.get(index), popCode);
            }
        }
    }

    public void showPop(Context context, MistDialogUtil.TpoDialogItem item, String code) {
        // Each shown item overwrites totalTime and logs again, so with several items the last log
        // line reflects the latest display.
        Pops2DialogHelper.showDialogItem(context, item, code, new PopShowListener() {
            @Override
            public void onShown() {
                totalTime = System.currentTimeMillis() - startTime;
                logTimeCost();
            }
        });
    }

    /**
     * Example: rxQueueTime 5, requestEndTime 205, downloadEndTime 305 and totalTime 505 give the
     * columns 505|5|200|100|200.
     */
    private void logTimeCost() {
        LogUtil2.log("Pops2", TAG, Log.INFO, popCode + "[" + PopUtils.mapPageTemplate(popCode) + "],Time Cost:\n" +
                "|----All----|rx queue|request data|download mist|pop queue|\n" +
                "|" + totalTime + "|" + rxQueueTime + "|" + (requestEndTime - rxQueueTime) + "|" + (downloadEndTime - requestEndTime) + "|" + (totalTime - downloadEndTime) + "|\n"
        );
    }

    /**
     * The service is looked up once and cached; the first lookup happens on the IO thread inside
     * request().
     */
    private AddressService getAddressService() {
        if (addressService == null) {
            addressService = BaseApplication.getInstance(AddressService.class);
        }
        return addressService;
    }

    /**
     * filter is called on the IO thread before template downloads, while onError3 and onLoaded
     * arrive on the main thread.
     */
    public interface Callback2 {
        void onError3(Throwable e);

        List<MistDialogUtil.TpoDialogItem> filter(List<MistDialogUtil.TpoDialogItem> items);

        void onLoaded(List<MistDialogUtil.TpoDialogItem> items);

    }

}
