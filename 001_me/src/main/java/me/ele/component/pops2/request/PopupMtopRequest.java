/*
 * Loads a popup from an Mtop API, prepares its templates and shows it as a dialog. fetchPopup
 * builds parameters from the current address, login state and caller extras on an io thread, and
 * turns every network outcome into one page item followed by completion. request maps that page to
 * a PopsDialogItem and waits for the template render to report. Then, on the main thread, it
 * stores the result, marks itself loaded, reports to the monitor and shows the dialog when
 * autoShow is set. Otherwise, with a non-empty cacheKey, the instance is parked in TempCache so
 * showPopup can be called later.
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
import me.ele.base.looper.BackgroundHandler;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.component.magex.agent3.MistRealtimeRenderer;
import me.ele.component.mist.model.PageConfig2;
import me.ele.component.pops2.MistDialogUtil;
import me.ele.component.pops2.PopUtils;
import me.ele.component.pops2.util.PopsLogger;
import me.ele.component.pops2.core.PopShowListener;
import me.ele.component.pops2.core.Pops2DialogHelper;
import me.ele.component.pops2.core.PopsDialogItem;
import me.ele.component.pops2.helper.PopupResultFactory;
import me.ele.component.pops2.protocol.MtopPopupTransformPageP0;
import me.ele.log.LogUtil2;
import me.ele.pops2.TempCache;
import me.ele.pops2.monitor.HomepagePopupMonitor;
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

public class PopupMtopRequest implements PopRequest2 {
    public static final String TAG = "Pops2MtopRequest";

    Context context;

    private String apiName;
    private String sceneCode;
    private String bizType;
    private String version;
    private String method;
    /**
     * Caller-supplied request parameters; fetchPopup adds them after the built-in ones, so a key
     * here overrides a built-in value of the same name.
     */
    private Map<String, String> extraParams;
    private boolean useWua;
    private boolean needEcode;
    private boolean originalJson;
    /**
     * Boxed so that null can mean leave the login UI setting untouched; only a non-null value is
     * passed to showLoginUI.
     */
    private Boolean showLogin;

    /**
     * Measured as the gap between two consecutive clock reads at the start of request, so it is
     * near zero; logTiming and trackResult subtract it from requestEndTime.
     */
    private long rxQueueTime;

    /**
     * Wall-clock start of request; the timing fields below are millisecond offsets from it, not
     * absolute times.
     */
    private long requestStartTime;
    private long requestEndTime;

    /**
     * Offset at which template rendering finished; stays 0 when the item was not enabled, since it
     * is only set after the latch wait.
     */
    private long downloadEndTime;

    /**
     * Offset at which the dialog was dismissed, which makes it the total time in the timing log.
     */
    private long popQueueEndTime;

    /**
     * When true the popup is shown as soon as the result arrives; when false the caller must call
     * showPopup later.
     */
    boolean autoShow = true;

    /**
     * Null until the main-thread observer applies a result; showPopup does nothing while it is
     * null.
     */
    private PopsDialogItem result = null;

    /**
     * Empty means the request is not registered in TempCache.
     */
    private String cacheKey = "";
    /**
     * Becomes true only after result has been assigned, on the main thread.
     */
    private boolean loaded = false;

    PopupMtopRequest.PopupListener listener;
    /**
     * Both flags are passed unchanged to Pops2DialogHelper when the dialog is shown.
     */
    boolean closeEnabled = true;
    boolean forceClose = false;

    /**
     * Only stores its arguments; no network work happens until request is called.
     */
    public PopupMtopRequest(
            Context context, String apiName,
            String sceneCode, String bizType, String version, String method, Map<String, String> extraParams,
            boolean useWua, boolean needEcode, boolean originalJson, Boolean showLogin,
            boolean closeEnabled, boolean forceClose, PopupMtopRequest.PopupListener listener
    ) {
        this.context = context;
        this.listener = listener;
        this.apiName = apiName;
        this.sceneCode = sceneCode;
        this.bizType = bizType;
        this.version = version;
        this.method = method;
        this.extraParams = extraParams;
        this.useWua = useWua;
        this.needEcode = needEcode;
        this.originalJson = originalJson;
        this.showLogin = showLogin;
        this.closeEnabled = closeEnabled;
        this.forceClose = forceClose;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    /**
     * Must be set before request, which is the only place the key is read.
     */
    @Override
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    public void request() {
        // Registration happens only for deferred display: an auto-shown popup, or one without a
        // key, is not stored.
        if (!TextUtils.isEmpty(this.cacheKey) && !autoShow) {
            TempCache.getInstance().put(cacheKey, this);
        }
        // Both clock reads happen back to back, so rxQueueTime records only the tiny delay between
        // them.
        requestStartTime = System.currentTimeMillis();
        rxQueueTime = System.currentTimeMillis() - requestStartTime;

        // fetchPopup subscribes on an io thread and observeOn(Schedulers.immediate()) does not
        // switch threads, so the map below, including its blocking latch wait, runs on the thread
        // that emits the page; the move to the main thread comes only after the map.
        fetchPopup(
                apiName, sceneCode, bizType, version, method, extraParams,
                useWua, needEcode, originalJson, showLogin
        )
        .observeOn(Schedulers.immediate())
        .map(new Func1<MtopPopupTransformPageP0, PopsDialogItem>() {
            @Override
            public PopsDialogItem call(MtopPopupTransformPageP0 page) {
                // Logging is posted to a background handler, so building the page string and
                // writing the log happen off this thread.
                BackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PopsLogger.logInfo(TAG, "data back\n" + (page != null ? page.toString() : "null"));
                    }
                });

                // Time from request start to page arrival, e.g. 300 when the page comes back 300
                // ms in.
                requestEndTime = System.currentTimeMillis() - requestStartTime;

                // A null page from a failure path still reaches the factory, which decides
                // enabled; only enabled items go through template rendering.
                PopsDialogItem item = PopupResultFactory.fromTransformPage(sceneCode, page);

                if (item.enabled)  {
                    // 等待数据下载完再弹;
                    final CountDownLatch latch = new CountDownLatch(1);
                    PageConfig2 _info = page.pageProtocolPO.pageInfo;
                    // pageInfo.syncTimeout is in seconds and is converted to milliseconds, so 3
                    // becomes 3000; a missing pageInfo or a value of 0 or less falls back to
                    // MistDialogUtil's default.
                    long syncTimeout = _info != null ? _info.syncTimeout * 1000 : 0;
                    if (syncTimeout <= 0)
                        syncTimeout = MistDialogUtil.getDefaultSyncTimeout();

                    // The latch is counted down only in onSuccess and onFailure, so latch.await
                    // below returns once the renderer reports one of them.
                    MistRealtimeRenderer.renderRealtime(
                            item.items,
                            syncTimeout,
                            new MistRealtimeRenderer.RenderCallback() {
                                // Set by onTimeout and read back by the renderer through
                                // isCancelled.
                                boolean cancelled = false;

                                @Override
                                public void onSuccess() {
                                    PopsLogger.logInfo(TAG, "download mist>> success");
                                    latch.countDown();
                                }

                                // A failed download still lets the popup through when the items
                                // already have valid local templates; otherwise the item is
                                // disabled and keyPrefix records the reason, which trackResult
                                // forwards to the monitor.
                                @Override
                                public void onFailure(String reason) {
                                    PopsLogger.logInfo(TAG, "download mist>> failed:" + reason);
                                    if (PopupResultFactory.hasValidTemplates(item.items)) {
                                        PopsLogger.logInfo(TAG, "download mist>> failed: try to load local template success, continue");
                                    } else {
                                        item.enabled = false;
                                        item.keyPrefix = "download_mist_failed";
                                    }
                                    latch.countDown();
                                }

                                @Override
                                public void onTimeout(boolean cancelled) {
                                    this.cancelled = cancelled;
                                }

                                @Override
                                public boolean isCancelled() {
                                    return cancelled;
                                }
                            }
                    );

                    // await has no time limit of its own; an interrupt ends the wait early and the
                    // item is returned as it stands.
                    try {
                        latch.await();
                    } catch (InterruptedException ignored) {
                        ignored.printStackTrace();
                    }

                    // Recorded only on the enabled path, after rendering has finished or failed.
                    downloadEndTime = System.currentTimeMillis() - requestStartTime;
                }

                return item;
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<PopsDialogItem>() {
            @Override
            public void onNext(PopsDialogItem item) {
                applyResult(item);
            }

            @Override
            public void onCompleted() {
                LogUtil2.log(
                    "Pops2", PopupMtopRequest.TAG, 4,
                    sceneCode + ":request back, onComplete"
                );
            }

            @Override
            public void onError(Throwable e) {
                LogUtil2.logError2(
                    "Pops2", PopupMtopRequest.TAG,
                    sceneCode + ":request back, error, onError", e
                );
            }

            // Runs on the main thread because of the preceding observeOn; disabled items are still
            // stored and tracked, and only showPopup checks enabled.
            public void applyResult(PopsDialogItem item) {
                result = item;
                loaded = true;
                trackResult(item);
                if (autoShow) {
                    showPopup();
                }
            }
        });
    }

    /**
     * A null item is ignored; otherwise the monitor receives requestEndTime as the duration and a
     * detail string such as download:300,suffix,extra built from requestCost and the item's key
     * fields.
     */
    private void trackResult(PopsDialogItem item) {
        if (item == null) {
            return;
        }
        // Subtracting rxQueueTime leaves only the network part: with requestEndTime 300 and
        // rxQueueTime 0 this is 300.
        long requestCost = requestEndTime - rxQueueTime;
        String keySuffix = item.keySuffix;
        String extraKey = item.extraKey;
        String monitorKey = "request";
        HomepagePopupMonitor.logPopRequest(item.prefetch, item.enabled, item.getKey(), "", requestEndTime, monitorKey,
                item.keyPrefix, "download:" + requestCost + "," + keySuffix + "," + extraKey, item.sourceTag, item.schemaUrl);
    }

    /**
     * Builds and sends the request when subscribed, each subscription issuing a fresh request on
     * an io thread. Each callback emits one page item, flagged true for the success callback and
     * false otherwise, with a tag naming the outcome, then completes, so callers see network
     * failures as ordinary items rather than through onError.
     */
    public static Observable<MtopPopupTransformPageP0> fetchPopup(
            String apiName, final String sceneCode, String bizType,
            String version, String method, Map<String, String> extraParams,
            boolean useWua, boolean needEcode, boolean originalJson, Boolean showLogin
    ) {
        return Observable.create(new Observable.OnSubscribe<MtopPopupTransformPageP0>() {
            @Override
            public void call(Subscriber<? super MtopPopupTransformPageP0> subscriber) {
                AddressService addressService = BaseApplication.getInstance(AddressService.class);
                // The geohash is decoded to a latitude and longitude pair, read as loc[0] and
                // loc[1].
                double[] loc = LocationUtils2.decodeGeoHash(addressService.getGeoHash());
                Map<String, String> params = new HashMap<>();
                params.put("latitude", String.valueOf(loc[0]));
                params.put("longitude", String.valueOf(loc[1]));
                params.put("districtAdCode", addressService.getDistrictAdCode());
                params.put("prefectureAdCode", addressService.getPrefectureAdCode());
                // The debug flag is only sent from debuggable builds, where its value is always
                // true.
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    params.put("debug", String.valueOf(AppUtils2.isDebuggable(BaseApplication.get())));
                }
                params.put("sceneCode", sceneCode);
                if (BaseApplication.getInstance(AccountFacade.class).isLoggedIn()) {
                    params.put("elemeUserId", BaseApplication.getInstance(AccountFacade.class).getUserId());
                }
                // putAll runs last, so an extra parameter replaces a built-in one with the same
                // key; passing sceneCode in extraParams overrides the argument.
                if (extraParams != null && extraParams.size() > 0) {
                    params.putAll(extraParams);
                }

                MtopRequest request = new MtopRequest();
                request.setApiName(apiName);
                request.setData(JSON.toJSONString(params));
                // An empty version defaults to 1.0.
                request.setVersion(TextUtils.isEmpty(version) ? "1.0" : version);
                request.setNeedEcode(needEcode);

                MtopBusiness mtopBusiness;
                // pay and trade pick their own business clients; shopping, any other value and an
                // empty bizType all use the shopping client.
                if (!TextUtils.isEmpty(bizType)) {
                    switch (bizType) {
                        case "shopping":
                            mtopBusiness = MtopManager.shoppingBusiness(request);
                            break;
                        case "pay":
                            mtopBusiness = MtopManager.cashierBusiness(request);
                            break;
                        case "trade":
                            mtopBusiness = MtopManager.buyBusiness(request);
                            break;
                        default:
                            mtopBusiness = MtopManager.shoppingBusiness(request);
                    }
                } else {
                    mtopBusiness = MtopManager.shoppingBusiness(request);
                }
                // In debuggable builds sceneCode is also added as a query parameter on top of the
                // JSON body.
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    mtopBusiness.addHttpQueryParameter("sceneCode", sceneCode);
                }
                if (useWua) {
                    mtopBusiness.useWua();
                }
                // An empty method means GET; otherwise the name is upper-cased before lookup, so
                // post selects POST, and a name that is not a MethodEnum constant makes valueOf
                // throw IllegalArgumentException.
                mtopBusiness.reqMethod(TextUtils.isEmpty(method) ? MethodEnum.GET : MethodEnum.valueOf(method.toUpperCase()));
                mtopBusiness.setJsonType(originalJson ? JsonTypeEnum.ORIGINALJSON : JsonTypeEnum.JSON);
                if (showLogin != null) {
                    mtopBusiness.showLoginUI(showLogin);
                }

                // Each override first calls the superclass handler, then emits and completes.
                MtopManager.syncRequest(mtopBusiness, MtopPopupTransformPageP0.class, new MtopManager.MtopCallback2() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                        super.onSuccess(statusCode, mtopResponse, baseOutDo);
                        // A success whose body did not parse to the expected type is still emitted
                        // as a success, with null data and the nullData tag.
                        if (baseOutDo instanceof MtopPopupTransformPageP0) {
                            MtopPopupTransformPageP0 data = (MtopPopupTransformPageP0) baseOutDo;
                            subscriber.onNext(MtopPopupTransformPageP0.getItem(data, true, statusCode, mtopResponse, "normal"));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(MtopPopupTransformPageP0.getItem(null, true, statusCode, mtopResponse, "nullData"));
                            subscriber.onCompleted();
                        }
                    }

                    // The remaining handlers differ only in the tag passed to getItem, which lets
                    // the monitor tell failure kinds apart.
                    @Override
                    public void onFailed(int statusCode, MtopResponse mtopResponse) {
                        super.onFailed(statusCode, mtopResponse);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, mtopResponse, "onFailed"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void networkError(int statusCode, MtopResponse mtopResponse) {
                        super.networkError(statusCode, mtopResponse);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, mtopResponse, "networkError"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void requestExpired(int statusCode, MtopResponse mtopResponse) {
                        super.requestExpired(statusCode, mtopResponse);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, mtopResponse, "requestExpired"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void sessionInvalid(int statusCode, MtopResponse mtopResponse) {
                        super.sessionInvalid(statusCode, mtopResponse);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, mtopResponse, "sessionInvalid"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void antiBrush(int statusCode, MtopResponse mtopResponse) {
                        super.antiBrush(statusCode, mtopResponse);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, mtopResponse, "antiBrush"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiLocked(int statusCode, MtopResponse mtopResponse) {
                        super.apiLocked(statusCode, mtopResponse);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, mtopResponse, "apiLocked"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiLockedAndRequestQueued(int statusCode, MtopResponse mtopResponse) {
                        super.apiLockedAndRequestQueued(statusCode, mtopResponse);
                        subscriber.onNext(MtopPopupTransformPageP0.getItem(null, false, statusCode, mtopResponse, "apiLockedAndRequestQueued"));
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 展示弹窗
     */
    @Override
    public void showPopup() {
        // A missing result or a disabled item, including one disabled by a failed template
        // download, shows nothing.
        if (result != null && result.enabled) {
            // Dismissal closes the timing window: the timing log is written only once the dialog
            // is dismissed.
            PopShowListener listener = new PopShowListener() {
                @Override
                public void onDismiss() {
                    popQueueEndTime = System.currentTimeMillis() - requestStartTime;
                    logTiming();
                }
            };
            Pops2DialogHelper.showItemWithFlags(context, this.result, closeEnabled, forceClose, listener);
        }
    }

    /**
     * Columns are total, rx queue, request, download and pop queue; for example requestEndTime
     * 300, downloadEndTime 800 and dismissal at 5000 log 5000|0|300|500|4200.
     */
    private void logTiming() {
        LogUtil2.log("Pops2", TAG, 4,
            sceneCode + "[" + PopUtils.mapPageTemplate(sceneCode) + "]" + ",Time Cost:\n" +
                    "|----All----|rx queue|request data|download mist|pop queue|\n" +
                    "|" + popQueueEndTime + "|" + rxQueueTime + "|" + (requestEndTime - rxQueueTime)
                    + "|" + (downloadEndTime - requestEndTime)
                    + "|" + (popQueueEndTime - downloadEndTime) + "|\n"
        );
    }

    /**
     * Callback contract supplied through the constructor; filter receives a list of dialog items
     * and returns the list to use.
     */
    public interface PopupListener {
        void onDisplayed();
        List<MistDialogUtil.TpoDialogItem> filter(List<MistDialogUtil.TpoDialogItem> items);
        void onDismiss();
    }


}
