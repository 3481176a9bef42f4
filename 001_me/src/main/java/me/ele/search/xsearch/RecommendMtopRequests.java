/*
 * Builds MTOP request objects for search, parses their JSON replies, resolves location fields and
 * caches an on-device embedding string. createRecommendBusiness and createMtopBusiness each
 * configure a request, wrap it through MtopManager with 15-second timeouts, optional headers,
 * listener and POST, then pass the params to checkRequiredParams. That check does work only for
 * the recommend API and the six handled appIds, where it collects missing or empty fields and
 * reports the outcome to ApfMonitor. parseResult and parseResultPair read data.result from a
 * response. The location getters prefer a valid SearchGlobal location and fall back to
 * AddressService. fetchEmbedding clears embeddingResult, and handleEmbeddingResult fills it
 * asynchronously.
 */
package me.ele.search.xsearch;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.ele.android.lwalle.callback.ValueCallback2;
import me.ele.android.lwalle.embedding.Embedding2;
import me.ele.android.lwalle.embedding.FieldSpec;
import me.ele.android.lwalle.embedding.SelectResult;
import me.ele.base.BaseApplication;
import me.ele.base.ServiceLocator;
import me.ele.base.AppInfo2;
import me.ele.base.http.MainHandler2;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.LocationUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.search.SearchGlobal;
import me.ele.search.biz.model.SearchLocation;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchViewUtils;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class RecommendMtopRequests {
    private static transient IpChange $ipChange;
    /**
     * Used as both the connection and the socket timeout in each factory method.
     */
    public static final int TIMEOUT_MS = 15000;
    public static final String DEFAULT_SCENE = "";
    public static final String DEFAULT_APP_ID = "";
    public static final String DEFAULT_TTID = "";
    public static final String TTID_HEADER = "x-ttid";
    public static final String ELM_SEARCH = "elmSearch";
    public static final String DEFAULT_PARAM = "";
    /**
     * Key in the data map whose value is a JSON string of business parameters; checkRequiredParams
     * parses that string to find missing fields.
     */
    public static final String PARAMS_KEY = "params";
    public static final String DEBUG_KEY = "debug";
    public static final String SCENE_FEATURE_KEY = "sceneFeature";
    /**
     * Field names that must be present and non-empty in the params JSON; checkRequiredParams picks
     * one of these lists by appId and reports each missing name.
     */
    private static final ArrayList<String> resultRequiredParams = new ArrayList<>(Arrays.asList("latitude", "longitude", "userAgent", "keyword", "gatewayApiType"));
    private static final ArrayList<String> foundRequiredParams = new ArrayList<>(Arrays.asList("latitude", "longitude", "userAgent", "gatewayApiType", "ttid", "userId", "scene"));
    private static final ArrayList<String> suggestRequiredParams = new ArrayList<>(Arrays.asList("", "latitude", "longitude", "userAgent", "gatewayApiType", "ttid", "userId", "scene"));
    private static final ArrayList<String> preloadRequiredParams = new ArrayList<>(Arrays.asList("latitude", "longitude", "userAgent", "gatewayApiType", "sversion", "userId"));
    private static final ArrayList<String> filterRequiredParams = new ArrayList<>(Arrays.asList("latitude", "longitude", "userAgent", "gatewayApiType", "keyword", "method"));
    private static final ArrayList<String> aiCouponRequiredParams = new ArrayList<>(Arrays.asList("elemeUid", "latitude", "longitude","cityId","keyword","rankId","receiveTypeAB","userAgent","gatewayApiType","ttid"));
    /**
     * Checked against the request headers rather than the params JSON, for every appId that
     * checkRequiredParams recognises.
     */
    private static final ArrayList<String> blankRequiredParams = new ArrayList<>(Collections.singletonList(""));


    /**
     * Latest embedding output as a name-value JSON string, or empty; volatile because
     * handleEmbeddingResult writes it from the embedding callback while other threads may read it.
     */
    public static volatile String embeddingResult;

    /**
     * Builds a recommend API request from dataMap, enriching its params entry before serialising
     * the whole map as request data. dataMap and headers are modified in place, so callers see the
     * added entries. Unlike createMtopBusiness, no session is required, and the required-field
     * check runs synchronously on the calling thread.
     */
    public static MtopBusiness createRecommendBusiness(Map<String, String> dataMap,
                                                       IRemoteBaseListener listener,
                                                       boolean needAuth,
                                                       boolean isPost,
                                                       Map<String, String> headers, Context context) {
        // When the runtime reports support for this method's key, the call and its arguments go to
        // ipChange and its return value is used instead; the same guard opens every method and
        // callback below.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3373")) {
            return (MtopBusiness) ipChange.ipc$dispatch("3373", new Object[]{dataMap, listener, needAuth, isPost, headers, context});
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName("mtop.relationrecommend.elemerecommend.recommend");
        request.setVersion("1.0");
        request.setNeedEcode(needAuth);
        request.setNeedSession(false);
        JSONObject params = null;
        // Without a dataMap the request carries no data, and checkRequiredParams gets null params
        // and appId, so it returns without reporting.
        if (dataMap != null) {
            params = JSON.parseObject(dataMap.get(RecommendMtopRequests.PARAMS_KEY));
            if (params != null) {
                // These four fields are always overwritten, so caller-supplied values for them are
                // replaced.
                params.put("gatewayApiType", "mtop");
                params.put("userId", ServiceLocator.getAccountService().getUserId());
                params.put("userAgent", SearchViewUtils.getDeviceIdentity());
                params.put("ttid", AppUtils2.getUserAgent());
                // Turns null values and the string "null" in any case, such as NULL, into an empty
                // string; only values of existing keys are replaced, so no key is added while the
                // key set is being walked.
                for (String key : params.keySet()) {
                    if (params.get(key) == null || "null".equalsIgnoreCase(String.valueOf(params.get(key)))) {
                        params.put(key, "");
                    }
                }
            }
            // When the params entry was absent or did not parse to an object, it is written back
            // as an empty string; debug records whether the app is debuggable as true or false.
            dataMap.put(RecommendMtopRequests.PARAMS_KEY, params != null ? JSON.toJSONString(params) : "");
            dataMap.put(RecommendMtopRequests.DEBUG_KEY, String.valueOf(AppUtils2.isDebuggable(AppUtils2.getApplication().getApplicationContext())));
            request.setData(JSONObject.toJSONString(dataMap));
        }
        MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);

        mtopBusiness.setConnectionTimeoutMilliSecond(TIMEOUT_MS);
        mtopBusiness.setSocketTimeoutMilliSecond(TIMEOUT_MS);
        mtopBusiness.addHttpQueryParameter("type", "originaljson");// 添加原始请求参数
        // Headers are filled before checkRequiredParams runs so that the header check sees the
        // added entries.
        if (headers != null) {
            headers.put(TTID_HEADER, AppUtils2.getUserAgent());
            headers.put(DEFAULT_APP_ID, SearchViewUtils.getDeviceIdentity());
            mtopBusiness.headers(headers);
        }

        // Runs before the listener is registered; it reports to ApfMonitor and, in debuggable
        // builds, posts toast work, but leaves mtopBusiness unchanged.
        checkRequiredParams(params, headers, dataMap != null ? dataMap.get("appId") : null, request.getApiName(), context);

        if (listener != null) {
            mtopBusiness.registerListener(listener);
        }
        // Only POST is set explicitly; otherwise the method stays at the MtopBusiness default.
        if (isPost) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        }
        return mtopBusiness;
    }

    /**
     * Generic builder for any API name and version. params is serialised as it is, with no
     * enrichment, and a session is required. The required-field check is queued on
     * TaskCoordinator, so it can run after this method has returned, and it has an effect only
     * when apiName is the recommend API.
     */
    public static MtopBusiness createMtopBusiness(String apiName, String version, final Map<String, String> params,
                                                  IRemoteBaseListener listener, boolean needAuth,
                                                  boolean isPost, final Map<String, String> headers, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3404")) {
            return (MtopBusiness) ipChange.ipc$dispatch("3404", new Object[]{apiName, version, params, listener, needAuth, isPost, headers, context});
        }
        final MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(version);
        request.setNeedEcode(needAuth);
        request.setNeedSession(true);

        if (params != null) {
            request.setData(JSONObject.toJSONString(params));
        }

        MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);
        mtopBusiness.setConnectionTimeoutMilliSecond(TIMEOUT_MS);
        mtopBusiness.setSocketTimeoutMilliSecond(TIMEOUT_MS);
        mtopBusiness.addHttpQueryParameter("type", "originaljson");// 添加原始请求参数
        if (headers != null) {
            mtopBusiness.headers(headers);
        }
        // The task reads the params JSON entry and appId from the captured map when it runs, not
        // at the time of this call.
        TaskCoordinator.execute(new SafeRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void runSafe() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "3171")) {
                    ipChange.ipc$dispatch("3171", new Object[]{this});
                    return;
                }
                checkRequiredParams(JSON.parseObject((String) params.get(RecommendMtopRequests.PARAMS_KEY)), headers, (String) params.get("appId"), request.getApiName(), context);
            }
        });

        if (listener != null) {
            mtopBusiness.registerListener(listener);
        }

        if (isPost) {
            mtopBusiness.reqMethod(MethodEnum.POST);
        }
        return mtopBusiness;
    }

    /**
     * Reports, per appId, which required fields are missing. Nothing happens for other API names
     * or for an appId outside the six handled. Params and headers are checked independently, so
     * one call can produce zero, one or two reports, and a null params or headers skips its part.
     */
    private static void checkRequiredParams(JSONObject params, Map<String, String> headers, String appId, String apiName, Context context) {
        ArrayList<String> requiredParams;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3347")) {
            ipChange.ipc$dispatch("3347", new Object[]{params, headers, appId, apiName, context});
        } else if ("mtop.relationrecommend.elemerecommend.recommend".equals(apiName)) {
            final String optimizeName;
            if ("22816".equals(appId)) {
                requiredParams = foundRequiredParams;
                optimizeName = "search_found_prerequisite";
            } else if ("28820".equals(appId)) {
                requiredParams = suggestRequiredParams;
                optimizeName = "search_suggest_prerequisite";
            } else if ("28649".equals(appId)) {
                requiredParams = preloadRequiredParams;
                optimizeName = "search_preload_prerequisite";
            } else {
                // For this appId both branches use the same list. Only the reported name differs,
                // chosen by whether params has method equal to filter_bar; null params takes the
                // first branch.
                if ("28665".equals(appId)) {
                    if (params == null || !"filter_bar".equals(params.getString("method"))) {
                        optimizeName = "search_filter_prerequisite";
                        requiredParams = filterRequiredParams;
                    } else {
                        optimizeName = "search_inner_filter_prerequisite";
                        requiredParams = filterRequiredParams;
                    }
                } else if ("29926".equals(appId)) {
                    requiredParams = aiCouponRequiredParams;
                    optimizeName = "search_ai_coupon_prerequisite";
                } else if ("26551".equals(appId)) {
                    requiredParams = resultRequiredParams;
                    optimizeName = "search_result_prerequisite";
                } else {
                    return;
                }
            }
            if (params != null) {
                StringBuilder sb = new StringBuilder();
                Iterator<String> it = requiredParams.iterator();
                while (it.hasNext()) {
                    String requiredParam = it.next();
                    // A field counts as missing when it is absent or its string form is null or
                    // empty. Each missing name is followed by a space, so missing latitude and
                    // userId gives "latitude userId " with a trailing space.
                    if (!(params.containsKey(requiredParam) &&
                            !TextUtils.isEmpty(params.getString(requiredParam)))) {
                        showMissingParamToast(requiredParam);
                        sb.append(requiredParam + " ");
                    }
                }
                String missingParams = sb.toString();
                // When fields are missing, the failure report is posted through ApfMonitor.post;
                // when none are, a success report with null data and exception is sent directly on
                // this thread.
                if (!TextUtils.isEmpty(missingParams)) {
                    final ApfMonitor.MonitorException exception = ApfMonitor.MonitorException.createParamsException("" + missingParams);
                    ApfMonitor.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "3291")) {
                                ipChange.ipc$dispatch("3291", new Object[]{this});
                                return;
                            }
                            ApfMonitor.getInstance().reportPrerequisite(optimizeName, null, exception, context);
                        }
                    });
                } else {
                    ApfMonitor.getInstance().reportPrerequisite(optimizeName, (HashMap) null, (ApfMonitor.MonitorException) null, context);
                }
            }
            if (headers != null) {
                StringBuilder sb2 = new StringBuilder();
                // Same presence-and-non-empty rule as for params, applied to header entries.
                Iterator<String> it2 = blankRequiredParams.iterator();
                while (it2.hasNext()) {
                    String requiredParam2 = it2.next();
                    if (!(headers.containsKey(requiredParam2) &&
                            !TextUtils.isEmpty(headers.get(requiredParam2)))) {
                        showMissingParamToast(requiredParam2);
                        sb2.append(requiredParam2 + " ");
                    }
                }
                String missingHeaders = sb2.toString();
                if (!TextUtils.isEmpty(missingHeaders)) {
                    final ApfMonitor.MonitorException exception2 = ApfMonitor.MonitorException.createParamsException("" + missingHeaders);
                    ApfMonitor.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "3222")) {
                                ipChange.ipc$dispatch("3222", new Object[]{this});
                                return;
                            }
                            ApfMonitor.getInstance().reportPrerequisite(optimizeName, null, exception2, context);
                        }
                    });
                    // Returning here keeps the success report below from also being sent after a
                    // failure report.
                    return;
                }
                ApfMonitor.getInstance().reportPrerequisite(optimizeName, (HashMap) null, (ApfMonitor.MonitorException) null, context);
            }
        }
    }

    /**
     * Does nothing outside debuggable builds. In those builds it posts to the main handler
     * NaiveToast work built from the missing name with a 1500 duration, once per missing field.
     */
    private static void showMissingParamToast(final String missingParam) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3573")) {
            ipChange.ipc$dispatch("3573", new Object[]{missingParam});
        } else if (AppUtils2.isDebuggable(AppInfo2.getContext())) {
            MainHandler2.MAIN_HANDLER.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "3335")) {
                        ipChange.ipc$dispatch("3335", new Object[]{this});
                        return;
                    }
                    NaiveToast.makeText(AppInfo2.getContext(), "" + missingParam, 1500).cancel();
                }
            });
        }
    }

    /**
     * Sets the page name only when both the business and a non-empty name are given; otherwise the
     * call is ignored.
     */
    public static void setPageName(MtopBusiness businessPojo, String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3564")) {
            ipChange.ipc$dispatch("3564", new Object[]{businessPojo, pageName});
        } else if (businessPojo != null && StringUtils2.isNotEmpty(pageName)) {
            businessPojo.setPageName(pageName);
        }
    }

    /**
     * Copies every entry of additionalParams into targetParams, overwriting equal keys, and stores
     * each value as its JSON text. A number 3 becomes "3", and a string ab becomes "ab" with the
     * quotes included. An exception is printed and stops the loop, and keys copied before it stay
     * in place.
     */
    public static void mergeParams(@NonNull JSONObject targetParams, JSONObject additionalParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3464")) {
            ipChange.ipc$dispatch("3464", new Object[]{targetParams, additionalParams});
        } else if (additionalParams != null) {
            try {
                for (String key : additionalParams.keySet()) {
                    targetParams.put(key, JSON.toJSONString(additionalParams.get(key)));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the last element of data.result both converted to tClass and as raw JSON. It returns
     * null when the response, its bytes, data or a non-empty result is missing. Bytes are decoded
     * with the platform default charset.
     */
    public static <T> Pair<T, JSONObject> parseResultPair(MtopResponse response, Class<T> tClass) {
        byte[] data;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3594")) {
            return (Pair) ipChange.ipc$dispatch("3594", new Object[]{response, tClass});
        } else if (response == null || (data = response.getBytedata()) == null) {
            return null;
        } else {
            JSONObject jo = JSON.parseObject(new String(data));
            if (jo == null) {
                return null;
            }
            JSONObject obj = jo.getJSONObject("data");
            if (obj != null) {
                JSONArray result = obj.getJSONArray("result");
                if (result == null || result.size() <= 0) {
                    return null;
                }
                JSONObject item = null;
                // The loop keeps only the final element, so for result [{a:1},{a:2}] the pair
                // holds {a:2}.
                for (int i = 0; i < result.size(); i++) {
                    item = (JSONObject) result.get(i);
                }
                T t = (T) JSON.toJavaObject(item, tClass);
                return new Pair<>(t, item);
            }
            return null;
        }
    }

    /**
     * Follows the same path as parseResultPair but returns only the converted last element of
     * data.result.
     */
    public static <T> T parseResult(MtopResponse response, Class<T> tClass) {
        byte[] data;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3586")) {
            return (T) ipChange.ipc$dispatch("3586", new Object[]{response, tClass});
        } else if (response == null || (data = response.getBytedata()) == null) {
            return null;
        } else {
            JSONObject jo = JSON.parseObject(new String(data));
            if (jo == null) {
                return null;
            }
            JSONObject obj = jo.getJSONObject("data");
            if (obj != null) {
                JSONArray result = obj.getJSONArray("result");
                if (result == null || result.size() <= 0) {
                    return null;
                }
                JSONObject item = null;
                for (int i = 0; i < result.size(); i++) {
                    item = (JSONObject) result.get(i);
                }
                return (T) JSON.toJavaObject(item, tClass);
            }
            return null;
        }
    }

    /**
     * Returns {latitude, longitude}. A valid SearchGlobal location wins, and without one a null
     * service gives {0, 0}. Otherwise the value from getCityId is decoded as a geohash, and if
     * either decoded coordinate is exactly 0, the service's legacy coordinates are returned
     * instead.
     */
    public static double[] getLatLng(AddressService service, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3511")) {
            return (double[]) ipChange.ipc$dispatch("3511", new Object[]{service, context});
        }
        if (context != null) {
            SearchLocation location = SearchGlobal.getInstance(context).getLocation();
            if (location != null && location.isValid()) {
                return new double[]{location.latitude, location.longitude};
            }
        }
        if (service == null) {
            return new double[]{0.0d, 0.0d};
        }
        double[] wgs = LocationUtils2.decodeGeoHash(service.getCityId());
        if (wgs[0] == 0.0d || wgs[1] == 0.0d) {
            return service.getLatLngLegacy();
        }
        return wgs;
    }

    /**
     * Reads the service's GCJ coordinates without the SearchGlobal step, substituting {0, 0} for a
     * null service or for an array shorter than two.
     */
    public static double[] getCachedLatLng(AddressService service) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3520")) {
            return (double[]) ipChange.ipc$dispatch("3520", new Object[]{service});
        } else if (service == null) {
            return new double[]{0.0d, 0.0d};
        } else {
            double[] location = service.getLatLngGcj();
            if (location == null || location.length < 2) {
                return new double[]{0.0d, 0.0d};
            }
            return location;
        }
    }

    /**
     * Calls getLatLng with the application's AddressService and requires exactly two strictly
     * positive values. {0, 0}, a null array and any negative coordinate, such as latitude -33.8,
     * all yield false.
     */
    public static boolean hasValidLocation(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3554")) {
            return ((Boolean) ipChange.ipc$dispatch("3554", new Object[]{context})).booleanValue();
        }
        double[] latLng = getLatLng(BaseApplication.getInstance(AddressService.class), context);
        return latLng != null && latLng.length == 2 && latLng[0] > 0.0d && latLng[1] > 0.0d;
    }

    /**
     * Each of these location getters tries the valid SearchGlobal location field first, then
     * returns an empty string for a null service, then falls back to a service value; here that
     * value is getPoiId.
     */
    public static String getDistrictId(AddressService service, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3494")) {
            return (String) ipChange.ipc$dispatch("3494", new Object[]{service, context});
        }
        if (context != null) {
            SearchLocation location = SearchGlobal.getInstance(context).getLocation();
            if (location != null && location.isValid()) {
                return location.districtId;
            }
        }
        if (service == null) {
            return "";
        }
        return service.getPoiId();
    }

    /**
     * With optimize flag two set, a non-empty POI name is returned and an empty one falls back to
     * the area name; without the flag the area name is used.
     */
    public static String getCityId(AddressService service, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3480")) {
            return (String) ipChange.ipc$dispatch("3480", new Object[]{service, context});
        }
        if (context != null) {
            SearchLocation location = SearchGlobal.getInstance(context).getLocation();
            if (location != null && location.isValid()) {
                return location.cityId;
            }
        }
        if (service == null) {
            return "";
        }
        if (SearchGlobal.getInstance(context).isOptimizeFlagTwo()) {
            String poiName = service.getPoiName();
            if (!StringUtils2.isNotEmpty(poiName)) {
                return service.getAreaName();
            }
            return poiName;
        }
        return service.getAreaName();
    }

    /**
     * Fallback value is the service's detail address.
     */
    public static String getPrefectureId(AddressService service, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3529")) {
            return (String) ipChange.ipc$dispatch("3529", new Object[]{service, context});
        }
        if (context != null) {
            SearchLocation location = SearchGlobal.getInstance(context).getLocation();
            if (location != null && location.isValid()) {
                return location.prefectureId;
            }
        }
        if (service == null) {
            return "";
        }
        return service.getDetailAddress();
    }

    /**
     * Fallback value is the service's tag.
     */
    public static String getLorrezoCityId(AddressService service, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3507")) {
            return (String) ipChange.ipc$dispatch("3507", new Object[]{service, context});
        }
        if (context != null) {
            SearchLocation location = SearchGlobal.getInstance(context).getLocation();
            if (location != null && location.isValid()) {
                return location.lorrezoCityId;
            }
        }
        if (service == null) {
            return "";
        }
        return service.getTag();
    }

    /**
     * Starts an asynchronous embedding select for scene with a timeout in milliseconds, unless the
     * embeddingSwitch config is 0; it defaults to 1, which means enabled. embeddingResult is
     * cleared first, so readers see empty rather than an earlier value until the callback fills
     * it. An exception while starting is printed and leaves the result empty.
     */
    public static void fetchEmbedding(@NonNull String scene, long timeout) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3543")) {
            ipChange.ipc$dispatch("3543", new Object[]{scene, timeout});
        } else if (XSearchConfig.getOrangeInt("embeddingSwitch", 1) != 0) {
            try {
                final long startTime = System.currentTimeMillis();
                embeddingResult = "";
                Embedding2.create().select(FieldSpec.create(scene)).execute(timeout, TimeUnit.MILLISECONDS, new ValueCallback2<SelectResult>() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onResult(SelectResult selectResult) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "3186")) {
                            ipChange.ipc$dispatch("3186", new Object[]{this, selectResult});
                        } else {
                            RecommendMtopRequests.handleEmbeddingResult(selectResult, startTime);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Empties embeddingResult so that later readers get no feature string.
     */
    public static void clearEmbedding() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3557")) {
            ipChange.ipc$dispatch("3557", new Object[0]);
            return;
        }
        embeddingResult = "";
    }

    /**
     * Stores the name-value JSON only on success, so a failed select leaves the value that
     * fetchEmbedding cleared. It then reports success as 1 or 0, the elapsed milliseconds since
     * startTime (1000 to 1250 gives 250), the error code and the error message. Any exception is
     * printed, and the stat may then be skipped.
     */
    private static void handleEmbeddingResult(SelectResult result, long startTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3443")) {
            ipChange.ipc$dispatch("3443", new Object[]{result, startTime});
            return;
        }
        try {
            if (result.success) {
                embeddingResult = JSONUtils.toString(result.toNameValue());
            }
            HashMap<String, Number> numbers = new HashMap<>();
            numbers.put("success", Integer.valueOf(result.success ? 1 : 0));
            numbers.put("time", Long.valueOf(System.currentTimeMillis() - startTime));
            HashMap<String, String> strs = new HashMap<>();
            strs.put("errCode", result.code);
            HashMap<String, Object> objs = new HashMap<>();
            objs.put("errMsg", result.message);
            ApfMonitor.getInstance().reportStat("search_embedding_scene", numbers, strs, objs);
            LogUtil2.verbose("MtopUtil", "terminalFeature: " + embeddingResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
