/*
 * Fetches popup items for one pop code from a gateway endpoint on an IO thread, then hands them to
 * the main thread. Before handing them over, it can wait item by item until a synchronous Mist
 * template download and render settles. On the main thread the items are stored and either shown
 * at once or kept for a later showPops call, registered with PopPageManager under the page id. A
 * ResultListener can filter the items before any download and hears of load or error. Timestamps
 * measured from requestPop's start are kept in fields and logged as a stage breakdown each time a
 * pop finishes showing.
 */
package me.ele.component.pops2.popshow;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.android.network.gateway.NetworkRequest2;
import me.ele.android.network.error.NetworkException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.android.network.plugin.fastjson.FastJsonResponseBodyConverter;
import me.ele.base.BaseApplication;
import me.ele.base.looper.LooperHandler;
import me.ele.base.network.NetService;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.magex.utils.MistRealtimeRenderer;
import me.ele.component.magex.transform.PopupTransformResult;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.PopupHelper;
import me.ele.component.pops2.core.PopCallback;
import me.ele.component.pops2.core.Pops2Launcher;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.g.PopResultConverter;
import me.ele.log.LogFacade;
import me.ele.pops2.PopPageManager;
import me.ele.service.address.AddressService;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PopRequest2 implements PopShowControl {

    public static final String TAG = "Pops2Request";

    Context context;
    String popCode;
    Map<String, Object> extraParams;
    Map<String, Object> queryParams;
    ResultListener listener;

    /**
     * When true, items are shown as soon as they arrive and the instance is not registered with
     * PopPageManager.
     */
    boolean showImmediately = false;
    AddressService locationService;
    private boolean miniapp = false;
    private String pageId = "";
    /**
     * Set only on the main thread in handleResult after a successful load; it stays false when the
     * request errors.
     */
    private boolean loaded = false;
    /**
     * The list as returned by the listener's filter; it stays null until a load finishes and may
     * itself be null or empty.
     */
    List<MistDialogUtil.TpoDialogItem> popItems;

    /**
     * Every cost is measured in milliseconds from startTime, so each later value includes the
     * earlier ones; logTimeCost subtracts neighbours to get per-stage durations.
     */
    private long startTime,
        queueCost,
        requestCost,
        downloadCost,
        totalCost;


    public PopRequest2(Context context, String popCode, Map<String, Object> extraParams, Map<String, Object> queryParams, ResultListener listener) {
        this.context = context;
        this.popCode = popCode;
        this.extraParams = extraParams;
        this.queryParams = queryParams;
        this.listener = listener;
    }

    public void setMiniapp(boolean miniapp) {
        this.miniapp = miniapp;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void setShowImmediately(boolean showImmediately) {
        this.showImmediately = showImmediately;
    }

    @Override
    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    @Override
    public void requestPop() {
        //注册 页面id - 弹窗 映射
        if (!TextUtils.isEmpty(pageId) && !showImmediately) {
            // Registration lets pops be shown later for this page; it is skipped with no page id,
            // or when items will be shown on arrival anyway.
            PopPageManager.getInstance().register(pageId, this);
        }


        startTime = System.currentTimeMillis();

        // This body runs on Schedulers.io() because the network call and the latch waits block; it
        // emits at most one list and then completes, or signals an error.
        Observable.create(new Observable.OnSubscribe<List<MistDialogUtil.TpoDialogItem>>() {
            @Override
            public void call(Subscriber<? super List<MistDialogUtil.TpoDialogItem>> subscriber) {
                //rx 队列耗时统计
                queueCost = System.currentTimeMillis() - startTime;

                Map<String, Object> params = new HashMap<>();
                AddressService addressService = getLocationService();
                // The decoded array is read as index 0 for latitude and index 1 for longitude.
                double[] query = GeoHashUtil.decode(addressService.getCityCode());
                String poiId = addressService.getStreet();
                String poiName = addressService.getDetail();
                params.put("latitude", query[0]);
                params.put("longitude", query[1]);
                params.put("poiId", poiId);
                params.put("poiName", poiName);
                params.put("cityId", addressService.getPhone());

                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    params.put("debug", AppUtils2.isDebuggable(BaseApplication.get()));
                }

                params.put("cityId", addressService.getPhone());
                if (extraParams != null && extraParams.size() > 0) {
                    // extraParams are added after the built-in keys, so a caller key with the same
                    // name replaces the built-in value.
                    params.putAll(extraParams);
                }
                if (queryParams != null && queryParams.size() > 0) {
                    // All query params travel as one JSON string under the single key
                    // "queryParams".
                    params.put("queryParams", JSON.toJSONString(queryParams));
                }
                LogFacade.log("Pops2", TAG, 4, "request page, code=" + popCode);
                // miniapp selects the endpoint path; popCode is always sent as the "code" query.
                NetworkRequest2 request2 = new NetworkRequest2.Builder(miniapp ? "/lego/v1/open/miniapp/queryPopWindow" : "/lego/v1/app/queryTransformerPopWindow")
                    .addQuery("code", popCode)
                    .addQueries(params)
                    .method(HttpMethod2.GET)
                    .converter(new FastJsonResponseBodyConverter(PopupTransformResult.class))
                    .build();
                PopupTransformResult result = null;
                NetworkException e = null;
                try {
                    result = (PopupTransformResult) NetService.getInstance().execute(request2, PopupTransformResult.class);
                } catch (NetworkException exception) {
                    e = exception;
                }
                
                requestCost = System.currentTimeMillis() - startTime;

                // A null result ends the stream through onError, passing whatever NetworkException
                // was caught.
                if (result == null) {
                    LogFacade.error("Pops2", TAG, "request back, error, response is null", e);
                    subscriber.onError(e);
                    return;
                }
                final PopupTransformResult body = result;
                // Logging the body is posted through LooperHandler rather than done on this IO
                // thread.
                LooperHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Pops2Log.info(TAG, "data back\n" + (body != null ? body.toString() : "null"));
                    }
                });
                //调试log结束

                if (result != null) {
                    // Converts the response into dialog items, using the template name mapped from
                    // popCode.
                    List<MistDialogUtil.TpoDialogItem> dialogItems = MistDialogUtil.toDialogItemList(result, PopupHelper.mapTemplateName(popCode), TAG + ">>" + popCode);

                    LogFacade.log("Pops2", TAG, 4, "pop item size=" + (dialogItems != null ? dialogItems.size() : -1));

                    if (listener != null) {
                        // The filter runs on the IO thread before any template download, so items
                        // it drops cost no download; its return replaces the list and may be null.
                        dialogItems = listener.filter(dialogItems);
                    }

                    if (dialogItems != null && dialogItems.size() > 0) {

                        for (int i = 0; i < dialogItems.size(); i++) {
                            MistDialogUtil.TpoDialogItem dialogItem = dialogItems.get(i);
                            LogFacade.log("Pops2", TAG, 4, "item data:\n" + (dialogItem != null ? dialogItem.toString() : ""));

                            // Only Mist items that need a synchronous template are waited for;
                            // those without a template, without a URL, or whose type is not "mist"
                            // are skipped without waiting.
                            if (dialogItem.isMist() && dialogItem.isTemplateSync()) {
                                MistTemplatePO templatePO = dialogItem.getMistTemplatePO();
                                if (templatePO == null || TextUtils.isEmpty(templatePO.url) || 
                                    !TextUtils.equals(templatePO.type, "mist")) {
                                    continue;
                                }
                                // One count, released by either onComplete or onFailure, so the IO
                                // thread waits for each item in turn; three such items mean three
                                // waits one after another.
                                final CountDownLatch latch = new CountDownLatch(1);
                                
                                final List templates = new ArrayList<>();
                                // A single-template list, also checked against the cache when the
                                // download fails.
                                templates.add(templatePO.toMistTemplate());

                                // The item's own sync timeout is handed to the renderer.
                                MistRealtimeRenderer.downloadAndRender(templates, dialogItem.getTemplateSyncTimeout(), new MistRealtimeRenderer.RenderCallback() {
                                    boolean timedOut = false;

                                    @Override
                                    public void onComplete() {
                                        latch.countDown();
                                        LogFacade.log("Pops2", TAG, 6, "download mist>> success");
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        LogFacade.log("Pops2", TAG, 6, "download mist>> failed:" + msg);

                                        // 失败不用阻断后续流程，try load local
                                        if (PopResultConverter.areTemplatesCached(templates)) {
                                            Pops2Log.info(TAG, "download mist>> failed: try to load local template success, continue");
                                        } else {
                                            Pops2Log.info(TAG, "download mist>> failed: try to load local template success, may display dark page");
                                        }

                                        latch.countDown();
                                    }

                                    // Stores the timeout flag given by the renderer; isFinished
                                    // reports this same flag.
                                    @Override
                                    public void setTimedOut(boolean timedOut) {
                                        this.timedOut = timedOut;
                                    }

                                    @Override
                                    public boolean isFinished() {
                                        return timedOut;
                                    }
                                });

                                try {
                                    //阻塞等待 download/渲染 结果
                                    latch.await();
                                } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                                }

                            }
                        }
                    }

                    //mist下载耗时统计
                    downloadCost = System.currentTimeMillis() - startTime;
                    // The list is emitted even when it is null or empty; handleResult still stores
                    // it and marks the request loaded.
                    subscriber.onNext(dialogItems);
                }
                subscriber.onCompleted();
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<MistDialogUtil.TpoDialogItem>>() {
                @Override
                public void onCompleted() {
                    LogFacade.log("Pops2", TAG, 4, popCode + ":request back, onComplete");
                }

                @Override
                public void onError(Throwable e) {
                    LogFacade.error("Pops2", TAG, popCode + ":request back, error, onError", e);
                    if (listener != null) {
                        // The listener hears the error on the main thread; popItems and loaded
                        // stay unchanged.
                        listener.onError(e);
                    }
                }

                @Override
                public void onNext(List<MistDialogUtil.TpoDialogItem> tpoDialogItems) {
                    handleResult(tpoDialogItems);
                }

                public void handleResult(List<MistDialogUtil.TpoDialogItem> tpoDialogItems) {
                    LogFacade.log("Pops2", TAG, 4, popCode + ":request back, size=" + (tpoDialogItems != null ? tpoDialogItems.size() : 0));

                    // The list is stored and marked loaded before showing or notifying, so
                    // showPops and the listener both see the new items.
                    popItems = tpoDialogItems;
                    loaded = true;
                    if (showImmediately) {
                        showPops();
                    }

                    if (listener != null) {
                        listener.onLoaded(tpoDialogItems);
                    }
                }
            });
    }

    @Override
    public void showPops() {
        // Does nothing when nothing has loaded yet or the list is empty; otherwise every item is
        // launched in list order.
        if (popItems != null && popItems.size() > 0) {
            for (int i = 0; i < popItems.size(); i++) {
                showPop(context, popItems.get(i), popCode);
            }
        }
    }

    public void showPop(Context context, MistDialogUtil.TpoDialogItem dialogItem, final String tag) {
        // popCode is used as the tag; each pop's completion resets totalCost and logs again, so
        // several pops give several log lines with growing totals.
        Pops2Launcher.createDialogWithTag(context, dialogItem, tag, new PopCallback() {
            @Override
            public void onComplete() {
                //pop show耗时
                totalCost = System.currentTimeMillis() - startTime;
                logTimeCost();
            }
        });
    }

    private void logTimeCost() {
        // Example: if queueCost is 5, requestCost 305, downloadCost 505 and totalCost 905, the row
        // logged is |905|5|300|200|400|.
        LogFacade.log("Pops2", TAG, 4, popCode + "[" + PopupHelper.mapTemplateName(popCode) + "],Time Cost:\n|----All----|rx queue|request data|download mist|pop queue|\n|" + totalCost + "|" + queueCost + "|" + (requestCost - queueCost) + "|" + (downloadCost - requestCost) + "|" + (totalCost - downloadCost) + "|\n");
    }

    /**
     * Looked up once on first use and cached in the field for later calls.
     */
    private AddressService getLocationService() {
        if (locationService == null) {
            locationService = BaseApplication.getInstance(AddressService.class);
        }
        return locationService;
    }

    /**
     * filter is called on the IO thread before template downloads; onLoaded and onError are called
     * on the main thread.
     */
    public interface ResultListener {
        /**
         * 自定义过滤拦截，在处理之前执行
         */
        List<MistDialogUtil.TpoDialogItem> filter(List<MistDialogUtil.TpoDialogItem> items);

        /**
         * 数据后台成功
         */
        void onLoaded(List<MistDialogUtil.TpoDialogItem> items);

        /**
         * 数据返回失败
         */
        void onError(Throwable e);
    }
}
