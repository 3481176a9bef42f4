/*
 * Builds and sends the home page mtop request and turns its response into a PageEntity that the
 * caller receives. observeHomePage wraps the blocking requestHomePage in an Observable.
 * requestHomePage first calls buildRequestParams, which fills HomepageRequestParams with feature
 * values, link parameters, address and account data and then flattens it into a string map. It
 * then retries the call under the configured count and sign rules and classifies the final
 * response into a PageEntity code. On success it also updates shared state: the server timestamp,
 * the image cache, the screen snapshot flag and the offline cache. The only state kept by the
 * class itself is the replacement hook and lastLinkUrl.
 */
package me.ele.homepage.repository;

import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import me.ele.address.util.WifiHelper;
import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.application.ui.splash.SplashContractManager;
import me.ele.base.DebugConfig;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.http.mtop.MtopRet;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.GeoHashUtil;
import me.ele.homepage.HomePageState;
import me.ele.homepage.cache.ScreenSnapshotCache;
import me.ele.homepage.load.HomePageImageCache;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeCacheConfig;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.utils.HomeConfigManager;
import me.ele.homepage.utils.HomePageEConfig;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageTracker2;
import me.ele.homepage.utils.scheduling.HomePageThreads;
import me.ele.homepage.vm.OftenBuyApi;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.shopping.ui.home.toolbar.CampusVersionManager;
import me.ele.shopping.utils.AddressTrackParams;
import me.ele.taobao.flash.sale.FlashController;
import me.ele.taobao.flash.sale.FlashHost;
import me.ele.taobao.flash.sale.FlashSaleManager;
import me.ele.taobao.flash.sale.ability.FlashAbility;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Holds no instance state. The single instance exists only so that requestHomePage can be an
 * instance method, and every other entry point is static.
 */
public final class HomePageServiceV2 {

    /**
     * Runtime replacement hook used by every method here. When AndroidInstantRuntime.support
     * reports a replacement for a method's id string, the method forwards its arguments to
     * ipc$dispatch and skips its own body. Each anonymous class below carries its own hook of the
     * same kind.
     */
    private static transient IpChange $ipChange;
    private static final String LOG_TAG = "HomePageServiceV2";
    /**
     * getFlashSaleUrl falls back to this URL when the flash controller gives no flash URL, before
     * trying LaunchStrategy.launchUrl. It is volatile so that a value written on another thread is
     * seen here.
     */
    public volatile static String lastLinkUrl;

    /**
     * Returns a cold Observable, so each subscription runs one blocking requestHomePage call on
     * the subscribing thread and emits exactly one PageEntity and then completes. A failed request
     * still arrives as an onNext with a non-success code, not as onError. Any exception thrown by
     * requestHomePage is passed to onError by Observable.create.
     */
    @NonNull
    public static Observable<PageEntity> observeHomePage(@NonNull final HomepageRequestParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45909")) {
            return (Observable) ipChange.ipc$dispatch("45909", new Object[]{params});
        }
        return Observable.create(new ObservableOnSubscribe<PageEntity>() {
            private static transient IpChange $ipChange;

            @Override
            public void subscribe(@NonNull ObservableEmitter<PageEntity> emitter) throws Exception {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46205")) {
                    ipChange.ipc$dispatch("46205", new Object[]{this, emitter});
                } else if (emitter.isDisposed()) {
                    HomePageTracker.logMessage("observe#disposed", LOG_TAG, "request start, disposed");
                } else {
                    PageEntity pageEntity = getInstance().requestHomePage(params);
                    // Checked again because the blocking call may take long; if the subscriber
                    // left meanwhile, the entity is dropped and no terminal event is sent.
                    if (emitter.isDisposed()) {
                        HomePageTracker.logMessage("request#disposed", LOG_TAG, "request end, disposed");
                    } else {
                        emitter.onNext(pageEntity);
                        emitter.onComplete();
                    }
                }
            }
        });
    }

    /**
     * SingletonHolder creates the instance once, on the first call, through class initialization.
     */
    public static HomePageServiceV2 getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45853")) {
            return (HomePageServiceV2) ipChange.ipc$dispatch("45853", new Object[0]);
        }
        return SingletonHolder.INSTANCE;
    }

    private HomePageServiceV2() {
    }

    /**
     * Performs the request synchronously on the calling thread and never returns null. The code is
     * 1 on success, -10 when the API succeeded but the transformed data is incomplete, -11 for an
     * auth error or HTTP 419/420, -12 for a notify error, and 0 for any other failure. Every
     * return path ends the outer "HomePageServiceV2#request" trace span exactly once.
     */
    @NonNull
    public PageEntity requestHomePage(@NonNull HomepageRequestParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45942")) {
            return (PageEntity) ipChange.ipc$dispatch("45942", new Object[]{this, params});
        }
        HomePageTrace.begin("HomePageServiceV2#request");
        Log.i(LOG_TAG, "request start");
        HomePageTracker2.getInstance().putCurrentTime("mtopParamsStartTime");
        if (HomeConfigManager.getInstance().isOftenBuyRedDotEnabled())
            OftenBuyApi.getInstance().refreshRedDot(params.preload);
        // Only non-null header values are copied, each turned into text with toString, because
        // mtop headers are string to string.
        Map<String, String> mtopHeaders = new HashMap<>();
        if (CollectionUtils2.isMapNotEmpty(params.headers)) {
            for (Map.Entry<String, Object> entry : params.headers.entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    mtopHeaders.put(entry.getKey(), value.toString());
                }
            }
        }
        // buildRequestParams also mutates params (bizInfo, queryParams, pageParams), so it must
        // run before params is read anywhere else in this method.
        Map<String, String> request = buildRequestParams(params);

        // A copy is made so the logging-only "preload" flag never enters the request data sent to
        // the server.
        Map<String, Object> requestLog = new HashMap<>(request);
        requestLog.put("preload", params.preload);
        HomePageTracker.logMap("request", LOG_TAG, requestLog);

        String apiName = "mtop.alsc.eleme.homepagev1";
        Log.i(LOG_TAG, "syncRequest start.");
        HomePageTrace.begin("request#syncRequest");
        long startTime = System.currentTimeMillis();
        // Uptime is measured here and after the loop; recordNetworkStats takes both values, which
        // cover all attempts, including retry waits.
        long prepareTime = SystemClock.uptimeMillis();
        HomePageTracker2.getInstance().startMainRequest();
        HomePageTracker2.getInstance().putCurrentTime("mtopCreateTime");
        HomePageTrace.begin("request#buildReuqest");
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(apiName);
        mtopRequest.setData(JSON.toJSONString(request));
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        HomePageTrace.end();

        HomePageTrace.begin("HomePageSign#obtainExemptSign");
        Pair<Boolean, String> signInfo = HomePageSign.getInstance().checkExemptSign(params);
        HomePageTrace.end();
        // The request is marked exempt and the sign-type header is added only when checkExemptSign
        // returned a non-empty sign type.
        if (!TextUtils.isEmpty(signInfo.second)) {
            mtopRequest.setExemptSign(signInfo.first);
            mtopHeaders.put("x-secext-sign-type", signInfo.second);
        }

        // Follows signInfo.first even when no sign type was returned. After a failed retryable
        // attempt it becomes false, so it always describes the attempt that is running or being
        // reported.
        boolean exemptSign = signInfo.first;
        int requestRetryCount = HomePageApmConfig.getInstance().getRequestRetryCount();
        // Worked example: a retry count of 2 gives 3 attempts, and an exempt sign adds one more,
        // giving 4. A count of zero or below gives a single attempt, or 2 when the sign is exempt.
        int attemptCount = requestRetryCount > 0 ? requestRetryCount + 1 : 1;
        if (signInfo.first)
            attemptCount++;
        Pair<MtopResponse, MtopEntity> failure = null;
        // The loop ends as soon as failure is set. Despite its name, failure holds the final
        // response whether or not it succeeded, and it is always non-null after the loop because
        // the last attempt (attemptCount reaching 0) always assigns it.
        do {
            HomePageTrace.begin("doSyncRequest");
            Log.i(LOG_TAG, "do syncRequest, attemptCount: %s, exemptSign: %s.", attemptCount, exemptSign);
            // The counter is decremented before the attempt, so the checks below compare the
            // number of attempts still left after this one.
            attemptCount--;
            // 1.1 mtop 参数拼装
            HomePageTrace.begin("MtopManager#guideBusiness");
            // A new MtopBusiness is built for each attempt from the same MtopRequest, so changes
            // made to mtopRequest and mtopHeaders after a failure take effect on the next attempt.
            MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
            HomePageTrace.end();

            HomePageTrace.begin("setupMtopBusiness");
            mtopBusiness.headers(mtopHeaders);
            mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);

            int mtopShortTimeout = HomePageApmConfig.getInstance().getMtopShortTimeout();
            Log.i(LOG_TAG, "do syncRequest, shortTimeout: %s", mtopShortTimeout);
            // A value of zero or below keeps the library's default timeouts; a positive value sets
            // both the connect and the socket timeout in milliseconds.
            if(mtopShortTimeout > 0){
                mtopBusiness.setConnectionTimeoutMilliSecond(mtopShortTimeout);
                mtopBusiness.setSocketTimeoutMilliSecond(mtopShortTimeout);
            }

            final String sceneCode = getSceneCode();
            // The page name has the form sceneCode followed by "_preload" or "_refresh".
            mtopBusiness.setPageName(sceneCode + "_" + (params.preload ? "preload" : "refresh"));

            if (HomePageApmConfig.getInstance().isMtopDirect()) {
                mtopBusiness.directTransmission(true);
            }

            if(HomePageApmConfig.getInstance().isMtopSync()) {
                mtopBusiness.newSync(true);
            }

            boolean postEnabled = HomeCacheConfig.getInstance().isHomePagePostEnabled();
            // POST is used only for non-preload requests and only when the cache config enables
            // it; otherwise the library's default method applies.
            if (!params.preload && postEnabled)
                mtopBusiness.reqMethod(MethodEnum.POST);

            if (!HomePageApmConfig.getInstance().isForbidWua())
                mtopBusiness.useWua();
            HomePageTrace.end();
            // 1.2 接口真正发起请求
            HomePageTrace.begin("MtopBusiness#syncRequest");
            // A blocking call. first is the raw response and second is the parsed MtopEntity,
            // which can be null even when first is present.
            Pair<MtopResponse, MtopEntity> mtopPair =
                    mtopBusiness.syncRequest(MtopEntity.class);
            HomePageTrace.end();
            // 1.3 处理响应的数据
            HomePageTrace.begin("doAttempt");
            int atomicHttpCode = mtopPair.first.getResponseCode();
            // An attempt counts as failed when the API did not succeed or no entity was parsed.
            if (!mtopPair.first.isApiSuccess() || mtopPair.second == null) {
                // api调用失败
                MtopRet ret = new MtopRet(mtopPair.first.getRetCode(), mtopPair.first.getRetMsg());
                Log.i(LOG_TAG, "syncRequest was failed, attemptCount: %s; %s, %s, %s.",
                        attemptCount, atomicHttpCode, ret.getRetCode(), ret.getRetMsg());
                // Attempts remain, so this failure is reported with checked=false and the loop
                // goes on; the last failure is reported after the loop with checked=true.
                if (attemptCount > 0) {
                    Map<String, List<String>> headerFields = mtopPair.first.getHeaderFields();
                    JSONObject data2 = mtopPair.second == null ? null : (JSONObject) mtopPair.second.getData();
                    reportRequest(false, Utils.consume(startTime), params.preload, exemptSign, false, atomicHttpCode, mtopHeaders, request, headerFields, data2, ret);
                    // Retry timing from the response headers is stored only when the failed
                    // attempt was an exempt-sign attempt.
                    if(exemptSign)
                        HomePageSign.getInstance().storeRetryTimestamp(headerFields);

                    // Every retry is sent as a normal signed request: the exempt flag is cleared
                    // on the request, and the sign-type header is removed from the map that the
                    // next MtopBusiness copies.
                    exemptSign = false;
                    mtopRequest.setExemptSign(exemptSign);
                    mtopHeaders.remove("x-secext-sign-type");

                    // Used as the wait in milliseconds before the next attempt, and the thread
                    // sleeps only when it is positive. An interruption is logged and the retry
                    // goes ahead without finishing the wait.
                    long requestRetryWaiting = HomePageApmConfig.getInstance().getRequestRetryCountLong();
                    Log.i(LOG_TAG, "We'll try again in [requestRetryWaiting: %s] ms.", requestRetryWaiting);
                    if (requestRetryWaiting > 0) {
                        try {
                            Thread.sleep(requestRetryWaiting);
                        } catch (Throwable t) {
                            Log.e(LOG_TAG, t);
                        }
                    }
                } else {
                    // No attempts are left, so this failed response becomes the final one and ends
                    // the loop.
                    failure = new Pair<>(mtopPair.first, mtopPair.second);
                }
            } else {
                // api调用成功
                Log.i(LOG_TAG, "syncRequest was succeed.");
                // A successful attempt ends the loop even when attempts remain.
                failure = new Pair<>(mtopPair.first, mtopPair.second);
            }
            HomePageTrace.end();

            HomePageTrace.end();
        } while (attemptCount > 0 && failure == null);

        long executeTime = SystemClock.uptimeMillis();
        HomePageTrace.end();
        Log.i(LOG_TAG, "syncRequest end.");
        // 处理请求返回结果
        MtopResponse mtopResponse = failure.first;
        MtopEntity mtopEntity = failure.second;
        HomePageTrace.begin("HomePvParamsHelper#processNetworkStats");
        // Records network stats for the final response only, using the uptime span from request
        // preparation to the end of the loop.
        HomePageTracker2.getInstance().recordNetworkStats(mtopResponse, prepareTime, executeTime);
        HomePageTrace.end();
        final int httpCode = mtopResponse.getResponseCode();
        Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
        JSONObject responseA2 = mtopEntity == null ? null : mtopEntity.mtopData;
        // Success needs both API success and a non-empty mtopData map. A successful API call with
        // an empty map falls through to the failure branch, where it is classified by its ret
        // code.
        if (mtopResponse.isApiSuccess() && !CollectionUtils2.isMapEmpty(responseA2)) {
            // 读取主体文本
            HomePageTrace.begin("ByteArrayToString");
            // The raw body bytes are decoded as UTF-8 and kept as textBody beside the parsed
            // mtopData.
            String body = new String(mtopResponse.getBytedata(), StandardCharsets.UTF_8);
            HomePageTrace.end();
            PageEntity pageEntity = PageEntity.newInstance(1);
            pageEntity.code = 1; //请求成功
            pageEntity.preload = params.preload;
            pageEntity.params = params;

            pageEntity.geoHash = params.geoHash;
            pageEntity.textBody = body;
            pageEntity.mtopData = responseA2;
            HomePageTrace.begin("PageEntity#assignTsfm");
            // assignTsfm must fill tsfmData, tsfmStructure and tsfmTemplate, which the next check
            // requires all three to be non-empty.
            pageEntity.assignTsfm();
            HomePageTrace.end();

            // If any transformed part is empty, the result is a fresh entity with code -10 and no
            // body or data. The report is a failure whose message is "syncSucceedProtocolError"
            // while the server ret code is kept.
            if (CollectionUtils2.isMapEmpty(pageEntity.tsfmData) || CollectionUtils2.isCollectionEmpty(pageEntity.tsfmStructure)
                    || CollectionUtils2.isMapEmpty(pageEntity.tsfmTemplate)) {
                MtopRet protocolError = new MtopRet(mtopResponse.getRetCode(), "syncSucceedProtocolError");
                pageEntity = PageEntity.newInstance(0);
                pageEntity.code = -10;
                pageEntity.preload = params.preload;
                pageEntity.params = params;
                pageEntity.geoHash = params.geoHash;
                // Closes the outer request span on this early return.
                HomePageTrace.end();

                Log.e(LOG_TAG, "request end, protocol error, %s, %s",
                        protocolError.getRetCode(), protocolError.getRetMsg());
                reportRequest(false, Utils.consume(startTime), params.preload, exemptSign, true, httpCode, mtopHeaders, request, headerFields, responseA2, protocolError);
                return pageEntity;
            }

            HomePageTrace.begin("Ret<init>");
            MtopRet ret = new MtopRet(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            HomePageTrace.end();
            Log.i(LOG_TAG, "request end, success, %s, %s", ret.getRetCode(), ret.getRetMsg());
            // Reported before any post-processing, so the elapsed time covers only preparation and
            // the network attempts.
            reportRequest(true, Utils.consume(startTime), params.preload, exemptSign, true, httpCode, mtopHeaders, request, headerFields, responseA2, ret);
            // 更新服务端时间 gmt->millis
            HomePageTrace.begin("HomePageUtils#formatGMTToMillis");
            // HomePageState.timestamp is taken from the server date header; if parsing throws, the
            // device clock is used.
            try {
                HomePageState.timestamp = HomePageUtils.parseDateHeader(mtopResponse.getHeaderFields());
            } catch (Throwable t) {
                Log.e(LOG_TAG, t);
                HomePageState.timestamp = System.currentTimeMillis();
            }
            HomePageTrace.end();

            HomePageTrace.begin("PageEntity#preprocess");
            // preprocess runs before the steps below, which read fields of the processed entity
            // such as location.
            pageEntity.preprocess();
            HomePageTrace.end();

            HomePageTrace.begin("AddressSelector#monitorPoiAccuracy");
            // Compares the request geohash with the location returned by the server.
            AddressSelector.monitorPoiAccuracy(params.geoHash, pageEntity.location);
            HomePageTrace.end();

            HomePageTrace.begin("HomePageImageCache#cacheHomeImage");
            HomePageImageCache.cacheHomeImage(pageEntity);
            HomePageTrace.end();

            HomePageTrace.begin("HomePageImageCache#cacheHomeImage");
            ScreenSnapshotCache.getInstance().setStartOnlineRender(true);
            HomePageTrace.end();

            HomePageTrace.begin("OfflineStrategyV2#updateData");
            // The offline cache is updated with the fully processed entity, after the image cache
            // and the snapshot render flag.
            OfflineCacheLoader.updateData(pageEntity);
            HomePageTrace.end();
            Log.i(LOG_TAG, "request return.");
            HomePageTrace.end();
            return pageEntity;
        } else {
            // api调用失败
            MtopRet ret = new MtopRet(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
            // HTTP 419 and 420 get the same code, -11, as an auth error. They are checked only
            // after the auth and notify ret-code checks, so a ret-code match takes precedence.
            boolean isHttp419or420 = httpCode == 419 || httpCode == 420;
            PageEntity pageEntity;
            if (ret.isAuthError()) {
                pageEntity = PageEntity.newInstance(0);
                pageEntity.code = -11;
            } else if (ret.isNotifyError()) {
                pageEntity = PageEntity.newInstance(0);
                pageEntity.code = -12;
            } else if (isHttp419or420) {
                pageEntity = PageEntity.newInstance(0);
                pageEntity.code = -11;
            } else {
                pageEntity = PageEntity.newInstance(0);
                pageEntity.code = 0;
            }
            pageEntity.preload = params.preload;
            pageEntity.params = params;

            pageEntity.geoHash = params.geoHash;
            HomePageTrace.end();

            Log.e(LOG_TAG, "request end, failure, %s, %s", ret.getRetCode(), ret.getRetMsg());
            // The exemptSign reported here is the value for the last attempt, which is false
            // whenever at least one retry happened.
            reportRequest(false, Utils.consume(startTime), params.preload, exemptSign, true, httpCode, mtopHeaders, request, headerFields, responseA2, ret);

            return pageEntity;
        }
    }

    /**
     * Ends the main-request timing with the success flag and forwards a copy of the request data
     * with httpCode, retCode, three trace headers and, when data is present, its "ext" string as
     * response_ext. The preload flag is inverted before it is passed on. checked is false for
     * intermediate retry failures and true for the final result.
     */
    private static void reportRequest(
            boolean success,
            long elapsed,
            boolean preload,
            boolean exemptSign,
            boolean checked,
            int atomicHttpCode,
            Map<String, String> headers,
            Map<String, String> request,
            Map<String, List<String>> headerFields,
            JSONObject data,
            MtopRet ret) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45882")) {
            ipChange.ipc$dispatch("45882", new Object[]{Boolean.valueOf(success), Long.valueOf(elapsed), Boolean.valueOf(preload), Boolean.valueOf(exemptSign), Boolean.valueOf(checked), Integer.valueOf(atomicHttpCode), headers, request, headerFields, data, ret});
            return;
        }
        HomePageTracker2.getInstance().endMainRequest(success);
        // getHeaderValue returns the header's value list as text, so a header "x-eagleeye-id" with
        // one value abc is reported as "[abc]".
        String eagleId = getHeaderValue(headerFields, "x-eagleeye-id");
        String traceId = getHeaderValue(headerFields, "eagleeye-traceid");
        String bxuuid = getHeaderValue(headerFields, "bxuuid");
        String retCode = ret.getRetCode();

        // A copy, so the caller's request map, which is also used in later reports, is not
        // changed.
        Map<String, Object> request2 = new HashMap<>(request);
        request2.put("httpCode", atomicHttpCode);
        request2.put("retCode", ret.getRetCode());
        request2.put("x-eagleeye-id", eagleId);
        request2.put("eagleeye-traceid", traceId);
        request2.put("bxuuid", bxuuid);
        if (data != null) {
            String responseExt = data.getString("ext");
            request2.put("response_ext", responseExt);
        }

        HomePageTracker.reportRequest(success, elapsed, !preload, exemptSign, checked, retCode, request2);
    }

    @Nullable
    private static String getMapValue(@Nullable Map<String, String> map, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45949")) {
            return (String) ipChange.ipc$dispatch("45949", new Object[]{map, key});
        } else if (CollectionUtils2.isMapNotEmpty(map)) {
            String value = map.get(key);
            return value;
        } else {
            return null;
        }
    }

    /**
     * Returns null only when the header map is null or empty. Otherwise it returns String.valueOf
     * of the value list, for example "[a, b]" for two values.
     */
    @Nullable
    private static String getHeaderValue(@Nullable Map<String, List<String>> map, @NonNull String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45956")) {
            return (String) ipChange.ipc$dispatch("45956", new Object[]{map, key});
        } else if (CollectionUtils2.isMapNotEmpty(map)) {
            // a missing header is reported as the text "null"
            return String.valueOf(map.get(key));
        } else {
            return null;
        }
    }

    /**
     * Switches to the care-mode scene code when ElderVersionHelper reports the elder version. The
     * result is used both in the page name and in the request data.
     */
    @NonNull
    public static String getSceneCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45912")) {
            return (String) ipChange.ipc$dispatch("45912", new Object[0]);
        }
        return ElderVersionHelper.isElderVersion() ? "ELEME_CARE_HOME_PAGE" : "ELEME_HOME_PAGE";
    }

    /**
     * Always returns both keys, "ssid" and "bssid", with empty strings when WifiHelper gives no
     * info.
     */
    @NonNull
    public static Map<String, String> getWifiInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45878")) {
            return (Map) ipChange.ipc$dispatch("45878", new Object[0]);
        }
        Map<String, String> wifiInfoMap = new HashMap<>();
        WifiInfo wifiInfo = WifiHelper.getWifiInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            // Removes the surrounding quotes, so "\"home\"" becomes home. A value of exactly two
            // quotes is left unchanged because its length is not above 2.
            if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            wifiInfoMap.put("ssid", ssid);
            wifiInfoMap.put("bssid", wifiInfo.getBSSID());
        } else {
            wifiInfoMap.put("ssid", "");
            wifiInfoMap.put("bssid", "");
        }
        return wifiInfoMap;
    }

    /**
     * Copies only the allowed keys from the current link URI's query into params, overwriting any
     * existing entries with the same keys. Values are taken as raw text without URL decoding.
     */
    public static void addLinkParams(@NonNull Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45835")) {
            ipChange.ipc$dispatch("45835", new Object[]{params});
        } else {
            Uri uri = LTrafficUtil.getLinkUri();
            if (uri == null)
                return;
            String uriString = uri.toString();
            if (!TextUtils.isEmpty(uriString) && uriString.toLowerCase().startsWith("eleme://ltraffic")) {
                String url = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(url))
                    return;
                uri = Uri.parse(url);
            }
            if (uri == null)
                return;

            String linkParamsList = uri.getQuery();
            if (TextUtils.isEmpty(linkParamsList))
                return;

            // The query is split by hand: "restoreId=7&x=1&hitItemId" adds only restoreId=7. The
            // key x is not allowed, and hitItemId has no '=' so it yields a single element. For
            // "a=b=c" only the text between the first two '=' signs, b, is kept.
            String[] linkParamsPair = linkParamsList.split("&");
            List<String> allowKeyList = Arrays.asList("bc_fl_src", "restoreId", "hitItemId");
            for (String linkParam : linkParamsPair) {
                String[] linkParamKeyValue = linkParam.split("=");
                if (linkParamKeyValue.length > 1 && linkParamKeyValue[0] != null && linkParamKeyValue[1] != null
                        && allowKeyList.contains(linkParamKeyValue[0])) {
                    params.put(linkParamKeyValue[0], linkParamKeyValue[1]);
                }
            }
        }
    }

    /**
     * Uses the same allow-list as addLinkParams but reads from LaunchStrategy.launchUrl.
     * buildRequestParams uses it when the hot exlinker switch is off.
     */
    public static void addStrategyParams(@NonNull Map<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45849")) {
            ipChange.ipc$dispatch("45849", new Object[]{params});
        } else if (!TextUtils.isEmpty(LaunchStrategy.launchUrl)) {
            // The split is a regex on a literal '?', and only the text between the first and any
            // second '?' is read as the query.
            String[] linkList = LaunchStrategy.launchUrl.split("\\?");
            if (linkList.length > 1 && linkList[1] != null) {
                String[] linkParamsPair = linkList[1].split("&");
                List<String> allowKeyList = Arrays.asList("bc_fl_src", "restoreId", "hitItemId");
                for (String strategyParam : linkParamsPair) {
                    String[] strategyParamKeyValue = strategyParam.split("=");
                    if (strategyParamKeyValue.length > 1 && strategyParamKeyValue[0] != null && strategyParamKeyValue[1] != null
                            && allowKeyList.contains(strategyParamKeyValue[0])) {
                        params.put(strategyParamKeyValue[0], strategyParamKeyValue[1]);
                    }
                }
            }
        }
    }

    /**
     * Returns the flash host's URL with the query parameters of the flash URL appended, or null
     * when there is no host URL or any exception occurs. The flash URL is taken from the
     * controller, then lastLinkUrl, then LaunchStrategy.launchUrl.
     */
    @Nullable
    public static String getFlashSaleUrl() {
        String flashSaleUrl;
        String realUrl;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45860")) {
            return (String) ipChange.ipc$dispatch("45860", new Object[0]);
        }
        try {
            FlashSaleManager flashSaleProxy = FlashSaleManager.getInstance();
            // Each link in the session chain can be missing; any break leaves both URLs null, so
            // the method returns null below.
            if (flashSaleProxy == null || flashSaleProxy.getSession() == null || flashSaleProxy.getSession().controller == null) {
                flashSaleUrl = null;
                realUrl = null;
            } else {
                FlashAbility ability = flashSaleProxy.getSession().controller.getAbility();
                if (ability instanceof FlashController) {
                    FlashController controller = (FlashController) ability;
                    FlashHost host = controller.getHost();
                    if (host != null) {
                        realUrl = host.url;
                    } else {
                        realUrl = null;
                    }
                    flashSaleUrl = controller.getFlashUrl();
                } else {
                    flashSaleUrl = null;
                    realUrl = null;
                }
            }
            // Fallbacks apply only to the URL that supplies parameters; the host URL has no
            // fallback.
            if (TextUtils.isEmpty(flashSaleUrl)) {
                flashSaleUrl = lastLinkUrl;
            }
            if (TextUtils.isEmpty(flashSaleUrl)) {
                flashSaleUrl = LaunchStrategy.launchUrl;
            }
            // Without a host URL nothing is built, even when a flash URL exists.
            if (TextUtils.isEmpty(realUrl)) {
                return null;
            }
            // Each parameter is re-encoded and appended as "&key=value" directly after realUrl's
            // existing text. For example, a flash URL of "...?a=1 2" adds "&a=1%202". A repeated
            // key yields its first value once per name.
            if (!TextUtils.isEmpty(flashSaleUrl) && flashSaleUrl.contains("?")) {
                // 补充flashsale url后边的query参数到realUrl后面拼接到一起
                Uri uri = Uri.parse(flashSaleUrl);
                StringBuilder sb = new StringBuilder();
                Set<String> q = uri.getQueryParameterNames();
                Object[] ql = q.toArray();
                for (Object ql1 : ql) {
                    String queryKey = (String) ql1;
                    String queryValue = uri.getQueryParameter(queryKey);
                    if (queryValue != null) {
                        sb.append("&").append(queryKey).append("=").append(Uri.encode(queryValue));
                    }
                }
                if (sb.length() > 0) {
                    realUrl = realUrl + sb.toString();
                }
            }
            return realUrl;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Runs the recommend feature query on the work executor and always calls back with
     * success=true and the query result, which may be empty. The returned Future lets
     * buildRequestParams cancel it.
     */
    public static Future<?> queryRtFeature(@NonNull final FeatureCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45870")) {
            return (Future) ipChange.ipc$dispatch("45870", new Object[]{callback});
        }
        return HomePageThreads.getWorkExecutor().submit(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46232")) {
                    ipChange.ipc$dispatch("46232", new Object[]{this});
                    return;
                }
                Log.i(LOG_TAG, "getLBehavorRtFeature start");
                // A blocking query on the worker thread; the callback runs on the same thread
                // right after it.
                String lbehavorRtFeature = RTFeature.inst().query("recommend|homepage", "Page_Home");
                Log.i(LOG_TAG, "getLBehavorRtFeature end");
                callback.onCallback(true, lbehavorRtFeature);
            }
        });
    }

    /**
     * Sets the AB info and starts a feature query for one or two biz names on the work executor.
     * The callback is handed to RTFeature, which invokes it, so the Future may finish before the
     * callback runs.
     */
    public static Future<?> queryUserRtFeature(@NonNull final FeatureCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45872")) {
            return (Future) ipChange.ipc$dispatch("45872", new Object[]{callback});
        }
        return HomePageThreads.getWorkExecutor().submit(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "46250")) {
                    ipChange.ipc$dispatch("46250", new Object[]{this});
                    return;
                }
                JSONObject abInfo = new JSONObject();
                // Set before queryFeature so the query is made with this AB info.
                abInfo.put("scene|homepage", "scene|homepage.v1");
                RTFeature.inst().setAbInfo(abInfo);

                final List<String> bizNames = new ArrayList<>();
                bizNames.add("scene|homepage");
                // With merging enabled, the recommend biz is queried here as well, alongside the
                // separate query made by queryRtFeature when that is allowed.
                if (HomePageEConfig.getInstance().isMergeRtFeatureEnabled())
                    bizNames.add("recommend|homepage");
                Log.i(LOG_TAG, "getUserRTFeatureInfo start");
                RTFeature.inst().queryFeature(bizNames, "Page_Home", callback);
                Log.i(LOG_TAG, "getUserRTFeatureInfo end");
            }
        });
    }

    /**
     * Fills params and returns the flat string map sent as request data. Order matters: bizInfo is
     * serialized into "bizInfos" before pageParams and queryParams are finished, and queryParams
     * is serialized into pageParams before pageParams itself. An entry added after its
     * serialization would not be sent.
     */
    @NonNull
    public static Map<String, String> buildRequestParams(@NonNull HomepageRequestParams params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "45919")) {
            return (Map) ipChange.ipc$dispatch("45919", new Object[]{params});
        }
        Log.i(LOG_TAG, "paramsToRequestData start.");
        HomePageTrace.begin("HomePageRequestV2#paramsToRequestData");
        // Any non-null campus version flag marks the request as a high school page.
        if (CampusVersionManager.getInstance().getCampusVersionFlag() != null) {
            params.addBizInfo("highSchoolPage", true);
        }
        // Feature values are collected only for non-preload requests, so preload requests skip the
        // wait below.
        if (!params.preload) {
            Log.i(LOG_TAG, "paramsToRequestData, bind RtFeature to params.");
            HomePageTrace.begin("RtFeature");
            boolean allowRtFeature = HomeConfigManager.getInstance().isRtfeatureAbinfoCollectionUpload();
            boolean allowSceneFeature = HomeConfigManager.getInstance().isSceneFeatureUploadEnabled();
            Log.i(LOG_TAG, "allowRtFeature: %s, allowSceneFeature: %s.", allowRtFeature, allowSceneFeature);
            // The latch counts one per enabled query. With both disabled the count is 0, and the
            // await below is skipped.
            int waitCount = (allowRtFeature ? 1 : 0) + (allowSceneFeature ? 1 : 0);
            Log.i(LOG_TAG, "waitCount: %s", waitCount);
            // A concurrent map because the callbacks write to it from worker threads while this
            // thread later reads it.
            final Map<String, Serializable> bizValues = new ConcurrentHashMap<>();
            final List<Future<?>> secondLevelFutures = new ArrayList<>();
            final CountDownLatch downLatch = new CountDownLatch(waitCount);
            if (allowRtFeature) {
                secondLevelFutures.add(queryRtFeature(new FeatureCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCallback(boolean success, String x) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "46221")) {
                            ipChange.ipc$dispatch("46221", new Object[]{this, Boolean.valueOf(success), x});
                            return;
                        }
                        boolean valid = success && !TextUtils.isEmpty(x);
                        Log.i(LOG_TAG, "getLBehavorRtFeature callback: %s.", valid);
                        if (valid) {
                            bizValues.put("lbehavorRtFeature", x);
                        }
                        downLatch.countDown();
                        Log.i(LOG_TAG, "getLBehavorRtFeature countDown.");
                    }
                }));
            }
            if (allowSceneFeature) {
                secondLevelFutures.add(queryUserRtFeature(new FeatureCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onCallback(boolean success, String x) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "45979")) {
                            ipChange.ipc$dispatch("45979", new Object[]{this, Boolean.valueOf(success), x});
                            return;
                        }
                        boolean valid = success && !TextUtils.isEmpty(x);
                        Log.i(LOG_TAG, "getUserRTFeatureInfo callback: %s.", valid);
                        if (valid) {
                            bizValues.put("userRtFeature", x);
                        }
                        downLatch.countDown();
                        Log.i(LOG_TAG, "getUserRTFeatureInfo countDown.");
                    }
                }));
            }
            if (waitCount > 0) {
                boolean await;
                try {
                    Log.i(LOG_TAG, "bind RtFeature, await.");
                    // Waits at most 100 ms in total for both callbacks. On timeout or interruption
                    // the request goes on with whatever values have arrived.
                    await = downLatch.await(100, TimeUnit.MILLISECONDS);
                } catch (Throwable t) {
                    Log.e(LOG_TAG, false, t, "bind RtFeature, downLatch#await()");
                    await = false;
                }

                Log.i(LOG_TAG, "bind RtFeature, await: %s.", await);
                // Unfinished queries are cancelled with interruption so they stop using the work
                // executor. A callback that still runs later may write to bizValues, but only
                // entries present when the copy below runs reach params.
                if (!secondLevelFutures.isEmpty()) {
                    int i = 0;
                    for (Future<?> future : secondLevelFutures) {
                        boolean done = future.isDone();
                        Log.w(LOG_TAG, "The [%s] Future.isDone: %s.", i, done);
                        if (!done)
                            future.cancel(true);
                        i++;
                    }
                }
            }
            // Only non-empty successful feature results were stored, so empty or failed queries
            // add nothing to bizInfo.
            if (!bizValues.isEmpty()) {
                for (Map.Entry<String, Serializable> entry : bizValues.entrySet()) {
                    Log.i(LOG_TAG, "addBizInfo: %s", entry.getKey());
                    params.addBizInfo(entry.getKey(), entry.getValue());
                }
            }
            HomePageTrace.end();
        }
        // 绑定请求城市信息
        Log.i(LOG_TAG, "paramsToRequestData, AddressUtil#getCachedAddressInfo");
        HomePageTrace.begin("AddressUtil#getCachedAddressInfo");
        // Address tracking params are added only when no reverse geocoding is requested; in that
        // case wifi info is added instead, at the later reverse-geo check.
        if (!params.isReverseGeo())
            params.addQueryParam(AddressTrackParams.getParams());
        HomePageTrace.end();

        Log.i(LOG_TAG, "paramsToRequestData, SplashContractThrough#getSceneCardSectors");
        HomePageTrace.begin("SplashContractThrough#getSceneCardSectors");

        // Building the industry list can throw; a failure is logged and that query param is left
        // out.
        if (HomeConfigManager.getInstance().isSceneCardSplashJoinIndustry()) {
            try {
                params.addQueryParam("industrys", SplashContractManager.getInstance().buildIndustryList());
            } catch (Throwable throwable) {
                Log.e(LOG_TAG, throwable, "industrys error");
            }
        }
        HomePageTrace.end();

        Log.i(LOG_TAG, "paramsToRequestData, RefreshHandler#consumeParams");
        HomePageTrace.begin("RefreshHandler#consumeParams");
        // When allowed, pending refresh params from RefreshHandler are merged into queryParams; an
        // empty or null result adds nothing.
        if (HomeConfigManager.getInstance().isAllowBindRefreshParams()) {
            Map<String, Object> linkParams = RefreshHandler.drainParams();
            if (CollectionUtils2.isMapNotEmpty(linkParams)) {
                params.addQueryParam(linkParams);
            }
        }
        HomePageTrace.end();

        Log.i(LOG_TAG, "paramsToRequestData, getWifiParams");
        HomePageTrace.begin("getWifiParams");
        if (params.isReverseGeo()) {
            // 逆地址编码时添加wifi信息
            params.addBizInfo("wifiInfo", JSON.toJSONString(getWifiInfo()));
        }
        HomePageTrace.end();

        // Both services are dereferenced below without null checks, so HomePageUtils must be able
        // to supply them.
        AddressService addrService = HomePageUtils.getCachedInstance(AddressService.class);
        AccountFacade accountFacade = HomePageUtils.getCachedInstance(AccountFacade.class);
        HomePageTrace.begin("paramsToRequestData#toMap");
        Map<String, String> requestData = new HashMap<>();
        // 1. 带query <地理位置>
        double[] geoCoord = GeoHashUtil.decodeGeoHash(params.geoHash);
        requestData.put("latitude", String.valueOf(geoCoord[0]));
        requestData.put("longitude", String.valueOf(geoCoord[1]));
        // <行政区划码>
        requestData.put("districtAdCode", addrService.getSource());
        // <地级市行政区划码>
        requestData.put("prefectureAdCode", addrService.getTag());
        // <逆地址编码标记>
        requestData.put("needReverseGeoAddress", String.valueOf(params.needReverseGeo));
        // <POI信息>
        if (!params.isReverseGeo()) {
            requestData.put("poiId", addrService.getCityShortName());
            requestData.put("poiName", addrService.getUserId());
        }

        // 2. 公共参数 <场景码>
        requestData.put("sceneCode", getSceneCode());
        // <数据格式>
        requestData.put("type", "originaljson");
        // <登录参数>
        if (accountFacade.isLogin()) {
            requestData.put("elemeUserId", accountFacade.getUserId());
        }

        // <biz info>
        if (CollectionUtils2.isMapNotEmpty(params.bizInfo)) {
            requestData.put("bizInfos", params.bizInfo.toJSONString());
        }
        // <page uri params>
        if (HomeConfigManager.getInstance().isHHotExlinkerEnabled()) {
            addLinkParams(params.pageParams);
        } else {
            addStrategyParams(params.pageParams);
        }

        // isSimpleField is added to queryParams before queryParams is embedded as a JSON string
        // inside pageParams, which is then serialized once as "pageParams".
        params.addPageParam("scene", "app:homepage");
        params.addPageParam("sessionId", Utils.getUtSessionId());
        params.addQueryParam("isSimpleField", true);
        params.addPageParam("queryParams", JSON.toJSONString(params.queryParams));
        requestData.put("pageParams", JSON.toJSONString(params.pageParams));

        // <debug params>
        if (DebugConfig.enabled) {
            if (CollectionUtils2.isMapNotEmpty(params.debugParams)) {
                params.debugParams.put("debug", "debug参数");
                requestData.put("debugParams", params.debugParams.toJSONString());
            }
        }
        HomePageTrace.end();

        Log.i(LOG_TAG, "paramsToRequestData end.");
        HomePageTrace.end();
        return requestData;
    }

    /**
     * Initialization-on-demand holder: INSTANCE is built when getInstance first touches this
     * class.
     */
    private static final class SingletonHolder {

        private static final HomePageServiceV2 INSTANCE = new HomePageServiceV2();

    }

}
