/*
 * Sends the suggestion request and the chat-conversation request on behalf of SuggestionPage.
 * requestSuggest wraps the real request in a runnable; with the real-time feature switch on, it
 * cancels in-flight work under a lock and starts a SuggestFeatureQuery whose callback, onSyncDone,
 * stores the feature string and then runs the runnable. With the switch off, the runnable runs at
 * once. doRequest assembles a JSON payload from the extra params, search history and location,
 * starts the business call, and on success parses a SuggestResponse and passes it to the host
 * through notifyHost. A SearchSuggestTracker marks timing stages across these steps, and the
 * loader and request fields hold the latest work so cancelRequest can stop it.
 */
package me.ele.search.page;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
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
import me.ele.search.page.feature.SuggestFeatureQuery;
import me.ele.search.utils.SearchMonitor;
import me.ele.search.utils.history.HistoryManager;
import me.ele.search.utils.mtop.MtopListener2;
import me.ele.search.utils.performance.SearchSuggestTracker;
import me.ele.search.views.suggestion.model.SuggestResponse;
import me.ele.search.xsearch.SearchMtopRequests;
import me.ele.search.xsearch.XSearchConfig;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;

public class SuggestionRequester {

    private static transient IpChange $ipChange;
    public static final String API_VERSION = "1.0";

    /**
     * Read once in the constructor, so a later config change does not affect an existing
     * requester.
     */
    private final boolean syncEnabled;
    private final SuggestionCallback host;
    private final SearchSuggestTracker performance;
    private final AddressService service = ServiceLocator.getCommonService();
    /**
     * Shared with SuggestFeatureQuery; requestSuggest holds it while cancelling old work and
     * replacing the loader.
     */
    private final Object lock = new Object();
    private final Activity activity;
    private SuggestFeatureQuery loader;
    /**
     * Written in onSyncDone and read in doRequest; volatile so a write made on the callback's
     * thread is visible to the request, and it is only sent when syncEnabled is true.
     */
    private volatile String rtFeature;
    /**
     * Latest suggestion business, replaced by every doRequest; cancelRequest cancels whichever one
     * is stored.
     */
    private volatile MtopBusiness request;

    public SuggestionRequester(@NotNull SuggestionCallback host, Activity activity) {
        this.host = host;
        this.activity = activity;
        performance = new SearchSuggestTracker();
        performance.setContext(activity);
        syncEnabled = XSearchConfig.isSugRtFeature();
    }

    @NonNull
    public SearchSuggestTracker getPerformance() {

        if (AndroidInstantRuntime.support($ipChange, "21799")) {
            return (SearchSuggestTracker) $ipChange.ipc$dispatch("21799", new Object[]{this});

        }

        return performance;
    }

    /**
     * Returns without any work unless the session reports the hint as shown; enter is sent as-is
     * in the payload.
     */
    public void requestSuggest(String keyword, HashMap<String, String> extraParams, String recommendKeyword, String enter) {



        if (AndroidInstantRuntime.support($ipChange, "21812")) {
            $ipChange.ipc$dispatch("21812", new Object[]{this, keyword, extraParams, recommendKeyword, enter});
            return;

        }

        if (!SearchSession.getInstance(activity).isHintShown()) {
            return;
        }

        // The tracker is restarted for every request, so the later marks measure only the newest
        // request.
        performance.start(0L);
        performance.markDraw();
        final Runnable runnable = new SafeRunnable() {
            private static transient IpChange $ipChange;

            @Override
            public void runSafe() {


                if (AndroidInstantRuntime.support($ipChange, "22249")) {
                    $ipChange.ipc$dispatch("22249", new Object[]{this});
                    return;

                }

                // The empty-keyword check lives inside the runnable, so in sync mode the feature
                // query still runs before the request is dropped and the error logged.
                if (TextUtils.isEmpty(keyword)) {
                    try {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("suggestKeyword", "empty");
                        SearchMonitor.getInstance().logError("search_result_request", params, SearchMonitor.SearchException.createParamsException("suggest keyword is empty!"), activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // with the real-time feature the pending request was already cancelled before the feature query
                if (!syncEnabled) {
                    cancelRequest();
                }
                doRequest(keyword, extraParams, recommendKeyword, enter);
            }
        };
        if (syncEnabled) {
            // the suggestion request runs once the real-time feature query has returned
            synchronized (lock) {
                cancelRequest();
                // The query callback's second value becomes rtFeature, and onSyncDone runs the
                // request whether or not the query succeeded.
                loader = new SuggestFeatureQuery((success, errorInfo) -> onSyncDone(runnable, success, errorInfo), lock);
                loader.querySuggest();
            }
        } else {
            runnable.run();
        }
    }

    /**
     * Stores the feature, marks the feature stage on the tracker, then sends the request on the
     * caller's thread.
     */
    private void onSyncDone(Runnable runnable, boolean success, String feature) {


        if (AndroidInstantRuntime.support($ipChange, "21801")) {
            $ipChange.ipc$dispatch("21801", new Object[]{this, runnable, success, feature});
            return;

        }

        rtFeature = feature;
        performance.markFeature();
        runnable.run();
    }

    /**
     * Sends the conversation request with its data set to extraParams plus appVersion and 4-second
     * connect and socket timeouts. For each response exactly one callback method fires: onUrlReady
     * when a non-empty imUrl comes back, onFinished otherwise.
     */
    public void createConversation(@NonNull Map<String, Object> extraParams, @NonNull Callback2 callback) {


        if (AndroidInstantRuntime.support($ipChange, "21810")) {
            $ipChange.ipc$dispatch("21810", new Object[]{this, extraParams, callback});
            return;

        }

        String api = "mtop.ele.newretail.kernal.im.createConversationByChatBuy";
        MtopRequest request = new MtopRequest();
        request.setApiName(api);
        request.setVersion(API_VERSION);
        request.setNeedEcode(false);
        request.setNeedSession(false);
        JSONObject data = new JSONObject();
        data.putAll(extraParams);
        data.put("appVersion", AppUtils2.getVersionName(activity));
        request.setData(JSONObject.toJSONString(data));

        MtopBusiness business = MtopManager.guideBusiness(request);
        business.setConnectionTimeoutMilliSecond(4000);
        business.setSocketTimeoutMilliSecond(4000);
        MtopListener2<Object> listener = new MtopListener2<Object>("chatBuy", true, activity) {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {


                if (AndroidInstantRuntime.support($ipChange, "22565")) {
                    $ipChange.ipc$dispatch("22565", new Object[]{this, i, mtopResponse, baseOutDo, o});
                    return;

                }

                try {
                    // The data field is a JSON string nested inside the response data; a missing
                    // field or bad JSON throws and falls through to the onFinished path.
                    JSONObject object = JSONObject.parseObject(mtopResponse.getDataJsonObject().getString("data"));
                    String imUrl = object.getString("imUrl");
                    if (StringUtils2.isNotEmpty(imUrl)) {
                        callback.onUrlReady(imUrl);
                        setResult(imUrl);
                        // Returns early so onFinished is not called after onUrlReady.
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


                if (AndroidInstantRuntime.support($ipChange, "22553")) {
                    $ipChange.ipc$dispatch("22553", new Object[]{this, i, mtopResponse, o});

                } else {
                    super.onError(i, mtopResponse, o);
                    callback.onFinished();
                }
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {


                if (AndroidInstantRuntime.support($ipChange, "22592")) {
                    $ipChange.ipc$dispatch("22592", new Object[]{this, i, mtopResponse, o});

                } else {
                    super.onSystemError(i, mtopResponse, o);
                    callback.onFinished();
                }
            }
        };
        business.registerListener(listener);
        business.startRequest();
    }

    /**
     * extraParams go in first, so the fixed keys written afterwards win when names clash; the
     * whole object is sent as one JSON string under "params" along with appId.
     */
    private void doRequest(String keyword, HashMap<String, String> extraParams, String recommendKeyword, String enter) {


        if (AndroidInstantRuntime.support($ipChange, "21816")) {
            $ipChange.ipc$dispatch("21816", new Object[]{this, keyword, extraParams, recommendKeyword, enter});
            return;

        }

        Map<String, String> params = new HashMap<>(8);

        JSONObject jsonObject = new JSONObject();
        jsonObject.putAll(extraParams);
        jsonObject.put("searchHistoryWords", StringUtils2.nullToEmpty(HistoryManager.joinKeywords(activity)));
        jsonObject.put("scene", SearchSession.getInstance(activity).getSuggestPageName());
        jsonObject.put("kw", StringUtils2.nullToEmpty(keyword));
        jsonObject.put("recKw", StringUtils2.nullToEmpty(recommendKeyword));
        // Index 0 is latitude and index 1 longitude; both are sent as strings.
        double[] latLng = SearchMtopRequests.getLatLng(service, activity);
        jsonObject.put("latitude", String.valueOf(latLng[0]));
        jsonObject.put("longitude", String.valueOf(latLng[1]));
        jsonObject.put("cityId", StringUtils2.nullToEmpty(SearchMtopRequests.getCityId(service, activity)));
        jsonObject.put("prefectureId", StringUtils2.nullToEmpty(SearchMtopRequests.getPrefectureId(service, activity)));
        jsonObject.put("districtId", StringUtils2.nullToEmpty(SearchMtopRequests.getDistrictId(service, activity)));
        // needRecWords is true only when a recommend keyword was given, e.g. null or "" gives
        // false.
        jsonObject.put("needRecWords", StringUtils2.isNotEmpty(recommendKeyword));
        jsonObject.put("apiVersion", API_VERSION);
        jsonObject.put("sversion", "11.3");
        if (syncEnabled) {
            jsonObject.put("rtFeature", StringUtils2.nullToEmpty(rtFeature));
        }
        jsonObject.put("enter", enter);
        // chatMode is added only when the host reports itself visible; otherwise the key is
        // absent.
        if (host.isSuggestionVisible()) {
            jsonObject.put("chatMode", true);
        }

        // The payload is kept in SearchGlobal before sending, so other code can read what was last
        // requested.
        SearchGlobal.getInstance(activity).setExtraJson(jsonObject);
        String data = JSON.toJSONString(jsonObject);
        params.put("params", data);

        String appId = "28820";
        params.put("appId", appId);
        Map<String, String> headers = new HashMap<>(4);
        headers.put("x-ele-scene", "search_suggest");
        Map<String, String> localParams = new HashMap<>();
        localParams.putAll(params);

        // Gets the parsed response as its result and the business once it exists.
        MtopListener2 listener = new MtopListener2<>(appId, true, activity);
        request = SearchMtopRequests.createRecommendBusiness(params,
                new IRemoteBaseListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onSuccess(int code, MtopResponse resp, BaseOutDo obj, Object handler) {


                        if (AndroidInstantRuntime.support($ipChange, "22314")) {
                            $ipChange.ipc$dispatch("22314", new Object[]{this, code, resp, obj, handler});
                            return;

                        }

                        // T2 marks the response's arrival; the first s-rt header value, when
                        // present, is recorded as the server response time.
                        performance.markT2();
                        SuggestResponse response = null;
                        try {
                            Pair pair = SearchMtopRequests.parseFirstResultPair(resp, SuggestResponse.class);
                            response = (SuggestResponse) pair.first;
                            response.originalData = (JSONObject) pair.second;
                            Map<String, List<String>> headerFields = resp.getHeaderFields();
                            if (headerFields != null) {
                                List<String> s_rt = headerFields.get("s-rt");
                                if (!CollectionUtils2.isEmpty(s_rt)) {
                                    performance.setServerRt(s_rt.get(0));
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure leaves response null (or partly filled) and still
                            // reaches notifyHost, where a null response makes the page return
                            // early.
                            e.printStackTrace();
                        }

                        listener.setResult(response);
                        performance.markT3();
                        notifyHost(response, keyword);
                    }

                    // onError and onSystemError only forward to a patch, so a failed request
                    // leaves the page unchanged.
                    @Override
                    public void onError(int code, MtopResponse resp, Object handler) {


                        if (AndroidInstantRuntime.support($ipChange, "22306")) {
                            $ipChange.ipc$dispatch("22306", new Object[]{this, code, resp, handler});

                        }
                    }

                    @Override
                    public void onSystemError(int code, MtopResponse resp, Object handler) {


                        if (AndroidInstantRuntime.support($ipChange, "22527")) {
                            $ipChange.ipc$dispatch("22527", new Object[]{this, code, resp, handler});

                        }
                    }
                },
                true,
                true,
                headers,
                activity
        );
        SearchMtopRequests.setBusinessPageName(request, "SearchSug");
        listener.setBusiness(request);
        performance.markT1();
        request.startRequest();
    }

    /**
     * Drops responses while the host's query is empty, for example one that arrives after the
     * input was cleared.
     */
    private void notifyHost(SuggestResponse response, String keyword) {


        if (AndroidInstantRuntime.support($ipChange, "21804")) {
            $ipChange.ipc$dispatch("21804", new Object[]{this, response, keyword});
            return;

        }

        // results are only delivered while the host still has a query
        if (!StringUtils2.isEmpty(host.getQuery())) {
            host.onSuggestionSelected(response, keyword);
        }
    }

    /**
     * Both fields are copied to locals first, so a concurrent replacement between the null check
     * and the cancel call cannot cause a null dereference.
     */
    public void cancelRequest() {


        if (AndroidInstantRuntime.support($ipChange, "21795")) {
            $ipChange.ipc$dispatch("21795", new Object[]{this});
            return;

        }

        SuggestFeatureQuery loader = this.loader;
        if (loader != null) loader.cancel();
        MtopBusiness request = this.request;
        if (request != null) request.cancelRequest();
    }

    /**
     * Callback for createConversation; onUrlReady gets the chat URL, and onFinished signals every
     * other outcome, including errors.
     */
    public interface Callback2 {
        void onUrlReady(@NonNull String url);

        void onFinished();
    }
}
