/*
 * Asks the backend, through one mtop POST, for the popup of a scene, turns the answer into a
 * PopsDialogItem, and can pre-render the item's mist templates before handing it to the main
 * thread. fetchPopup builds and runs the network call on the io scheduler. request() chains it
 * into a map step that parses and renders, then into an observer that stores the item in result,
 * sets responded and drives PopupCallback. show() reads that stored result, so it only displays
 * something once handleResult has run. A StageTimer and a PopEventListener, both owned by each
 * instance, time and report the request, download and show stages.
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
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.agent3.MistRealtimeRenderer;
import me.ele.component.mist.model.PageConfig2;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.util.PopsLogger;
import me.ele.component.pops2.core.PopShowListener;
import me.ele.component.pops2.core.Pops2DialogHelper;
import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.component.pops2.helper.PopupResultFactory;
import me.ele.component.pops2.protocol.MtopResultListener;
import me.ele.component.pops2.protocol.PopupProtocol;
import me.ele.component.pops2.protocol.SimpleMtopResponse;
import me.ele.log.LogUtil2;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.TempCache;
import me.ele.service.account.AccountFacade;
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

public class PopupRequest implements PopRequest2 {

    public static final String TAG = "Pops2Tsfm3Request";

    Context context;
    private String sceneCode;
    private Map<String, Object> pageParams;
    private Map<String, Object> bizInfo;
    private String location;

    /**
     * When true, handleResult calls show() itself; when false, the caller has to call show()
     * later, and request() keeps the instance in TempCache if a popId was set.
     */
    boolean autoShow = true; //是否主动展现

    //加载的弹窗的唯一id。
    private String popId = "";

    PopupCallback callback;

    /**
     * Set only by handleResult; it stays null on error or before a response arrives, and show()
     * then takes its reporting-only branch.
     */
    private PopsDialogItem result = null;
    /**
     * Becomes true only in handleResult, whether or not the item is enabled; the error path leaves
     * it false.
     */
    private boolean responded = false;

    StageTimer timer = null;

    PopEventListener listener = null;

    /**
     * For a response, onPrepared runs on the emitting thread right after parsing. Then on the main
     * thread come onPopReady (enabled items only), then onShow, or onDowngrade (silent items)
     * followed by onDismiss, and finally onResult. On error only onDismiss and onResult(null) are
     * called. The value returned by onPrepared is not used.
     */
    public interface PopupCallback {
        PopsDialogItem onPrepared(PopsDialogItem result);

        void onShow();

        void onPopReady(Context context, PopsDialogItem result);

        void onDismiss();

        void onResult(PopsDialogItem result);

        void onDowngrade();
    }

    public PopupRequest(Context context, String scene, String location, PopupCallback callback) {
        this(context, scene, location, null, null, callback);
    }

    public PopupRequest(Context context, String scene, String location, Map<String, Object> info, Map<String, Object> pageParams, PopupCallback callback) {
        this.context = context;
        this.callback = callback;
        this.sceneCode = scene;
        this.location = location;
        this.bizInfo = info;
        this.pageParams = pageParams;

        // Every use of listener checks for null, so passing null to setPopEventListener turns off
        // all reporting for this request.
        timer = new StageTimer();
        listener = new ReportingPopupListener();
    }

    @Override
    public boolean isResponded() {
        return responded;
    }

    @Override
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void setPopEventListener(PopEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPopId(String popId) {
        this.popId = popId;
    }

    @Override
    public void request() {
        // Stores this request in TempCache under popId only when it will not show itself, i.e.
        // popId is non-empty and autoShow is false.
        if (!TextUtils.isEmpty(popId) && !autoShow) {
            TempCache.getInstance().put(popId, this);
        }

        // The request stage covers the network call plus parsing; it is ended inside the map step,
        // after onPrepared returns.
        timer.startStage(StageTimer.STAGE_REQUEST);

        // Schedulers.immediate() does not switch threads, so the map step runs on whichever thread
        // emits the response, and the latch wait below blocks that thread rather than the main
        // thread.
        fetchPopup(location, sceneCode, bizInfo, pageParams).observeOn(Schedulers.immediate()).map(
                new Func1<SimpleMtopResponse, PopsDialogItem>() {

                    @Override
                    public PopsDialogItem call(SimpleMtopResponse simpleMtopResponse) {
                        return buildDialogItem(simpleMtopResponse);
                    }


                    public PopsDialogItem buildDialogItem(final SimpleMtopResponse response) {
                        // Logging is posted to BackgroundHandler, and any Throwable it raises is
                        // swallowed there, so it cannot fail the chain.
                        BackgroundHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PopsLogger.logInfo(TAG, "data back\n" + (response != null ? response.toString() : "null"));
                                } catch (Throwable e) {

                                }
                            }
                        });

                        // An item is built for each emitted response, including the nullData and
                        // event responses that fetchPopup produces.
                        final PopsDialogItem item = PopupResultFactory.fromMtopResponse(sceneCode, response);

                        if (callback != null) {
                            callback.onPrepared(item);
                        }

                        timer.endStage(StageTimer.STAGE_REQUEST);

                        if (listener != null) {
                            listener.onPopupShown(item.prefetch, item);
                        }

                        //尝试预请求mist模板
                        timer.startStage(StageTimer.STAGE_DOWNLOAD);
                        // Only enabled primary items get their templates rendered here; for all
                        // other items the download stage ends almost at once.
                        if (item.isEnabled() && item.isPrimary()) {
                            final CountDownLatch latch = new CountDownLatch(1);
                            long timeout = 0;
                            PageConfig2 config = item.pageProtocol.pageInfo;
                            if (config != null) {
                                // syncTimeout is taken as seconds, e.g. 3 becomes 3000 ms; a
                                // missing config, zero or a negative value falls back to the
                                // default timeout.
                                timeout = config.syncTimeout * 1000;
                            }
                            if (timeout <= 0) {
                                timeout = MistDialogUtil.getDefaultSyncTimeout();
                            }

                            MistRealtimeRenderer.renderRealtime(item.items, timeout, new MistRealtimeRenderer.RenderCallback() {
                                boolean timedOut = false;

                                @Override
                                public void onSuccess() {
                                    PopsLogger.logInfo(TAG, "download mist>> success");
                                    if (listener != null) {
                                        listener.onPopupHidden(true, item);
                                    }
                                    latch.countDown();
                                }

                                @Override
                                public void onFailure(String error) {
                                    PopsLogger.logInfo(TAG, "download mist>> failed:" + error);
                                    // A failed download keeps the item enabled when valid local
                                    // templates exist, noted in keySuffix. Otherwise it disables
                                    // the item and sets keyPrefix, so handleResult later takes the
                                    // dismiss path.
                                    if (PopupResultFactory.hasValidTemplates(item.items)) {
                                        PopsLogger.logInfo(TAG, "download mist>> failed: try to load local template success, continue");
                                        item.keySuffix = "download mist error, load local template success";
                                    } else {
                                        item.enabled = false;
                                        item.keyPrefix = "download_mist_failed";
                                    }
                                    if (listener != null) {
                                        listener.onPopupHidden(item.enabled, item);
                                    }
                                    latch.countDown();
                                }

                                // isCancelled returns whatever flag the renderer last passed to
                                // onTimeout; it starts as false.
                                @Override
                                public void onTimeout(boolean timedOut) {
                                    this.timedOut = timedOut;
                                }

                                @Override
                                public boolean isCancelled() {
                                    return timedOut;
                                }
                            });

                            try {
                                // The latch has no timeout of its own; it returns only after
                                // onSuccess or onFailure counts down. If the wait is interrupted,
                                // the stack trace is printed and the item is returned as it
                                // stands.
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        timer.endStage(StageTimer.STAGE_DOWNLOAD);

                        return item;
                    }
                }
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PopsDialogItem>() {
            @Override
            public void onCompleted() {
                LogUtil2.log("Pops2", TAG, Log.INFO, sceneCode + ":request back, onComplete");
            }

            @Override
            public void onError(final Throwable e) {
                // responded and result are left untouched here, so a later show() only reports.
                LogUtil2.logError2("Pops2", TAG, sceneCode + ":request back, error, onError", e);
                if (callback != null) {
                    callback.onDismiss();
                    callback.onResult(null);
                }
            }

            @Override
            public void onNext(PopsDialogItem popupDialogItem) {
                handleResult(popupDialogItem);
            }


            public void handleResult(final PopsDialogItem item) {
                // result is assigned before any callback runs, so show(), whether called from a
                // callback or through autoShow, sees this item.
                result = item;
                LogUtil2.log("Pops2", TAG, Log.INFO,
                        sceneCode + ":request back, pop:" + (result != null ? result.getKey() : 0));

                responded = true;
                if (item.isEnabled()) {
                    if (callback != null) {
                        callback.onPopReady(context, result);
                    }
                }
                if (callback != null) {
                    if (item.isEnabled()) {
                        callback.onShow();
                    } else {
                        // A disabled item that is silent gets onDowngrade before onDismiss; a
                        // disabled item that is not silent gets only onDismiss.
                        if (item.isSilent()) {
                            PopsLogger.logInfo(TAG, "pop downgrade");
                            callback.onDowngrade();
                        }
                        callback.onDismiss();
                    }
                }
                // The automatic show happens after onShow or onDismiss and before onResult.
                if (autoShow) {
                    show();
                }

                if (callback != null) {
                    callback.onResult(item);
                }
            }


        });
    }

    @Override
    public void show() {
        // Three cases: an enabled result is displayed and reported once the helper signals it is
        // shown; a disabled result already marked shown reports onPopupDismissed(false) and the
        // request; otherwise, including a null result, only the request is reported.
        if (result != null && result.isEnabled()) {
            PopShowListener listener = new PopShowListener() {

                @Override
                public void onShown() {
                    // endStage records a cost only if STAGE_SHOW was started earlier; if it was
                    // not, nothing is recorded and the show cost reads as 0.
                    timer.endStage(StageTimer.STAGE_SHOW);
                    if (PopupRequest.this.listener != null) {
                        PopupRequest.this.listener.onPopupDismissed(true, result);
                        PopupRequest.this.listener.reportRequest(result, timer);
                    }
                    printTimeCost();
                }
            };
            Pops2DialogHelper.showItem(context, result, true, listener);
        } else {
            if (result != null && result.shown) {
                if (this.listener != null) {
                    this.listener.onPopupDismissed(false, result);
                    this.listener.reportRequest(result, timer);
                }
                printTimeCost();
            } else {
                if (this.listener != null) {
                    this.listener.reportRequest(result, timer);
                }
                printTimeCost();
            }

        }
    }

    private static SimpleMtopResponse parseEntity(SimpleMtopResponse response) {
        if (response != null && response.data != null) {
            // Converts the raw JSON data into a PopupProtocol entity; a null response, or a null
            // data field, passes through unchanged.
            response.entity = response.data.toJavaObject(PopupProtocol.class);
        }
        return response;
    }

    private void printTimeCost() {
        timer.logPopCost("Pops2Tsfm3Request.printTimeCost", sceneCode, result);
    }

    public static Observable<SimpleMtopResponse> fetchPopup(final String location,
                                                            final String sceneCode,
                                                            final Map<String, Object> bizInfo,
                                                            final Map<String, Object> pageParams) {
        return Observable.create(new Observable.OnSubscribe<SimpleMtopResponse>() {
            @Override
            public void call(Subscriber subscriber) {
                String sceneCode_ = sceneCode;
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                String location_ = location;
                // An empty location falls back to the address service's city id, and that value is
                // decoded as a geohash; index 0 of the result is latitude and index 1 is
                // longitude.
                String geoHash = TextUtils.isEmpty(location_) ? addressService.getCityId() : location_;
                double[] latlng = LocationUtils2.decodeGeoHash(geoHash);
                final Map<String, Object> params = new HashMap<>();
                params.put("latitude", String.valueOf(latlng[0]));
                params.put("longitude", String.valueOf(latlng[1]));
                params.put("districtAdCode", addressService.getSource());
                params.put("prefectureAdCode", addressService.getTag());
                // needDebug is sent only from debuggable builds.
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    params.put("needDebug", 1);
                }
                params.put("sceneCode", sceneCode_);

                final Map<String, Object> bizParams = new HashMap<>();
                // The user id is added first, so an identificationBizId key in bizInfo overwrites
                // it when putAll runs.
                if (Pops2Config.getInstance().isEnableTransferUid()) {
                    bizParams.put("identificationBizId", BaseApplication.getInstance(AccountFacade.class).getUserId());
                }
                if (bizInfo != null && bizInfo.size() > 0) {
                    bizParams.putAll(bizInfo);
                }
                // bizInfos is sent as a JSON string nested inside the JSON body, and only when at
                // least one entry exists.
                if (bizParams.size() > 0) {
                    params.put("bizInfos", JSONObject.toJSONString(bizParams));
                }

                Map<String, Object> pageParams_ = new HashMap<>();
                if (pageParams != null && pageParams.size() > 0) {
                    pageParams_.putAll(pageParams);
                }
                // pageParams is treated like bizInfos: it is copied, then sent as a nested JSON
                // string only when non-empty.
                if (pageParams_.size() > 0) {
                    params.put("pageParams", JSONObject.toJSONString(pageParams_));
                }

                MtopRequest reqs = new MtopRequest();
                reqs.setApiName("mtop.alsc.eleme.homepage.popup");
                reqs.setData(JSON.toJSONString(params));
                reqs.setVersion("1.0");
                reqs.setNeedEcode(false);

                MtopBusiness mtopBusiness = MtopManager.guideBusiness(reqs);
                mtopBusiness.useWua();
                mtopBusiness.reqMethod(MethodEnum.POST);

                mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);

                // Each callback path emits exactly one SimpleMtopResponse and then completes, so
                // the map step runs at most once per request.
                MtopManager.syncRequest(mtopBusiness, SimpleMtopResponse.class, new MtopResultListener() {

                    @Override
                    public void reportSuccess(int reqId, MtopResponse response, BaseOutDo outDo) {
                        super.reportSuccess(reqId, response, outDo);
                        if (outDo instanceof SimpleMtopResponse) {
                            SimpleMtopResponse dao = (SimpleMtopResponse) outDo;

                            subscriber.onNext(parseEntity(SimpleMtopResponse.getItem(dao, true, reqId, response, "normal")));

                            subscriber.onCompleted();
                        } else {
                            // A reply whose outDo is not a SimpleMtopResponse still counts as
                            // success; it is replaced by an empty response tagged "nullData".
                            subscriber.onNext(SimpleMtopResponse.getItem(new SimpleMtopResponse(), true, reqId, response, "nullData"));

                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void reportEvent(String eventId, int reqId, MtopResponse response) {
                        super.reportEvent(eventId, reqId, response);

                        // Non-success events emit a response with no payload, the success flag set
                        // to false and the event id as its tag, instead of an error, so they reach
                        // the map step rather than onError.
                        subscriber.onNext(SimpleMtopResponse.getItem(null, false, reqId, response, eventId));

                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

}
