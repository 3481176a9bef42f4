/*
 * Fetches campaign content for a space code over mtop, shows web-page content as a local H5 pop,
 * and reports show, click and close behavior back to the server. A fetch flows from requestCdp
 * through requestCdpData into showPop, which first logs the result to CdpPopupMonitor and then
 * routes the page through SchemeDispatcher. Feedback goes either straight out as a single request
 * on an Rx thread, or into a shared concurrent queue that a "CdpThread" HandlerThread drains in
 * batches. Batch size, flush delay, an on/off switch and a space-code blacklist come from the
 * "android_cdp" Orange namespace. They are loaded when the singleton is built and reloaded on each
 * config update.
 */
package me.ele.component.pops2.cdp.request;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import me.ele.base.BaseApplication;
import me.ele.base.ActivityTracker;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.component.pops2.cdp.request.bean.CdpFeedbackResult;
import me.ele.component.pops2.cdp.request.bean.CdpResult;
import me.ele.component.pops2.cdp.request.bean.SpaceObject;
import me.ele.component.pops2.helper.PopupResultFactory;
import me.ele.log.LogUtil2;
import me.ele.pops2.monitor.CdpPopupMonitor;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Static members handle fetching, showing and one-off feedback. The singleton instance keeps the
 * config-driven batching state and the flush thread.
 */
public class CdpManager {
    public static final String TAG = "CdpManager";

    public static String BEHAVIOR_AD_SHOW = "AdShow";
    public static String BEHAVIOR_AD_CLICK = "AdClick";
    public static String BEHAVIOR_AD_CLOSE = "AdClose";
    public static final String TYPE_WEB_PAGE = "webPage";
    public static final String TYPE_IMAGE_ALERT = "imageAlert";
    public static final String TYPE_VIDEO_ALERT = "videoAlert";
    public static final String TYPE_LOTTIE_ALERT = "lottieAlert";
    public static final String TYPE_ATMOSPHERE = "atmosphere";

    /**
     * Value stored under "_dt" by markAsCdp; isCdpData compares against it to recognize pop data
     * built by showPop.
     */
    public static final String DATA_TYPE_CDP = "CDP";

    /**
     * Keys of the track JSON that showPop builds; feedbackFromJson and reportWebPageRender read
     * the space code and object id back from them.
     */
    public static final String KEY_SPACE_CODE = "space_code";
    public static final String KEY_SPACE_OBJ_ID = "space_obj_id";

    public static final String ORANGE_NAMESPACE = "android_cdp";
    public static final String EMPTY_STRING = "";
    public static final String VALUE_ENABLED = "1";

    /**
     * Fallback for the "feedback_timeout" config, in seconds; loadConfig turns it into
     * milliseconds.
     */
    public static final int DEFAULT_TIMEOUT_SECONDS = 2;
    /**
     * Fallback for "feedback_max_count_per_batch": the most queued items flushQueue sends in one
     * request, and the queue size at which scheduleFlush flushes at once.
     */
    public static final int DEFAULT_MAX_COUNT = 20;

    /**
     * Message code the CdpThread handler reacts to by calling flushQueue.
     */
    public static final int MSG_FLUSH = 1000;

    private static CdpManager INSTANCE;

    /**
     * Set by loadConfig; true only when "feedback_enable" is exactly "1", which is also the value
     * used when the key is missing.
     */
    private boolean feedbackEnabled;
    /**
     * Space codes split from the ";"-separated "feedback_blackList" config;
     * cdpFeedbackWithInterval drops feedback for any of them.
     */
    private Set<String> blackList;
    /**
     * Stays null until startThread runs, and scheduleFlush does nothing while it is null.
     */
    Handler handler;
    HandlerThread thread;
    /**
     * Guards startThread and stopThread so at most one CdpThread is kept in the fields.
     */
    volatile boolean threadStarted = false;
    // default 2 seconds
    private long timeoutMillis;

    /**
     * Parsed from config, and always positive after loadConfig because zero, negative or
     * unparsable values fall back to DEFAULT_MAX_COUNT.
     */
    private int maxCountPerBatch;
    /**
     * Producers add from any calling thread while flushQueue polls on CdpThread, which is why a
     * concurrent queue is used.
     */
    ConcurrentLinkedQueue<FeedbackItem> pendingFeedbacks = new ConcurrentLinkedQueue<>();

    /**
     * Lazily built singleton. Its constructor reads Orange config and registers a listener, so the
     * first call does that work.
     */
    public static CdpManager getInstance() {
        if (INSTANCE == null) {
            synchronized (CdpManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CdpManager();
                }
            }
        }
        return INSTANCE;
    }


    private CdpManager() {
        // Config must be loaded before any feedback call reads feedbackEnabled, blackList or the
        // batch settings.
        registerConfigListener();
    }

    public static final void log(String message) {
        LogUtil2.log("Pops2", TAG, Log.INFO, message);
    }

    /**
     * Builds a cold Observable. Each subscription sends one synchronous queryBySpaceCode request
     * and emits exactly one CdpItem, then completes, on every callback path. Failures are not sent
     * as onError. They arrive as items with a null result and a status label such as "ON_FAILED"
     * or "NETWORK_ERROR".
     */
    private static Observable<CdpItem> requestCdpData(final String spaceCode, final Map<String, String> extInfo) {
        // The API takes a list of codes, so the single code is wrapped. For "home" the request
        // field becomes ["home"].
        List<String> spaceCodeList = new ArrayList<>();
        spaceCodeList.add(spaceCode);

        return Observable.create(new Observable.OnSubscribe<CdpItem>() {
            @Override
            public void call(Subscriber<? super CdpItem> subscriber) {
                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, String.format(":requestCdpData,spaceCode=%s", spaceCode));
                HashMap<String, String> opPoolParamMap = new HashMap<>();
                // The mtop data is a flat string map, so nested values such as this list and
                // extInfo are sent as JSON strings inside it.
                opPoolParamMap.put("spaceCodeList", JSON.toJSONString(spaceCodeList));
                AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
                opPoolParamMap.put("userId", accountService.getUserId());

                HashMap<String, String> extInfoMap = new HashMap<>();
                // "channel" is put first, so a caller's extInfo entry with the same key replaces
                // it through putAll.
                extInfoMap.put("channel", "eleme");
                if (extInfo != null && extInfo.size() > 0) {
                    extInfoMap.putAll(extInfo);
                }
                opPoolParamMap.put("extInfo", JSON.toJSONString(extInfoMap));

                MtopRequest request = new MtopRequest();
                request.setApiName("mtop.alsc.kbtcdp.ele.queryBySpaceCode");
                request.setData(JSON.toJSONString(opPoolParamMap));
                request.setVersion("1.0");
                request.setNeedEcode(false);
                request.setNeedSession(false);
                MtopManager.MtopCallback2 mtopCallback = new MtopManager.MtopCallback2() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo result) {
                        super.onSuccess(statusCode, mtopResponse, result);
                        // A success whose body did not parse into CdpResult is still emitted,
                        // labelled "DATA_EMPTY", so showPop can report it.
                        if (result instanceof CdpResult) {
                            CdpResult cdpResult = (CdpResult) result;
                            CdpItem item = CdpItem.create(spaceCode, cdpResult, mtopResponse, statusCode, "SUCCESS");
                            CdpManager.log("CDP result:" + (item != null ? item.toString() : null));
                            subscriber.onNext(item);
                            subscriber.onCompleted();
                        } else {
                            CdpManager.log("CDP result: null");
                            subscriber.onNext(CdpItem.create(spaceCode, null, mtopResponse, statusCode, "DATA_EMPTY"));
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, MtopResponse mtopResponse) {
                        super.onFailed(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: onFailed:" + statusCode);
                        subscriber.onNext(CdpItem.create(spaceCode, null, mtopResponse, statusCode, "ON_FAILED"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void networkError(int statusCode, MtopResponse mtopResponse) {
                        super.networkError(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: networkError:" + statusCode);
                        subscriber.onNext(CdpItem.create(spaceCode, null, mtopResponse, statusCode, "NETWORK_ERROR"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void requestExpired(int statusCode, MtopResponse mtopResponse) {
                        super.requestExpired(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: requestExpired:" + statusCode);
                        subscriber.onNext(CdpItem.create(spaceCode, null, mtopResponse, statusCode, "REQUEST_EXPIRED"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void sessionInvalid(int statusCode, MtopResponse mtopResponse) {
                        super.sessionInvalid(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: sessionInvalid:" + statusCode);
                        subscriber.onNext(CdpItem.create(spaceCode, null, mtopResponse, statusCode, "SESSION_INVALID"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void antiBrush(int statusCode, MtopResponse mtopResponse) {
                        super.antiBrush(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: antiBrush:" + statusCode);
                        subscriber.onNext(CdpItem.create(spaceCode, null, mtopResponse, statusCode, "ANTI_BRUSH"));
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiLocked(int statusCode, MtopResponse mtopResponse) {
                        super.apiLocked(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: apiLocked:" + statusCode);
                        subscriber.onNext(CdpItem.create(spaceCode, null, mtopResponse, statusCode, "API_LOCKED"));
                        subscriber.onCompleted();

                    }

                    @Override
                    public void apiLockedAndRequestQueued(int statusCode, MtopResponse mtopResponse) {
                        super.apiLockedAndRequestQueued(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback " +
                                "result: apiLockedAndRequestQueued:" + statusCode);
                        subscriber.onNext(CdpItem.create(spaceCode, null, mtopResponse, statusCode, "API_LOCKED_REQUEST_QUEUED"));
                        subscriber.onCompleted();
                    }
                };

                MtopBusiness business = MtopManager.shoppingBusiness(request);
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                business.useWua();
                // Runs the request on the subscribing thread and ends in one of the callbacks
                // above, which emit the item. In RxJava 1 the subscribeOn nearest the source
                // decides the thread, so this work runs on the new thread even though requestCdp
                // also asks for io.
                MtopManager.syncRequest(business, CdpResult.class, mtopCallback);
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Single feedback without an interval; the request then carries an empty "interval" string.
     */
    private static Observable<CdpResultItem> createFeedbackObservable(final String spaceCode, final String spaceObjectId, final String behavior) {
        return buildFeedbackObservable(spaceCode, spaceObjectId, behavior, null);
    }

    /**
     * Same shape as requestCdpData but for the single feedback API. Every outcome emits exactly
     * one value and completes. Only a parsed CdpFeedbackResult gives a non-null item, and every
     * failure callback emits null, so subscribers must accept null.
     */
    private static Observable<CdpResultItem> buildFeedbackObservable(final String spaceCode, final String spaceObjectId, final String behavior, final Long interval) {
        return Observable.create(new Observable.OnSubscribe<CdpResultItem>() {

            @Override
            public void call(Subscriber<? super CdpResultItem> subscriber) {
                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, String.format(":feedback start,spaceCode=%s,spaceObjectId=%s,behavior=%s", spaceCode, spaceObjectId, behavior));
                HashMap<String, String> opPoolParamMap = new HashMap<>();
                opPoolParamMap.put("spaceCode", spaceCode);
                opPoolParamMap.put("spaceObjectId", spaceObjectId);
                opPoolParamMap.put("behavior", behavior);
                // A null interval is sent as "" rather than left out; 1500L becomes "1500".
                opPoolParamMap.put("interval", interval == null ? "" : Long.toString(interval));
                AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);
                opPoolParamMap.put("userId", accountService.getUserId());

                HashMap<String, String> extInfoMap = new HashMap<>();
                extInfoMap.put("channel", "eleme");
                // This API names the field "extInfos", while the fetch request uses "extInfo".
                opPoolParamMap.put("extInfos", JSON.toJSONString(extInfoMap));

                MtopRequest request = new MtopRequest();
                request.setApiName("mtop.alsc.kbtcdp.ele.feedback");
                request.setData(JSON.toJSONString(opPoolParamMap));
                request.setVersion("1.0");
                request.setNeedEcode(false);
                request.setNeedSession(false);
                MtopManager.MtopCallback2 mtopCallback = new MtopManager.MtopCallback2() {
                    @Override
                    public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo result) {
                        super.onSuccess(statusCode, mtopResponse, result);
                        if (result instanceof CdpFeedbackResult) {
                            CdpResultItem resultItem = CdpResultItem.fromResult((CdpFeedbackResult) result, mtopResponse);
                            LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result:" + (resultItem != null ? resultItem.toString() : "null"));
                            subscriber.onNext(resultItem);
                            subscriber.onCompleted();
                        } else {
                            LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: null");
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailed(int statusCode, MtopResponse mtopResponse) {
                        super.onFailed(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: onFailed:" + statusCode);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void networkError(int statusCode, MtopResponse mtopResponse) {
                        super.networkError(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: networkError:" + statusCode);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void requestExpired(int statusCode, MtopResponse mtopResponse) {
                        super.requestExpired(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: requestExpired:" + statusCode);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void sessionInvalid(int statusCode, MtopResponse mtopResponse) {
                        super.sessionInvalid(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: sessionInvalid:" + statusCode);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void antiBrush(int statusCode, MtopResponse mtopResponse) {
                        super.antiBrush(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: antiBrush:" + statusCode);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void apiLocked(int statusCode, MtopResponse mtopResponse) {
                        super.apiLocked(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: apiLocked:" + statusCode);
                        subscriber.onNext(null);
                        subscriber.onCompleted();

                    }

                    @Override
                    public void apiLockedAndRequestQueued(int statusCode, MtopResponse mtopResponse) {
                        super.apiLockedAndRequestQueued(statusCode, mtopResponse);
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback " +
                                "result: apiLockedAndRequestQueued:" + statusCode);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };

                MtopBusiness business = MtopManager.shoppingBusiness(request);
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                business.useWua();
                MtopManager.syncRequest(business, CdpFeedbackResult.class, mtopCallback);
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Sends one batchfeedback request for the given items on the calling thread and reports the
     * outcome only through the callback. For the queue path that thread is CdpThread, called from
     * flushQueue. Exactly one of onSuccess or onFailure is called per invocation when a callback
     * is given.
     */
    private static void syncRequestFeedback(List<FeedbackItem> list, FeedbackCallback callback) {
        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, String.format(":feedback start,syncRequestFeedback, size=%s", list != null ? list.size() : 0));
        // An empty batch sends nothing but still reports failure, so a caller that reschedules in
        // onFailure keeps working.
        if (list == null || list.size() == 0) {
            if (callback != null) {
                callback.onFailure("list null or empty");
            }
            return;
        }

        HashMap<String, String> opPoolParamMap = new HashMap<>();

        // The FeedbackItem list is serialized whole, so its public fields become the JSON
        // properties of each entry.
        opPoolParamMap.put("feedbacksJson", JSON.toJSONString(list));

        HashMap<String, String> extInfoMap = new HashMap<>();
        extInfoMap.put("channel", "eleme");

        opPoolParamMap.put("extInfos", JSON.toJSONString(extInfoMap));

        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.alsc.kbtcdp.ele.batchfeedback");
        request.setData(JSON.toJSONString(opPoolParamMap));
        request.setVersion("1.0");
        request.setNeedEcode(false);
        request.setNeedSession(false);
        MtopManager.MtopCallback2 mtopCallback = new MtopManager.MtopCallback2() {
            @Override
            public void onSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo result) {
                super.onSuccess(statusCode, mtopResponse, result);
                if (result instanceof CdpFeedbackResult) {
                    // The parsed item is only logged. Any parsed CdpFeedbackResult counts as
                    // success for the callback, whatever its content says.
                    CdpResultItem resultItem = CdpResultItem.fromResult((CdpFeedbackResult) result, mtopResponse);
                    LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result:" + (resultItem != null ? resultItem.toString() : "null"));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback result: null");
                    if (callback != null) {
                        callback.onFailure("result empty");
                    }
                }
            }

            @Override
            public void onFailed(int statusCode, MtopResponse mtopResponse) {
                super.onFailed(statusCode, mtopResponse);
                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback " +
                        "result: onFailed:" + statusCode);
                if (callback != null) {
                    callback.onFailure("result failed:" + statusCode);
                }
            }

            @Override
            public void networkError(int statusCode, MtopResponse mtopResponse) {
                super.networkError(statusCode, mtopResponse);
                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback " +
                        "result: networkError:" + statusCode);
                if (callback != null) {
                    callback.onFailure("result network error:" + statusCode);
                }
            }

            @Override
            public void requestExpired(int statusCode, MtopResponse mtopResponse) {
                super.requestExpired(statusCode, mtopResponse);
                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback " +
                        "result: requestExpired:" + statusCode);
                if (callback != null) {
                    callback.onFailure("result request expired:" + statusCode);
                }
            }

            @Override
            public void sessionInvalid(int statusCode, MtopResponse mtopResponse) {
                super.sessionInvalid(statusCode, mtopResponse);
                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback " +
                        "result: sessionInvalid:" + statusCode);
                if (callback != null) {
                    callback.onFailure("result sessionInvaid:" + statusCode);
                }
            }

            @Override
            public void antiBrush(int statusCode, MtopResponse mtopResponse) {
                super.antiBrush(statusCode, mtopResponse);
                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback " +
                        "result: antiBrush:" + statusCode);
                if (callback != null) {
                    callback.onFailure("result antiBrush:" + statusCode);
                }

            }

            @Override
            public void apiLocked(int statusCode, MtopResponse mtopResponse) {
                super.apiLocked(statusCode, mtopResponse);
                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback " +
                        "result: apiLocked:" + statusCode);
                if (callback != null) {
                    callback.onFailure("result apiLocked:" + statusCode);
                }

            }

            @Override
            public void apiLockedAndRequestQueued(int statusCode, MtopResponse mtopResponse) {
                super.apiLockedAndRequestQueued(statusCode, mtopResponse);
                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "feedback " +
                        "result: " +
                        "apiLockedAndRequestQueued:" + statusCode);
                if (callback != null) {
                    callback.onFailure("result apiLockedAndRequestQueued:" + statusCode);
                }

            }
        };

        MtopBusiness business = MtopManager.shoppingBusiness(request);
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // Only the batch request is forced to POST, since its payload grows with the batch size;
        // the single requests keep the mtop default method.
        business.reqMethod(MethodEnum.POST);
        business.useWua();
        MtopManager.syncRequest(business, CdpFeedbackResult.class, mtopCallback);
    }


    /**
     * Fire-and-forget entry point. The fetch runs off the main thread and its single item is
     * handled on the main thread, where showPop may start an Activity route. Errors are only
     * logged.
     */
    public static void requestCdp(String spaceCode, Map<String, String> extInfo) {
        requestCdpData(spaceCode, extInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CdpItem>() {
                    @Override
                    public void onCompleted() {
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "requestCdp:request back, onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil2.logError2("Pops2", CdpManager.TAG, "requestCdp:request back, error, onError", e);
                    }

                    @Override
                    public void onNext(CdpItem cdpItem) {
                        handleItem(cdpItem);
                    }

                    public void handleItem(CdpItem cdpItem) {
                        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "requestCdp:request back" +
                                ", item=" + (cdpItem != null ? cdpItem.toString() : "nil"));

                        showPop(cdpItem);
                    }
                });
    }

    /**
     * Runs on the main thread. Every item, including failed ones, is reported before any
     * filtering, so the monitor sees requests that show nothing.
     */
    private static void showPop(CdpItem cdpItem) {
        reportResult(cdpItem);
        // show dialog
        if (cdpItem == null || cdpItem.getSpaceObject() == null) {
            return;
        }
        SpaceObject spaceObject = cdpItem.getSpaceObject ();
        String type = spaceObject.getType();
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Only the web-page type is shown here. Image, video, lottie and atmosphere types, and any
        // other value, are logged as unsupported and dropped.
        if (TYPE_WEB_PAGE.equals(type)) {
            String url = spaceObject.getUrl();
            // Takes the Activity in front at callback time, not the one that started the request.
            Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
            JSONObject dataObj = new JSONObject();
            dataObj.put("url", url);
            dataObj.put("code", "");
            // The "_dt" tag lets later feedbackFromJson and reportWebPageRender calls recognize
            // this payload as CDP data.
            markAsCdp(dataObj);
            String h5Data = dataObj.toString();

            // The track JSON carries the identifiers that close, show and click feedback later
            // need. The "track" route parameter is how they travel with the pop.
            JSONObject trackInfo = new JSONObject();
            trackInfo.put(KEY_SPACE_CODE, cdpItem.getSpaceCode());
            trackInfo.put(KEY_SPACE_OBJ_ID, spaceObject.getObjectId());

            // Names the pop per space code, so space code "home" gives "CDP_H5_home".
            String h5Name = "CDP_H5_" + cdpItem.getSpaceCode();
            RouteRequest request = RouteRequest.newBuilder(currentActivity, "eleme://localpops")
                    .addParam("type", "h5")
                    .addParam("name", h5Name)
                    .addParam("data", h5Data)
                    .addParam("track", trackInfo.toString())
                    .build();
            SchemeDispatcher.dispatchUrl(currentActivity, request.toString());
        } else {
            LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "showPop " +
                    "(not support current)" + (cdpItem != null ? cdpItem.toString() : "nil"));
        }
    }

    /**
     * 对json数据打dt标签，表示是从CDP来的数据
     */
    public static boolean markAsCdp(JSONObject cdpData) {
        // Adds the tag in place on the given object; a null object is left alone.
        if (cdpData != null) {
            cdpData.put("_dt", CdpManager.DATA_TYPE_CDP);
        }
        return false;
    }

    /**
     * 判断数据内容，是否是CDP来的数据
     */
    public static boolean isCdpData(JSONObject jsonData) {
        // True only for a non-null object whose "_dt" string equals "CDP"; data without the key
        // gives false.
        return jsonData != null &&  DATA_TYPE_CDP.equals(jsonData.getString("_dt"));
    }

    /**
     * Static path that goes straight to a single request. It skips the feedbackEnabled switch and
     * the blacklist, which only the instance methods apply.
     */
    public static void onAdClose(JSONObject data, JSONObject trackInfo) {
        feedbackFromJson(data, trackInfo, BEHAVIOR_AD_CLOSE);
    }

    /**
     * Two independent single requests, each on its own subscription, so which reaches the server
     * first is not fixed.
     */
    public static void onAdShowAndClick(JSONObject data, JSONObject trackInfo) {
        feedbackFromJson(data, trackInfo, BEHAVIOR_AD_SHOW);
        feedbackFromJson(data, trackInfo, BEHAVIOR_AD_CLICK);
    }

    /**
     * Data not tagged by markAsCdp, or a missing trackInfo, sends nothing. A trackInfo without the
     * keys gives null ids, which sendFeedbackWithInterval then rejects.
     */
    public static void feedbackFromJson(JSONObject data, JSONObject trackInfo, String behavior) {
        if (isCdpData(data) && trackInfo != null) {
            sendFeedback(trackInfo.getString(KEY_SPACE_CODE), trackInfo.getString(KEY_SPACE_OBJ_ID), behavior);
        }
    }

    public static void sendFeedback(String spaceCode, String spaceObjectId, String behavior) {
        sendFeedbackWithInterval(spaceCode, spaceObjectId, behavior, null);
    }

    /**
     * All three identifiers must be non-empty, otherwise only an error is logged. The request runs
     * off the main thread and its result is only logged, with a null result counted as failure.
     */
    public static void sendFeedbackWithInterval(String spaceCode, String spaceObjectId, String behavior, Long interval) {
        if (!TextUtils.isEmpty(spaceCode) && !TextUtils.isEmpty(spaceObjectId) && !TextUtils.isEmpty(behavior)) {
            buildFeedbackObservable(spaceCode, spaceObjectId, behavior, interval)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<CdpResultItem>() {
                        @Override
                        public void onCompleted() {
                            LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, ":request back, onComplete");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil2.logError2("Pops2", CdpManager.TAG, ":request feedback, error, onError", e);
                        }

                        @Override
                        public void onNext(CdpResultItem cdpItem) {
                            handleResult(cdpItem);
                        }

                        public void handleResult(CdpResultItem cdpItem) {
                            if (cdpItem != null && cdpItem.isSuccess()) {
                                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, ":request feedback, success" +
                                        ",=" + (cdpItem != null ? cdpItem.toString() : "nil"));
                            } else {
                                LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, ":request feedback, failed" +
                                        ",=" + (cdpItem != null ? cdpItem.toString() : "nil"));
                            }
                        }
                    });
        }  else {
            LogUtil2.logError2("Pops2", CdpManager.TAG, ":feedback spaceCode/spaceObjectId/behavior is empty", null);
        }
    }

    /**
     * Request-stage monitoring. A result with a space object is logged as success, with "empty" in
     * place of a missing type and both the shortened and full URL. A result without one is logged
     * as failure, carrying the result message and "code/message".
     */
    public static void reportResult(CdpItem cdpItem) {
        if (cdpItem == null) {
            return;
        }
        String spaceCode = cdpItem.getSpaceCode();
        String traceId = cdpItem.getTraceId();
        if (cdpItem.getSpaceObject() != null) {
            SpaceObject spaceObject = cdpItem.getSpaceObject();
            String type = spaceObject.getType();

            String url = spaceObject.getUrl();
            String simplifiedUrl = PopupResultFactory.simplifyUrl(url);

            String spaceObjectId = spaceObject.getObjectId();

            String content = spaceObject.getContent();

            CdpPopupMonitor.logCdpResult(true, spaceCode, "request", TextUtils.isEmpty(type) ? "empty" : type,
                    simplifiedUrl, spaceObjectId, "", traceId, content, url);
        } else {
            CdpPopupMonitor.logCdpResult(false, spaceCode, "request", "", "", "", cdpItem.getResultMessage(),
                traceId, "", String.valueOf(cdpItem.getResultCode()) + "/" + cdpItem.getResultMessage());
        }

    }

    public static void reportRender(boolean success, String type, String spaceCode,
                                    String spaceObjectId, String error,
                                    String simplifiedUrl, String url) {
        // The ternary covers the whole condition, so "empty" replaces a missing type only on
        // success. A failed render with an empty type passes the empty type unchanged.
        CdpPopupMonitor.logCdpResult(success, spaceCode, "render", success && TextUtils.isEmpty(type) ? "empty" : type,
                simplifiedUrl, spaceObjectId, error, "", "", url);
    }

    /**
     * Render reporting for pops built by showPop. Anything without the CDP tag or without
     * trackInfo is ignored, and the identifiers come from the same track keys.
     */
    public static void reportWebPageRender(boolean success, JSONObject data, JSONObject trackInfo, String errorMessage, String simplifiedUrl, String url) {
        if (isCdpData(data) && trackInfo != null) {
            CdpPopupMonitor.logCdpResult(success, trackInfo.getString(KEY_SPACE_CODE),
                    "render", TYPE_WEB_PAGE, simplifiedUrl, trackInfo.getString(KEY_SPACE_OBJ_ID),
                    errorMessage, "", "", url);
        }
    }

    public void feedbackAdClose(String spaceCode, String spaceObjectId) {
        feedbackBehavior(spaceCode, spaceObjectId, BEHAVIOR_AD_CLOSE);
    }


    public void feedbackAdClick(String spaceCode, String spaceObjectId) {
        feedbackBehavior(spaceCode, spaceObjectId, BEHAVIOR_AD_CLICK);
    }

    public void feedbackAdShow(String spaceCode, String spaceObjectId) {
        feedbackBehavior(spaceCode, spaceObjectId, BEHAVIOR_AD_SHOW);
    }

    /**
     * Goes through the batched queue, since immediate is false.
     */
    public void feedbackBehavior(String spaceCode, String spaceObjectId, String behavior) {
        cdpFeedback(spaceCode, spaceObjectId, behavior, false);
    }

    public void cdpFeedback(String spaceCode, String spaceObjectId, String behavior, boolean immediate) {
        cdpFeedbackWithInterval(spaceCode, spaceObjectId, behavior, null, immediate);
    }

    /**
     * Checks run in this order: global switch, non-empty identifiers, then blacklist. Only then
     * does the immediate flag choose a single request now or a queued batch item.
     */
    public void cdpFeedbackWithInterval(String spaceCode, String spaceObjectId, String behavior, Long interval, boolean immediate) {
        if (!feedbackEnabled) {
            LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "invoke,cdpFeedback, mEnableCdpFeedback not enbale");
            return;
        }
        if (TextUtils.isEmpty(spaceCode) || TextUtils.isEmpty(behavior) || TextUtils.isEmpty(spaceObjectId)) {
            return;
        }
        if (blackList != null && blackList.contains(spaceCode)) {
            LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, "invoke,cdpFeedback, spaceCode in blacklist, ignore");
            return;
        }
        LogUtil2.log("Pops2", CdpManager.TAG, Log.INFO, String.format("cdpFeedback,spaceCode=%s,spaceObjectId=%s,behavior=%s,immediate=%s", spaceCode, spaceObjectId, behavior, immediate));
        if (immediate) {
            sendFeedbackWithInterval(spaceCode, spaceObjectId, behavior, interval);
        } else {
            // Only reached when immediate is false, so queued items always carry false.
            queueFeedbackWithInterval(spaceCode, spaceObjectId, behavior, interval, immediate);
        }
    }

    /**
     * Reads "spaceCode", "behavior", "spaceObjectId", "immediate" and "interval". A missing
     * "immediate" reads as false and a missing "interval" as null, which yields a queued feedback
     * with no interval.
     */
    public void cdpFeedbackFromJson(JSONObject feedbackParams) {
        if (feedbackParams == null || feedbackParams.size() == 0) {
            LogUtil2.log("Pops2", CdpManager.TAG, Log.ERROR, "invoke,cdpFeedback json is null");
            return;
        }
        String spaceCode = feedbackParams.getString("spaceCode");
        String behavior = feedbackParams.getString("behavior");
        String spaceObjectId = feedbackParams.getString("spaceObjectId");
        boolean immediate = feedbackParams.getBooleanValue("immediate");
        cdpFeedbackWithInterval(spaceCode, spaceObjectId, behavior, feedbackParams.getLong("interval"), immediate);
    }

    /**
     * Loads once synchronously so fields are set before first use, then reloads the whole
     * namespace on every update.
     */
    private void registerConfigListener() {
        loadConfig();

        OrangeConfig.getInstance().registerListener(new String[]{CdpManager.ORANGE_NAMESPACE}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> map) {
                loadConfig();
            }
        }, true);
    }

    /**
     * Rebuilds all four settings on each call. Missing keys take the defaults given here, so the
     * feedback switch stays on unless the config says otherwise.
     */
    private void loadConfig() {
        String enabled = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, "feedback_enable", VALUE_ENABLED);
        String blackList = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, "feedback_blackList", EMPTY_STRING);
        String maxCountConfig = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, "feedback_max_count_per_batch", String.valueOf(CdpManager.DEFAULT_MAX_COUNT));
        String timeoutConfig = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, "feedback_timeout", String.valueOf(CdpManager.DEFAULT_TIMEOUT_SECONDS));
        // "a;b" gives {"a","b"}. An empty config gives an empty set rather than null, though the
        // null check in cdpFeedbackWithInterval still holds.
        if (StringUtils2.isNotEmpty(blackList)) {
            this.blackList = new HashSet<>(Arrays.asList(blackList.split(";")));
        } else {
            this.blackList = Collections.emptySet();// 空的黑名单
        }

        this.feedbackEnabled = TextUtils.equals(enabled, CdpManager.VALUE_ENABLED);

        // timeout 是秒级
        try {
            // The config is in seconds. "3" becomes 3000 ms after the multiply below, while "abc",
            // "0" or "-1" fall back to 2 and become 2000 ms.
            timeoutMillis = Integer.parseInt(timeoutConfig);
        } catch (NumberFormatException e) {
            timeoutMillis = CdpManager.DEFAULT_TIMEOUT_SECONDS;
        }
        if (timeoutMillis <= 0) {
            timeoutMillis = CdpManager.DEFAULT_TIMEOUT_SECONDS;
        }
        // The multiply must come after both fallbacks so the default is scaled too.
        timeoutMillis = timeoutMillis * 1000;

        // max count
        try {
            maxCountPerBatch = Integer.parseInt(maxCountConfig);
        } catch (NumberFormatException e) {
            maxCountPerBatch = CdpManager.DEFAULT_MAX_COUNT;
        }
        if (maxCountPerBatch <= 0) {
            maxCountPerBatch = CdpManager.DEFAULT_MAX_COUNT;
        }

    }


    /**
     * Creates CdpThread and a handler that runs flushQueue on it for MSG_FLUSH. The new thread is
     * kept only if no thread is stored yet; otherwise it is quit and the existing thread and
     * handler stay.
     */
    private void startThread() {
        if (threadStarted) {
            return;
        }
        HandlerThread newThread = new HandlerThread("CdpThread");
        newThread.start();

        Handler newHandler = new Handler(newThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_FLUSH) {
                    flushQueue();
                }
            }
        };
        if (thread != null) {
            newThread.quit();
        } else {
            thread = newThread;
            handler = newHandler;
            threadStarted = true;
        }

    }

    /**
     * Clears the flag before the fields. quitSafely lets messages already due run, and nulling the
     * handler makes later scheduleFlush calls no-ops until startThread runs again.
     */
    private void stopThread() {
        if (!threadStarted) {
            return;
        }
        threadStarted = false;

        if (thread != null) {
            thread.quitSafely();
            thread = null;
        }
        handler = null;
    }

    public void queueFeedback(String spaceCode, String spaceObjectId, String behavior, boolean immediate) {
        queueFeedbackWithInterval(spaceCode, spaceObjectId, behavior, null, immediate);
    }

    /**
     * Unlike cdpFeedbackWithInterval, it does not check the switch, empty identifiers or the
     * blacklist. It enqueues first, makes sure the thread exists, then arms the flush, which needs
     * the handler set by startThread.
     */
    public void queueFeedbackWithInterval(String spaceCode, String spaceObjectId, String behavior, Long interval, boolean immediate) {
        pendingFeedbacks.add(new FeedbackItem(spaceCode, behavior, spaceObjectId, interval, immediate));
        startThread();
        scheduleFlush();
    }

    /**
     * Runs on CdpThread. It takes up to maxCountPerBatch items and sends them synchronously, and
     * either outcome re-arms the flush so leftovers keep draining. With a limit of 20 and 45
     * queued, the first flush sends 20; 25 remain, so the next runs at once and sends 20; the last
     * 5 wait one timeout.
     */
    private void flushQueue() {
        if (pendingFeedbacks.size() <= 0) {
            return;
        }
        List<FeedbackItem> list = new ArrayList<>();
        int count = 0;
        // poll may return null if another consumer emptied the queue after the size check; such
        // nulls are skipped and not counted.
        while (pendingFeedbacks.size() > 0 && count < maxCountPerBatch) {
            FeedbackItem item = pendingFeedbacks.poll();
            if (item != null) {
                list.add(item);
                count++;
            }
        }

        // Failed items are not put back, so a failed batch is dropped once it has been tried.
        syncRequestFeedback(list, new FeedbackCallback() {

            @Override
            public void onSuccess() {
                scheduleFlush();
            }

            @Override
            public void onFailure(String message) {
                scheduleFlush();
            }
        });
    }

    /**
     * Keeps at most one pending MSG_FLUSH by removing it before posting. A full batch flushes at
     * once. A smaller non-empty queue waits timeoutMillis, and each call restarts that wait, so
     * steady adds below the limit keep delaying the send. An empty queue leaves any pending
     * message in place.
     */
    private void scheduleFlush() {
        if (handler == null) {
            return;
        }
        if (pendingFeedbacks.size() >= maxCountPerBatch) {
            handler.removeMessages(MSG_FLUSH);
            handler.sendEmptyMessage(MSG_FLUSH);
        } else if (pendingFeedbacks.size() == 0) {
            return;
        } else {
            handler.removeMessages(MSG_FLUSH);
            handler.sendEmptyMessageDelayed(MSG_FLUSH, timeoutMillis);
        }
    }

    /**
     * One entry of the batch payload, serialized by fastjson through its public fields. The
     * no-argument constructor and Serializable allow generic creation and copying.
     */
    public static class FeedbackItem implements Serializable  {
        public String spaceCode;
        public String behavior;
        public String spaceObjectId;
        public Long interval;
        public boolean immediate = false;

        public FeedbackItem() {
        }

        /**
         * Same as the full constructor with no interval.
         */
        public FeedbackItem(String spaceCode, String behavior, String spaceObjectId, boolean immediate) {
            this(spaceCode, behavior, spaceObjectId, null, immediate);
        }

        public FeedbackItem(String spaceCode, String behavior, String spaceObjectId, Long interval, boolean immediate) {
            this.spaceCode = spaceCode;
            this.behavior = behavior;
            this.spaceObjectId = spaceObjectId;
            this.immediate = immediate;
            this.interval = interval;
        }
    }

}
