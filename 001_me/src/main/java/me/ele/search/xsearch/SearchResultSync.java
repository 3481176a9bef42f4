/*
 * Runs one search load synchronously: load starts the main search request and, when allowed, a
 * sort/filter request, then blocks on a two-count latch until both have reported back. The MTOP
 * listener callbacks record the outcome in volatile fields (response, bytes, error code, filter
 * group) and count the latch down. After the wait, mergeResult turns those fields into either an
 * error or data on the shared NetResult. Every callback also schedules a report to ApfMonitor on
 * its executor, and the main search result is validated there for a non-empty list.
 */
package me.ele.search.xsearch;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.NetError;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.base.utils.LogUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.filterbar.filter.model.FilterGroup;
import me.ele.search.SearchGlobal;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.ApfMonitor.ApfException;
import me.ele.search.utils.FirstScreenTracker;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Meant for one load call per instance, because the latch is created with a count of two in the
 * constructor and is never reset.
 */
public class SearchResultSync {

    private static transient IpChange $ipChange;

    /**
     * Public key constant; this class never reads it.
     */
    public static final String LOCAL_SORT_LIST_KEY = "local_sort_list";
    /**
     * Key read from the result JSON in mergeResult; the values "401" and "204" turn into a
     * NetError with that code.
     */
    public static final String ERROR_TYPE_KEY = "error_type";
    /**
     * Key under which mergeResult stores the search keyword when the result is not a
     * SearchNetResult.
     */
    public static final String QUERY_KEY = "query";

    private static final String LOG_TAG = "SearchRequestSync";

    /**
     * Consulted in the constructor and in load to decide whether the "x-dev-id" header is added.
     */
    private final AccountFacade accountService;
    /**
     * Count one belongs to the main search request and count two to the sort/filter request, or to
     * the path that skips it; load waits on it before merging.
     */
    @NonNull
    private final CountDownLatch latch;

    /**
     * Set by whichever path load takes, either the gateway request or requestSearch, and passed to
     * reports so they can include the request parameters.
     */
    private MtopBusiness mainBusiness;
    private MtopBusiness sortFilterBusiness;

    /**
     * -1 means no special error, 419 marks a login-cancel system error and 1 marks an interrupted
     * wait; mergeResult reads it only when resultJson is null.
     */
    private volatile int errorCode = -1;
    /**
     * Volatile because network callback threads write these fields and the thread blocked in load
     * reads them after the latch opens.
     */
    private volatile MtopResponse response;
    /**
     * Assigned only in a main-request onSuccess, so a null value after the wait tells mergeResult
     * that the main search did not succeed.
     */
    private volatile JSONObject resultJson;
    /**
     * Stays null unless the sort/filter request succeeds and parsing returns a group; mergeResult
     * attaches it only when it is non-null.
     */
    private volatile FilterGroup filterResult;
    /**
     * Raw main response body, which mergeResult sets as the NetResult data.
     */
    private volatile byte[] responseBytes;

    /**
     * Caller-owned result object; mergeResult writes either an error or the data into it.
     */
    @NonNull
    private final NetResult netResult;

    /**
     * Shared request headers passed to both main-search paths; the sort/filter request is built
     * with null headers instead.
     */
    public Map<String, String> headers = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(-316553612);
    }

    /**
     * Builds the common headers once, and load may write them again. Non-VIP accounts also get
     * "x-dev-id".
     */
    public SearchResultSync(@NonNull NetResult netResult, String userAgent, AccountFacade accountService) {
        this.accountService = accountService;
        headers.put("userAgent", userAgent);
        headers.put("x-ele-scene", "search");
        if (!accountService.isVip()) {
            headers.put("x-dev-id", "l");
        }
        headers.put("asac", "ASAC_CODE_PLACEHOLDER");
        // Two counts are needed, one for the search result and one for the filter data.
        latch = new CountDownLatch(2);//分别等待搜索结果与筛选数据
        this.netResult = netResult;
    }

    /**
     * Blocks the calling thread until both latch counts are released, then merges. If a patch is
     * registered for this method id, the call is forwarded through $ipChange and the body is
     * skipped; every method and callback here uses the same guard.
     */
    public void load(MtopNetRequest request, SCore core, AddressManager addressManager) {
        if (AndroidInstantRuntime.support($ipChange, "28892")) {
            $ipChange.ipc$dispatch("28892", new Object[]{this, request, core, addressManager});
            return;
        }

        // Profiler timestamps run from here through the wait to the end of the merge.
        XSearchProfiler.renderMs = System.currentTimeMillis();

        Activity activity = null;
        // Only a SearchNetRequest provides an Activity; for other requests the session lookups
        // below receive null.
        boolean isSearchRequest = request instanceof SearchNetRequest;
        if (isSearchRequest) {
            activity = ((SearchNetRequest) request).getActivity();
        }
        // Captured once here; it also decides below whether the filter request is allowed.
        boolean isFiltered = SearchSession.getInstance(activity).isFiltered();
        boolean isExpandable = SearchSession.getInstance(activity).isMultiSelect();
        // Multi-select sessions write the same scene and device headers again, replacing the
        // values set by the constructor.
        if (isExpandable) {
            headers.put("x-ele-scene", "search");
            if (!accountService.isVip()) {
                headers.put("x-dev-id", "l");
            }
        }
        // Unfiltered sessions use the gateway request built from the request's own api, version
        // and params, while filtered ones go through requestSearch with a fixed appId.
        if (!SearchSession.getInstance(activity).isFiltered()) {
            mainBusiness = SearchMtopRequests.createBusiness(request.api.api, request.api.version, (Map) request.params, new IRemoteBaseListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(734658049);
                    ReportUtil.addClassCallTime(-525336021);
                }

                // Stores the body and an empty result object, releases the main latch count, and
                // then schedules the detail report, which validates the body.
                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    if (AndroidInstantRuntime.support($ipChange, "28698")) {
                        $ipChange.ipc$dispatch("28698", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                        return;
                    }
                    // Reports only the first value of each tracing header, and only when the
                    // header list exists.
                    FirstScreenTracker.markFirstRender();
                    Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
                    if (headerFields != null) {
                        List<String> strings = headerFields.get("eagleeye-traceid");
                        if (strings != null) {
                            FirstScreenTracker.setTraceId(strings.get(0));
                        }
                        List<String> serverRt = headerFields.get("s-rt");
                        if (serverRt != null) {
                            FirstScreenTracker.setServerRt(serverRt.get(0));
                        }
                    }

                    LogUtils2.info(LOG_TAG, "mtop onSuccess");
                    response = mtopResponse;
                    resultJson = new JSONObject();
                    responseBytes = mtopResponse.getBytedata();
                    // Released before the report is scheduled, so the waiting load thread can go
                    // on to merge at once.
                    latch.countDown();
                    errorCode = -1;
                    uploadResultDetail(mainBusiness, mtopResponse.getBytedata(), mtopResponse.getHeaderFields(), null, "search_result_parse");
                }

                // A login-cancel system error only sets errorCode to 419 and sends no exception,
                // so mergeResult later reports NetError(419) rather than 1.
                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    if (AndroidInstantRuntime.support($ipChange, "28710")) {
                        $ipChange.ipc$dispatch("28710", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                        return;
                    }

                    LogUtils2.error(LOG_TAG, "mtop onSystemError response i=" + i);
                    response = mtopResponse;
                    latch.countDown();
                    ApfMonitor.ApfException apfException = null;

                    // mtopResponse is checked for null first, because the mapping code is read
                    // from it.
                    if (mtopResponse != null && ErrorConstant.getMappingCodeByErrorCode("ANDROID_SYS_LOGIN_CANCEL").equals(mtopResponse.mappingCodeSuffix)) {
                        errorCode = 419;
                    } else {
                        apfException = ApfMonitor.ApfException.createNetworkException(null, "onSystemError info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix));
                    }
                    uploadResult(mainBusiness, mtopResponse, apfException, "search_result_parse");
                }

                // Ordinary business or network errors leave errorCode at -1, so mergeResult
                // reports NetError(1).
                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    if (AndroidInstantRuntime.support($ipChange, "28692")) {
                        $ipChange.ipc$dispatch("28692", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                        return;
                    }

                    LogUtils2.error(LOG_TAG, "mtop onError i=" + i);
                    response = mtopResponse;
                    latch.countDown();
                    errorCode = -1;
                    String exceptionMessage = "onError info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix);

                    uploadResult(mainBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, exceptionMessage), "search_result_parse");
                }
            },false ,true, headers);
            // Marks the moment the data request starts, before the call is sent.
            FirstScreenTracker.markDataRequest();
            mainBusiness.startRequest();
        } else {
            requestSearch(request);
        }

        // Filter data is requested only when the session is not filtered, the request carries no
        // filter item (requests that are not SearchNetRequest pass that check), and the search bar
        // is hidden. Otherwise the second count is released at once so the wait can finish.
        LogUtils2.info(LOG_TAG, "start middle");
        //未筛选、无筛选项且不显示搜索栏时才请求 filter数据
        if (!isFiltered && (!isSearchRequest || (((SearchNetRequest) request).getFilterItem() == null)) && !SearchGlobal.getInstance(activity).isShowSearchBar()) {
            // That method or its callbacks release the second count in every branch, including
            // when addressManager is null.
            requestSortFilterIfNeeded(latch, request, addressManager);
        } else {
            latch.countDown();
        }

        LogUtils2.info(LOG_TAG, "start into wait");
        // Waits with no timeout, so both requests must end in one of their callbacks.
        try {
            latch.await();
        } catch (InterruptedException e) {
            // After an interruption the merge still runs. If resultJson is already set, errorCode
            // is not consulted and the data is still delivered.
            errorCode = 1;
            reportException(ApfException.createParseException(e, "latch InterruptedException"));
        }

        XSearchProfiler.mtopMs = XSearchProfiler.totalMs = System.currentTimeMillis();
        // Runs on the thread that called load, after both counts are released or the wait is
        // interrupted.
        mergeResult(core, request);
        XSearchProfiler.dataMs = XSearchProfiler.networkMs = System.currentTimeMillis();
    }

    /**
     * Turns the recorded fields into the final NetResult. Error codes come first, then the filter
     * group, then the keyword, then the raw bytes.
     */
    private void mergeResult(SCore core, MtopNetRequest mtopNetRequest) {
        if (AndroidInstantRuntime.support($ipChange, "28876")) {
            $ipChange.ipc$dispatch("28876", new Object[]{this, core, mtopNetRequest});
            return;
        }

        // A missing resultJson means no main onSuccess ran. Example: a login-cancel system error
        // leaves errorCode at 419, so this produces NetError(419); any other failure produces
        // NetError(1).
        if (resultJson == null) {
            if (errorCode == 419) {
                netResult.setError(new NetError(419));
            } else {
                netResult.setError(new NetError(1));
            }
            return;
        }

        // The local copy keeps the value from changing if the volatile field is written again
        // during the merge.
        JSONObject resultJson = this.resultJson;

        try {
            // optString returns an empty string when the key is absent, so only an explicit "401"
            // or "204" selects this branch.
            if (String.valueOf(401).equals(resultJson.optString(ERROR_TYPE_KEY))
                    || String.valueOf(204).equals(resultJson.optString(ERROR_TYPE_KEY))) {
                netResult.setError(new NetError(resultJson.optInt(ERROR_TYPE_KEY)));
            } else {
                if (filterResult != null && netResult instanceof SearchNetResult) {
                    ((SearchNetResult) netResult).setFilterItem(filterResult);
                }
            }
        } catch (Exception e) {
            // A failure here marks the result as an error but does not return, so the keyword step
            // and the data assignment below still run.
            netResult.setError(new NetError(1));
            uploadResult(mainBusiness, response, ApfMonitor.ApfException.createParseException(e, "mergeResult option exception"), "search_result_parse");
        }

        try {
            // The "params" entry must be a JSON object string. If it is missing or malformed the
            // cast or the get throws, and the exception is only reported and does not fail the
            // result.
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.parse(mtopNetRequest.params.get("params"));
            Object keyword = jsonObject.get("keyword");

            if (netResult instanceof SearchNetResult) {
                ((SearchNetResult) netResult).setResultKey(String.valueOf(keyword));
            } else {
                // When the key is absent the value is null, so the SearchNetResult branch stores
                // the text "null".
                resultJson.put(QUERY_KEY, keyword);
            }
        } catch (Exception e) {
            uploadResult(mainBusiness, response, ApfMonitor.ApfException.createParseException(e, "mergeResult keyword exception"), "search_result_parse");
        }

        // Bytes are set even when an error was set above, so the result can hold both an error and
        // data.
        netResult.setData(responseBytes);
        // Reads the data back from netResult and records it with the request and the api alias.
        core.chiTuRewriteUtils().saveRequestInfo(mtopNetRequest, netResult.getData(), mtopNetRequest.api.alias);
    }

    /**
     * Reports asynchronously through ApfMonitor's executor, with the request, response and filter
     * state as they are when the task runs.
     */
    private void reportException(final ApfMonitor.ApfException exception) {
        if (AndroidInstantRuntime.support($ipChange, "28835")) {
            $ipChange.ipc$dispatch("28835", new Object[]{this, exception});
            return;
        }

        ApfMonitor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(734658050);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "28960")) {
                    $ipChange.ipc$dispatch("28960", new Object[]{this});
                    return;
                }
                // The map is created before the try, so fields that were already gathered are
                // still sent if a toString call throws.
                Map<String, Object> map = new HashMap<>();
                try {
                    if (mainBusiness != null) {
                        map.put("request", mainBusiness.request.toString());
                    }
                    map.put("response", response == null ? "null" : response.toString());
                    map.put("filterData", filterResult != null ? filterResult.toString() : "null");
                    ApfMonitor.getInstance().reportEvent("search_result_parse", map, exception);
                } catch (Exception e) {
                    ApfMonitor.getInstance().reportEvent("search_result_parse", map, ApfMonitor.ApfException.createParseException(e, "upload error: " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Takes the keyword from the main request's params and starts the filter request. With no
     * AddressManager it releases the filter count itself, so load does not wait forever.
     */
    private void requestSortFilterIfNeeded(CountDownLatch latch, MtopNetRequest mtopNetRequest, AddressManager addressManager) {
        if (AndroidInstantRuntime.support($ipChange, "28853")) {
            $ipChange.ipc$dispatch("28853", new Object[]{this, latch, mtopNetRequest, addressManager});
            return;
        }
        if (addressManager == null) {
            latch.countDown();
            return;
        }
        String keyword;
        try {
            // Parses the same "params" JSON string that mergeResult reads.
            com.alibaba.fastjson.JSONObject jsonObject = (com.alibaba.fastjson.JSONObject) JSON.parse(mtopNetRequest.params.get("params"));
            keyword = String.valueOf(jsonObject.get("keyword"));
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure an empty keyword is sent; if the key is simply absent,
            // String.valueOf gives "null".
            keyword = "";
        }
        requestSortFilter(addressManager, keyword);
    }

    /**
     * Builds the sort/filter request from the address location, the keyword and fixed method and
     * scene values. The request runs asynchronously, and its callbacks release the second latch
     * count.
     */
    private void requestSortFilter(AddressManager addressManager, String keyword) {
        if (AndroidInstantRuntime.support($ipChange, "28921")) {
            $ipChange.ipc$dispatch("28921", new Object[]{this, addressManager, keyword});
            return;
        }
        // The address text is decoded as a geohash; index 0 of the result is used as latitude and
        // index 1 as longitude.
        final String geoHash = addressManager.getAddressText();
        double[] location = LocationUtils.decodeGeoHash(geoHash);

        Map<String, String> params = new HashMap<>();
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("latitude", String.valueOf(location[0]));
        jsonObject.put("longitude", String.valueOf(location[1]));
        // nullToEmpty keeps the cityId parameter from being the text "null".
        jsonObject.put("cityId", StringUtils2.nullToEmpty(addressManager.getPhone()));
        jsonObject.put("method", "filter_sort");
        jsonObject.put("scene", "app:search");
        jsonObject.put("keyword", keyword);
        params.put("params", JSON.toJSONString(jsonObject));
        params.put("appId", "28665");
        // Built with null headers, unlike both main-search paths, which share the headers map.
        sortFilterBusiness = SearchMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(734658051);
                ReportUtil.addClassCallTime(-525336021);
            }

            // A group is treated as empty when both the exposed sort filters and the folded
            // filters are null. That case is reported as a parse error, but filterResult keeps the
            // parsed group, and mergeResult still attaches it.
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "29617")) {
                    $ipChange.ipc$dispatch("29617", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }
                ApfMonitor.ApfException apfException;
                try {
                    filterResult = SearchMtopRequests.parseFirstResult(mtopResponse, FilterGroup.class);
                    apfException = filterResult == null || (filterResult.getExposedSortFilters() == null && filterResult.getFoldedFilters() == null) ? ApfMonitor.ApfException.createParseException(null, "parse error, data is empty") : null;
                } catch (Exception e) {
                    e.printStackTrace();
                    apfException = ApfMonitor.ApfException.createParseException(e, "parse error");
                }
                // Released whether parsing succeeded or threw, so a bad filter response never
                // blocks the wait.
                latch.countDown();
                uploadResult(sortFilterBusiness, mtopResponse, apfException, "search_sort_filter_parse");
            }

            // Filter failures only count down and report; they never touch errorCode, resultJson
            // or response, so the search result can still succeed.
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "29624")) {
                    $ipChange.ipc$dispatch("29624", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }
                latch.countDown();
                String exceptionMessage = "onSystemError info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix);
                uploadResult(sortFilterBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, exceptionMessage), "search_sort_filter_parse");
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "29610")) {
                    $ipChange.ipc$dispatch("29610", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }
                latch.countDown();
                String exceptionMessage = "onError info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix);
                uploadResult(sortFilterBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, exceptionMessage), "search_sort_filter_parse");
            }
        },false ,false, null);
        sortFilterBusiness.startRequest();
    }

    /**
     * Main-search path used for filtered sessions: sends the original "params" JSON again under a
     * fixed appId through the recommend business, with the shared headers.
     */
    private void requestSearch(MtopNetRequest request) {
        if (AndroidInstantRuntime.support($ipChange, "28860")) {
            $ipChange.ipc$dispatch("28860", new Object[]{this, request});
            return;
        }

        // Returns without starting a request or counting down the latch.
        if (request.params == null) {
            return;
        }

        Map<String, String> params = new HashMap<>(8);
        // Parsing and then serialising again normalises the JSON text of the params.
        com.alibaba.fastjson.JSONObject pmsJson = JSON.parseObject(request.params.get("params"));
        params.put("params", JSON.toJSONString(pmsJson));
        params.put("appId", "23852");

        // These callbacks match the gateway path, but onSuccess here does not record first-screen
        // tracing, and onError does not reset errorCode.
        mainBusiness = SearchMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(734658052);
                ReportUtil.addClassCallTime(-525336021);
            }

            // Stores the body and an empty result object, then releases the main latch count
            // before the report is scheduled.
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "29645")) {
                    $ipChange.ipc$dispatch("29645", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }

                response = mtopResponse;
                resultJson = new JSONObject();
                responseBytes = mtopResponse.getBytedata();
                latch.countDown();
                uploadResultDetail(mainBusiness, mtopResponse.getBytedata(), mtopResponse.getHeaderFields(), null, "search_result_parse");
            }

            // A login cancel sets errorCode to 419 and sends no exception; every other system
            // error is reported as a network exception.
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "29654")) {
                    $ipChange.ipc$dispatch("29654", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }

                response = mtopResponse;
                latch.countDown();
                ApfMonitor.ApfException apfException = null;

                if (mtopResponse != null && ErrorConstant.getMappingCodeByErrorCode("ANDROID_SYS_LOGIN_CANCEL").equals(mtopResponse.mappingCodeSuffix)) {
                    errorCode = 419;
                } else {
                    apfException = ApfMonitor.ApfException.createNetworkException(null, "onSystemError info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix));
                }
                uploadResult(mainBusiness, mtopResponse, apfException, "search_result_parse");
            }

            // Records the response and reports a network exception built from the callback code
            // and the mapping code suffix.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                if (AndroidInstantRuntime.support($ipChange, "29639")) {
                    $ipChange.ipc$dispatch("29639", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                    return;
                }

                response = mtopResponse;
                latch.countDown();
                String exceptionMessage = "onError info=" + i + ": " + (mtopResponse == null ? "" : mtopResponse.mappingCodeSuffix);
                uploadResult(mainBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, exceptionMessage), "search_result_parse");
            }
        }, false, false,headers);
        mainBusiness.startRequest();
    }

    /**
     * Shorthand for uploadResultDetail with no separate header map; when type is an MtopResponse
     * its own headers are used instead.
     */
    private void uploadResult(MtopBusiness mtopBusiness, Object type, ApfException exception, String point) {
        if (AndroidInstantRuntime.support($ipChange, "28926")) {
            $ipChange.ipc$dispatch("28926", new Object[]{this, mtopBusiness, type, exception, point});
            return;
        }

        uploadResultDetail(mtopBusiness, type, null, exception, point);
    }

    /**
     * type is a byte array, an MtopResponse or null. The whole report is built and sent on
     * ApfMonitor's executor, off the callback thread.
     */
    private void uploadResultDetail(final MtopBusiness mtopBusiness, final Object type, final Map<String, List<String>> headerFields, final ApfException exception, final String point) {
        if (AndroidInstantRuntime.support($ipChange, "28931")) {
            $ipChange.ipc$dispatch("28931", new Object[]{this, mtopBusiness, type, headerFields, exception, point});
            return;
        }
        ApfMonitor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(734658053);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                if (AndroidInstantRuntime.support($ipChange, "28732")) {
                    $ipChange.ipc$dispatch("28732", new Object[]{this});
                    return;
                }

                // Starts from the caller's exception; validation may fill it in below.
                ApfException apfException = exception;
                String response;
                JSONObject responseJson = null;
                Map<String, Object> map = new HashMap<>();
                try {
                    if (mtopBusiness != null && mtopBusiness.request != null) {
                        map.put("requestParams", mtopBusiness.request.toString());
                    } else {
                        map.put("requestParams", "");
                    }
                    map.put("apiType", "mtop");

                    // The bytes are decoded with the platform default charset, and only the
                    // top-level "data" object is kept. Unparseable JSON is only logged and leaves
                    // responseJson null, which validation then flags.
                    if (type instanceof byte[]) {
                        response = new String((byte[]) type);
                        try {
                            responseJson = new JSONObject(response);
                            responseJson = responseJson.optJSONObject("data");
                        } catch (JSONException e) {
                            LogUtils2.error(LOG_TAG, e.getMessage());
                        }
                    } else if (type instanceof MtopResponse) {
                        // An MtopResponse has its data object read directly, but its raw text is
                        // not attached, so response stays empty.
                        responseJson = ((MtopResponse) type).getDataJsonObject();
                        response = "";
                    } else {
                        response = "";
                    }

                    // Only main search results with no prior exception are validated, and a login
                    // cancel skips validation. Example: a successful body whose first result has
                    // empty listItems and foldHeader becomes a "listItems and foldHeader is empty"
                    // parse exception.
                    if (apfException == null && "search_result_parse".equals(point)) {
                        boolean noLogin = true;
                        if (type instanceof MtopResponse) {
                            MtopResponse tp = (MtopResponse) type;
                            noLogin = !ErrorConstant.getMappingCodeByErrorCode("ANDROID_SYS_LOGIN_CANCEL").equals(tp.mappingCodeSuffix);
                        }
                        if (noLogin) {
                            apfException = validateResult(responseJson);
                        }
                    }

                    // Failed reports carry the raw response, while successful ones carry only the
                    // response headers, to keep normal reports small.
                    if (apfException != null) {
                        if (type instanceof byte[]) {
                            map.put("mtopResponse", response);
                        } else if (type instanceof MtopResponse) {
                            map.put("mtopResponse", type.toString());
                        } else {
                            map.put("mtopResponse", "");
                        }
                    } else {
                        // Headers taken from an MtopResponse win over the separate headerFields
                        // argument.
                        if (type instanceof MtopResponse && ((MtopResponse) type).getHeaderFields() != null) {
                            map.put("responseHeader", ((MtopResponse) type).getHeaderFields());
                        } else if (headerFields != null) {
                            map.put("responseHeader", headerFields);
                        }
                    }

                    ApfMonitor.getInstance().reportEvent(point, map, apfException);
                } catch (Exception e) {
                    // If building the report throws, a parse exception with the message is
                    // reported under the same point, using whatever map fields were already added.
                    e.printStackTrace();
                    ApfMonitor.getInstance().reportEvent(point, map, ApfMonitor.ApfException.createParseException(e, "upload error: " + e.getMessage()));
                }
            }
        });
    }

    /**
     * Returns null when the data object holds a non-empty first result, otherwise a parse
     * exception that names the first check to fail.
     */
    private ApfMonitor.ApfException validateResult(JSONObject jsonObject) {

        if (AndroidInstantRuntime.support($ipChange, "28842")) {
            return (ApfException) $ipChange.ipc$dispatch("28842", new Object[]{this, jsonObject});
        }

        if (jsonObject == null) {
            return ApfMonitor.ApfException.createParseException(null, "response data is null");
        } else if (jsonObject.isNull("result") || jsonObject.optJSONArray("result") == null) {
            return ApfMonitor.ApfException.createParseException(null, "result is empty");
        } else {
            // Only the first element of "result" is inspected.
            JSONArray resultArray = jsonObject.optJSONArray("result");
            JSONArray listItems = resultArray.optJSONObject(0).optJSONArray("listItems");
            JSONArray foldHeader = resultArray.optJSONObject(0).optJSONArray("foldHeader");
            // At least one of the two arrays must hold an element. Example: listItems [] with
            // foldHeader [{}] passes; both missing or both empty fails.
            if ((listItems == null || listItems.length() < 1) && (foldHeader == null || foldHeader.length() < 1)) {
                return ApfMonitor.ApfException.createParseException(null, "listItems and foldHeader is empty");
            }
        }

        // Null means valid, so uploadResultDetail reports the event without an exception.
        return null;

    }

}
