/*
 * Requests the home page for a geohash and hands the outcome to RxJava subscribers as a
 * HomePageResult. Every public requestHomePage overload fills in defaults and ends in requestMtop.
 * Its Observable builds the request map on each subscription and on a new thread. The pageParams
 * part comes from either the launch link or the strategy link URL. It then sends the request
 * through MtopManager.syncRequest and turns each callback method into one onNext followed by
 * onCompleted. reportRequestStart and reportRequestEnd frame each request with monitor events and
 * matching HomeLocalStore start and end calls.
 */
package me.ele.homepage.repository;

import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.altriax.launcher.biz.strategy.BizStrategyInit;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.component.m.HomepageMonitor;
import me.ele.component.magex.footer.PageModel2;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.support.MtopRouter;
import me.ele.homepage.feeds.config.FeedsConfig;
import me.ele.homepage.log.HomeLog;
import me.ele.homepage.utils.AbTestSwitches;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomeLocalStore;
import me.ele.homepage.view.component.scene.HomeSceneTabContainerAgent;
import me.ele.o2oads.mist.AdManager;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;
import me.ele.shopping.loader.internal.SpeedStrategyManager;
import me.ele.shopping.utils.AddressTrackUtils;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Holds no instance state; the public constructor only exists for the two instance overloads,
 * which delegate to the static ones.
 */
public class HomePageRepository {
    /**
     * When this hook is set and supports a method's key, that method forwards its arguments to the
     * hook and returns the hook's result instead of running its own body.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "HomePageRepository";

    static {
        ReportUtil.addClassCallTime(1579035140);
    }

    public HomePageRepository() {
    }

    /**
     * Uses the AddressManager registered with BaseApplication, and defaults to no reverse
     * geocoding, accuracy 0 and a non-preload page name.
     */
    @NonNull
    public Observable<HomePageResult> requestHomePage(@NonNull String geoHash) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9906")) {
            return (Observable) change.ipc$dispatch("9906", new Object[]{this, geoHash});
        }
        return requestHomePage(geoHash, BaseApplication.getInstance(AddressManager.class));
    }

    /**
     * Allowed values for needReverseGeo. Only equality with NEED_REVERSE_GEO is tested, so any
     * value other than 1 behaves like NO_REVERSE_GEO.
     */
    public static final int NO_REVERSE_GEO = 0;
    public static final int NEED_REVERSE_GEO = 1;

    /**
     * Passes needReverseGeo through; poiAccuracy defaults to 0, which is sent to the server only
     * when needReverseGeo is 1.
     */
    @NonNull
    public Observable<HomePageResult> requestHomePage(@NonNull String geoHash,
                                                      int needReverseGeo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9910")) {
            return (Observable) change.ipc$dispatch("9910", new Object[]{this, geoHash, needReverseGeo});
        }
        return requestHomePage(geoHash, BaseApplication.getInstance(AddressManager.class), needReverseGeo, 0);
    }

    /**
     * Entry point for callers that supply their own AddressManager; needReverseGeo and poiAccuracy
     * both default to 0.
     */
    @NonNull
    public static Observable<HomePageResult> requestHomePage(@NonNull String geoHash,
                                                             @NonNull AddressManager addressManager) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9913")) {
            return (Observable) change.ipc$dispatch("9913", new Object[]{geoHash, addressManager});
        }
        return requestHomePage(geoHash, addressManager, 0, 0);
    }

    /**
     * preload defaults to false, which only selects the "_refresh" page name suffix.
     */
    @NonNull
    public static Observable<HomePageResult> requestHomePage(@NonNull String geoHash,
                                                             @NonNull AddressManager addressManager,
                                                             int needReverseGeo,
                                                             int poiAccuracy) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9917")) {
            return (Observable) change.ipc$dispatch("9917",
                    new Object[]{geoHash, addressManager, needReverseGeo, poiAccuracy});
        }
        return requestHomePage(geoHash, addressManager, needReverseGeo, poiAccuracy, false);
    }

    /**
     * preload affects only the MtopBusiness page name. The monitor's subBiz tag is driven by
     * needReverseGeo instead.
     */
    @NonNull
    public static Observable<HomePageResult> requestHomePage(@NonNull String geoHash,
                                                             @NonNull AddressManager addressManager,
                                                             int needReverseGeo,
                                                             int poiAccuracy,
                                                             boolean preload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9921")) {
            return (Observable) change.ipc$dispatch("9921",
                    new Object[]{geoHash, addressManager, needReverseGeo, poiAccuracy, preload});
        }
        return requestMtop(geoHash, addressManager, needReverseGeo, poiAccuracy, preload);
    }

    /**
     * The magnet ad refresh below runs once per call, before anything subscribes. The network work
     * is deferred until subscription, and each subscription builds and sends its own request.
     */
    private static Observable<HomePageResult> requestMtop(@NonNull String geoHash, @NonNull AddressManager addressManager, int needReverseGeo, int poiAccuracy, boolean preload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9929")) {
            return (Observable) change.ipc$dispatch("9929",
                    new Object[]{geoHash, addressManager, needReverseGeo, poiAccuracy, preload});
        }
        HomeLog.logInfo(LOG_TAG, "requestMtop", false);
        if (HomeBizConfig.getInstance().isFixMagneticAdsEnabled()) {
            AdManager.refreshMagnetImmediately();
            HomeLog.logInfo(LOG_TAG, "MistDataProvider.requestHomeMagnetAdData()", false);
        }
        return Observable.create(new Observable.OnSubscribe() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1329315217);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(Object o) {
                // The OnSubscribe is raw, so the argument is cast back to the typed subscriber.
                subscribeMtop((Subscriber<? super HomePageResult>) o);
            }

            public void subscribeMtop(final Subscriber<? super HomePageResult> subscriber) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "9895")) {
                    change.ipc$dispatch("9895", new Object[]{this, subscriber});
                    return;
                }

                HomeLog.logInfo(LOG_TAG, "requestMtop observable call", false);
                // The decoded array is read as [latitude, longitude], and both values are sent as
                // strings.
                double[] geoInfo = LocationUtils.decodeGeoHash(geoHash);

                Map<String, String> requestMap = new HashMap<>();
                requestMap.put("latitude", String.valueOf(geoInfo[0]));
                requestMap.put("longitude", String.valueOf(geoInfo[1]));
                // The address fields are read from AddressManager at subscription time, not when
                // requestMtop was called.
                requestMap.put("districtAdCode", addressManager.getAddressKey());
                requestMap.put("prefectureAdCode", addressManager.getGeohash());
                requestMap.put("needReverseGeoAddress", String.valueOf(needReverseGeo));
                // With reverse geocoding, accuracy is sent in place of poiId and poiName;
                // otherwise the stored poi values are sent and accuracy is omitted. Example:
                // needReverseGeo 1 with poiAccuracy 50 sends needReverseGeoAddress "1" and
                // accuracy "50".
                if (NEED_REVERSE_GEO == needReverseGeo) {
                    requestMap.put("accuracy", String.valueOf(poiAccuracy));
                } else {
                    requestMap.put("poiId", addressManager.getStreet());
                    requestMap.put("poiName", addressManager.getCityCode());
                }
                String sceneCode;
                // The scene code chosen here is also reused for the page name and the debug query
                // parameter further down.
                if (AbTestSwitches.isCareMode()) {
                    sceneCode = "ELEME_CARE_HOME_PAGE";
                } else {
                    sceneCode = "ELEME_HOME_PAGE";
                }
                requestMap.put("sceneCode", sceneCode);
                requestMap.put("type", "originaljson");

                // elemeUserId is added only for a logged-in account; when the facade is absent it
                // is simply left out.
                if (BaseApplication.getInstance(AccountFacade.class) != null && BaseApplication.getInstance(AccountFacade.class).isLogin()) {
                    requestMap.put("elemeUserId", BaseApplication.getInstance(AccountFacade.class).getUserId());
                }

                //pageParams
                Map<String, String> pageParams = new HashMap<>();
                // Only one of the two link sources fills pageParams, and both copy just bc_fl_src,
                // restoreId and hitItemId.
                if (HomeBizConfig.getInstance().isEnableHHotExlinker()) {
                    putLinkParams(pageParams);
                } else {
                    putStrategyParams(pageParams);
                }
                pageParams.put("scene", "app:homepage");

                pageParams.put("sessionId", Utils.getUtSessionId());
                // queryParams is a JSON string inside pageParams, which is itself a JSON string
                // inside the request data, so it reaches the server encoded twice. Address
                // tracking params are added only when reverse geocoding was not requested.
                if (FeedsConfig.getInstance().isSimpleFieldEnabled()) {
                    Map<String, Object> queryMap = new HashMap<>();
                    queryMap.put("isSimpleField", true);
                    if (NEED_REVERSE_GEO != needReverseGeo) {
                        queryMap.putAll(AddressTrackUtils.getAddressParams());
                    }
                    pageParams.put("queryParams", JSON.toJSONString(queryMap));
                }

                requestMap.put("pageParams", JSON.toJSONString(pageParams));

                final MtopRequest request = new MtopRequest();
                request.setApiName("mtop.alsc.eleme.homepagev1");
                request.setData(JSON.toJSONString(requestMap));
                request.setVersion("1.0");
                request.setNeedEcode(false);
                request.setNeedSession(false);

                // Every callback method ends the stream with one onNext and onCompleted, never
                // onError. Subscribers must therefore treat a null value as failure, and a result
                // whose transform.code is 429 as a locked API.
                final MtopManager.MtopCallback2 callback2 = new MtopManager.MtopCallback2() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1866637790);
                    }

                    @Override
                    public void onSuccess(int code, MtopResponse response, BaseOutDo baseOutDo) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9387")) {
                            change.ipc$dispatch("9387", new Object[]{this, code, response, baseOutDo});
                            return;
                        }
                        // The end timestamp and the raw response are stored before the base
                        // handling runs, and only on this path; failures record no mtopEndTime.
                        HomeLocalStore.getInstance().recordPoint("mtopEndTime", String.valueOf(SystemClock.elapsedRealtime()), false);
                        HomeLocalStore.getInstance().recordResponse(response);
                        LaunchTimeLog.logLaunch("HomePageRepository -> onSuccess");
                        super.onSuccess(code, response, baseOutDo);
                        // Only an MtopPO body counts as success. Its data becomes the page data
                        // and is also passed to the scene tab agent and the speed strategy manager
                        // before the result is emitted.
                        if (baseOutDo instanceof MtopPO) {
                            MtopPO po = (MtopPO) baseOutDo;
                            PageResponse rsp = new PageResponse();
                            rsp.pageData = po.data;
                            HomePageResult result = new HomePageResult();
                            result.transform = rsp;
                            result.geoHash = geoHash;
                            HomeSceneTabContainerAgent.prepareSceneData(po.data, response);
                            SpeedStrategyManager.onHomePageResult(result);
                            // The result is emitted before the end report and the address update,
                            // so subscribers see it first.
                            subscriber.onNext(result);
                            subscriber.onCompleted();
                            // The last argument sets the monitor's subBiz to preHome when reverse
                            // geocoding was requested.
                            reportRequestEnd(true, "", "", response, po.data, NEED_REVERSE_GEO == needReverseGeo);
                            AddressSelector.updateAddress(geoHash, result.extraInfo);
                        } else {
                            // A body of any other type is reported as INVALID_MTOP_PO but still
                            // emits null and completes normally.
                            subscriber.onNext(null);
                            subscriber.onCompleted();
                            reportRequestEnd(false, "INVALID_MTOP_PO", "返回数据格式错误", response, null, NEED_REVERSE_GEO == needReverseGeo);
                        }
                        HomeLog.logInfo(LOG_TAG, "onSuccess", false);
                    }

                    @Override
                    public void onFailed(int code, MtopResponse response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9383")) {
                            change.ipc$dispatch("9383", new Object[]{this, code, response});
                            return;
                        }
                        super.onFailed(code, response);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        // A null response gives an empty error code and an empty message in the
                        // end report.
                        reportRequestEnd(false, response != null ? response.getRetCode() : "", response != null ? response.getRetMsg() : "", response, null, NEED_REVERSE_GEO == needReverseGeo);
                        HomeLog.logError(LOG_TAG, "onFailed", false);
                    }

                    @Override
                    public void networkError(int code, MtopResponse response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9378")) {
                            change.ipc$dispatch("9378", new Object[]{this, code, response});
                            return;
                        }
                        // Same as onFailed: emit null, complete, and report failure with the
                        // response's codes.
                        super.networkError(code, response);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        reportRequestEnd(false, response != null ? response.getRetCode() : "", response != null ? response.getRetMsg() : "", response, null, NEED_REVERSE_GEO == needReverseGeo);
                        HomeLog.logError(LOG_TAG, "networkError", false);
                    }

                    @Override
                    public void requestExpired(int code, MtopResponse response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9393")) {
                            change.ipc$dispatch("9393", new Object[]{this, code, response});
                            return;
                        }
                        // An expired request is handled exactly like onFailed, apart from the log
                        // label.
                        super.requestExpired(code, response);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        reportRequestEnd(false, response != null ? response.getRetCode() : "", response != null ? response.getRetMsg() : "", response, null, NEED_REVERSE_GEO == needReverseGeo);
                        HomeLog.logError(LOG_TAG, "requestExpired", false);
                    }

                    @Override
                    public void sessionInvalid(int code, MtopResponse response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9402")) {
                            change.ipc$dispatch("9402", new Object[]{this, code, response});
                            return;
                        }
                        // An invalid session is also reported as a plain null result; no retry or
                        // login step happens here.
                        super.sessionInvalid(code, response);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        reportRequestEnd(false, response != null ? response.getRetCode() : "", response != null ? response.getRetMsg() : "", response, null, NEED_REVERSE_GEO == needReverseGeo);
                        HomeLog.logError(LOG_TAG, "sessionInvalid", false);
                    }

                    @Override
                    public void antiBrush(int code, MtopResponse response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9356")) {
                            change.ipc$dispatch("9356", new Object[]{this, code, response});
                            return;
                        }
                        // This outcome too produces a null result, so subscribers can't tell it
                        // apart from other failures.
                        super.antiBrush(code, response);
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                        reportRequestEnd(false, response != null ? response.getRetCode() : "", response != null ? response.getRetMsg() : "", response, null, NEED_REVERSE_GEO == needReverseGeo);
                        HomeLog.logError(LOG_TAG, "antiBrush", false);
                    }

                    @Override
                    public void apiLocked(int code, MtopResponse response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9364")) {
                            change.ipc$dispatch("9364", new Object[]{this, code, response});
                            return;
                        }
                        super.apiLocked(code, response);
                        PageResponse rsp = new PageResponse();
                        // A locked API emits a HomePageResult instead of null. Its transform
                        // carries only code 429, with no page data and no geoHash.
                        rsp.code = 429;
                        HomePageResult result = new HomePageResult();
                        result.transform = rsp;
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                        reportRequestEnd(false, response != null ? response.getRetCode() : "", response != null ? response.getRetMsg() : "", response, null, NEED_REVERSE_GEO == needReverseGeo);
                        HomeLog.logError(LOG_TAG, "apiLocked", false);
                    }

                    @Override
                    public void apiLockedAndRequestQueued(int code, MtopResponse response) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "9371")) {
                            change.ipc$dispatch("9371", new Object[]{this, code, response});
                            return;
                        }
                        super.apiLockedAndRequestQueued(code, response);
                        PageResponse rsp = new PageResponse();
                        // A queued request is treated the same as apiLocked and emits the 429
                        // result at once.
                        rsp.code = 429;
                        HomePageResult result = new HomePageResult();
                        result.transform = rsp;
                        subscriber.onNext(result);
                        subscriber.onCompleted();
                        reportRequestEnd(false, response != null ? response.getRetCode() : "", response != null ? response.getRetMsg() : "", response, null, NEED_REVERSE_GEO == needReverseGeo);
                        HomeLog.logError(LOG_TAG, "apiLockedAndRequestQueued", false);
                    }
                };

                // The start event and HomeLocalStore.onRequestStart fire before the business is
                // built. They are paired with the reportRequestEnd call in whichever callback
                // method runs.
                reportRequestStart("mtop", NEED_REVERSE_GEO == needReverseGeo, requestMap);
                MtopBusiness business = MtopRouter.buildHomePageBusiness(request);
                // sceneCode is added as an HTTP query parameter only in debuggable builds.
                if (AppUtils2.isDebuggable(BaseApplication.get())) {
                    business.addHttpQueryParameter("sceneCode", sceneCode);
                }
                business.useWua();
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                // For example, a normal refresh outside care mode gets the page name
                // "ELEME_HOME_PAGE_refresh".
                business.setPageName(sceneCode + "_" + (preload ? "preload" : "refresh"));
                // elapsedRealtime is monotonic, so mtopCreateTime and the later mtopEndTime can be
                // subtracted to give the request duration.
                HomeLocalStore.getInstance().recordPoint("mtopCreateTime", String.valueOf(SystemClock.elapsedRealtime()), false);
                // The body is parsed as MtopPO, and the callback decides which result to emit.
                MtopManager.syncRequest(business, MtopPO.class, callback2);
                HomeLog.logInfo(LOG_TAG, "syncRequest", false);

            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * The preload parameter receives whether reverse geocoding was requested. The request map is
     * recorded through toString, so pageParams appears as its JSON string.
     */
    private static void reportRequestStart(String requestType, boolean preload, Map requestMap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9927")) {
            change.ipc$dispatch("9927", new Object[]{requestType, preload, requestMap});
            return;
        }
        Map<String, String> tags = new HashMap<>();
        tags.put("subBiz", preload ? "preHome" : "home");
        tags.put("type", requestType);
        tags.put("newContainer", HomeSceneTabContainerAgent.newContainer ? "1" : "0");
        Map<String, Object> fields = new HashMap<>();
        fields.put("request", requestMap.toString());
        HomepageMonitor.trackStage("monitor_homepage", "request", "start", tags, fields);
        HomeLocalStore.getInstance().onRequestStart();
    }

    /**
     * Builds the end-of-request monitor event from the outcome and closes the request in
     * HomeLocalStore.
     */
    private static void reportRequestEnd(boolean success, String errCode, String errMsg, MtopResponse mtopResponse, PageModel2 dataModel, boolean preload) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9925")) {
            change.ipc$dispatch("9925", new Object[]{success, errCode, errMsg, mtopResponse, dataModel, preload});
            return;
        }
        // Empty when there is no response or no headers. If the header is missing, String.valueOf
        // receives null and the trace id becomes the text "null".
        String traceId = mtopResponse == null || mtopResponse.getHeaderFields() == null
                ? "" : String.valueOf(mtopResponse.getHeaderFields().get("x-eagleeye-id"));
        Map<String, String> tags = new HashMap<>();
        tags.put("success", String.valueOf(success));
        tags.put("errorCode", errCode);
        tags.put("subBiz", preload ? "preHome" : "home");
        tags.put("type", "mtop");
        tags.put("newContainer", HomeSceneTabContainerAgent.newContainer ? "1" : "0");
        Map<String, Object> fields = new HashMap<>();
        fields.put("errorMsg", errMsg);
        fields.put("traceId", traceId);
        // response_ext is attached only on success with a non-null data model; failure paths
        // always pass null.
        if (success && dataModel != null) {
            fields.put("response_ext", dataModel.ext);
        }
        HomepageMonitor.trackStage("monitor_homepage", "request", "end", tags, fields);

        // Called on every exit path of the callback, so it balances the onRequestStart call.
        HomeLocalStore.getInstance().onRequestEnd(success);
    }

    private static void putLinkParams(Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9924")) {
            change.ipc$dispatch("9924", new Object[]{map});
            return;
        }
        Uri linkUri = LTrafficUtil.getLinkUri();
        if (null == map || linkUri == null) {
            return;
        }
        String uriString = linkUri.toString();
        if (!TextUtils.isEmpty(uriString) && uriString.toLowerCase().startsWith("eleme://ltraffic")) {
            String url = linkUri.getQueryParameter("url");
            if (TextUtils.isEmpty(url)) {
                return;
            }
            linkUri = Uri.parse(url);
        }

        if (linkUri == null) {
            return;
        }

        String query = linkUri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        // Example: the query restoreId=7&foo=1&hitItemId= copies only restoreId=7. foo is not a
        // target key, and "hitItemId=" splits to one element because String.split drops trailing
        // empty strings. A repeated target key keeps its last value.
        String[] params = query.split("&");

        List<String> targetKeyList = Arrays.asList("bc_fl_src", "restoreId", "hitItemId");
        for (String param : params) {
            String[] keyAndValue = param.split("=");
            if (keyAndValue.length <= 1 || keyAndValue[0] == null || keyAndValue[1] == null) {
                continue;
            }
            if (targetKeyList.contains(keyAndValue[0])) {
                map.put(keyAndValue[0], keyAndValue[1]);
            }
        }
    }

    /**
     * Applies the same key filter as putLinkParams, but to BizStrategyInit.linkUrl as a raw
     * string, without URI parsing or URL decoding.
     */
    private static void putStrategyParams(Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "9923")) {
            change.ipc$dispatch("9923", new Object[]{map});
            return;
        }
        if (null == map) {
            return;
        }
        String uriString = BizStrategyInit.linkUrl;
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        String[] afterSplit = uriString.split("\\?");
        // A URL with no '?' or nothing after it leaves the map unchanged, since split then returns
        // a single element.
        if (afterSplit.length <= 1 || afterSplit[1] == null) {
            return;
        }
        String[] params = afterSplit[1].split("&");

        List<String> targetKeyList = Arrays.asList("bc_fl_src", "restoreId", "hitItemId");
        for (String param : params) {
            String[] keyAndValue = param.split("=");
            if (keyAndValue.length <= 1 || keyAndValue[0] == null || keyAndValue[1] == null) {
                continue;
            }
            if (targetKeyList.contains(keyAndValue[0])) {
                map.put(keyAndValue[0], keyAndValue[1]);
            }
        }
    }
}
