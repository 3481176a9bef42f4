/*
 * Fetches a popup configuration for one scene over MTOP, prepares its Mist templates, and then
 * shows the popup, reports the request to the homepage popup monitor and logs stage timings.
 * request() runs requestPopup's network call on an IO thread. It converts the response into a
 * PopupItem and blocks that same thread on a latch until template rendering reports success or
 * failure, then hands the item to the main thread. There the item is stored in result and
 * hasResult is set; show() runs at once when showImmediately is true, otherwise a later show()
 * call displays it. Timestamps taken along this path feed both the monitor report and the timing
 * log.
 */
package me.ele.component.pops2.popshow;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.looper.LooperHandler;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.magex.utils.MistRealtimeRenderer;
import me.ele.component.mist.model.PageConfig;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.PopupHelper;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.core.PopCallback;
import me.ele.component.pops2.core.PopupItem;
import me.ele.component.pops2.core.Pops2Launcher;
import me.ele.component.pops2.g.PopResultConverter;
import me.ele.component.pops2.protocol.MtopPopupTransformPageP0;
import me.ele.log.LogFacade;
import me.ele.pops2.ParamStore;
import me.ele.pops2.monitor.HomepagePopupMonitor;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Each instance handles one request; result, hasResult and the timing fields are written by that
 * request's chain and read by show(), isRequestFinished() and the reporting methods.
 */
public class MtopPopupRequest implements PopShowControl {
    public static final String TAG = "Pops2MtopRequest";
    /**
     * When false, the fetched item is only stored and show() must be called separately; set it
     * before request(), because both request() and the main-thread handler read it.
     */
    boolean showImmediately = true;
    private PopupItem result = null;//request 结果
    /**
     * Left empty, request() does not register this instance in ParamStore.
     */
    private String cacheKey = "";
    /**
     * Set on the main thread once a result arrives, even a disabled one, and never reset.
     */
    private boolean hasResult = false;
    /**
     * Passed through unchanged, with showPending, to Pops2Launcher.showPopupFlags.
     */
    boolean autoShow = true;
    boolean showPending = false;
    Context context;
    PopupListener listener;
    /**
     * Milliseconds taken at the start of request(); rxQueueTime, requestDataTime and
     * downloadMistTime are offsets from it, and totalTime is set when the launched popup's
     * callback finishes.
     */
    private long startTime;
    private long totalTime;
    private long rxQueueTime;
    private long requestDataTime;
    private long downloadMistTime;
    private String apiName;
    private String sceneCode;
    private String bizType;
    private String version;
    private String method;
    private Map<String, String> params;
    private boolean useWua;
    private boolean needEcode;
    private boolean originalJson;
    /**
     * Boxed so that null leaves the MtopBusiness login-UI setting untouched, while true or false
     * is applied.
     */
    private Boolean showLoginUI;

    public MtopPopupRequest(Context context, String apiName, String sceneCode, String bizType, String version,
            String method, Map<String, String> params, boolean useWua,
            boolean needEcode, boolean originalJson,
            Boolean showLoginUI, boolean autoShow, boolean showPending,
            PopupListener listener) {
        this.context = context;
        this.listener = listener;
        this.apiName = apiName;
        this.sceneCode = sceneCode;
        this.bizType = bizType;
        this.version = version;
        this.method = method;
        this.params = params;
        this.useWua = useWua;
        this.needEcode = needEcode;
        this.originalJson = originalJson;
        this.showLoginUI = showLoginUI;

        this.autoShow = autoShow;
        this.showPending = showPending;
    }

    @Override
    public boolean isRequestFinished() {
        return hasResult;
    }

    @Override
    public void setShowImmediately(boolean showImmediately) {
        this.showImmediately = showImmediately;
    }

    @Override
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void request() {
        // The instance is registered under cacheKey only when a key is set and display is
        // deferred, so it can be looked up by that key later.
        if (!TextUtils.isEmpty(cacheKey) && !showImmediately) {
            ParamStore.getInstance().put(cacheKey, this);
        }
        startTime = System.currentTimeMillis();
        // Both clock reads happen back to back before the chain is built, so this is only the gap
        // between them; it is subtracted from requestDataTime in the reports.
        rxQueueTime = System.currentTimeMillis() - startTime;
        // The chain subscribes on an IO thread, set inside requestPopup.
        // observeOn(Schedulers.immediate()) keeps the map step on that same thread, so the
        // blocking latch wait below never runs on the main thread, and the final observeOn moves
        // handleResult and show() to the main thread.
        requestPopup(apiName, sceneCode, bizType, version, method, params, useWua, needEcode, originalJson, showLoginUI)
                .observeOn(Schedulers.immediate())
                .map(new Func1<MtopPopupTransformPageP0, PopupItem>() {
                    @Override
                    public PopupItem call(MtopPopupTransformPageP0 transformPage) {
                        // Logging is posted through LooperHandler rather than done inline, so the
                        // payload's toString runs later, when the runnable runs.
                        LooperHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Pops2Log.info(TAG, "data back\n" + (transformPage != null ? transformPage.toString()
                                        : "null"));
                            }
                        });

                        // Elapsed time from startTime to the arrival of the response.
                        requestDataTime = System.currentTimeMillis() - startTime;
                        final PopupItem item = PopResultConverter.toPopupResult(sceneCode, transformPage);
                        // Only enabled items go through template preparation; a disabled item is
                        // returned as is and downloadMistTime stays unset.
                        if (item.enabled) {
                            // Lets this thread wait until the renderer calls onSuccess or
                            // onFailure, each of which counts down once.
                            final CountDownLatch latch = new CountDownLatch(1);

                            PageConfig pageInfo = transformPage.pageProtocolPO.pageInfo;
                            // pageInfo.syncTimeout is scaled by 1000, so 3 becomes 3000; a missing
                            // pageInfo or a value of 0 or less falls back to
                            // MistDialogUtil.getSyncTimeout().
                            long syncTimeout = pageInfo != null ? pageInfo.syncTimeout * 1000 : 0;
                            if (syncTimeout <= 0) {
                                syncTimeout = MistDialogUtil.getSyncTimeout();
                            }
                            MistRealtimeRenderer.renderRealtime(item.pages, syncTimeout, new MistRealtimeRenderer
                                    .RenderCallback() {
                                // Only stored here: isFinished returns whatever setTimedOut last
                                // set, starting from false.
                                boolean timedOut = false;

                                @Override
                                public void onSuccess() {
                                    Pops2Log.info(TAG, "download mist>> success");
                                    latch.countDown();
                                }

                                @Override
                                public void onFailure(String error) {
                                    Pops2Log.info(TAG, "download mist>> failed:" + error);
                                    // A failed download still leaves the item enabled when
                                    // areBlocksReady reports the pages usable; otherwise the item
                                    // is disabled and tagged, and that tag reaches the monitor
                                    // through reportResult.
                                    if (PopResultConverter.areBlocksReady(item.pages)) {
                                        Pops2Log.info(TAG, "download mist>> failed: try to load local template " +
                                                "success, continue");
                                    } else {
                                        item.enabled = false;
                                        item.dialogTag = "download_mist_failed";
                                    }
                                    latch.countDown();
                                }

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
                                // The wait has no limit of its own and resumes only after a
                                // callback counts down; if interrupted, the stack trace is printed
                                // and the item is returned in its current state.
                                latch.await();
                            } catch (InterruptedException e1) {
                                e1.printStackTrace();
                            }
                            // Measured from startTime, so it includes requestDataTime.
                            downloadMistTime = System.currentTimeMillis() - startTime;
                        }
                        return item;
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PopupItem>() {
                    @Override
                    public void onCompleted() {
                        LogFacade.logMessage("Pops2", TAG, Log.INFO, sceneCode + ":request back, " +
                                "onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogFacade.e("Pops2", TAG, sceneCode + ":request back, error, onError", e);
                    }

                    @Override
                    public void onNext(PopupItem data) {
                        handleResult(data);
                    }

                    // Runs on the main thread; stores the item even when disabled, reports it, and
                    // shows it at once only in immediate mode.
                    void handleResult(PopupItem data) {
                        result = data;
                        hasResult = true;
                        reportResult(result);

                        if (showImmediately) {
                            show();
                        }
                    }
                });

    }

    /**
     * sceneCost removes rxQueueTime from requestDataTime; for example requestDataTime 420 and
     * rxQueueTime 0 give the description "download:420,<pageName>,<pageCode>", while the full
     * requestDataTime is passed as the duration.
     */
    private void reportResult(PopupItem result) {
        if (result == null) {
            return;
        }
        long sceneCost = requestDataTime - rxQueueTime;
        String configName = result.pageName;
        String pageCode = result.pageCode;
        String description = "download:" + sceneCost + "," + configName + "," + pageCode;
        HomepagePopupMonitor.reportPopRequest(result.preloaded, result.enabled, result.getCacheKey(), "",
                requestDataTime, "request", result.dialogTag,
                description, result.pageUrl, result.pageId);
    }

    /**
     * Builds an Observable that does nothing until subscribed; each subscription builds the
     * parameters, sends a synchronous MTOP request on an IO thread, and each callback shown emits
     * one item and then completes.
     */
    public static Observable<MtopPopupTransformPageP0> requestPopup(final String apiName,
            final String sceneCode,
            final String bizType,
            final String version,
            final String method,
            final Map<String, String> params,
            final boolean useWua,
            final boolean needEcode,
            final boolean originalJson,
            final Boolean showLoginUI) {
        return Observable.create(
                new Observable.OnSubscribe<MtopPopupTransformPageP0>() {
                    @Override
                    public void call(final Subscriber<? super MtopPopupTransformPageP0> subscriber) {
                        AddressService addressService = BaseApplication.getInstance(AddressService.class);
                        // The stored geohash is decoded into a pair used as index 0 latitude and
                        // index 1 longitude below.
                        double[] location = GeoHashUtil.decode(addressService.getGeoHash());

                        Map<String, String> paramMap = new HashMap<String, String>();
                        paramMap.put("latitude", String.valueOf(location[0]));
                        paramMap.put("longitude", String.valueOf(location[1]));
                        paramMap.put("districtAdCode", addressService.getDistrictAdCode());
                        paramMap.put("prefectureAdCode", addressService.getPrefectureAdCode());
                        // The debug entry appears only in debuggable builds, where its value is
                        // always "true".
                        if (AppUtils2.isDebuggable(BaseApplication.get())) {
                            paramMap.put("debug", String.valueOf(AppUtils2.isDebuggable(BaseApplication.get())));
                        }
                        paramMap.put("sceneCode", sceneCode);
                        // elemeUserId is sent only for a logged-in account.
                        if (BaseApplication.getInstance(AccountBridge.class).isLogin()) {
                            paramMap.put("elemeUserId", BaseApplication.getInstance(AccountBridge.class).getUserId());
                        }
                        // Caller params go in last, so any key they share with the defaults above,
                        // such as sceneCode or latitude, replaces the default value.
                        if (params != null && params.size() > 0) {
                            paramMap.putAll(params);
                        }

                        //MtopRequest
                        MtopRequest request = new MtopRequest();
                        request.setApiName(apiName);
                        request.setData(JSON.toJSONString(paramMap));
                        // An empty or null version becomes "1.0".
                        request.setVersion(TextUtils.isEmpty(version) ? "1.0" : version);
                        request.setNeedEcode(needEcode);

                        //MtopBusiness
                        final MtopBusiness business;
                        // bizType picks the MtopBusiness factory: "pay" uses cashierBusiness,
                        // "trade" uses buyBusiness, and "shopping", any other value, null or empty
                        // use shoppingBusiness.
                        if (!TextUtils.isEmpty(bizType)) {
                            switch (bizType) {
                                case "pay":
                                    business = MtopManager.cashierBusiness(request);
                                    break;
                                case "trade":
                                    business = MtopManager.buyBusiness(request);
                                    break;
                                case "shopping":
                                default:
                                    business = MtopManager.shoppingBusiness(request);
                                    break;
                            }
                        } else {
                            business = MtopManager.shoppingBusiness(request);
                        }
                        if (AppUtils2.isDebuggable(BaseApplication.get())) {
                            business.addHttpQueryParameter("sceneCode", sceneCode);
                        }
                        if (useWua) {
                            business.useWua();
                        }
                        // method is upper-cased before MethodEnum.valueOf, so "post" selects POST;
                        // an empty method means GET, and a name that matches no MethodEnum
                        // constant makes valueOf throw IllegalArgumentException.
                        business.reqMethod(TextUtils.isEmpty(method) ? MethodEnum.GET : MethodEnum.valueOf(method.toUpperCase()));
                        business.setJsonType(originalJson ? JsonTypeEnum.ORIGINALJSON : JsonTypeEnum.JSON);
                        if (showLoginUI != null) {
                            business.showLoginUI(showLoginUI);
                        }
                        //request
                        MtopManager.syncRequest(business, MtopPopupTransformPageP0.class, new MtopManager
                                .ResultCallback() {

                            @Override
                            public void onSuccess(int statusCode, MtopResponse response, BaseOutDo response2) {
                                super.onSuccess(statusCode, response, response2);
                                // A success whose body is not a MtopPopupTransformPageP0 is still
                                // emitted, with null data, the success flag true and the
                                // "nullData" label.
                                if (response2 instanceof MtopPopupTransformPageP0) {
                                    MtopPopupTransformPageP0 data = (MtopPopupTransformPageP0) response2;
                                    subscriber.onNext(MtopPopupTransformPageP0.getItem(data, true, statusCode, response,
                                            "normal"));
                                    subscriber.onCompleted();
                                } else {
                                    subscriber.onNext(MtopPopupTransformPageP0.getItem(null, true, statusCode,
                                            response, "nullData"));
                                    subscriber.onCompleted();
                                }
                            }

                            // Every failure callback below follows one pattern: call the
                            // superclass, emit getItem with null data, false and a label naming
                            // the callback, then complete, so none of these paths ends the stream
                            // with onError.
                            @Override
                            public void onFailed(int statusCode, MtopResponse response) {
                                super.onFailed(statusCode, response);
                                subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, response,
                                        "onFailed"));
                                subscriber.onCompleted();
                            }

                            @Override
                            public void networkError(int statusCode, MtopResponse response) {
                                super.networkError(statusCode, response);
                                subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, response,
                                        "networkError"));
                                subscriber.onCompleted();
                            }

                            @Override
                            public void requestExpired(int statusCode, MtopResponse response) {
                                super.requestExpired(statusCode, response);
                                subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, response,
                                        "requestExpired"));
                                subscriber.onCompleted();
                            }

                            @Override
                            public void sessionInvalid(int statusCode, MtopResponse response) {
                                super.sessionInvalid(statusCode, response);
                                subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, response,
                                        "sessionInvalid"));
                                subscriber.onCompleted();
                            }

                            @Override
                            public void antiBrush(int statusCode, MtopResponse response) {
                                super.antiBrush(statusCode, response);
                                subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, response,
                                        "antiBrush"));
                                subscriber.onCompleted();
                            }

                            @Override
                            public void apiLocked(int statusCode, MtopResponse response) {
                                super.apiLocked(statusCode, response);
                                subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, response,
                                        "apiLocked"));
                                subscriber.onCompleted();
                            }

                            @Override
                            public void apiLockedAndRequestQueued(int statusCode, MtopResponse response) {
                                super.apiLockedAndRequestQueued(statusCode, response);
                                subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, response,
                                        "apiLockedAndRequestQueued"));
                                subscriber.onCompleted();
                            }

                        });
                    }
                }).subscribeOn(Schedulers.io());
    }

    @Override
    public void show() {
        // Nothing happens before a result has arrived, or when the item was disabled by
        // PopResultConverter or by a failed template download.
        if (result == null || !result.enabled) {
            return;
        }
        // totalTime is taken only when the launcher calls onFinished, and the timing log is
        // written only then.
        PopCallback callback = new PopCallback() {
            @Override
            public void onFinished() {
                totalTime = System.currentTimeMillis() - startTime;
                logTimeCost();
            }
        };
        Pops2Launcher.showPopupFlags(context, result, autoShow, showPending, callback);
    }

    /**
     * Columns are all, rx queue, request data (requestDataTime - rxQueueTime), download mist
     * (downloadMistTime - requestDataTime) and pop queue (totalTime - downloadMistTime). For
     * example, total 1500, rx 0, data 400 and download 900 print |1500|0|400|500|600|. show()
     * launches only enabled items, and every enabled item passes the latch, so downloadMistTime is
     * set whenever this runs.
     */
    private void logTimeCost() {
        LogFacade.logMessage("Pops2", TAG, Log.INFO, sceneCode + "[" + PopupHelper.mapTemplateName
                (sceneCode) + "]," + "Time Cost:\n" + "|----All----|rx queue|request " +
                "data|download mist|pop queue|\n" + "|" + totalTime + '|' + rxQueueTime + '|' + (requestDataTime -
                rxQueueTime) + '|' + (downloadMistTime - requestDataTime) + '|' + (totalTime - downloadMistTime) +
                "|\n");
    }

    public interface PopupListener {
        List<MistDialogUtil.TpoDialogItem> filterItems(List<MistDialogUtil.TpoDialogItem> items);

        void onShown();

        void onDismissed();

    }
}
