/*
 * Fetches search suggestions for a keyword from a remote recommend endpoint and hands the parsed
 * result to a SuggestionHost; it also offers a separate request that fetches a chat URL. search()
 * is the entry point. For a logged-in session it starts performance timing, then either runs the
 * request task at once or, when the real-time feature flag is on, first waits for a FeatureQuery
 * whose feature string is added to the request. requestSuggest builds one JSON parameter object,
 * starts the MtopBusiness and, on success, parses, times and delivers the result. cancelRequest
 * stops both the pending feature query and the in-flight request.
 */
package me.ele.search.page;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.network.RemoteRequestWrapper;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.utils.performance.SearchSuggestPerformance;
import me.ele.search.page.feature.FeatureQuery;
import me.ele.search.views.suggestion.model.SuggestCardData;
import me.ele.search.xsearch.RecommendMtopRequests;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public class SuggestionLoader {

    /**
     * Sent as "apiVersion" inside every suggestion request's params.
     */
    public static final String apiVersion = "5.0";
    private final AddressService service = ServiceLocator.getCommonService();

    private final Activity activity;
    private final SuggestionHost host;
    /**
     * Holds only the most recently started suggestion request, since each requestSuggest
     * overwrites it, so cancelRequest can stop only that one.
     */
    private volatile MtopBusiness mtopBusiness;
    /**
     * Shared with every FeatureQuery created in search and guards replacing the debouncer.
     */
    private final Object lock = new Object();
    private FeatureQuery debouncer;
    private final SearchSuggestPerformance performance;
    /**
     * Read once in the constructor, so a later change to the config does not affect this loader.
     */
    private final boolean isRtEnabled;
    /**
     * Set by onGateReady just before the task runs, then copied into the "rtFeature" parameter,
     * with null sent as an empty string.
     */
    private volatile String rtFeature;

    public SuggestionLoader(@NotNull SuggestionHost host, Activity activity) {
        this.host = host;
        this.activity = activity;
        this.performance = new SearchSuggestPerformance();
        this.performance.setContext(activity);
        this.isRtEnabled = XSearchConfig.isSugRTFeatureEnabled();
    }

    @NonNull
    public SearchSuggestPerformance getPerformance() {
        return performance;
    }

    /**
     * Returns without timing or requesting anything when the session is not logged in.
     */
    public void search(final String keyword, final HashMap<String, String> bizParam, final String rec, final String sugType) {
        if (!SearchSession.getInstance(activity).isLoggedIn()) {
            return;
        }

        performance.start(0);
        performance.recordDrawTime();

        final Runnable task = new SafeRunnable() {
            @Override
            public void runSafe() {
                // An empty keyword is reported to ApfMonitor as a parameter exception and sends no
                // request; failures while reporting are only printed.
                if (TextUtils.isEmpty(keyword)) {
                    try {
                        java.util.HashMap<String, Object> commitParams = new java.util.HashMap<>();
                        commitParams.put("suggestKeyword", "empty");
                        ApfMonitor.getInstance().recordResult("search_result_request", commitParams, ApfMonitor.MonitorException.createParamsException("suggest keyword is empty!"), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // In real-time mode the cancel already happened under the lock before the feature
                // query, so only the direct path cancels here.
                if (!isRtEnabled) {
                    cancelRequest();
                }
                requestSuggest(keyword, bizParam, rec, sugType);
            }
        };

        if (isRtEnabled) {
            synchronized (lock) {
                // Marks the previous FeatureQuery done and cancels the in-flight request before
                // the new query replaces it, all under the same lock the query receives.
                cancelRequest();

                debouncer = new FeatureQuery((result, rt) -> onGateReady(task, result, rt), lock);
                debouncer.queryFeature2();
            }
        } else {
            task.run();
        }
    }

    /**
     * The success flag is ignored: rt is stored and the task runs whether or not the feature query
     * succeeded.
     */
    private void onGateReady(final Runnable task, boolean success, String rt) {
        rtFeature = rt;

        // Records the feature-ready point between start and request start in the timing.
        performance.markFeature();

        task.run();
    }

    /**
     * On success with a non-empty imUrl only onImUrl is called; every other outcome of
     * createConversation ends in onFinished.
     */
    public interface Callback2 {
        void onImUrl(@NonNull String url);

        void onFinished();
    }

    public void createConversation(@NonNull Map<String, Object> extraParams, @NonNull Callback2 callback) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName("mtop.ele.newretail.kernal.im.createConversationByChatBuy");
        mtopRequest.setVersion("1.0");
        mtopRequest.setNeedEcode(false);
        mtopRequest.setNeedSession(false);
        JSONObject params = new JSONObject();
        // appVersion is put after the caller's entries, so it overrides any appVersion key in
        // extraParams.
        params.putAll(extraParams);
        params.put("appVersion", AppUtils2.getVersionName(activity));
        mtopRequest.setData(JSONObject.toJSONString(params));
        MtopBusiness business = MtopManager.guideBusiness(mtopRequest);
        business.setConnectionTimeoutMilliSecond(4000);
        business.setSocketTimeoutMilliSecond(4000);

        business.registerListener(new RemoteRequestWrapper<Object>("chatBuy", true, activity) {

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    org.json.JSONObject data = mtopResponse.getDataJsonObject();
                    // The response's "data" field is a JSON string parsed a second time; a missing
                    // field or bad JSON throws, is caught, and falls through to onFinished.
                    JSONObject resultObj = JSONObject.parseObject(data.getString("data"));
                    String imUrl = resultObj.getString("imUrl");
                    if (StringUtils2.isNotEmpty(imUrl)) {
                        callback.onImUrl(imUrl);
                        // The URL is set on the wrapper before super.onSuccess so the wrapper sees
                        // it as the result.
                        setResult(imUrl);
                        super.onSuccess(i, mtopResponse, baseOutDo, o);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(i, mtopResponse, baseOutDo, o);
                callback.onFinished();
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                super.onError(i, mtopResponse, o);
                callback.onFinished();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                super.onSystemError(i, mtopResponse, o);
                callback.onFinished();
            }
        });
        business.startRequest();
    }

    private void requestSuggest(String keyword, HashMap<String, String> paramsMap, String rec, String sugType) {

        Map<String, String> businessParams = new HashMap<>(8);

        JSONObject parames = new JSONObject();
        // Caller entries go in first, so the fixed keys below, such as "kw" or "scene", replace
        // any bizParam entries of the same name.
        parames.putAll(paramsMap);
        parames.put("searchHistoryWords", StringUtils2.nullToEmpty(HistoryManager.getKeywordsString(activity)));
        parames.put("scene", SearchSession.getInstance(activity).getBizKey());
        parames.put("kw", StringUtils2.nullToEmpty(keyword));
        parames.put("recKw", StringUtils2.nullToEmpty(rec));
        // Index 0 is latitude and index 1 longitude; both are sent as decimal strings.
        double[] latLog = RecommendMtopRequests.getLatLng(service, activity);
        parames.put("latitude", String.valueOf(latLog[0]));
        parames.put("longitude", String.valueOf(latLog[1]));
        parames.put("cityId", StringUtils2.nullToEmpty(RecommendMtopRequests.getCityId(service, activity)));
        parames.put("prefectureId", StringUtils2.nullToEmpty(RecommendMtopRequests.getPrefectureId(service, activity)));
        parames.put("districtId", StringUtils2.nullToEmpty(RecommendMtopRequests.getDistrictId(service, activity)));
        // True only when a recommendation keyword was given, e.g. rec "" gives false.
        parames.put("needRecWords", StringUtils2.isNotEmpty(rec));
        parames.put("apiVersion", apiVersion);
        parames.put("sversion", "15.0");
        if (isRtEnabled) {
            parames.put("rtFeature", StringUtils2.nullToEmpty(rtFeature));
        }
        parames.put("enter", sugType);

        // chatMode is left out entirely, not sent as false, when the host's suggestion view is not
        // visible.
        if (host.isSuggestionVisible()) {
            parames.put("chatMode", true);
        }
        // Runs after all keys above are set, so whatever it writes goes into the same object.
        SearchGlobal.getInstance(activity).fillExtraJson(parames);
        // The whole parameter object is serialized into one "params" string field.
        businessParams.put("params", com.alibaba.fastjson.JSON.toJSONString(parames));
        businessParams.put("appId", "28820");
        Map<String, String> headers = new HashMap<>(4);
        headers.put("x-ele-scene", "search_suggest");
        new HashMap<>().putAll(businessParams);
        // Not registered as a listener; it only receives the business and the parsed result.
        final RemoteRequestWrapper<SuggestCardData> wrapper
                = new RemoteRequestWrapper<>("28820", true, activity);
        mtopBusiness = RecommendMtopRequests.createRecommendBusiness(businessParams, new IRemoteBaseListener() {
            @Override
            public void onSuccess(int state, MtopResponse response, BaseOutDo baseOutDo, Object o) {
                // Marked before parsing and markParsed after, so the gap between them covers
                // parsing.
                performance.markResponseReceived();
                SuggestCardData result = null;
                // A parse failure is printed and result stays null, and that null is still
                // delivered to the host.
                try {
                    final Pair<SuggestCardData, JSONObject> parsePair
                            = RecommendMtopRequests.parseResultPair(response, SuggestCardData.class);
                    result = parsePair.first;
                    result.originalData = parsePair.second;

                    final Map<String, List<String>> headers = response.getHeaderFields();
                    if (headers != null) {
                        // Only the first value of the "s-rt" header is recorded as the server
                        // time.
                        final List<String> srt = headers.get("s-rt");
                        if (!CollectionUtils2.isCollectionEmpty(srt)) {
                            performance.setServerRt(srt.get(0));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wrapper.setResult(result);
                performance.markParsed();

                // Delivers with the keyword captured when this request was built, not the host's
                // current text.
                deliver(result, keyword);
            }

            // Errors give the host no callback and add no timing marks.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {

            }
        }, true, true, headers, activity);
        RecommendMtopRequests.setPageName(mtopBusiness, "SearchSug");
        wrapper.setBusiness(mtopBusiness);
        performance.markRequestStart();
        mtopBusiness.startRequest();
    }

    private void deliver(final SuggestCardData result, final String keyword) {
        // Results are dropped once the host's query text is empty, e.g. a response arriving after
        // the box was cleared.
        if (!StringUtils2.isEmpty(host.getQueryText())) {
            host.onSuggestionSelected(result, keyword);
        }
    }

    public void cancelRequest() {
        // Reads the field once, so the null check and markDone act on the same object even if
        // search replaces it meanwhile.
        FeatureQuery debouncer = this.debouncer;
        if (debouncer != null) {
            debouncer.markDone();
        }

        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();

        }
    }

}
