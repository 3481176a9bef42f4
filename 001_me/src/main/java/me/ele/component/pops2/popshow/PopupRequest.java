/*
 * Asks the server for the popup of one scene, turns the reply into a PopupItem, waits for the
 * item's template to render when it needs one, and then reports to a callback and a status
 * listener and shows the popup. fetchPopup builds the request on an io thread and emits one
 * SimpleMtopResponse per branch of its result callback. request() runs the conversion, the adjust
 * hook, the timing and the template wait on that same thread. It then moves to the main thread to
 * store the result, set responded and call the callbacks. show() either launches the stored popup
 * or reports completion at once. One StageTimer is shared by every stage of an instance.
 */
package me.ele.component.pops2.popshow;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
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
import me.ele.component.pops2.core.PopCallback;
import me.ele.component.pops2.core.Pops2Launcher;
import me.ele.component.pops2.core.PopupItem;
import me.ele.component.pops2.log.Pops2Log;
import me.ele.component.pops2.protocol.MtopResultCallback;
import me.ele.component.pops2.protocol.PopupProtocol;
import me.ele.component.pops2.protocol.SimpleMtopResponse;
import me.ele.component.pops2.g.PopResultConverter;
import me.ele.log.LogFacade;
import me.ele.pops2.ParamStore;
import me.ele.pops2.Pops2Config;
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

public class PopupRequest implements PopShowControl {

    /**
     * When this is set and support() accepts a method's key, that method passes its arguments to
     * ipc$dispatch and returns that result, skipping its own body; every method below follows this
     * pattern.
     */
    private static transient IpChange $ipChange;

    /**
     * Tag for this class's Pops2Log and LogFacade messages; it also appears in the label that
     * printTimeCost passes on.
     */
    public static final String TAG = "Pops2Tsfm3Request";

    /**
     * Fills entity in place from the raw data JSON object through fastjson's toJavaObject and
     * returns the same instance; a null response, or one with null data, is returned unchanged.
     */
    private static SimpleMtopResponse parseEntity(SimpleMtopResponse simpleMtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37160")) {
            return (SimpleMtopResponse) ipChange.ipc$dispatch("37160", new Object[]{simpleMtopResponse});
        }
        if (simpleMtopResponse != null && simpleMtopResponse.data != null) {
            simpleMtopResponse.entity = (PopupProtocol) simpleMtopResponse.data.toJavaObject(PopupProtocol.class);
        }
        return simpleMtopResponse;
    }

    /**
     * str is a geohash location, str2 the scene code, map the biz infos and map2 the page params,
     * as request() passes them. The Observable is cold: each subscription builds and sends a new
     * request on the io scheduler.
     */
    public static Observable<SimpleMtopResponse> fetchPopup(final String str, final String str2, final Map<String, Object> map, final Map<String, Object> map2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37177")) {
            return (Observable) ipChange.ipc$dispatch("37177", new Object[]{str, str2, map, map2});
        }
        return Observable.create(new Observable.OnSubscribe<SimpleMtopResponse>() {
            private static transient IpChange $ipChange;

            @Override
            public void call(Subscriber<? super SimpleMtopResponse> subscriber) {
                performRequest(subscriber);
            }

            public void performRequest(final Subscriber<? super SimpleMtopResponse> subscriber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37087")) {
                    ipChange.ipc$dispatch("37087", new Object[]{this, subscriber});
                    return;
                }
                AddressService addressService = (AddressService) BaseApplication.getInstance(AddressService.class);
                // An empty location falls back to the address service's geohash; decode's first
                // element is sent as latitude and its second as longitude, both as strings.
                double[] decode = GeoHashUtil.decode(TextUtils.isEmpty(str) ? addressService.getGeoHash() : str);
                HashMap hashMap = new HashMap();
                hashMap.put("latitude", String.valueOf(decode[0]));
                hashMap.put("longitude", String.valueOf(decode[1]));
                hashMap.put("districtAdCode", addressService.getDistrictAdCode());
                hashMap.put("prefectureAdCode", addressService.getPrefectureAdCode());
                // needDebug is added only when the running app is debuggable.
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    hashMap.put("needDebug", 1);
                }
                hashMap.put("sceneCode", str2);
                HashMap hashMap2 = new HashMap();
                // The user id is added first, so a caller biz info with the key
                // identificationBizId replaces it through the putAll below.
                if (Pops2Config.getInstance().isEnableTransferUid()) {
                    hashMap2.put("identificationBizId", ((AccountBridge) BaseApplication.getInstance(AccountBridge.class)).getUserId());
                }
                Map<String, Object> bizInfoMap = map;
                if (bizInfoMap != null && bizInfoMap.size() > 0) {
                    hashMap2.putAll(map);
                }
                // Biz infos travel as a JSON string nested inside the JSON body: with uid transfer
                // off and map {a:1}, the body gets "bizInfos":"{\"a\":1}"; the key is left out
                // entirely when nothing was collected.
                if (hashMap2.size() > 0) {
                    hashMap.put("bizInfos", JSONObject.toJSONString(hashMap2));
                }
                HashMap hashMap3 = new HashMap();
                Map<String, Object> pageParamMap = map2;
                if (pageParamMap != null && pageParamMap.size() > 0) {
                    hashMap3.putAll(map2);
                }
                // Page params follow the same rule as biz infos: a nested JSON string, or no key
                // at all when empty.
                if (hashMap3.size() > 0) {
                    hashMap.put("pageParams", JSONObject.toJSONString(hashMap3));
                }
                // POST request with version 1.0, no ecode, WUA enabled and ORIGINALJSON so that
                // the body is parsed as raw JSON.
                MtopRequest mtopRequest = new MtopRequest();
                mtopRequest.setApiName("mtop.alsc.eleme.homepage.popup");
                mtopRequest.setData(JSON.toJSONString(hashMap));
                mtopRequest.setVersion("1.0");
                mtopRequest.setNeedEcode(false);
                MtopBusiness guideBusiness = MtopManager.guideBusiness(mtopRequest);
                guideBusiness.useWua();
                guideBusiness.reqMethod(MethodEnum.POST);
                guideBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                // Each branch of this callback emits exactly one item and then completes, so a
                // server failure reaches request() as a value rather than through onError.
                MtopManager.syncRequest(guideBusiness, SimpleMtopResponse.class, new MtopResultCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37142")) {
                            ipChange.ipc$dispatch("37142", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo});
                            return;
                        }
                        super.onSuccess(i, mtopResponse, baseOutDo);
                        // Only a SimpleMtopResponse body is parsed into an entity; any other body
                        // yields an empty response marked successful with the reason "nullData".
                        if (baseOutDo instanceof SimpleMtopResponse) {
                            subscriber.onNext(PopupRequest.parseEntity(SimpleMtopResponse.getItem((SimpleMtopResponse) baseOutDo, true, i, mtopResponse, "normal")));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(SimpleMtopResponse.getItem(new SimpleMtopResponse(), true, i, mtopResponse, "nullData"));
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(String str, int i, MtopResponse mtopResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37130")) {
                            ipChange.ipc$dispatch("37130", new Object[]{this, str, Integer.valueOf(i), mtopResponse});
                            return;
                        }
                        super.onFailure(str, i, mtopResponse);
                        // Failures pass a null base, a false success flag and the error text as
                        // the reason, and leave PopResultConverter to decide what the item
                        // becomes.
                        subscriber.onNext(SimpleMtopResponse.getItem(null, false, i, mtopResponse, str));
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Context handed to onShowPopup and Pops2Launcher; callback may be null and every use checks
     * for that.
     */
    Context context;
    PopupCallback callback;

    /**
     * On a reply the calls come in this order: adjust on the io thread, then on the main thread
     * onShowPopup if the item is enabled, then onPopupShown, or onDowngrade and onPopupNotShown,
     * then onResult. The value adjust returns is ignored, so changes must be made to the item
     * passed in.
     */
    public interface PopupCallback {
        PopupItem adjust(PopupItem popupItem);

        void onPopupNotShown();

        void onDowngrade();

        void onPopupShown();

        void onResult(PopupItem popupItem);

        void onShowPopup(Context context, PopupItem popupItem);
    }

    private String sceneCode;

    private Map<String, Object> bizInfos;
    private Map<String, Object> pageParams;

    /**
     * str is the scene code and str2 the geohash location, which may be empty. Each instance gets
     * its own StageTimer and a TrackingCallback listener that setStatusListener can replace.
     */
    public PopupRequest(Context context2, String str, String str2, Map<String, Object> map, Map<String, Object> map2, PopupCallback popupCallback) {
        this.context = context2;
        this.callback = popupCallback;
        this.sceneCode = str;
        this.location = str2;
        this.bizInfos = map;
        this.pageParams = map2;
        this.timer = new StageTimer();
        this.listener = new TrackingCallback();
    }

    public PopupRequest(Context context2, String str, String str2, PopupCallback popupCallback) {
        this(context2, str, str2, null, null, popupCallback);
    }

    /**
     * True shows the popup as soon as the reply arrives; false leaves show() to the caller.
     */
    boolean autoShow = true;

    @Override // me.ele.component.pops2.popshow.PopShowControl
    public boolean isResponded() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37165")) {
            return ((Boolean) ipChange.ipc$dispatch("37165", new Object[]{this})).booleanValue();
        }
        // Set only in onNext on the main thread, so it stays false after onError.
        return this.responded;
    }

    @Override // me.ele.component.pops2.popshow.PopShowControl
    public void setAutoShow(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37191")) {
            ipChange.ipc$dispatch("37191", new Object[]{this, Boolean.valueOf(z)});
            return;
        }
        this.autoShow = z;
    }

    /**
     * Stays null until onNext; show() and printTimeCost read it.
     */
    private PopupItem result = null;
    private String popId = "";
    private boolean responded = false;
    private String location = "";
    StageTimer timer = null;

    PopStatusListener listener = null;

    /**
     * Set this before request(), because the listener is read on the io thread during conversion
     * and download; null is allowed, since every use checks for it.
     */
    public void setStatusListener(PopStatusListener popStatusListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37204")) {
            ipChange.ipc$dispatch("37204", new Object[]{this, popStatusListener});
            return;
        }
        this.listener = popStatusListener;
    }

    @Override // me.ele.component.pops2.popshow.PopShowControl
    public void setPopId(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37208")) {
            ipChange.ipc$dispatch("37208", new Object[]{this, str});
            return;
        }
        this.popId = str;
    }

    @Override // me.ele.component.pops2.popshow.PopShowControl
    public void request() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37184")) {
            ipChange.ipc$dispatch("37184", new Object[]{this});
            return;
        }
        // Only a deferred show with a popId registers this instance in ParamStore under that id,
        // so other code can find it and call show() later.
        if (!TextUtils.isEmpty(this.popId) && !this.autoShow) {
            ParamStore.getInstance().put(this.popId, this);
        }
        // The request stage covers the network round trip and the conversion; it stops after
        // adjust has run.
        this.timer.start(StageTimer.STAGE_REQUEST);
        // observeOn(immediate) keeps the map on the io thread that emits, so the latch wait below
        // never blocks the main thread.
        fetchPopup(this.location, this.sceneCode, this.bizInfos, this.pageParams).observeOn(Schedulers.immediate()).map(new Func1<SimpleMtopResponse, PopupItem>() {
            private static transient IpChange $ipChange;

            @Override // rx.functions.Func1
            public PopupItem call(SimpleMtopResponse simpleMtopResponse) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37017")) {
                    return (PopupItem) ipChange.ipc$dispatch("37017", new Object[]{this, simpleMtopResponse});
                }
                // The raw reply is logged through a posted Runnable, and any Throwable thrown
                // while logging is dropped so that it cannot break the chain.
                LooperHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "37092")) {
                            ipChange.ipc$dispatch("37092", new Object[]{this});
                            return;
                        }
                        try {
                            Pops2Log.info(PopupRequest.TAG, "data back\n" + (simpleMtopResponse != null ? simpleMtopResponse.toString() : "null"));
                        } catch (Throwable th) {
                        }
                    }
                });
                // The converter decides requestState and whether the item is enabled; later steps
                // and onNext rely on those fields.
                final PopupItem popupResult = PopResultConverter.toPopupResult(PopupRequest.this.sceneCode, simpleMtopResponse);
                if (PopupRequest.this.callback != null) {
                    PopupRequest.this.callback.adjust(popupResult);
                }
                PopupRequest.this.timer.stop(StageTimer.STAGE_REQUEST);
                if (PopupRequest.this.listener != null) {
                    PopupRequest.this.listener.onRequestResult(popupResult.requestState, popupResult);
                }
                PopupRequest.this.timer.start(StageTimer.STAGE_DOWNLOAD);
                // Only enabled template items need their pages rendered; every other item goes
                // straight to stopping the download stage, so its download cost is close to zero.
                if (popupResult.isEnabled() && popupResult.isTemplateItem()) {
                    // Blocks until the template download reports success or failure.
                    final CountDownLatch countDownLatch = new CountDownLatch(1);
                    PageConfig pageConfig = popupResult.pageStructure.pageInfo;
                    long timeout;
                    // syncTimeout is in seconds: a value of 3 becomes 3000 ms. A missing pageInfo,
                    // zero or a negative value falls back to MistDialogUtil.getSyncTimeout().
                    if (pageConfig != null) {
                        timeout = pageConfig.syncTimeout * 1000;
                    } else {
                        timeout = 0L;
                    }
                    MistRealtimeRenderer.renderRealtime(popupResult.pages, timeout <= 0L ? MistDialogUtil.getSyncTimeout() : timeout, new MistRealtimeRenderer.RenderCallback() {
                        private static transient IpChange $ipChange;
                        // Written by the renderer through setTimedOut and read back through
                        // isTimedOut; nothing else in this class reads it.
                        boolean timedOut = false;

                        @Override // me.ele.component.magex.utils.MistRealtimeRenderer.RenderCallback
                        public void onSuccess() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "37001")) {
                                ipChange.ipc$dispatch("37001", new Object[]{this});
                                return;
                            }
                            Pops2Log.info(PopupRequest.TAG, "download mist>> success");
                            if (PopupRequest.this.listener != null) {
                                PopupRequest.this.listener.onDownloadResult(true, popupResult);
                            }
                            countDownLatch.countDown();
                        }

                        @Override // me.ele.component.magex.utils.MistRealtimeRenderer.RenderCallback
                        public void onFailure(String errorMsg) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "37000")) {
                                ipChange.ipc$dispatch("37000", new Object[]{this, errorMsg});
                                return;
                            }
                            Pops2Log.info(PopupRequest.TAG, "download mist>> failed:" + errorMsg);
                            // If the local blocks are ready, the item stays enabled and pageName
                            // records the fallback. Otherwise it is disabled and tagged
                            // download_mist_failed, so onNext treats it as not shown.
                            if (PopResultConverter.areBlocksReady(popupResult.pages)) {
                                Pops2Log.info(PopupRequest.TAG, "download mist>> failed: try to load local template success, continue");
                                popupResult.pageName = "download mist error, load local template success";
                            } else {
                                PopupItem popupItem = popupResult;
                                popupItem.enabled = false;
                                popupItem.dialogTag = "download_mist_failed";
                            }
                            // The listener receives the final enabled state, so a local fallback
                            // is reported as a success.
                            if (PopupRequest.this.listener != null) {
                                PopupRequest.this.listener.onDownloadResult(popupResult.enabled, popupResult);
                            }
                            // The await has no timeout, so the chain moves on only after onSuccess
                            // or onFailure counts down.
                            countDownLatch.countDown();
                        }

                        @Override // me.ele.component.magex.utils.MistRealtimeRenderer.RenderCallback
                        public void setTimedOut(boolean z) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "37004")) {
                                ipChange.ipc$dispatch("37004", new Object[]{this, Boolean.valueOf(z)});
                                return;
                            }
                            this.timedOut = z;
                        }

                        @Override // me.ele.component.magex.utils.MistRealtimeRenderer.RenderCallback
                        public boolean isTimedOut() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "36995")) {
                                return ((Boolean) ipChange.ipc$dispatch("36995", new Object[]{this})).booleanValue();
                            }
                            return this.timedOut;
                        }
                    });
                    try {
                        // An interrupt is only printed, and the item is returned in whatever state
                        // the render callbacks left it.
                        countDownLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                PopupRequest.this.timer.stop(StageTimer.STAGE_DOWNLOAD);
                return popupResult;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<PopupItem>() {
            private static transient IpChange $ipChange;

            // Completion only logs; all callback work happens in onNext or onError.
            public void onCompleted() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37247")) {
                    ipChange.ipc$dispatch("37247", new Object[]{this});
                    return;
                }
                LogFacade.logMessage("Pops2", PopupRequest.TAG, 4, PopupRequest.this.sceneCode + ":request back, onComplete");
            }

            // Reached only by exceptions thrown inside the chain, since server failures arrive as
            // items. The callback gets onPopupNotShown and then onResult(null); show() is not
            // called and the listener is not told.
            public void onError(Throwable th) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37254")) {
                    ipChange.ipc$dispatch("37254", new Object[]{this, th});
                    return;
                }
                LogFacade.logError("Pops2", PopupRequest.TAG, PopupRequest.this.sceneCode + ":request back, error, onError", th);
                if (PopupRequest.this.callback != null) {
                    PopupRequest.this.callback.onPopupNotShown();
                    PopupRequest.this.callback.onResult(null);
                }
            }

            // Runs on the main thread. result is stored and responded is set before any callback
            // runs, so onShowPopup and show() see the new item.
            public void onNext(PopupItem popupItem) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37263")) {
                    ipChange.ipc$dispatch("37263", new Object[]{this, popupItem});
                    return;
                }
                PopupRequest.this.result = popupItem;
                // Logs the item's cache key, or 0 when there is no item.
                LogFacade.logMessage("Pops2", PopupRequest.TAG, 4, PopupRequest.this.sceneCode + ":request back, pop:" + (PopupRequest.this.result != null ? (Object) PopupRequest.this.result.getCacheKey() : (Object) Integer.valueOf(0)));
                PopupRequest.this.responded = true;
                // onShowPopup fires for every enabled item whether or not autoShow is set.
                if (popupItem.isEnabled() && PopupRequest.this.callback != null) {
                    PopupRequest.this.callback.onShowPopup(PopupRequest.this.context, PopupRequest.this.result);
                }
                if (PopupRequest.this.callback != null) {
                    if (popupItem.isEnabled()) {
                        PopupRequest.this.callback.onPopupShown();
                    } else {
                        // A disabled item that is also dismissed is reported as a downgrade before
                        // the general not-shown call.
                        if (popupItem.isDismissed()) {
                            Pops2Log.info(PopupRequest.TAG, "pop downgrade");
                            PopupRequest.this.callback.onDowngrade();
                        }
                        PopupRequest.this.callback.onPopupNotShown();
                    }
                }
                // With autoShow off, nothing is shown here; the caller, possibly through the
                // ParamStore entry, must call show().
                if (PopupRequest.this.autoShow) {
                    PopupRequest.this.show();
                }
                if (PopupRequest.this.callback != null) {
                    // onResult comes last, after show() has been started.
                    PopupRequest.this.callback.onResult(popupItem);
                }
            }
        });
    }

    @Override // me.ele.component.pops2.popshow.PopShowControl
    public void show() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37224")) {
            ipChange.ipc$dispatch("37224", new Object[]{this});
            return;
        }
        if (this.result == null || !this.result.isEnabled()) {
            if (this.result == null || !this.result.dismissOnTouch) {
                PopStatusListener popStatusListener = this.listener;
                if (popStatusListener != null) {
                    popStatusListener.onComplete(this.result, this.timer);
                }
                printTimeCost();
                return;
            }
            // Listener calls depend on a listener being set, but the time summary is printed
            // either way.
            PopStatusListener popStatusListener2 = this.listener;
            if (popStatusListener2 != null) {
                PopupItem popupItem = this.result;
                popStatusListener2.onShowResult(false, popupItem);
                this.listener.onComplete(this.result, this.timer);
            }
            printTimeCost();
            return;
        }
        // stop records a show time only if a show stage was started on this timer; otherwise it
        // returns 0 and the summary shows 0.
        PopCallback showCallback = new PopCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onShown() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37112")) {
                    ipChange.ipc$dispatch("37112", new Object[]{this});
                    return;
                }
                PopupRequest.this.timer.stop(StageTimer.STAGE_SHOW);
                if (PopupRequest.this.listener != null) {
                    PopupRequest.this.listener.onShowResult(true, PopupRequest.this.result);
                    PopupRequest.this.listener.onComplete(PopupRequest.this.result, PopupRequest.this.timer);
                }
                PopupRequest.this.printTimeCost();
            }
        };
        Pops2Launcher.showPopup(this.context, this.result, true, showCallback);
    }

    /**
     * Logs the stage summary labeled with the tag, the scene code and the stored item.
     */
    private void printTimeCost() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37169")) {
            ipChange.ipc$dispatch("37169", new Object[]{this});
            return;
        }
        this.timer.logSummary("Pops2Tsfm3Request.printTimeCost", this.sceneCode, this.result);
    }
}
