/*
 * Fetches one popup's data over mtop, turns the response into a PopupSpec and can show it as a
 * popup. show() builds the request observable and subscribes to it. The request runs on the io
 * scheduler, and map() converts the response. For an enabled spec, map() then blocks on a latch
 * until the mist templates have downloaded or failed. On the main thread, handleResult stores the
 * spec, reports it to HomepagePopupMonitor and calls hide() if autoShow is on. If autoShow is off,
 * the instance is parked in Pops2Cache under cacheKey so hide() can show the result later; all
 * timing fields count from startTime.
 */
package me.ele.component.pops2.request;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.thread.ThreadPool;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.render.MistRealtimeRenderer;
import me.ele.component.mist.model.PageInfo2;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.PopupHelper;
import me.ele.component.pops2.config.PopupCallback;
import me.ele.component.pops2.config.PopupLauncher;
import me.ele.component.pops2.config.PopupSpec;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.protocol.MtopPopupTransformPageP0;
import me.ele.component.pops2.utils.PopupUtils;
import me.ele.log.LogFacade;
import me.ele.pops2.Pops2Cache;
import me.ele.pops2.monitor.HomepagePopupMonitor;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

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
 * 弹窗mtop请求：请求数据、下载mist模板，并在需要时展示弹窗。
 */
public class PopRequestImpl implements PopRequest2 {
    public static final String TAG = "Pops2MtopRequest";
    Context context;
    PopCallback callback;
    //请求参数，由构造方法传入
    private String apiName;
    private String sceneCode;
    private String bizType;
    private String version;
    private String method;
    private Map<String, String> params;
    private boolean useWua;              //使用wua
    private boolean needEcode;
    private boolean jsonOriginal;
    private Boolean showLoginUi;
    //内部属性：耗时统计与请求结果
    private long startTime; //开始请求
    private long rxQueueCost;     //时间：rx队列
    private long requestCost;      //时间：请求数据（自开始计）
    private long downloadCost;    //时间:下载mist（自开始计）
    private long popQueueCost;    //时间：排队
    /**
     * While this stays empty, show() never registers the instance in Pops2Cache; a non-empty key
     * must be set through setText first.
     */
    private String cacheKey = "";

    /**
     * Written together in handleResult on the main thread. result can be a spec whose enabled flag
     * is false, for example after a failed template download.
     */
    private PopupSpec result = null;
    private boolean resultReady = false;
    /**
     * When true, handleResult calls hide() as soon as the result arrives. When false, the spec
     * waits until hide() is called explicitly.
     */
    boolean autoShow = true;          //弹窗直接展示

    boolean animated = true;//是否有动效
    boolean forced = false;//是否强制展示

    public PopRequestImpl(Context context, String apiName, String sceneCode, String bizType, String version,
                          String method, Map<String, String> params, boolean useWua, boolean needEcode, boolean jsonOriginal,
                          Boolean showLoginUi, boolean animated, boolean forced, PopCallback callback) {
        this.context = context;
        this.callback = callback;
        this.apiName = apiName;
        this.sceneCode = sceneCode;
        this.bizType = bizType;
        this.version = version;
        this.method = method;
        this.params = params;
        this.useWua = useWua;
        this.needEcode = needEcode;
        this.jsonOriginal = jsonOriginal;
        this.showLoginUi = showLoginUi;
        this.animated = animated;
        this.forced = forced;
    }


    /**
     * 返回请求结果是否已就绪
     */
    @Override
    public boolean isVisible() {
        // Reports only that handleResult has stored a result, not that a popup is on screen.
        return resultReady;
    }

    /**
     * 设置结果返回后是否直接展示
     */
    @Override
    public void setVisible(boolean visible) {
        this.autoShow = visible;
    }

    /**
     * 设置缓存key
     */

    @Override
    public void setText(String text) {
        this.cacheKey = text;
    }

    /**
     * 开始异步请求
     */
    @Override
    public void show() {
        // Only deferred requests are cached, since with autoShow on the popup is shown directly
        // and nothing needs to look the request up again.
        if (!TextUtils.isEmpty(cacheKey)&&!autoShow) {
            Pops2Cache.getInstance().put(cacheKey, this);
        }
        startTime = System.currentTimeMillis();
        // Taken right after startTime and before the observable is built or subscribed.
        rxQueueCost = System.currentTimeMillis() - startTime;
        // The map step stays on the thread that emits the response, so the latch wait below
        // happens there. Only the observer is moved to the main thread by the later observeOn.
        createMtopObservable(apiName, sceneCode, bizType, version, method, params, useWua, needEcode, jsonOriginal, showLoginUi)
                .observeOn(Schedulers.immediate())
                .map(new Func1<MtopPopupTransformPageP0, PopupSpec>() {
                    @Override
                    public PopupSpec call(MtopPopupTransformPageP0 transformPageP0) {
                        ThreadPool.execute(new Runnable() {
                            @Override
                            public void run() {
                                Pops2Log.info(TAG, "data back\n" + (transformPageP0 != null ? transformPageP0.toString() : "null"));
                            }
                        });
                        // Marks the time the response reached map, which becomes the end of the
                        // request stage in logTiming.
                        requestCost = System.currentTimeMillis() - startTime;
                        PopupSpec spec = PopupUtils.fromTransformPage(sceneCode, transformPageP0);
                        // Only an enabled spec waits for templates. A disabled spec is returned at
                        // once and downloadCost stays 0; hide() never shows such a spec, so
                        // logTiming never reads that 0.
                        if (spec.enabled) {
                            // Only onSuccess12 and onFailure count this latch down. onTimeout
                            // merely records the cancel flag that isCancelled reports.
                            final CountDownLatch latch = new CountDownLatch(1);
                            PageInfo2 pageInfo2 = transformPageP0.pageProtocolPO.pageInfo;
                            // syncTimeout is multiplied by 1000, so a value of 3 becomes 3000. A
                            // missing pageInfo, or a result of 0 or less, falls back to
                            // MistDialogUtil's default.
                            long timeout = (pageInfo2 != null ? (pageInfo2.syncTimeout * 1000) : 0);
                            if (timeout <= 0) {
                                //缺省的template同步时间
                                timeout = MistDialogUtil.getDefaultTemplateSyncTimeout();
                            }
                            MistRealtimeRenderer.downloadTemplates(spec.magexItems, timeout, new MistRealtimeRenderer.RenderCallback() {
                                boolean cancelled = false;

                                @Override
                                public void onSuccess12() {
                                    Pops2Log.info(TAG, "download mist>> success");
                                    latch.countDown();
                                }

                                @Override
                                public void onFailure(String error) {
                                    Pops2Log.info(TAG, "download mist>> failed:" + error);

                                    //判断这个依赖的图层本地能加载的情况
                                    if (PopupUtils.hasReadyTemplates(spec.magexItems)) {
                                        Pops2Log.info(TAG, "download mist>> failed: try to load local template success, continue");
                                    } else {
                                        spec.enabled = false;
                                        spec.titleText = "download_mist_failed";
                                    }
                                    latch.countDown();
                                }

                                @Override
                                public void onTimeout(boolean cancel) {
                                    cancelled = cancel;
                                }

                                @Override
                                public boolean isCancelled() {
                                    return cancelled;
                                }
                            });
                            try {
                                // If interrupted, the trace is printed and the spec is returned in
                                // whatever state the callbacks left it.
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            downloadCost = System.currentTimeMillis() - startTime;
                        }
                        return spec;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                        LogFacade.logLong("Pops2", TAG, 4, sceneCode + ":request back, onComplete");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogFacade.logError("Pops2", TAG, sceneCode + ":request back, error, onError", throwable);
                    }

                    // Items reaching here are always the PopupSpec returned by map, so the cast
                    // matches.
                    public void onNext(Object o) {
                        handleResult((PopupSpec) o);
                    }

                    public void handleResult(PopupSpec spec) {
                        result = spec;
                        resultReady = true;
                        // The report happens before any show attempt, so the monitor also sees
                        // disabled or failed specs.
                        reportResult(spec);

                        if (autoShow) {
                            hide();
                        }
                    }
                });
    }

    /**
     * 上报监控
     */
    private void reportResult(PopupSpec spec) {

        if (spec == null) {
            return;
        }
        // The value labelled "download" in the report is the request stage. With requestCost 450
        // and rxQueueCost 2 it sends "download:448".
        long downloadTime = requestCost - rxQueueCost;
        /*监控指标上报*/
        String subTitle = spec.subTitle;
        String buttonText = spec.buttonText;
        String cancelText = spec.cancelText;
        HomepagePopupMonitor.reportPopRequest(spec.sticky, spec.enabled, spec.getCacheKey(), "", requestCost, "request", spec.titleText,
                "download:" + downloadTime + "," + subTitle + "," + buttonText, cancelText, spec.popupId);
    }

    /**
     * 创建mtop请求
     */
    public static Observable<MtopPopupTransformPageP0> createMtopObservable(final String apiName, final String sceneCode,
                                                                            final String bizType, final String version,
                                                                            final String method,
                                                                            final Map<String, String> params,
                                                                            final boolean useWua, final boolean needEcode,
                                                                            final boolean jsonOriginal,
                                                                            final Boolean showLoginUi) {
        // Nothing runs until subscription, and subscribeOn(Schedulers.io()) runs this body on the
        // io scheduler.
        return Observable.create(new Observable.OnSubscribe<MtopPopupTransformPageP0>() {
            @Override
            public void call(final Subscriber<? super MtopPopupTransformPageP0> subscriber) {
                AddressManager mgr = BaseApplication.getInstance(AddressManager.class);
                // The decoded array is read as index 0 for latitude and index 1 for longitude.
                double[] location = LocationUtils.decodeGeoHash(mgr.getAddressText());
                Map<String, String> innerData = new HashMap<String, String>();
                innerData.put("latitude", String.valueOf(location[0]));
                innerData.put("longitude", String.valueOf(location[1]));
                innerData.put("districtAdCode", mgr.getAddressKey());
                innerData.put("prefectureAdCode", mgr.getGeohash());
                // The debug entry is added only in debuggable builds, with the value "true".
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    innerData.put("debug", String.valueOf(AppUtils2.isDebuggable(BaseApplication.get())));
                }
                innerData.put("sceneCode", sceneCode);
                // elemeUserId is sent only for VIP accounts and takes the account nickname.
                if (BaseApplication.getInstance(AccountFacade.class).isVip()) {
                    innerData.put("elemeUserId", BaseApplication.getInstance(AccountFacade.class).getNickname());
                }

                // Caller params are merged after the built-in entries, so a caller key such as
                // "sceneCode" replaces the built-in value.
                if (params != null && params.size() > 0) {
                    innerData.putAll(params);
                }

                final MtopRequest request = new MtopRequest();
                request.setApiName(apiName);
                request.setData(JSON.toJSONString(innerData));
                // An empty or null version falls back to "1.0".
                request.setVersion(TextUtils.isEmpty(version) ? "1.0" : version);
                request.setNeedEcode(needEcode);
                MtopBusiness mtopBusiness;
                // "trade" picks buyBusiness and "pay" picks cashierBusiness. "shopping", any other
                // value and an empty bizType all use shoppingBusiness.
                if (!TextUtils.isEmpty(bizType)) {
                    switch (bizType) {
                        case "trade":
                            mtopBusiness = MtopManager.buyBusiness(request);
                            break;
                        case "pay":
                            mtopBusiness = MtopManager.cashierBusiness(request);
                            break;
                        case "shopping":
                        default:
                            mtopBusiness = MtopManager.shoppingBusiness(request);
                            break;
                    }
                } else {
                    mtopBusiness = MtopManager.shoppingBusiness(request);
                }
                // sceneCode is also added as a URL query parameter, but only in debuggable builds.
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    mtopBusiness.addHttpQueryParameter("sceneCode", sceneCode);
                }
                if (useWua) {
                    mtopBusiness.useWua();
                }
                // An empty method means GET, and a name is matched case-insensitively, so "post"
                // gives POST. A name that is not in MethodEnum makes Enum.valueOf throw
                // IllegalArgumentException.
                mtopBusiness.reqMethod(TextUtils.isEmpty(method) ? MethodEnum.GET : MethodEnum.valueOf(method.toUpperCase()));
                mtopBusiness.setJsonType(jsonOriginal ? JsonTypeEnum.ORIGINALJSON : JsonTypeEnum.JSON);

                // A null value leaves the business object's login-UI setting untouched.
                if (showLoginUi != null) {
                    mtopBusiness.showLoginUI(showLoginUi);
                }
                MtopManager.syncRequest(mtopBusiness, MtopPopupTransformPageP0.class, new MtopManager.MtopCallback2() {

                    @Override
                    public void onSuccess(int what, MtopResponse response, BaseOutDo baseOutDo) {
                        super.onSuccess(what, response, baseOutDo);
                        // Each callback path emits exactly one item and then completes. Success
                        // wraps the body if it has the expected type; otherwise it emits a null
                        // body tagged "nullData".
                        if (baseOutDo instanceof MtopPopupTransformPageP0) {
                            subscriber.onNext(MtopPopupTransformPageP0.getItem(((MtopPopupTransformPageP0) baseOutDo), true,
                                    what, response, "normal"));
                            subscriber.onCompleted();

                        } else {
                            subscriber.onNext(MtopPopupTransformPageP0.getItem(null, true,
                                    what, response, "nullData"));
                            subscriber.onCompleted();
                        }
                    }

                    // Failure paths never call onError. Each emits an item with a null body, false
                    // and a label naming the path, and that item then goes through map like any
                    // other response.
                    @Override
                    public void onFailed(int what, MtopResponse response) {
                        super.onFailed(what, response);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, what, response, "onFailed"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void networkError(int what, MtopResponse response) {
                        super.networkError(what, response);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, what, response, "networkError"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void requestExpired(int what, MtopResponse response) {
                        super.requestExpired(what, response);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, what, response, "requestExpired"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void sessionInvalid(int what, MtopResponse response) {
                        super.sessionInvalid(what, response);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, what, response, "sessionInvalid"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void antiBrush(int what, MtopResponse response) {
                        super.antiBrush(what, response);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, what, response, "antiBrush"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiLocked(int what, MtopResponse response) {
                        super.apiLocked(what, response);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, what, response, "apiLocked"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiLockedAndRequestQueued(int what, MtopResponse response) {
                        super.apiLockedAndRequestQueued(what, response);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, what, response, "apiLockedAndRequestQueued"));
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void hide() {
        //展示结果result
        if (result != null && result.enabled) {
            // A result is shown only if it is non-null and enabled. The callback records
            // popQueueCost and logs timing only when PopupLauncher runs it, with animated and
            // forced passed through unchanged.
            PopupCallback popupCallback = new PopupCallback() {
                @Override
                public void execute() {
                    popQueueCost = System.currentTimeMillis() - startTime;
                    logTiming();
                }
            };
            //show
            PopupLauncher.showPopupSpec(context, result, animated, forced, popupCallback);
        }
    }

    private void logTiming() {
        // Prints the total followed by each stage as the difference between neighbouring
        // timestamps. With rx 2, request 450, download 900 and pop 1000 the row reads
        // |1000|2|448|450|100|.
        LogFacade.logLong("Pops2", TAG, 4,
                sceneCode + "[" + PopupHelper.mapPageTemplate(sceneCode) + "],Time Cost:\n"
                        + "|----All----|rx queue|request data|download mist|pop queue|\n|"
                        + (popQueueCost) + "|" + (rxQueueCost) + "|" + (requestCost - rxQueueCost)
                        + "|" + (downloadCost - requestCost) + "|" + (popQueueCost - downloadCost) + "|\n");
    }


    public interface PopCallback {
        void onFinished();

        void onCancel();

        List<MistDialogUtil.TpoDialogItem> filterItems(List<MistDialogUtil.TpoDialogItem> items);
    }
}
