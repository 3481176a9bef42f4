/*
 * Fetches a HotKeywordResponse through an Mtop call and delivers it to an RxJava subscriber.
 * Subscribing invokes call, which runs doRequest. doRequest assembles a JSON params string from
 * location, history words, keyword, scene and extra parameters, creates the business object with a
 * listener, binds a callback wrapper and starts the request. On success the response is parsed,
 * server timing from the s-rt header is recorded, and the subscriber receives onNext then
 * onCompleted. On either error callback it receives onError and onCompleted.
 */
package me.ele.search.biz.request;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.http.MainHandler2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.utils.request.RemoteRequestWrapper;
import me.ele.search.utils.request.SearchCallbackImpl;
import me.ele.search.xsearch.RecommendMtopRequests;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;

public class SearchRequest implements Observable.OnSubscribe {

    /**
     * Runnable that carries a parsed response. The private constructor means only code inside
     * SearchRequest can subclass it, and post() runs it on the main handler instead of the
     * caller's thread.
     */
    public abstract class ResponseTask implements Runnable {

        protected HotKeywordResponse response;

        private ResponseTask() {
        }

        public ResponseTask setResponse(HotKeywordResponse response) {
            this.response = response;
            return this;
        }

        public void post() {
            MainHandler2.MAIN_HANDLER.post(this);
        }

    }

    private MtopBusiness request;
    private AddressService service;
    private String historyWords;
    private String keyword;
    private String scene;

    /**
     * Set only when the constructor receives an XSearchActivity, otherwise null; the performance
     * tracker calls below are skipped when it is null.
     */
    private XSearchActivity activity;
    private static final String API_VERSION = "5.0";

    private HashMap<String, String> extraParams;

    public SearchRequest(AddressService service, String historyWords, String keyword, String scene, HashMap<String, String> extraParams, Activity activity) {
        this.service = service;
        this.historyWords = historyWords;
        this.keyword = keyword;
        this.scene = scene;
        this.extraParams = extraParams;
        if (activity instanceof XSearchActivity) {
            this.activity = (XSearchActivity) activity;
        }
    }

    @Override
    public void call(Object o) {
        // The raw OnSubscribe hands over an Object, so anything other than a Subscriber fails with
        // a ClassCastException.
        doRequest((Subscriber<? super HotKeywordResponse>) o);
    }

    public void doRequest(final Subscriber<? super HotKeywordResponse> subscriber) {
        // An already unsubscribed subscriber triggers no request and receives no events.
        if (!subscriber.isUnsubscribed()) {
            Map<String, String> params = new HashMap<>(8);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apiVersion", API_VERSION);

            double[] latLng = RecommendMtopRequests.getLatLng(service, activity);
            jsonObject.put("latitude", String.valueOf(latLng[0]));
            jsonObject.put("longitude", String.valueOf(latLng[1]));
            jsonObject.put("searchHistoryWords", StringUtils2.nullToEmpty(historyWords));
            jsonObject.put("cityId", StringUtils2.nullToEmpty(RecommendMtopRequests.getCityId(service, activity)));
            jsonObject.put("districtId", StringUtils2.nullToEmpty(RecommendMtopRequests.getDistrictId(service, activity)));
            jsonObject.put("prefectureId", StringUtils2.nullToEmpty(RecommendMtopRequests.getPrefectureId(service, activity)));
            jsonObject.put("kw", StringUtils2.nullToEmpty(keyword));
            jsonObject.put("scene", StringUtils2.nullToEmpty(scene));
            jsonObject.put("sversion", "15.0");
            // extraParams is added after the fixed keys, so an entry such as "scene" or "kw"
            // replaces the value set above.
            jsonObject.putAll(extraParams);
            SearchGlobal.getInstance(activity).fillExtraJson(jsonObject);
            params.put("params", JSON.toJSONString(jsonObject));

            params.put("appId", SearchSession.getInstance(activity).getTitle());
            Map<String, String> customHeaders = new HashMap<>(4);
            customHeaders.put("x-ele-scene", "search_middle_page");
            Map<String, String> dataMap = new HashMap<>();
            dataMap.putAll(params);

            final RemoteRequestWrapper wrapper = new SearchCallbackImpl(SearchSession.getInstance(activity).getTitle(), activity);

            request = RecommendMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {

                @Override
                public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object extra) {
                    if (activity != null) {
                        activity.performanceTracker.recordRequestStart();
                    }
                    // Inside run, response names the inherited HotKeywordResponse field filled by
                    // setResponse, which shadows the MtopResponse parameter of onSuccess.
                    ResponseTask task = new ResponseTask() {
                        @Override
                        public void run() {
                            if (activity != null) {
                                activity.performanceTracker.recordRequestEnd();
                            }
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }
                    };
                    HotKeywordResponse result = null;
                    // The task is run directly rather than posted, so onNext and onCompleted
                    // happen on the thread that delivers onSuccess. If parseResult or the header
                    // handling throws, the empty catch skips the task and the subscriber gets no
                    // event. The wrapper still receives result: null when parsing failed, and the
                    // parsed object when the failure came later.
                    try {
                        result = RecommendMtopRequests.parseResult(response, HotKeywordResponse.class);
                        Map<String, List<String>> headers = response.getHeaderFields();
                        if (headers != null && activity != null) {
                            List<String> rt = headers.get("s-rt");
                            if (!CollectionUtils2.isCollectionEmpty(rt)) {
                                activity.performanceTracker.recordServerTiming(rt.get(0));
                            }
                        }
                        task.setResponse(result).run();
                    } catch (Exception e) {
                    }
                    if (wrapper != null) {
                        wrapper.setResponse(result);
                    }
                }

                @Override
                public void onError(int code, MtopResponse mtopResponse, Object o) {
                    // Both error paths pass a null throwable and then call onCompleted, without
                    // checking isUnsubscribed.
                    subscriber.onError(null);
                    subscriber.onCompleted();
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    subscriber.onError(null);
                    subscriber.onCompleted();
                }
            }, false, true, customHeaders, activity);
            // The page name and the wrapper binding are applied to the business object before
            // startRequest sends it.
            RecommendMtopRequests.setPageName(request, "SearchMid");
            wrapper.bind(request);
            request.startRequest();
        }
    }

}
