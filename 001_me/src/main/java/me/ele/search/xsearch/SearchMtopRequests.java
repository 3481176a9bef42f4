/*
 * Builds MtopBusiness requests for the search APIs and parses their responses. Each builder reads
 * the JSON string stored under the "params" key of the caller's map, adds gateway fields to it and
 * writes it back, then serializes the whole map as the request data. It then sets timeouts,
 * headers, the listener and the POST method. Before returning, checkPrerequisites checks
 * recommend-API requests for required fields chosen by appId and reports the result through
 * ApfMonitor; in debuggable builds each missing key is also shown as a toast. The response helpers
 * walk the body's data.result array and convert it into beans.
 */
package me.ele.search.xsearch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.AppContextHolder;
import me.ele.base.ServiceLocator;
import me.ele.base.http.MainHandler;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.naivetoast.NaiveToast;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchPageUtils;
import me.ele.service.account.AccountFacade;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class SearchMtopRequests {

    /**
     * Resolved once when the class loads; createRecommendBusiness reads the current user id from
     * it on every call.
     */
    private static final AccountFacade accountService = ServiceLocator.getAccountService();
    public static final String BIZ_NAME = "elmSearch", API_VERSION = "1.0";
    public static final String EMPTY_QUERY = "", EMPTY_PARAM = "", PARAMS_KEY = "params", DEBUG_KEY = "debug";
    public static final String TTID_HEADER = "x-ttid", EMPTY_VALUE = "";
    public static final String AD_RIGHT_SEND_API = "mtop.o2o.ad.right.send";

    /**
     * Key lists that checkPrerequisites requires to be present and non-empty in the params object,
     * one list per appId branch; EMPTY_PARAM_LIST is checked against the header map instead.
     */
    private static final ArrayList<String> RESULT_PARAMS = new ArrayList<>(Arrays.asList("latitude", "longitude", "userAgent", "keyword", "gatewayApiType")),
            FOUND_PARAMS = new ArrayList<>(Arrays.asList("latitude", "longitude", "userAgent", "gatewayApiType", "ttid", "userId", "scene")),
            SUGGEST_PARAMS = new ArrayList<>(Arrays.asList(EMPTY_PARAM, "latitude", "longitude", "userAgent", "gatewayApiType", "ttid", "userId", "scene")),
            PRELOAD_PARAMS = new ArrayList<>(Arrays.asList("latitude", "longitude", "userAgent", "gatewayApiType", "sversion", "userId")),
            FILTER_PARAMS = new ArrayList<>(Arrays.asList("latitude", "longitude", "userAgent", "gatewayApiType", "keyword", "method")),
            AI_COUPON_PARAMS = new ArrayList<>(Arrays.asList("elemeUid", "latitude", "longitude", "cityId", "keyword", "rankId", "receiveTypeAB", "userAgent", "gatewayApiType", "ttid")),
            EMPTY_PARAM_LIST = new ArrayList<>(Collections.singletonList(EMPTY_PARAM));

    public static final String EMPTY_TEXT = "";
    public static final int REQUEST_TIMEOUT_MS = 15 * 1000; // every request max limit 15s
    public static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    public static final int SOCKET_TIMEOUT_MS = 20 * 1000;
    public static final int LONG_TIMEOUT_MS = 20 * 1000;

    /**
     * Always targets the recommend API without a session. It mutates the caller's maps: the
     * "params" entry is replaced with the enriched JSON string, "debug" is added, and two header
     * entries are added. With null params no request data is set. The returned business is only
     * configured; the caller must still start it.
     */
    public static MtopBusiness createRecommendBusiness(Map<String, String> params, IRemoteBaseListener listener, boolean needEcode, boolean isPost, Map<String, String> header) {
        MtopRequest request = new MtopRequest();
        request.setApiName("mtop.relationrecommend.elemerecommend.recommend");
        request.setVersion(API_VERSION);
        request.setNeedEcode(needEcode);
        request.setNeedSession(false);

        JSONObject paramsObject = null;
        if (params != null) {
            paramsObject = JSON.parseObject(params.get(PARAMS_KEY));
            if (paramsObject != null) {
                // These puts overwrite any same-named fields the caller supplied, so the caller
                // cannot override gatewayApiType, userId, userAgent or ttid.
                paramsObject.put("gatewayApiType", "mtop");
                paramsObject.put("userId", accountService.getUserId());
                paramsObject.put("userAgent", SearchPageUtils.getUserAgent());
                paramsObject.put("ttid", AppUtils2.getTtid());

                // replace null values with empty strings
                Iterator<String> iterator = paramsObject.keySet().iterator();
                // Only values of existing keys are replaced, so the key set is not changed
                // structurally while it is being iterated. Example: {"city":null,"area":"NULL"}
                // becomes {"city":"","area":""}, because the text check ignores case.
                while (iterator.hasNext()) {
                    String key = iterator.next();

                    if (paramsObject.get(key) == null || "null".equalsIgnoreCase(String.valueOf(paramsObject.get(key)))) {
                        paramsObject.put(key, EMPTY_TEXT);
                    }
                }
            }

            // The nested object travels as a JSON string inside the outer JSON. Example:
            // {"params":"{\"a\":1}","appId":"x"} is sent as
            // {"params":"{\"a\":1,\"gatewayApiType\":\"mtop\",...}","appId":"x","debug":"false"}.
            // When parsing yields null, the entry becomes EMPTY_TEXT.
            params.put(PARAMS_KEY, paramsObject == null ? EMPTY_TEXT : JSON.toJSONString(paramsObject));
            // add debug flag
            params.put(DEBUG_KEY, String.valueOf(AppUtils2.isDebuggable(AppUtils2.getApplication().getApplicationContext())));

            request.setData(JSONObject.toJSONString(params));
        }

        MtopBusiness business = MtopManager.guideBusiness(request);
        // Both the connection and socket timeouts use REQUEST_TIMEOUT_MS, so each phase may take
        // up to 15 s.
        business.setConnectionTimeoutMilliSecond(REQUEST_TIMEOUT_MS);
        business.setSocketTimeoutMilliSecond(REQUEST_TIMEOUT_MS);
        business.addHttpQueryParameter("type", "originaljson");

        if (header != null) {
            // Only the presence of the "asac" key matters; its value is never read.
            if (header.containsKey("asac")) {
                business.useWua();
            }
            // These entries are written into the caller's header map before it is handed to the
            // business.
            header.put(TTID_HEADER, AppUtils2.getTtid());
            header.put(EMPTY_VALUE, SearchPageUtils.getUserAgent());
            business.headers(header);
        }
        // Runs after the enrichment, so the check sees the injected fields. The appId comes from
        // the outer map, not from the nested object.
        checkPrerequisites(paramsObject, header, params != null ? params.get("appId") : null, request.getApiName());
        // With a null listener none is registered, and the caller must attach one before sending.
        if (listener != null) {
            business.registerListener(listener);
        }
        if (isPost) {
            business.reqMethod(MethodEnum.POST);
        }
        return business;
    }

    /**
     * Generic variant for any API name and version. Unlike the recommend builder, it requests a
     * session, injects only gatewayApiType, adds no debug flag and leaves the headers as given.
     * Its prerequisite check does nothing unless apiName is the recommend API.
     */
    public static MtopBusiness createBusiness(String apiName, String apiVersion, Map<String, String> params, IRemoteBaseListener listener, boolean needEcode, boolean isPost, Map<String, String> header) {
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setVersion(apiVersion);
        request.setNeedEcode(needEcode);
        request.setNeedSession(true);

        JSONObject paramsObject = null;
        if (params != null) {
            paramsObject = JSON.parseObject(params.get(PARAMS_KEY));
            if (paramsObject != null) {
                paramsObject.put("gatewayApiType", "mtop");
            }

            params.put(PARAMS_KEY, paramsObject == null ? EMPTY_TEXT : JSON.toJSONString(paramsObject));
            request.setData(JSONObject.toJSONString(params));
        }

        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setConnectionTimeoutMilliSecond(REQUEST_TIMEOUT_MS);
        business.setSocketTimeoutMilliSecond(REQUEST_TIMEOUT_MS);
        business.addHttpQueryParameter("type", "originaljson");

        if (header != null) {
            if (header.containsKey("asac")) {
                business.useWua();
            }
            business.headers(header);
        }
        checkPrerequisites(paramsObject, header, params != null ? params.get("appId") : null, request.getApiName());
        if (listener != null) {
            business.registerListener(listener);
        }
        if (isPost) {
            business.reqMethod(MethodEnum.POST);
        }
        return business;
    }

    // Checks the recommend API's required parameters per appId and reports missing ones
    private static void checkPrerequisites(JSONObject params, Map<String, String> header, String appId, String apiName) {
        // Other API names return without reporting anything. Each appId selects one key list and
        // one action name; an unknown or null appId falls through to the result list.
        if ("mtop.relationrecommend.elemerecommend.recommend".equals(apiName)) {
            String action;
            ArrayList<String> targetList;
            if ("22816".equals(appId)) {
                targetList = FOUND_PARAMS;
                action = "search_found_prerequisite";
            } else if ("28820".equals(appId)) {
                targetList = SUGGEST_PARAMS;
                action = "search_suggest_prerequisite";
            } else if ("28649".equals(appId)) {
                targetList = PRELOAD_PARAMS;
                action = "search_preload_prerequisite";
            } else if ("28665".equals(appId)) {
                // For this appId the action name also depends on the object's "method" field being
                // "filter_bar".
                action = params != null && "filter_bar".equals(params.getString("method")) ? "search_inner_filter_prerequisite" : "search_filter_prerequisite";
                targetList = FILTER_PARAMS;
            } else if ("29926".equals(appId)) {
                targetList = AI_COUPON_PARAMS;
                action = "search_ai_coupon_prerequisite";
            } else {
                targetList = RESULT_PARAMS;
                action = "search_result_prerequisite";
            }

            // A key counts as missing when it is absent or its string value is empty. Example:
            // with RESULT_PARAMS, an object with latitude "" and no keyword yields "latitude
            // keyword ", in list order and with a trailing space.
            if (params != null) {
                final StringBuilder builder = new StringBuilder();
                for (String key : targetList) {
                    if (!params.containsKey(key) || TextUtils.isEmpty(params.getString(key))) {
                        reportMissingParam(key);
                        builder.append(key).append(" ");
                    }
                }
                final String missing = builder.toString();
                if (!TextUtils.isEmpty(missing)) {
                    // The error report is queued through ApfMonitor.execute, while the success
                    // event below is reported on the calling thread. action and exception are
                    // effectively final, so the Runnable can capture them.
                    final ApfMonitor.ApfException exception = ApfMonitor.ApfException.createParamsException(EMPTY_TEXT + missing);
                    ApfMonitor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ApfMonitor.getInstance().reportError(action, null, exception);
                        }
                    });
                } else {
                    ApfMonitor.getInstance().reportEvent(action, null);
                }
            }

            // The header check runs independently under the same action, so one request can
            // produce two reports, one for params and one for the header.
            if (header != null) {
                final StringBuilder builder = new StringBuilder();
                for (String key : EMPTY_PARAM_LIST) {
                    if (!header.containsKey(key) || TextUtils.isEmpty(header.get(key))) {
                        reportMissingParam(key);
                        builder.append(key).append(" ");
                    }
                }
                final String missing = builder.toString();
                if (!TextUtils.isEmpty(missing)) {
                    final ApfMonitor.ApfException exception = ApfMonitor.ApfException.createParamsException(EMPTY_TEXT + missing);
                    ApfMonitor.execute(new Runnable() {
                        @Override
                        public void run() {
                            ApfMonitor.getInstance().reportError(action, null, exception);
                        }
                    });
                } else {
                    ApfMonitor.getInstance().reportEvent(action, null);
                }

            }
        }
    }

    /**
     * Does nothing in non-debuggable builds. The toast is posted to the main handler, so calls
     * from any thread show it on the UI thread for 1500 ms.
     */
    private static void reportMissingParam(final String message) {
        if (!AppUtils2.isDebuggable(AppContextHolder.getContext())) {
            return;
        }

        MainHandler.MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                NaiveToast.makeText(AppContextHolder.getContext(), EMPTY_TEXT + message, 1500).show();
            }
        });
    }

    /**
     * Expects a body of the form {"data":{"result":[...]}} and returns null when any level is
     * missing or the array is empty. The bytes are decoded with the platform default charset.
     */
    public static <T> T parseFirstResult(MtopResponse response, Class<T> clazz) {
        if (response != null && response.getBytedata() != null) {
            JSONObject data = JSON.parseObject(new String(response.getBytedata()));
            if (data == null) {
                return null;
            }
            JSONObject data2 = data.getJSONObject("data");
            if (data2 == null) {
                return null;
            }
            JSONArray array = data2.getJSONArray("result");
            if (array == null || array.size() <= 0) {
                return null;
            }
            JSONObject data3 = null;
            for (int i = 0; i < array.size(); i++) {
                // Each element is cast to JSONObject, so a non-object element throws
                // ClassCastException.
                data3 = (JSONObject) array.get(i);
            }

            return JSON.toJavaObject(data3, clazz);
        }

        return null;
    }

    /**
     * Returns null for null input instead of delegating to fastjson.
     */
    public static <T> T toBean(JSONObject data, Class<T> clazz) {
        if (data == null) {
            return null;
        }
        return JSON.toJavaObject(data, clazz);
    }

    /**
     * Follows the same path as parseFirstResult but converts the whole array. An empty array
     * yields null, not an empty list.
     */
    public static <T> List<T> parseResultList(MtopResponse response, Class<T> clazz) {
        if (response != null && response.getBytedata() != null) {
            JSONObject data = JSON.parseObject(new String(response.getBytedata()));
            if (data == null) {
                return null;
            }

            JSONObject data2 = data.getJSONObject("data");
            if (data2 == null) {
                return null;
            }

            JSONArray array = data2.getJSONArray("result");
            if (array == null || array.size() <= 0) {
                return null;
            }

            return array.toJavaList(clazz);
        }

        return null;
    }
}
