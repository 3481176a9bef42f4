/*
 * Builds and runs the home page's single synchronous MTOP request and turns its outcome into a
 * PageEntity delivered through an RxJava Observable. request wraps a RequestSubscriber. When
 * subscribed, it enriches RequestParams2 with business info (campus flag, real-time features, WiFi
 * data), waiting up to 500 ms for a feature callback, and then calls requestMtop on the singleton.
 * requestMtop folds address, account, link or launch-strategy, and refresh parameters into
 * pageParams and queryParams, serializes them, sends the call and emits one entity whose code
 * marks success or the kind of failure. Start and end reports go either to the stage monitor or to
 * the tracker, chosen by the trace-monitor switch.
 */
package me.ele.homepage.repository;

import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.feature.RTFeature;
import com.ralrolia.android.feature.query.FeatureCallback;
import com.ralrolia.android.ltraffic.util.LTrafficUtil;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import me.ele.address.util.WifiUtils;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.base.AppConfig3;
import me.ele.base.AppLogger;
import me.ele.base.http.mtop.MtopResponseCode;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.component.monitor.HomepageMonitor;
import me.ele.component.util.MtopDomainUtils;
import me.ele.homepage.GlobalStats;
import me.ele.homepage.cache.ScreenSnapshotCache;
import me.ele.homepage.load.HomePageLoader;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageApmConfig2;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomepagePerformanceTracker;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.vm.OftenBuyGuideManager;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.shopping.ui.home.toolbar.CampusVersionManager;
import me.ele.shopping.utils.DeliverAddressParams;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * HomePage MTOP请求服务
 */
public final class HomePageService {

    /**
     * Never assigned within this class. Each method except the constructor checks it first. When
     * support() accepts that method's key, the method forwards its arguments to ipc$dispatch and
     * returns without running its own body.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "HomePageService";
    /**
     * Resolved once when the singleton is built. requestMtop adds the user id only when this is
     * non-null and logged in.
     */
    private final AccountBridge accountService = HomePageUtils.getCachedInstance(AccountBridge.class);
    /**
     * Supplies the district and prefecture codes, and for requests that aren't reverse-geo, the
     * current POI id and name.
     */
    private final AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);

    /**
     * Holder idiom: the JVM initializes this class, and so creates the single HomePageService,
     * only on the first getInstance call, giving lazy creation without explicit locking.
     */
    private static final class SingletonHolder {
        private static final HomePageService instance = new HomePageService();
    }

    public static HomePageService getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45000")) {
            return (HomePageService) ipChange.ipc$dispatch("45000", new Object[0]);
        }
        return SingletonHolder.instance;
    }

    @NonNull
    public static Observable<PageEntity> request(@NonNull RequestParams2 params) {
        // Nothing runs until subscription. Observable.create defers to
        // RequestSubscriber.subscribe, and each new subscriber repeats the whole parameter build
        // and blocking network call on whatever thread subscribe runs. An exception thrown inside
        // subscribe reaches the observer's onError.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44956")) {
            return (Observable) ipChange.ipc$dispatch("44956", new Object[]{params});
        }
        Log.i(TAG, "api(), start");
        return Observable.create(new RequestSubscriber(params));
    }

    /**
     * Private, so the holder's instance is the only one.
     */
    private HomePageService() {
    }

    ///////////////////////////////////////////////////////////////////////////
    // 请求HomePage Mtop接口
    ///////////////////////////////////////////////////////////////////////////

    private void requestMtop(final RequestParams2 params, ObservableEmitter<PageEntity> emitter) {
        // Emits at most one PageEntity followed by onComplete. Nothing is emitted when the emitter
        // is already disposed, either before sending or after the response arrives. params is
        // mutated in place (pageParams, queryParams, debugParams), so reusing one RequestParams2
        // for a second request carries these entries over.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45020")) {
            ipChange.ipc$dispatch("45020", new Object[]{this, params, emitter});
            return;
        }
        // Checked before any trace section opens, so this early return needs no matching
        // HomePageTrace.end.
        if (emitter.isDisposed()) {
            HomePageTracker.logMessage("requestMtop", TAG, "subscriber isUnsubscribed");
            return;
        }

        HomePageTrace.begin("HomePageService#requestMtop");

        Log.i(TAG, "requestMtop start");

        HomePageTracker.logMessage("requestMtop", TAG, "requestMtop observable call");

        // 记录MTOP参数准备耗时
        HomepagePerformanceTracker.getInstance().putCurrentTimeQuietly("mtopParamsStartTime");

        // OftenBuy红点
        if (HomeBizConfig.getInstance().isOftenBuyRedDotEnabled()) {
            OftenBuyGuideManager.getInstance().refreshRedDot(params.preload);
        }

        // 准备MTOP请求参数
        double[] latLng = GeoHashUtil.decode(params.geoHash);
        Map<String, String> requestMap = new HashMap<>();
        // The decoded geohash gives latitude at index 0 and longitude at index 1; both are sent as
        // strings.
        requestMap.put("latitude", String.valueOf(latLng[0]));
        requestMap.put("longitude", String.valueOf(latLng[1]));

        // 记录端地址
        requestMap.put("districtAdCode", addressService.getSource());
        requestMap.put("prefectureAdCode", addressService.getTag());
        requestMap.put("needReverseGeoAddress", String.valueOf(params.needReverseGeo));

        // 上报业务信息
        if (CollectionUtils2.isNotEmpty(params.bizInfo)) {
            // bizInfos is serialized here. Business info added later, such as a feature callback
            // arriving after the subscriber's 500 ms wait, is not sent.
            requestMap.put("bizInfos", params.bizInfo.toJSONString());
        }

        // 非逆地理请求时上报当前POI信息
        if (!params.isReverseGeo()) {
            // The POI id and name are added only for requests that aren't reverse-geo.
            requestMap.put("poiId", addressService.getStreet());
            requestMap.put("poiName", addressService.getDetail());
        }

        // Chooses between the care-mode and standard scene codes. The same value also forms the
        // MTOP page name further down.
        String sceneCode = ElderVersionHelper.isElderVersion() ? "ELEME_CARE_HOME_PAGE" : "ELEME_HOME_PAGE";
        requestMap.put("sceneCode", sceneCode);
        requestMap.put("type", "originaljson");
        if (accountService != null && accountService.isLogin()) {
            requestMap.put("elemeUserId", accountService.getUserId());
        }
        // 增加外链参数
        if (HomeBizConfig.getInstance().isHotExlinkerEnabled()) {
            // Link parameters and launch-strategy parameters are alternatives: exactly one source
            // feeds bc_fl_src, restoreId and hitItemId into pageParams, depending on the hot-link
            // switch.
            addLinkParams(params.pageParams);
        } else {
            // 启动策略参数
            addStrategyParams(params.pageParams);
        }
        // 透传sessionId
        params.pageParams.put("scene", "app:homepage");
        params.pageParams.put("sessionId", Utils.getUtSessionId());
        params.queryParams.put("isSimpleField", true);
        // Delivery address fields go in only for requests that aren't reverse-geo, and they may
        // overwrite same-named entries already in queryParams.
        if (!params.isReverseGeo()) {
            Map<String, String> addressParams = DeliverAddressParams.getAddressParams();//加入收货地信息
            params.queryParams.putAll(addressParams);
        }
        // 开屏将行业信息传递给首页
        if (HomeBizConfig.getInstance().isSceneCardSplashJoinIndustryEnabled()) {
            // A failure to read the industry string is logged, and the request proceeds without
            // it.
            try {
                params.queryParams.put("industrys", SplashContractManager.getInstance().getIndustryString());
            } catch (Throwable throwable) {
                AppLogger.logErrorThrowable("HomePage", TAG, throwable, "industrys error");
            }
        }
        if (HomeBizConfig.getInstance().isBindRefreshParamsAllowed()) {
            // takePendingParams hands over parameters queued by RefreshHandler. They join
            // queryParams only when binding is allowed; an empty result adds nothing.
            Map<String, Object> pendingParams = RefreshHandler.takePendingParams();
            if (CollectionUtils2.isNotEmpty(pendingParams)) {
                params.queryParams.putAll(pendingParams);
            }
        }

        // Order matters: queryParams is serialized into pageParams, then pageParams into
        // requestMap. Anything put into either map after these two lines never reaches the
        // request.
        params.pageParams.put("queryParams", JSON.toJSONString(params.queryParams));
        requestMap.put("pageParams", JSON.toJSONString(params.pageParams));
        // Only in debug builds with non-empty debugParams. A debug marker entry is added to
        // debugParams itself before it is serialized.
        if (AppConfig3.debug && CollectionUtils2.isNotEmpty(params.debugParams)) {
            params.debugParams.put("debug", "debug参数");
            requestMap.put("debugParams", params.debugParams.toJSONString());
        }

        // 制作请求对象
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.alsc.eleme.homepagev1");
        mtopRequest.setData(JSON.toJSONString(requestMap));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        MtopBusiness mtopBusiness = MtopDomainUtils.buildHomePageBusiness(mtopRequest);

        boolean mtopDirect = HomePageApmConfig2.getInstance().isMtopDirect();
        Log.d(TAG, "mtopDirect: %s", mtopDirect);
        if (mtopDirect) {
            mtopBusiness.directTransmission(true);
        }
        boolean globalHomePagePost = HomePageApmConfig.getInstance().isHomePagePost();
        // POST is used only for non-preload requests with the global switch on; otherwise the
        // business object's default method applies.
        if (!params.preload && globalHomePagePost) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        }
        if (!HomePageApmConfig2.getInstance().isForbidWua()) {
            mtopBusiness.useWua();
        }
        mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
        // The page name is the scene code followed by _preload or _refresh.
        mtopBusiness.setPageName(sceneCode + "_" + (params.preload ? "preload" : "refresh"));
        // report request
        reportRequestStart("mtop", params.preload, requestMap);
        // With trace monitoring on, the request map plus the preload flag is logged here and
        // reportRequestStart skips its stage report. With it off, only the stage report is made.
        if (HomeBizConfig.getInstance().isTraceMonitorEnabled()) {
            Map<String, Object> logParams = new HashMap<>(requestMap);
            logParams.put("preload", params.preload);
            HomePageTracker.logMap("requestStart", TAG, logParams);
        }

        // Wall-clock start for the consume value reported at the end. The uptime pair around
        // syncRequest is separate and feeds only the network timing.
        long requestTime = System.currentTimeMillis();
        HomepagePerformanceTracker.getInstance().putCurrentTimeQuietly("mtopCreateTime");

        // 发起请求
        HomePageTrace.begin("requestMtop#syncRequest");
        Log.i(TAG, "requestMtop#syncRequest start");
        long networkStartTime = SystemClock.uptimeMillis();
        // Blocks the current thread until the MTOP call finishes. The pair holds the raw response
        // and the body parsed as MtopEntity.
        Pair<MtopResponse, BaseOutDo> pair = mtopBusiness.syncRequest(MtopEntity.class);
        long networkEndTime = SystemClock.uptimeMillis();
        Log.i(TAG, "requestMtop#syncRequest end");
        HomePageTrace.end();

        MtopResponse response = pair.first;
        BaseOutDo data = pair.second;

        // 成功返回
        if (response.isApiSuccess()) {

            // The observer may have been disposed during the wait. In that case the result is
            // dropped and only an interrupt is reported.
            if (emitter.isDisposed()) {
                HomePageTracker.reportInterrupt(true, "SUCCESS", new HashMap<>());
                HomePageTracker.logMessage("requestMtop#onSuccess", TAG, "subscriber isUnsubscribed");
                Log.i(TAG, "requestMtop end, subscriber isUnsubscribed");
                HomePageTrace.end();
                return;
            }
            try {
                // The response's date header becomes lastGcTime. On any parse failure, the
                // device's current time is used instead.
                GlobalStats.lastGcTime = HomePageUtils.parseDateHeader(response.getHeaderFields());
            } catch (Throwable throwable) {
                GlobalStats.lastGcTime = System.currentTimeMillis();
            }

            // 记录请求耗时
            HomePageTrace.begin("requestMtop#processNetworkStats");
            HomepagePerformanceTracker.getInstance().recordNetworkTiming(response, networkStartTime, networkEndTime);
            HomePageTrace.end();
            AltriaXLaunchTime.v("RequestService -> onSuccess");

            JSONObject mtopData = null;
            // A body not parsed as MtopEntity leaves mtopData null, which the empty check below
            // treats as invalid data.
            if (data instanceof MtopEntity) {
                mtopData = ((MtopEntity) data).mtopData;
            }

            // Fallback entity with code -10, emitted when the body or any of its Tsfm parts is
            // empty.
            PageEntity entity = PageEntity.newInstance(0);
            entity.code = -10;
            entity.preload = params.preload;
            entity.params = params;
            entity.geoHash = params.geoHash;

            // 数据为空
            if (CollectionUtils2.isEmpty(mtopData)) {
                // The observer gets the -10 entity before the report. The ret code and message are
                // rewritten before reportRequestEnd reads them, so INVALID_MTOP_DATA is recorded
                // instead of the API's own success code.
                emitter.onNext(entity);
                emitter.onComplete();
                // 记录错误
                response.setRetCode("INVALID_MTOP_DATA");
                response.setRetMsg("返回MTOP数据格式错误");
                reportRequestEnd(requestMap, false, Utils.consume(requestTime), params.preload, response, null);
                Log.i(TAG, "requestMtop end, mtopData is null");
                HomePageTrace.end();
                return;
            }

            // 转换Body
            String textBody = new String(response.getBytedata(), StandardCharsets.UTF_8);
            // Success entity with code 1. It carries the raw body decoded as UTF-8 plus the parsed
            // mtopData. The check below requires tsfmData, tsfmStructure and tsfmTemplate all to
            // be non-empty after assignTsfm.
            PageEntity startEntity = PageEntity.newInstance(1);
            startEntity.code = 1;
            startEntity.preload = params.preload;
            startEntity.params = params;
            startEntity.geoHash = params.geoHash;
            startEntity.textBody = textBody;
            startEntity.mtopData = mtopData;
            // 读取出Tsfm数据
            startEntity.assignTsfm();

            // 模型空保护
            if (CollectionUtils2.isEmpty(startEntity.tsfmData)
                    || CollectionUtils2.isEmpty(startEntity.tsfmStructure)
                    || CollectionUtils2.isEmpty(startEntity.tsfmTemplate)) {

                // Any single empty Tsfm part sends the -10 fallback entity, not startEntity, and
                // reports INVALID_TSFM_DATA.
                emitter.onNext(entity);
                emitter.onComplete();
                // 记录错误
                response.setRetCode("INVALID_TSFM_DATA");
                response.setRetMsg("返回MTOP中TSFM数据格式错误");
                reportRequestEnd(requestMap, false, Utils.consume(requestTime), params.preload, response, null);
                Log.i(TAG, "requestMtop end, protocolData is null");
                HomePageTrace.end();
                return;
            }

            // 正确处理
            reportRequestEnd(requestMap, true, Utils.consume(requestTime), params.preload, response, mtopData);
            AltriaXLaunchTime.v("RequestService -> onSuccess bizMonitorReqEnd");

            // 调用HomePageLoader
            HomePageLoader.handleResult(startEntity);

            // Loader handling, preprocess, the online-render flag and the offline cache update all
            // finish before onNext, so the observer receives an entity that is already processed
            // and cached.
            startEntity.preprocess();

            ScreenSnapshotCache.getInstance().setStartOnlineRender(true);

            // 离线缓存存储
            OfflineCacheLoader.updateData(startEntity);

            // The address is saved from startEntity.location only after onNext and onComplete have
            // returned.
            emitter.onNext(startEntity);
            emitter.onComplete();

            // 地址数据存储
            AddressSelector.saveAddress(params.geoHash, startEntity.location);
        }
        // 失败返回
        else {
            // Failure path: the response code wrapper is tested for flow limiting first and
            // network errors second; any other failure gets code 0.
            MtopResponseCode mtopResponseCode = new MtopResponseCode(response.getRetCode(), response.getRetMsg());

            if (emitter.isDisposed()) {
                HomePageTracker.reportInterrupt(false, mtopResponseCode.getRetCode(), new HashMap<>());
                HomePageTracker.logMessage("requestMtop#onFailed", TAG, String.format("subscriber isUnsubscribed, %s: %s", mtopResponseCode.getRetCode(), mtopResponseCode.getRetMsg()));
                Log.i(TAG, "requestMtop end, emitter.isDisposed()");
                HomePageTrace.end();
                return;
            }

            PageEntity entity;
            // Example: a response that counts both as flow-limited and as a network error gets
            // -11, because that test runs first.
            if (mtopResponseCode.isFlowLimited()) {
                // 流控
                entity = PageEntity.newInstance(0);
                entity.code = -11;
            } else if (mtopResponseCode.isNetworkError()) {
                // 网络错误
                entity = PageEntity.newInstance(0);
                entity.code = -12;
            } else {
                entity = PageEntity.newInstance(0);
                entity.code = 0;
            }
            entity.preload = params.preload;
            entity.params = params;
            entity.geoHash = params.geoHash;
            emitter.onNext(entity);
            emitter.onComplete();
            // The failure is reported after the entity is emitted, using the response's original
            // ret code and message.
            reportRequestEnd(requestMap, false, Utils.consume(requestTime), params.preload, response, null);
        }
        // Reached after either branch completes without an early return. It closes the trace
        // section opened at the top.
        Log.i(TAG, "requestMtop end, normal");
        HomePageTrace.end();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 获取WIFI连接参数
    ///////////////////////////////////////////////////////////////////////////

    @NonNull
    private static Map<String, String> getWifiParams() {
        // Always returns both keys; with no WiFi info, both values are empty strings. Surrounding
        // double quotes are stripped from the SSID, so a quoted name Home becomes Home. A value of
        // exactly two characters, such as a bare pair of quotes, is kept as it is.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45009")) {
            return (Map) ipChange.ipc$dispatch("45009", new Object[0]);
        }
        Map<String, String> wifiParams = new HashMap<>();
        WifiInfo wifiInfo = WifiUtils.getWifiInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            wifiParams.put("ssid", ssid);
            wifiParams.put("bssid", wifiInfo.getBSSID());
        } else {
            wifiParams.put("ssid", "");
            wifiParams.put("bssid", "");
        }
        return wifiParams;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 上报HOME页面的请求跟踪
    ///////////////////////////////////////////////////////////////////////////

    private static void reportRequestStart(String type, boolean preLoad, Map requestMap) {
        // The stage report goes out only when trace monitoring is off, with subBiz set to preHome
        // or home from the preload flag. The main-request start mark is recorded in every case.
        // requestMap is stored through toString, not as JSON.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44994")) {
            ipChange.ipc$dispatch("44994", new Object[]{type, Boolean.valueOf(preLoad), requestMap});
            return;
        }
        if (!HomeBizConfig.getInstance().isTraceMonitorEnabled()) {
            final HashMap<String, String> stageTags = new HashMap<>();
            stageTags.put("subBiz", (preLoad ? "preHome" : "home"));
            stageTags.put("type", type);
            stageTags.put("newContainer", "1");
            final HashMap<String, Object> stageExtras = new HashMap<>();
            stageExtras.put("request", requestMap.toString());
            HomepageMonitor.reportStage("monitor_homepage", "request", "start", stageTags, stageExtras);
        }
        HomepagePerformanceTracker.getInstance().markMainReqStart();
    }

    /**
     * Collects the trace headers, the ret code and, on failure only, the ret message. It then
     * reports either to the stage monitor (trace monitoring off) or to HomePageTracker with the
     * full request params (trace monitoring on). The main-request end mark is recorded between the
     * two in either case. The ext field of mtopData is attached only on success with non-null
     * data.
     */
    private static void reportRequestEnd(Map<String, String> params, boolean success, long consume, boolean preload, MtopResponse mtopResponse, JSONObject mtopData) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44972")) {
            ipChange.ipc$dispatch("44972", new Object[]{params, Boolean.valueOf(success), Long.valueOf(consume), Boolean.valueOf(preload), mtopResponse, mtopData});
            return;
        }
        String eagleId = getHeader(mtopResponse, "x-eagleeye-id");
        String traceId = getHeader(mtopResponse, "eagleeye-traceid");
        String bxuuid = getHeader(mtopResponse, "bxuuid");
        String retCode = getErrorCode(mtopResponse);
        String errorMsg = "";
        if (!success) {
            errorMsg = getErrorMsg(mtopResponse);
        }
        if (!HomeBizConfig.getInstance().isTraceMonitorEnabled()) {
            final HashMap<String, String> stageTags = new HashMap<>();
            stageTags.put("success", String.valueOf(success));
            stageTags.put("errorCode", retCode);
            stageTags.put("subBiz", (preload ? "preHome" : "home"));
            stageTags.put("type", "mtop");
            stageTags.put("newContainer", "1");
            final HashMap<String, Object> stageExtras = new HashMap<>();
            stageExtras.put("errorMsg", errorMsg);
            stageExtras.put("traceId", eagleId);
            if (success && mtopData != null) {
                stageExtras.put("response_ext", mtopData.getString("ext"));
            }
            HomepageMonitor.reportStage("monitor_homepage", "request", "end", stageTags, stageExtras);
        }

        HomepagePerformanceTracker.getInstance().markMainReqEnd(success);

        if (HomeBizConfig.getInstance().isTraceMonitorEnabled()) {
            final HashMap<String, Object> successParams = new HashMap<>(params);
            successParams.put("retCode", retCode);
            successParams.put("retMsg", errorMsg);
            successParams.put("x-eagleeye-id", eagleId);
            successParams.put("eagleeye-traceid", traceId);
            successParams.put("bxuuid", bxuuid);
            if (success && mtopData != null) {
                successParams.put("response_ext", mtopData.getString("ext"));
            }
            HomePageTracker.reportRequest(success, consume, !preload, false, retCode, successParams);
        }
    }

    /**
     * Returns empty for a null response or header map. A missing key yields the text "null",
     * because String.valueOf receives a null lookup result.
     */
    private static String getHeader(MtopResponse mtopResponse, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45015")) {
            return (String) ipChange.ipc$dispatch("45015", new Object[]{mtopResponse, key});
        } else if (mtopResponse == null || mtopResponse.getHeaderFields() == null) {
            return "";
        } else {
            return String.valueOf(mtopResponse.getHeaderFields().get(key));
        }
    }

    /**
     * A null response gives an empty string; otherwise the response's ret code is returned
     * unchanged.
     */
    private static String getErrorCode(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45038")) {
            return (String) ipChange.ipc$dispatch("45038", new Object[]{mtopResponse});
        } else if (mtopResponse == null) {
            return "";
        } else {
            return mtopResponse.getRetCode();
        }
    }

    /**
     * A null response gives an empty string; otherwise the response's ret message is returned
     * unchanged.
     */
    private static String getErrorMsg(MtopResponse mtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45047")) {
            return (String) ipChange.ipc$dispatch("45047", new Object[]{mtopResponse});
        } else if (mtopResponse == null) {
            return "";
        } else {
            return mtopResponse.getRetMsg();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 外链参数透传
    ///////////////////////////////////////////////////////////////////////////

    private static void addLinkParams(Map<String, Object> pageParams) {
        // Reads the current link URI. When it starts with the ltraffic scheme prefix
        // (case-insensitive), the real target is taken from its url query parameter, and an empty
        // one ends the method. Only bc_fl_src, restoreId and hitItemId pairs from the target's
        // query are copied into pageParams. Example: a query of restoreId=7&x=1 adds restoreId as
        // 7 and ignores x. A null map or URI does nothing.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "44967")) {
            ipChange.ipc$dispatch("44967", new Object[]{pageParams});
            return;
        }
        Uri uri = LTrafficUtil.getLinkUri();
        if (pageParams != null && uri != null) {
            String schema = uri.toString();
            Uri url = uri;
            if (!TextUtils.isEmpty(schema) && schema.toLowerCase().startsWith("eleme://ltraffic")) {
                String u = url.getQueryParameter("url");
                if (TextUtils.isEmpty(u)) {
                    return;
                }
                url = Uri.parse(u);
            }
            if (url == null) {
                return;
            }
            String query = url.getQuery();
            if (TextUtils.isEmpty(query)) {
                return;
            }
            String[] queryParam = query.split("&");
            List<String> icorLink = Arrays.asList("bc_fl_src", "restoreId", "hitItemId");
            for (String s : queryParam) {
                // A pair without '=' or with an empty value yields fewer than two parts and is
                // skipped, because split drops trailing empty strings. For a=b=c, only b is kept
                // as the value.
                String[] split = s.split("=");
                if (split.length > 1 && split[0] != null && split[1] != null && icorLink.contains(split[0])) {
                    pageParams.put(split[0], split[1]);
                }
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 启动策略参数透传
    ///////////////////////////////////////////////////////////////////////////

    private static void addStrategyParams(Map<String, Object> pageParams) {
        // Applies the same filter as addLinkParams to LaunchStrategy.launchUrl. The text after the
        // first '?', and before any second one, is split on '&' and '='. Example: a launch URL
        // ending in ?hitItemId=5&from=push puts only hitItemId as 5. A null map or an empty launch
        // URL does nothing.
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "44960")) {
            if (pageParams == null || TextUtils.isEmpty(LaunchStrategy.launchUrl)) {
                return;
            }
            String hotUrl = LaunchStrategy.launchUrl;
            String[] urlArray = hotUrl.split("\\?");
            if (urlArray.length > 1 && urlArray[1] != null) {
                String params = urlArray[1];
                String[] validParamsArray = params.split("&");
                List<String> icorLink = Arrays.asList("bc_fl_src", "restoreId", "hitItemId");
                for (String str : validParamsArray) {
                    String[] keyValueArray = str.split("=");
                    if (keyValueArray.length > 1 && keyValueArray[0] != null && keyValueArray[1] != null && icorLink.contains(keyValueArray[0])) {
                        pageParams.put(keyValueArray[0], keyValueArray[1]);
                    }
                }
            }
        } else {
            ipChange.ipc$dispatch("44960", new Object[]{pageParams});
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 查询用户实时特征
    ///////////////////////////////////////////////////////////////////////////

    private static void queryRtFeature(FeatureCallback featureCallback) {
        // Sets the homepage AB info on the shared RTFeature instance before querying the homepage
        // scene for Page_Home. The result arrives through featureCallback, which subscribe uses to
        // count down its latch.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45003")) {
            ipChange.ipc$dispatch("45003", new Object[]{featureCallback});
            return;
        }
        JSONObject jonAbInfo = new JSONObject();
        jonAbInfo.put("scene|homepage", "scene|homepage.v1");
        RTFeature.inst().setAbInfo(jonAbInfo);

        List<String> featurePageNameList = new ArrayList<>();
        featurePageNameList.add("scene|homepage");

        RTFeature.inst().queryFeature(featurePageNameList, "Page_Home", featureCallback);
    }

    /**
     * Finishes params and then runs requestMtop on the singleton, all within the same subscribe
     * call.
     */
    public static final class RequestSubscriber implements ObservableOnSubscribe<PageEntity> {

        private static transient IpChange $ipChange;
        /**
         * Mutated during subscribe through addBizInfo, including from the feature callback.
         */
        private final RequestParams2 params;

        public RequestSubscriber(RequestParams2 params) {
            this.params = params;
        }

        /**
         * Adds business info in a fixed order before the request, because bizInfos is serialized
         * inside requestMtop: campus flag, behavior feature, WiFi, then scene feature. The
         * behavior and scene features are fetched only for non-preload requests with their
         * switches on.
         */
        @Override
        public void subscribe(@NonNull ObservableEmitter<PageEntity> emitter) throws Exception {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "44920")) {
                ipChange.ipc$dispatch("44920", new Object[]{this, emitter});
                return;
            }
            HomePageTrace.begin("HomePageService#Subscriber");
            Log.i(TAG, "subscribe(), start");

            Integer isCampusFlag = CampusVersionManager.getInstance().getCampusFlagBoxed();

            // Any non-null flag, whatever its value, marks the request as a high-school page.
            if (isCampusFlag != null) {
                params.addBizInfo("highSchoolPage", true);
            }

            if (HomeBizConfig.getInstance().isRtfeatureAbinfoCollectionUploadEnabled() && !params.preload) {
                String lbehaviorRtFeature = RTFeature.inst().query("recommend|homepage", "Page_Home");
                params.addBizInfo("lbehavorRtFeature", lbehaviorRtFeature);
            }

            // 获取Wifi参数并上报MTOP
            HomePageTrace.begin("Subscriber#WifiParams");
            // WiFi SSID and BSSID are sent only for reverse-geo requests, as a JSON string under
            // wifiInfo.
            if (params.isReverseGeo()) {
                Map<String, String> wifiParams = getWifiParams();
                params.addBizInfo("wifiInfo", JSON.toJSONString(wifiParams));
            }
            HomePageTrace.end();

            // 传入用户实时特征信息，最多等待500ms
            HomePageTrace.begin("Subscriber#SceneFeature");
            boolean allowSceneFeature = HomeBizConfig.getInstance().isSceneFeatureUploadEnabled();
            AppLogger.info("HomePage", TAG, "Subscriber: allowSceneFeature: %s, preload: %s", allowSceneFeature, params.preload);
            if (allowSceneFeature && !params.preload) {
                // The thread blocks until the callback counts down or 500 ms pass, whichever comes
                // first, and the request proceeds either way. The callback counts down on failure
                // too, so a failed query doesn't wait out the timeout.
                final CountDownLatch latch = new CountDownLatch(1);
                queryRtFeature(new FeatureCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCallback(boolean success, String sceneFeatureInfo) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "44790")) {
                            ipChange.ipc$dispatch("44790", new Object[]{this, Boolean.valueOf(success), sceneFeatureInfo});
                        } else {
                            // Only a successful, non-empty feature string is added.
                            if (success && !TextUtils.isEmpty(sceneFeatureInfo)) {
                                params.addBizInfo("userRtFeature", sceneFeatureInfo);
                            }
                            latch.countDown();
                        }
                    }
                });
                try {
                    // A timed-out await returns false, which is ignored. An interrupt or other
                    // throwable is logged, and the request still runs.
                    latch.await(500, TimeUnit.MILLISECONDS);
                } catch (Throwable throwable) {
                    AppLogger.logErrorThrowable("HomePage", TAG, false, throwable, "getUserRTFeatureInfo, downLatch#await()");
                }
            }
            HomePageTrace.end();

            // Runs synchronously on this thread; requestMtop decides what, if anything, the
            // emitter receives.
            getInstance().requestMtop(params, emitter);

            Log.i(TAG, "subscribe(), end");
            HomePageTrace.end();
        }
    }

}
