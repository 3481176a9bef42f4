/*
 * Requests a popup for a scene from the mtop popup API, turns the reply into a PopupSpec, waits
 * for its templates to render when needed, and reports the outcome through PopCallback and
 * PopupListener. show() starts the chain: requestPopup sends the request on an io thread, the map
 * step converts the response and blocks on template rendering, and the main-thread observer stores
 * the spec in popInfo, sets responded and fires the callbacks. hide() launches the stored spec, or
 * only reports and logs timing when it is not enabled. The PopupView methods act as switches here:
 * setVisible sets autoShow, setText sets cacheKey, and isVisible tells whether a result has
 * arrived.
 */
package me.ele.component.pops2.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.thread.MainPoster;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.component.magex.render.MistRealtimeRenderer;
import me.ele.component.mist.model.PageInfo2;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.config.PopupCallback;
import me.ele.component.pops2.config.PopupLauncher;
import me.ele.component.pops2.config.PopupSpec;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.protocol.MtopCallbackListener;
import me.ele.component.pops2.protocol.PopupProtocolData;
import me.ele.component.pops2.protocol.SimpleMtopResponse;
import me.ele.component.pops2.utils.PopupUtils;
import me.ele.log.LogFacade;
import me.ele.pops2.Pops2Cache;
import me.ele.pops2.Pops2Config;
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

public class PopupRequest2 implements PopupView {

    public static final String LOG_TAG = "Pops2Tsfm3Request";
    /**
     * When true, handleResult calls hide() as soon as the result arrives, which launches the
     * popup; when false, show() also stores this instance in Pops2Cache under cacheKey.
     */
    boolean autoShow = true;
    /**
     * Spec from the latest response; it is null until handleResult runs, and hide() reads it.
     */
    private PopupSpec popInfo = null;
    private String cacheKey = "";//Pops2Cache's key
    private String sceneCode;
    private Map<String, Object> bizParams;
    private Map<String, Object> pageParams;
    Context context;
    PopCallback callback;
    /**
     * Set once handleResult has run and returned by isVisible(); it stays false when the request
     * ends in onError.
     */
    private boolean responded = false;
    private String locationCode = "";

    TimeCostRecorder timeCost = null;
    PopupListener listener = null;

    /**
     * Each instance gets its own recorder and a default PopupTrackListener; bizParams and
     * pageParams may be null, and requestPopup then leaves them out.
     */
    public PopupRequest2(Context context, String sceneCode, String locationCode, Map<String, Object> bizParams, Map<String, Object> pageParams, PopCallback callback) {
        this.context = context;
        this.callback = callback;
        this.sceneCode = sceneCode;
        this.locationCode = locationCode;
        this.bizParams = bizParams;
        this.pageParams = pageParams;
        timeCost = new TimeCostRecorder();
        listener = new PopupTrackListener();
    }

    /**
     * Passes null bizParams and pageParams, so the request carries only location, scene and any
     * configured identification id.
     */
    public PopupRequest2(Context context, String sceneCode, String locationCode, PopCallback callback) {
        this(context, sceneCode, locationCode, null, null, callback);
    }

    @Override
    public boolean isVisible() {
        return responded;
    }

    @Override
    public void setVisible(boolean visible) {
        autoShow = visible;
    }


    public void setListener(PopupListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(String text) {
        cacheKey = text;
    }

    @Override
    public void show() {
        // The instance is cached only when the key is set and auto-launch is off; with autoShow
        // on, the popup is launched directly from handleResult.
        if (!TextUtils.isEmpty(cacheKey) && !autoShow) {
            Pops2Cache.getInstance().put(cacheKey, this);
        }

        // REQUEST covers the network call plus conversion; it is stopped inside toPopupSpec after
        // onPrepared.
        timeCost.startStage(TimeCostRecorder.STAGE_REQUEST);
        // observeOn(immediate) keeps the conversion on the thread that emits the response, so the
        // latch wait below blocks that thread and not the main thread; results are then moved to
        // the main thread for the observer.
        requestPopup(locationCode, sceneCode, bizParams, pageParams)
                .observeOn(Schedulers.immediate())
                .map(new Func1<SimpleMtopResponse, PopupSpec>() {
                    @Override
                    public PopupSpec call(SimpleMtopResponse simpleMtopResponse) {

                        return toPopupSpec(simpleMtopResponse);
                    }

                    public PopupSpec toPopupSpec(final SimpleMtopResponse response) {
                        // Logging is posted to the main thread and any error it throws is
                        // swallowed, so a failing toString cannot break conversion.
                        MainPoster.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Pops2Log.info(LOG_TAG, "data back\n" + (response != null ? response
                                            .toString() : "null"));
                                } catch (Throwable e) {
                                }
                            }
                        });
                        PopupSpec spec = PopupUtils.fromMtopResponse(sceneCode,
                                response);
                        // The value onPrepared returns is ignored; a caller can change the spec
                        // only by mutating it in place.
                        if (callback != null) {
                            callback.onPrepared(spec);
                        }
                        timeCost.stopStage(TimeCostRecorder.STAGE_REQUEST);

                        if (listener != null) {
                            listener.onPopupShown(spec.sticky, spec);
                        }

                        timeCost.startStage(TimeCostRecorder.STAGE_DOWNLOAD);
                        // Only enabled priority items wait for template rendering; other specs
                        // pass straight through, so their DOWNLOAD stage is close to zero.
                        if (spec.isEnabled() && spec.isPriorityItem()) {
                            final CountDownLatch latch = new CountDownLatch(1);

                            PageInfo2 pageInfo = spec.loader.pageInfo;
                            long timeout = 0;
                            if (pageInfo != null) {
                                // syncTimeout is read as seconds: a value of 3 gives 3000 ms,
                                // while a missing pageInfo or a value of 0 falls back to the
                                // default.
                                timeout = pageInfo.syncTimeout * 1000;
                            }

                            //未配置时使用默认超时
                            if (timeout <= 0) {
                                timeout = MistDialogUtil.getDefaultTemplateSyncTimeout();
                            }
                            // Each of the two result callbacks counts the latch down once, which
                            // releases the await below.
                            MistRealtimeRenderer.renderTemplates(spec.magexItems, timeout, new MistRealtimeRenderer.RenderCallback() {

                                // Set by onTimeout and reported back through isCancelled, so the
                                // renderer sees the timeout it signalled.
                                boolean timedOut = false;

                                @Override
                                public void onSuccess12() {
                                    Pops2Log.info(LOG_TAG, "download mist>> success");
                                    if (listener != null) {
                                        listener.onPopupHidden(true, spec);
                                    }
                                    latch.countDown();
                                }

                                @Override
                                public void onFailure(String msg) {
                                    Pops2Log.info(LOG_TAG, "download mist>> failed:" + msg);
                                    // A failed download keeps the popup enabled when local
                                    // templates are ready and notes this in subTitle; otherwise
                                    // the spec is disabled and titleText is set to the failure
                                    // tag.
                                    if (PopupUtils.hasReadyTemplates(spec.magexItems)) {
                                        Pops2Log.info(LOG_TAG, "download mist>> failed: try to load local template success, continue");
                                        spec.subTitle = "download mist error, load local template success";
                                    } else {
                                        spec.enabled = false;
                                        spec.titleText = "download_mist_failed";
                                    }
                                    if (listener != null) {
                                        listener.onPopupHidden(spec.enabled, spec);
                                    }
                                    latch.countDown();
                                }

                                @Override
                                public void onTimeout(boolean isTimeout) {
                                    timedOut = isTimeout;
                                }

                                @Override
                                public boolean isCancelled() {
                                    return timedOut;
                                }
                            });
                            try {
                                // Blocks until rendering succeeds or fails; an interrupt ends the
                                // wait early and the spec is returned as it is.
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        timeCost.stopStage(TimeCostRecorder.STAGE_DOWNLOAD);
                        return spec;
                    }

                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PopupSpec>() {


                    @Override
                    public void onCompleted() {
                        LogFacade.logLong("Pops2", LOG_TAG, Log.INFO, sceneCode + ":request back, onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On the error path the caller gets onFailed and then onResult(null);
                        // popInfo and responded are left unchanged.
                        LogFacade.logError("Pops2", LOG_TAG, sceneCode + ":request back, error, onError", e);
                        if (callback != null) {
                            callback.onFailed();
                            callback.onResult(null);
                        }
                    }

                    @Override
                    public void onNext(PopupSpec spec) {
                        handleResult(spec);
                    }

                    public void handleResult(PopupSpec spec) {
                        popInfo = spec;

                        LogFacade.logLong("Pops2", LOG_TAG, Log.INFO, sceneCode + ":request back, pop:" + (popInfo != null ? popInfo.getCacheKey() : 0));

                        responded = true;
                        // For an enabled spec the calls run onShow, onReady, then onResult; for a
                        // disabled one they run onDowngrade when isShown is true, then onFailed,
                        // then onResult.
                        if (spec.isEnabled() && callback != null) {
                            callback.onShow(context, popInfo);
                        }

                        if (callback != null) {
                            if (spec.isEnabled()) {
                                callback.onReady();
                            } else {
                                if (spec.isShown()) {
                                    Pops2Log.info(LOG_TAG, "pop downgrade");
                                    callback.onDowngrade();
                                }
                                callback.onFailed();
                            }
                        }

                        // With autoShow on, hide() launches the popup before onResult is
                        // delivered.
                        if (autoShow) {
                            hide();
                        }
                        if (callback != null) {
                            callback.onResult(spec);
                        }
                    }
                });

    }

    @Override
    public void hide() {
        // Only an enabled spec is launched; its timing is logged from the launcher's callback once
        // the popup is shown.
        if (popInfo != null && popInfo.isEnabled()) {
            PopupCallback showCallback = new PopupCallback() {
                @Override
                public void execute() {
                    // stopStage records an end time only if STAGE_SHOW was started on this
                    // recorder; otherwise it returns 0 and the show cost stays 0.
                    timeCost.stopStage(TimeCostRecorder.STAGE_SHOW);
                    if (listener != null) {
                        listener.onPopupClicked(true, popInfo);
                        listener.onPopupRequest(popInfo, timeCost);
                    }
                    printTimeCost();
                }
            };
            PopupLauncher.showPopupSpec(context, popInfo, true,showCallback);
        } else {
            // For a disabled spec, interruptible ones report onPopupClicked(false) before the
            // request report, and the rest skip that call.
            if (popInfo != null && popInfo.interruptible) {
                if (listener != null) {
                    listener.onPopupClicked(false, popInfo);
                    listener.onPopupRequest(popInfo, timeCost);
                }
                printTimeCost();
            } else {
                if (listener != null) {
                    listener.onPopupRequest(popInfo, timeCost);
                }
                printTimeCost();
            }
        }
    }

    /**
     * Fills entity from the raw data JSON when present; a null response or null data is returned
     * unchanged.
     */
    private static SimpleMtopResponse parseEntity(SimpleMtopResponse response) {
        if (response != null && response.data != null) {
            response.entity = response.data.toJavaObject(PopupProtocolData.class);
        }
        return response;
    }

    private void printTimeCost() {

        timeCost.printSummary(LOG_TAG + ".printTimeCost", sceneCode, popInfo);
    }

    /**
     * Cold observable: each subscription builds and sends a new synchronous request on an io
     * thread. Each listener callback emits one response and then onCompleted, so server failures
     * arrive as a response and not as onError.
     */
    public static Observable<SimpleMtopResponse> requestPopup(final String locationCode, final String sceneCode, final Map<String, Object> bizParams, final Map<String, Object> pageParams) {
        return Observable.create(new Observable.OnSubscribe<SimpleMtopResponse>() {
            @Override
            public void call(final Subscriber<? super SimpleMtopResponse> subscriber) {
                doRequest(subscriber);
            }

            public void doRequest(final Subscriber<? super SimpleMtopResponse> subscriber) {
                AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
                // An explicit locationCode takes precedence over the current address text; either
                // string is decoded as a geohash, with latitude at index 0 and longitude at index
                // 1.
                String geohash = TextUtils.isEmpty(locationCode) ? addressManager.getAddressText() : locationCode;
                final double[] decodeGeoHash = LocationUtils.decodeGeoHash(geohash);

                final Map<String, Object> data = new HashMap<>();
                data.put("latitude", String.valueOf(decodeGeoHash[0]));
                data.put("longitude", String.valueOf(decodeGeoHash[1]));
                data.put("districtAdCode", addressManager.getAddressKey());
                data.put("prefectureAdCode", addressManager.getGeohash());
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    data.put("needDebug", 1);
                }
                data.put("sceneCode", sceneCode);

                Map<String, Object> bizInfos = new HashMap<>();
                // The identification id goes in first, so a bizParams entry with the same key
                // replaces it; bizInfos is sent as a JSON string only when it is non-empty.
                if (Pops2Config.getInstance().isTransferUidEnabled()) {
                    bizInfos.put("identificationBizId", BaseApplication.getInstance(AccountFacade.class).getIdentificationBizId());
                }
                if (bizParams != null && bizParams.size() > 0) {
                    bizInfos.putAll(bizParams);
                }
                if (bizInfos.size() > 0) {
                    data.put("bizInfos", JSONObject.toJSONString(bizInfos));
                }
                Map<String, Object> pageParamList = new HashMap<>();
                if (pageParams != null && pageParams.size() > 0) {

                    pageParamList.putAll(pageParams);
                }
                // pageParams are sent as a nested JSON string and left out entirely when none are
                // given.
                if(pageParamList.size()>0){
                    data.put("pageParams", JSONObject.toJSONString(pageParamList));
                }

                MtopRequest mtopRequest = new MtopRequest();
                mtopRequest.setApiName("mtop.alsc.eleme.homepage.popup");
                mtopRequest.setData(JSON.toJSONString(data));
                mtopRequest.setVersion("1.0");
                mtopRequest.setNeedEcode(false);
                MtopBusiness business = MtopManager.guideBusiness(mtopRequest);
                business.useWua();
                business.reqMethod(MethodEnum.POST);
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                // logResponse emits a parsed response, or an empty one tagged nullData when the
                // body is not a SimpleMtopResponse; logFailure emits a response built from null,
                // with the result code as its tag.
                MtopManager.syncRequest(business, SimpleMtopResponse.class, new MtopCallbackListener() {
                    @Override
                    public void logResponse(int seq, MtopResponse response, BaseOutDo result) {
                        super.logResponse(seq, response, result);
                        if (result instanceof SimpleMtopResponse) {
                            SimpleMtopResponse resp = (SimpleMtopResponse) result;
                            subscriber.onNext(parseEntity(SimpleMtopResponse.getItem(resp, true, seq, response, "normal")));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(SimpleMtopResponse.getItem(new SimpleMtopResponse(), true, seq, response, "nullData"));
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void logFailure(String resultCode, int seq, MtopResponse response) {
                        super.logFailure(resultCode, seq, response);
                        subscriber.onNext(SimpleMtopResponse.getItem(null, false, seq, response, resultCode));
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * onPrepared runs in the conversion step, before templates render and before the switch to the
     * main thread; the other methods are called from the main-thread observer.
     */
    public interface PopCallback {
        void onShow(Context context, PopupSpec spec);

        void onResult(PopupSpec spec);

        void onDowngrade();

        PopupSpec onPrepared(PopupSpec spec);

        void onFailed();

        void onReady();
    }
}
