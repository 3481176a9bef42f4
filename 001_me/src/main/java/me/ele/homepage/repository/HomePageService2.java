/*
 * Builds the home page MTOP request, sends it, and turns the response into a PageEntity.
 * toRequestData collects location, address, account, real-time feature, Wi-Fi, link and launch
 * values into a string map, writing into the RequestParams2 it is given along the way. request
 * sends that map as JSON through MtopBusiness.syncRequest, retrying once with normal signing when
 * an exempt-sign attempt fails. It then maps the outcome to a PageEntity code and reports timing
 * and response headers through reportResult. requestObservable wraps request in a single-item
 * Observable, or hands over to HomePageService when the upgrade flag is off. request runs
 * synchronously and blocks the calling thread for the network call and a short latch wait.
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

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.address.util.WifiUtils;
import me.ele.application.ui.splash.SplashContractThrough;
import me.ele.base.AppConfig3;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.http.mtop.MtopResponseCode;
import me.ele.base.utils.GeoHashUtil;
import me.ele.base.utils.CollectionUtils2;
import me.ele.homepage.HomePageGlobals;
import me.ele.homepage.cache.ScreenSnapshotCache;
import me.ele.homepage.load.HomePageLoader;
import me.ele.homepage.load.OfflineCacheLoader;
import me.ele.homepage.utils.AddressSelector;
import me.ele.homepage.utils.ElderVersionHelper;
import me.ele.homepage.utils.HomeBizConfig;
import me.ele.homepage.utils.HomePageApmConfig;
import me.ele.homepage.utils.HomePageApmConfig2;
import me.ele.homepage.utils.HomePageTrace;
import me.ele.homepage.utils.HomePageTracker;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.HomepagePerformanceTracker;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.RefreshHandler;
import me.ele.homepage.vm.OftenBuyGuideManager;
import me.ele.service.account.AccountBridge;
import me.ele.service.address.AddressService;
import me.ele.shopping.ui.home.toolbar.CampusVersionManager;
import me.ele.shopping.utils.DeliverAddressParams;
import me.ele.warlock.walle.util.Utils;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Final with a private constructor; instance work goes through getInstance, and the static helpers
 * keep no fields of their own.
 */
public final class HomePageService2 {

    private static final String TAG = "HomePageServiceV2";

    /**
     * Returns a cold Observable: nothing is sent until subscription, and each subscriber triggers
     * its own request on the subscribing thread. Disposal is checked before the request starts and
     * again after it returns; a result that arrives after disposal is logged and dropped instead
     * of emitted. An exception thrown by request leaves subscribe, and Observable.create delivers
     * it to onError.
     */
    @NonNull
    public static Observable<PageEntity> requestObservable(@NonNull RequestParams2 params) {
        // When the upgrade flag is off, the older HomePageService path serves the request and none
        // of the code below runs.
        if (!HomePageApmConfig2.getInstance().isUpgradeRequest()) {
            return HomePageService.request(params);
        }
        return Observable.create(new ObservableOnSubscribe<PageEntity>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<PageEntity> emitter) throws Exception {
                if (emitter.isDisposed()) {
                    HomePageTracker.logMessage("observe#disposed", TAG, "request start, disposed");
                    return;
                }
                PageEntity value = getInstance().request(params);
                if (emitter.isDisposed()) {
                    HomePageTracker.logMessage("request#disposed", TAG, "request end, disposed");
                } else {
                    emitter.onNext(value);
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Lazy singleton through the holder class; the instance is built on the first call.
     */
    public static HomePageService2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private HomePageService2() {
    }

    /**
     * Always returns a PageEntity instead of throwing on API failure. Code 1 means success, -10 a
     * successful response missing any of the three tsfm parts, -11 flow limiting, -12 a network
     * error, and 0 any other failure. The trace opened here is closed separately on each of the
     * three return paths, so a new exit must close it too.
     */
    @NonNull
    public PageEntity request(@NonNull RequestParams2 params) {
        HomePageTrace.begin("HomePageServiceV2#request");
        Log.i(TAG, "request start");

        HomepagePerformanceTracker.getInstance().putCurrentTimeQuietly("mtopParamsStartTime");

        if (HomeBizConfig.getInstance().isOftenBuyRedDotEnabled()) {
            OftenBuyGuideManager.getInstance().refreshRedDot(params.preload);
        }

        // Null header values are dropped; the rest are sent in their toString form, so Boolean
        // true becomes "true".
        Map<String, String> headers = new HashMap<>();
        if (CollectionUtils2.isNotEmpty(params.headers)) {
            for (Map.Entry<String, Object> entry : params.headers.entrySet()) {
                Object value = entry.getValue();
                if (value != null) {
                    headers.put(entry.getKey(), value.toString());
                }
            }
        }
        // toRequestData also writes into params' bizInfo, query and page maps, so params after
        // this call differ from the ones passed in.
        Map<String, String> requestData = toRequestData(params);
        // This copy is for logging only, so the preload flag is tracked without being sent in the
        // request data.
        Map<String, Object> tracedRequestData = new HashMap<>(requestData);
        tracedRequestData.put("preload", params.preload);
        HomePageTracker.logMap("request", TAG, tracedRequestData);

        // Stays null until an attempt ends the loop. The last attempt always stores its outcome,
        // so it is non-null after the loop.
        Pair<MtopResponse, MtopEntity> result = null;

        {
            Log.i(TAG, "syncRequest start.");
            HomePageTrace.begin("request#syncRequest");

            // The wall-clock start feeds the cost reported through reportResult; the uptime
            // reading pairs with the one taken after the loop for recordNetworkTiming.
            long mtopReqStartTimeMillis = System.currentTimeMillis();
            long mtopReqStartTimeNanos = SystemClock.uptimeMillis();
            HomepagePerformanceTracker.getInstance().markMainReqStart();
            HomepagePerformanceTracker.getInstance().putCurrentTimeQuietly("mtopCreateTime");

            HomePageTrace.begin("request#buildReuqest");
            // One MtopRequest is shared by both attempts; only its exempt-sign flag changes
            // between them.
            MtopRequest request = new MtopRequest();
            request.setApiName("mtop.alsc.eleme.homepagev1");
            request.setData(JSON.toJSONString(requestData));
            request.setVersion("1.0");
            request.setNeedEcode(false);
            request.setNeedSession(false);
            HomePageTrace.end();

            HomePageTrace.begin("HomePageSign#obtainExemptSign");
            // The pair's first element is the exempt-sign decision and the second is the sign-type
            // header value. The request is marked, and the header added, only when that value is
            // non-empty.
            Pair<Boolean, String> checkSignResult = HomePageSigner.getInstance().checkExemptSign(
                    params);
            HomePageTrace.end();
            if (!TextUtils.isEmpty(checkSignResult.second)) {
                request.setExemptSign(checkSignResult.first);
                headers.put("x-secext-sign-type", checkSignResult.second);
            }

            // Exempt-sign requests may be retried once with normal signing
            int attemptCount = checkSignResult.first ? 2 : 1;
            // Tracks the signing mode of the current attempt; it goes into every report, so the
            // final report reflects how the last attempt was signed.
            boolean isExemptSign = checkSignResult.first;
            // With exempt signing, attemptCount starts at 2. The first pass drops it to 1, and if
            // that attempt fails, the middle branch reports the failure and switches to normal
            // signing. The second pass drops it to 0, so its outcome, good or bad, is stored and
            // ends the loop. Without exempt signing, the single pass always stores its result.
            while (attemptCount > 0) {
                HomePageTrace.begin("doSyncRequest");
                Log.i(TAG, "do syncRequest, attemptCount: %s, exemptSign: %s.",
                        attemptCount, isExemptSign);
                // Decremented before the attempt so the failure branch below can tell whether
                // another attempt remains.
                attemptCount--;

                HomePageTrace.begin("MtopManager#guideBusiness");
                // A fresh MtopBusiness is built for each attempt and every option is applied
                // again, including the current headers map, which a failed exempt attempt has just
                // trimmed.
                MtopBusiness business = MtopManager.guideBusiness(request);
                HomePageTrace.end();
                HomePageTrace.begin("setupMtopBusiness");
                business.headers(headers);
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                String sceneCode = getSceneCode();
                String requestType = params.preload ? "preload" : "refresh";
                // The page name is the scene code joined with _preload or _refresh.
                business.setPageName(sceneCode + "_" + requestType);

                if (HomePageApmConfig2.getInstance().isMtopDirect()) {
                    business.directTransmission(true);
                }
                if (HomePageApmConfig2.getInstance().isMtopSync()) {
                    business.newSync(true);
                }
                boolean useMtopPost = HomePageApmConfig.getInstance().isHomePagePost();
                // POST is used only for non-preload requests when the config enables it; preloads
                // keep the default method.
                if (!params.preload && useMtopPost) {
                    business.reqMethod(MethodEnum.POST);
                }
                boolean forbidWua = HomePageApmConfig2.getInstance().isForbidWua();
                if (!forbidWua) {
                    business.useWua();
                }
                HomePageTrace.end();

                HomePageTrace.begin("MtopBusiness#syncRequest");
                Pair<MtopResponse, MtopEntity> attemptResult = business.syncRequest(
                        MtopEntity.class);
                HomePageTrace.end();

                HomePageTrace.begin("doAttempt");

                MtopEntity attemptEntity = attemptResult.second;
                // An attempt counts as successful only when the API reports success and the body
                // parsed into an MtopEntity. An API success with a null entity goes through the
                // failure branches.
                if (attemptResult.first.isApiSuccess() && attemptResult.second != null) {
                    Log.i(TAG, "syncRequest was succeed.");
                    result = new Pair<>(attemptResult.first, attemptEntity);
                } else if (attemptCount > 0) {
                    Map<String, List<String>> respHeaders = attemptResult.first.getHeaderFields();
                    JSONObject mtopData = attemptEntity == null ? null : (JSONObject) attemptEntity.getData();
                    MtopResponseCode respCode = new MtopResponseCode(
                            attemptResult.first.getRetCode(), "syncFailedWillAttempt");

                    long mtopReqCostTimeMillis = Utils.consume(mtopReqStartTimeMillis);
                    reportResult(false, mtopReqCostTimeMillis, params.preload, isExemptSign, headers, requestData, respHeaders, mtopData, respCode);

                    if (isExemptSign) {
                        // The response headers go to the signer's timestamp update only after an
                        // exempt attempt.
                        HomePageSigner.getInstance().updateSignTimestamp(respHeaders);
                    }

                    Log.e(TAG, "syncRequest was failed, will attempt, %s, %s.",
                            respCode.getRetCode(), respCode.getRetMsg());

                    // These three resets belong together: the shared request, the shared headers
                    // map and the reported flag all switch to normal signing for the retry.
                    request.setExemptSign(false);
                    headers.remove("x-secext-sign-type");
                    isExemptSign = false;
                } else {
                    Log.e(TAG, "syncRequest was failed, can't attempt.");
                    result = new Pair<>(attemptResult.first, attemptEntity);
                }
                HomePageTrace.end();

                HomePageTrace.end();
                // Breaks once a result is stored; otherwise the loop continues while attempts
                // remain.
                if (result != null) {
                    break;
                }
            }

            // Taken right after the loop, so the timing passed to recordNetworkTiming spans every
            // attempt, retries included.
            long mtopReqEndTimeNanos = SystemClock.uptimeMillis();
            HomePageTrace.end();
            Log.i(TAG, "syncRequest end.");

            MtopResponse response = result.first;
            MtopEntity mtopEntity = result.second;

            HomePageTrace.begin("HomePvParamsHelper#processNetworkStats");
            HomepagePerformanceTracker.getInstance().recordNetworkTiming(response,
                    mtopReqStartTimeNanos, mtopReqEndTimeNanos);
            HomePageTrace.end();

            Map<String, List<String>> respHeaders = response.getHeaderFields();
            JSONObject mtopData = mtopEntity == null ? null : mtopEntity.mtopData;
            // Success needs both an API success code and a non-empty mtopData object; anything
            // else goes to the error branch.
            if (response.isApiSuccess()
                    && !CollectionUtils2.isEmpty(mtopData)) {
                HomePageTrace.begin("ByteArrayToString");
                // The raw body bytes are decoded as UTF-8 and kept on the entity alongside the
                // parsed mtopData.
                String bodyText = new String(response.getBytedata(), StandardCharsets.UTF_8);
                HomePageTrace.end();

                PageEntity pageEntity = PageEntity.newInstance(1);
                pageEntity.code = 1;
                pageEntity.preload = params.preload;
                pageEntity.params = params;
                pageEntity.geoHash = params.geoHash;
                pageEntity.textBody = bodyText;
                pageEntity.mtopData = mtopData;
                HomePageTrace.begin("PageEntity#assignTsfm");
                pageEntity.assignTsfm();
                HomePageTrace.end();

                // If any of the three tsfm parts filled by assignTsfm is empty, the response is
                // treated as a protocol error. A code -10 entity is returned and a failure is
                // reported with the message syncSucceedProtocolError, even though the API itself
                // succeeded.
                if (CollectionUtils2.isEmpty(pageEntity.tsfmData)
                        || CollectionUtils2.isEmpty(pageEntity.tsfmStructure)
                        || CollectionUtils2.isEmpty(pageEntity.tsfmTemplate)) {
                    MtopResponseCode respCode = new MtopResponseCode(response.getRetCode(),
                            "syncSucceedProtocolError");
                    PageEntity errorEntity = PageEntity.newInstance(0);
                    errorEntity.code = -10;
                    errorEntity.preload = params.preload;
                    errorEntity.params = params;
                    errorEntity.geoHash = params.geoHash;
                    // Closes the trace opened at the start of request, because this path returns
                    // early.
                    HomePageTrace.end();
                    Log.e(TAG, "request end, protocol error, %s, %s",
                            respCode.getRetCode(), respCode.getRetMsg());

                    long mtopReqCostTimeMillis = Utils.consume(mtopReqStartTimeMillis);
                    reportResult(false, mtopReqCostTimeMillis, params.preload, isExemptSign, headers, requestData, respHeaders, mtopData, respCode);

                    return errorEntity;
                }

                HomePageTrace.begin("Ret<init>");
                MtopResponseCode respCode = new MtopResponseCode(response.getRetCode(),
                        response.getRetMsg());
                HomePageTrace.end();
                Log.i(TAG, "request end, success, %s, %s", respCode.getRetCode(), respCode.getRetMsg());

                // Cost is measured from before the first attempt, so a retried request reports the
                // total time of both attempts plus processing so far.
                long mtopReqCostTimeMillis = Utils.consume(mtopReqStartTimeMillis);
                reportResult(true, mtopReqCostTimeMillis, params.preload, isExemptSign, headers, requestData, respHeaders, mtopData, respCode);

                HomePageTrace.begin("HomePageUtils#formatGMTToMillis");
                // lastGcTime comes from the response's date header; if parsing throws, the current
                // device time is used so the global is still set.
                try {
                    HomePageGlobals.lastGcTime = HomePageUtils.parseDateHeader(response.getHeaderFields());
                } catch (Throwable e) {
                    Log.e(TAG, e);
                    HomePageGlobals.lastGcTime = System.currentTimeMillis();
                }
                HomePageTrace.end();

                // The steps from here on only run for a complete successful response, after the
                // success report: preprocessing, POI accuracy monitoring, image caching, enabling
                // snapshots and the offline cache update.
                HomePageTrace.begin("PageEntity#preprocess");
                pageEntity.preprocess();
                HomePageTrace.end();

                HomePageTrace.begin("AddressSelector#monitorPoiAccuracy");
                AddressSelector.monitorPoiAccuracy(params.geoHash, pageEntity.location);
                HomePageTrace.end();

                HomePageTrace.begin("HomePageImageCache#cacheHomeImage");
                HomePageLoader.cacheHomeImage(pageEntity);
                HomePageTrace.end();

                HomePageTrace.begin("HomePageImageCache#cacheHomeImage");
                ScreenSnapshotCache.getInstance().setSnapshotEnabled(true);
                HomePageTrace.end();

                HomePageTrace.begin("OfflineStrategyV2#updateData");
                OfflineCacheLoader.updateData(pageEntity);
                HomePageTrace.end();
                Log.i(TAG, "request return.");
                // Closes the request trace on the success path.
                HomePageTrace.end();
                return pageEntity;
            } else {
                MtopResponseCode respCode = new MtopResponseCode(response.getRetCode(), response.getRetMsg());
                PageEntity errorEntity;
                // Flow limiting is checked before network error, so a code that counts as both
                // yields -11. Codes matching neither get 0.
                if (respCode.isFlowLimited()) {
                    errorEntity = PageEntity.newInstance(0);
                    errorEntity.code = -11;
                } else if (respCode.isNetworkError()) {
                    errorEntity = PageEntity.newInstance(0);
                    errorEntity.code = -12;
                } else {
                    errorEntity = PageEntity.newInstance(0);
                    errorEntity.code = 0;
                }
                errorEntity.preload = params.preload;
                errorEntity.params = params;
                errorEntity.geoHash = params.geoHash;
                // Closes the request trace on the failure path.
                HomePageTrace.end();
                Log.e(TAG, "request end, failure, %s, %s", respCode.getRetCode(), respCode.getRetMsg());

                long mtopReqCostTimeMillis = Utils.consume(mtopReqStartTimeMillis);
                reportResult(false, mtopReqCostTimeMillis, params.preload, isExemptSign, headers, requestData, respHeaders, mtopData, respCode);

                return errorEntity;
            }
        }
    }

    /**
     * Marks the end of the main request for the performance tracker. It then sends one tracking
     * event built from the sent request data plus the return code, three response trace headers
     * and, when mtopData exists, its ext string. The fourth argument passed on is the inverse of
     * preload, so refresh requests report true.
     */
    private static void reportResult(boolean success,
            long mtopReqCostTimeMillis,
            boolean preload,
            boolean isExemptSign,
            @NonNull Map<String, String> headers,
            @NonNull Map<String, String> requestData,
            Map<String, List<String>> respHeaders,
            JSONObject mtopData,
            MtopResponseCode respCode) {
        HomepagePerformanceTracker.getInstance().markMainReqEnd(success);

        String eagleEyeId = getHeaderValue(respHeaders, "x-eagleeye-id");
        String traceId = getHeaderValue(respHeaders, "eagleeye-traceid");
        String uuid = getHeaderValue(respHeaders, "bxuuid");

        String retCode = respCode.getRetCode();

        // Starts from a copy of requestData so the added tracking keys never reach the request
        // map.
        Map<String, String> trackMap = new HashMap<>(requestData);
        trackMap.put("retCode", respCode.getRetCode());
        trackMap.put("x-eagleeye-id", eagleEyeId);
        trackMap.put("eagleeye-traceid", traceId);
        trackMap.put("bxuuid", uuid);
        if (mtopData != null) {
            trackMap.put("response_ext", mtopData.getString("ext"));
        }

        HomePageTracker.reportRequest(success, mtopReqCostTimeMillis,
                !preload, isExemptSign, retCode, trackMap);
    }

    /**
     * Returns null for an empty map or a missing key, otherwise the mapped value.
     */
    private static String getParam(@NonNull Map<String, String> param, final String key) {
        String value = null;
        if (CollectionUtils2.isNotEmpty(param)) {
            value = param.get(key);
        }
        return value;
    }

    /**
     * Stringifies the whole value list for the key. A header with one value v yields "[v]", an
     * absent key yields the text "null", and an empty or null map yields null.
     */
    private static String getHeaderValue(Map<String, List<String>> headerMap, String key) {
        String value = null;
        if (CollectionUtils2.isNotEmpty(headerMap)) {
            value = String.valueOf(headerMap.get(key));
        }
        return value;
    }

    /**
     * Elder-version users get the care scene code; the same value goes into the request data and
     * into the MtopBusiness page name.
     */
    @NonNull
    public static String getSceneCode() {
        return ElderVersionHelper.isElderVersion() ? "ELEME_CARE_HOME_PAGE" : "ELEME_HOME_PAGE";
    }

    /**
     * Always returns both ssid and bssid keys, set to empty strings when no Wi-Fi info is
     * available.
     */
    @NonNull
    public static Map<String, String> getWifiInfo() {
        Map<String, String> values = new HashMap<>();
        WifiInfo wifiInfo = WifiUtils.getWifiInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            // Android reports a UTF-8 SSID wrapped in double quotes, and those are stripped:
            // quote, Home, quote becomes Home. A value of two characters or fewer is kept as is.
            if (ssid.length() > 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            values.put("ssid", ssid);
            values.put("bssid", wifiInfo.getBSSID());
        } else {
            values.put("ssid", "");
            values.put("bssid", "");
        }
        return values;
    }

    /**
     * Copies bc_fl_src, restoreId and hitItemId from the current link's query into param. param is
     * left untouched when there is no link, no query, or none of the three keys.
     */
    public static void fillLinkParams(@NonNull Map<String, Object> param) {
        Uri uri = LTrafficUtil.getLinkUri();

        if (uri == null) {
            return;
        }

        String schemeStr = uri.toString();
        if (!TextUtils.isEmpty(schemeStr)) {
            // For an ltraffic link, matched case-insensitively, the target is the URL carried in
            // its url query parameter; without that parameter nothing is copied.
            if (schemeStr.toLowerCase().startsWith("eleme://ltraffic")) {
                String url = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(url)) {
                    return;
                } else {
                    uri = Uri.parse(url);
                }
            }
        } else {
            return;
        }

        if (uri == null) {
            return;
        }

        String query = uri.getQuery();

        if (TextUtils.isEmpty(query)) {
            return;
        }

        // Pairs are split on & and then on =. A pair with no value, such as restoreId=, gives a
        // one-element array and is skipped. A value that itself contains = keeps only the text
        // before it, and a repeated key keeps its last value.
        String splitArray[] = query.split("&");
        List<String> wantParams = Arrays.asList("bc_fl_src", "restoreId", "hitItemId");
        for (String e : splitArray) {
            String kv[] = e.split("=");
            if (kv.length > 1) {
                if (kv[0] != null && kv[1] != null) {
                    if (wantParams.contains(kv[0])) {
                        param.put(kv[0], kv[1]);
                    }
                }
            }
        }
    }

    public static void fillLaunchParams(@NonNull Map<String, Object> param) {
        if (!TextUtils.isEmpty(LaunchStrategy.launchUrl)) {

            String uristr[] = LaunchStrategy.launchUrl.split("\\?");
            if (uristr.length > 1 && uristr[1] != null) {
                String query = uristr[1];
                String splitArray[] = query.split("&");
                List<String> wantParams = Arrays.asList("bc_fl_src", "restoreId", "hitItemId");
                for (String e : splitArray) {
                    String kv[] = e.split("=");
                    if (kv.length > 1) {
                        if (kv[0] != null && kv[1] != null) {
                            if (wantParams.contains(kv[0])) {
                                param.put(kv[0], kv[1]);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets the A/B info for the homepage scene feature, then queries that one feature for
     * Page_Home; the result arrives only through callback.
     */
    public static void queryRtFeature(@NonNull final FeatureCallback callback) {
        JSONObject args = new JSONObject();
        args.put("scene|homepage", "scene|homepage.v1");
        RTFeature.inst().setAbInfo(args);
        final List<String> list = new ArrayList<>();
        list.add("scene|homepage");
        RTFeature.inst().queryFeature(list, "Page_Home", callback);
    }

    /**
     * Enriches params in a fixed order and then flattens it. bizInfo entries must be added before
     * bizInfos is serialized, and queryParams must be complete before they are serialized into
     * pageParams, which is serialized last. Changes to params after the matching toJSONString call
     * do not reach the returned map.
     */
    @NonNull
    public static Map<String, String> toRequestData(@NonNull final RequestParams2 params) {
        Log.i(TAG, "paramsToRequestData start.");
        HomePageTrace.begin("HomePageRequestV2#paramsToRequestData");

        {
            // A non-null campus flag, whatever its value, marks the request with highSchoolPage.
            if (CampusVersionManager.getInstance().getCampusFlagBoxed() != null) {
                params.addBizInfo("highSchoolPage", true);
            }

            // Real-time feature fields are gathered only for refresh requests, never for preloads.
            if (!params.preload) {
                // 增加用户行为背景的特征字段
                Log.i(TAG, "paramsToRequestData, lbehavorRtFeature");
                HomePageTrace.begin("lbehavorRtFeature");
                if (HomeBizConfig.getInstance().isRtfeatureAbinfoCollectionUploadEnabled()) {
                    params.addBizInfo("lbehavorRtFeature", RTFeature.inst().query("recommend|homepage", "Page_Home"));
                }
                HomePageTrace.end();

                Log.i(TAG, "paramsToRequestData, userRtFeature");
                HomePageTrace.begin("userRtFeature");
                if (HomeBizConfig.getInstance().isSceneFeatureUploadEnabled()) {
                    // The async feature query becomes a bounded wait: the latch releases on
                    // callback or after 50 ms, whichever comes first. A failed or empty result
                    // leaves userRtFeature out, and the request goes on after 50 ms even without a
                    // callback.
                    final CountDownLatch latch = new CountDownLatch(1);
                    queryRtFeature(new FeatureCallback() {
                        @Override
                        public void onCallback(boolean success, String result) {
                            if (success) {
                                if (!TextUtils.isEmpty(result)) {
                                    params.addBizInfo("userRtFeature", result);
                                }
                            }
                            // Counted down on every callback, success or not, so a failure ends
                            // the wait early.
                            latch.countDown();
                        }
                    });
                    try {
                        latch.await(50, TimeUnit.MILLISECONDS);
                    } catch (Throwable e) {
                        Log.e(TAG, false, e, "getUserRTFeatureInfo, downLatch#await()");
                    }
                }
                HomePageTrace.end();
            }

            Log.i(TAG, "paramsToRequestData, AddressUtil#getCachedAddressInfo");
            HomePageTrace.begin("AddressUtil#getCachedAddressInfo");
            // Cached delivery-address parameters are added only when reverse geocoding is not
            // requested; reverse-geo requests send Wi-Fi info instead, further down.
            if (!params.isReverseGeo()) {
                params.addQueryParam(DeliverAddressParams.getAddressParams());
            }
            HomePageTrace.end();

            Log.i(TAG, "paramsToRequestData, SplashContractThrough#getSceneCardSectors");
            HomePageTrace.begin("SplashContractThrough#getSceneCardSectors");
            if (HomeBizConfig.getInstance().isSceneCardSplashJoinIndustryEnabled()) {
                // A failure reading the sectors is logged, and the request continues without
                // industrys.
                try {
                    params.addQueryParam("industrys", SplashContractThrough.getInstance().getSceneCardSectors());
                } catch (Throwable e) {
                    Log.e(TAG, e, "industrys error");
                }
            }
            HomePageTrace.end();

            Log.i(TAG, "paramsToRequestData, RefreshHandler#consumeParams");
            HomePageTrace.begin("RefreshHandler#consumeParams");
            // Pending refresh parameters are merged into the query parameters only when binding is
            // allowed and the taken map is non-empty.
            if (HomeBizConfig.getInstance().isBindRefreshParamsAllowed()) {
                Map<String, Object> paramMap = RefreshHandler.takePendingParams();
                if (CollectionUtils2.isNotEmpty(paramMap)) {
                    params.addQueryParam(paramMap);
                }
            }
            HomePageTrace.end();

            Log.i(TAG, "paramsToRequestData, getWifiParams");
            HomePageTrace.begin("getWifiParams");
            if (params.isReverseGeo()) {
                params.addBizInfo("wifiInfo", JSON.toJSONString(getWifiInfo()));
            }
            HomePageTrace.end();
        }

        AddressService addressService = HomePageUtils.getCachedInstance(AddressService.class);
        AccountBridge accountBridge = HomePageUtils.getCachedInstance(AccountBridge.class);

        HomePageTrace.begin("paramsToRequestData#toMap");
        Map<String, String> result = new HashMap<>();

        {
            // The decoded geohash is read as latitude at index 0 and longitude at index 1, and
            // both are sent as decimal strings.
            double[] location = GeoHashUtil.decode(params.geoHash);
            result.put("latitude", String.valueOf(location[0]));
            result.put("longitude", String.valueOf(location[1]));
            result.put("districtAdCode", addressService.getSource());
            result.put("prefectureAdCode", addressService.getTag());
            result.put("needReverseGeoAddress", String.valueOf(params.needReverseGeo));
            // poiId and poiName come from the cached address only for non-reverse-geo requests;
            // the district and prefecture codes are sent in both cases.
            if (!params.isReverseGeo()) {
                result.put("poiId", addressService.getStreet());
                result.put("poiName", addressService.getDetail());
            }

            result.put("sceneCode", getSceneCode());
        }

        {
            result.put("type", "originaljson");
            // The user id is added only for a logged-in account, and bizInfos only when bizInfo is
            // non-empty.
            if (accountBridge.isLogin()) {
                result.put("elemeUserId", accountBridge.getUserId());
            }
            if (CollectionUtils2.isNotEmpty(params.bizInfo)) {
                result.put("bizInfos", params.bizInfo.toJSONString());
            }

        }

        {
            // Link parameters come from the current link when the hot-link switch is on, otherwise
            // from the launch URL; both write into pageParams.
            if (HomeBizConfig.getInstance().isHotExlinkerEnabled()) {
                fillLinkParams(params.pageParams);
            } else {
                fillLaunchParams(params.pageParams);
            }
            params.addPageParam("scene", "app:homepage");
            params.addPageParam("sessionId", Utils.getUtSessionId());
            // isSimpleField must be added before the next line serializes queryParams into
            // pageParams.
            params.addQueryParam("isSimpleField", true);
            params.addPageParam("queryParams", JSON.toJSONString(params.queryParams));
            result.put("pageParams", JSON.toJSONString(params.pageParams));

            // Debug parameters are sent only when AppConfig3.debug is set and the map is
            // non-empty, after a debug marker entry is added to it.
            if (AppConfig3.debug && CollectionUtils2.isNotEmpty(params.debugParams)) {
                params.debugParams.put("debug", "debug参数");
                result.put("debugParams", params.debugParams.toJSONString());
            }
        }
        HomePageTrace.end();
        Log.i(TAG, "paramsToRequestData end.");
        HomePageTrace.end();
        return result;
    }

    /**
     * Holder idiom: the JVM initializes this class, and so the instance, only on first access, and
     * does so under its class-initialization lock.
     */
    private static final class SingletonHolder {

        private static final HomePageService2 INSTANCE = new HomePageService2();
    }
}
