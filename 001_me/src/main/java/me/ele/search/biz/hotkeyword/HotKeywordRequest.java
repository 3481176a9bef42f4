/*
 * Builds and sends the hot-keyword request for the search middle page as an Rx OnSubscribe, then
 * hands the parsed response to the subscriber. When subscribed, call forwards to fetchHotKeywords.
 * That method packs location, history words, keyword, scene and the extra parameters into one JSON
 * "params" string, adds a scene header, and starts an MtopBusiness. The listener on that business
 * parses the first result and emits it through a ResponseTask. The constructor first folds
 * Rainbow-configured debug feed parameters into the extra parameters. downloadTemplates is a
 * separate static step: it loads the response's templates and drops any feeds and blocks whose
 * template did not load.
 */
package me.ele.search.biz.hotkeyword;

import android.app.Activity;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.alimuise.MUSTemplateManager;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.weex_framework.downloader.IMUSTemplateManager;
import com.taobao.search.rainbow.Rainbow;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.http.MainHandlerHolder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.template.TemplateInfo;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.BDXFeeds;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.utils.mtop.MtopListener2;
import me.ele.search.utils.mtop.ResultCallbackImpl;
import me.ele.search.xsearch.SearchMtopRequests;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;

public class HotKeywordRequest implements Observable.OnSubscribe {

    private AddressService locationProvider;
    private String historyWords;
    private String keyword;
    private String scene;
    private HashMap<String, String> extraParams;
    private MtopBusiness mtopBusiness;
    private XSearchActivity searchActivity;
    /**
     * Sent as the "apiVersion" field inside the serialized params.
     */
    private static final String apiVersion = "4.0";


    public HotKeywordRequest(AddressService locationProvider, String historyWords, String keyword,
                             String scene, HashMap<String, String> extraParams, Activity searchActivity) {
        this.locationProvider = locationProvider;
        this.historyWords = historyWords;
        this.keyword = keyword;
        this.scene = scene;
        // The caller's map is modified in place and kept by reference, so the debug entries end up
        // in the caller's map too.
        this.extraParams = addDebugFeedParams(extraParams);
        // Any other Activity leaves searchActivity null. The response callbacks check for null
        // before touching the performance tracker, but the location and session lookups still
        // receive null.
        if (searchActivity instanceof XSearchActivity) {
            this.searchActivity = (XSearchActivity) searchActivity;
        }

    }

    @Override
    public void call(Object o) {
        fetchHotKeywords((Subscriber<? super HotKeywordResponse>) o);
    }

    public void fetchHotKeywords(final Subscriber<? super HotKeywordResponse> subscriber) {

        // Nothing is built or sent for a subscriber that has already unsubscribed.
        if (subscriber.isUnsubscribed()) {
            return;
        }
        Map<String, String> queryParams = new HashMap<>(8);

        JSONObject json = new JSONObject();
        json.put("apiVersion", apiVersion);
        // Index 0 is read as latitude and index 1 as longitude; both go out as strings.
        double[] userLocation = SearchMtopRequests.getLatLng(locationProvider, searchActivity);
        json.put("latitude", String.valueOf(userLocation[0]));
        json.put("longitude", String.valueOf(userLocation[1]));
        json.put("searchHistoryWords", StringUtils2.nullToEmpty(historyWords));
        json.put("cityId", StringUtils2.nullToEmpty(SearchMtopRequests.getCityId(locationProvider, searchActivity)));
        json.put("districtId", StringUtils2.nullToEmpty(SearchMtopRequests.getDistrictId(locationProvider, searchActivity)));
        json.put("prefectureId", StringUtils2.nullToEmpty(SearchMtopRequests.getPrefectureId(locationProvider, searchActivity)));
        json.put("kw", StringUtils2.nullToEmpty(keyword));
        json.put("scene", StringUtils2.nullToEmpty(scene));
        json.put("sversion", "11.3");
        // Extra entries are copied after the fixed keys, so an extra entry named "scene" or "kw"
        // replaces the value set above. fillExtraJson then runs last on the same object.
        json.putAll(extraParams);
        SearchGlobal.getInstance(searchActivity).fillExtraJson(json);
        // The whole JSON object travels as a single string under "params". The session's suggest
        // code is sent as appId.
        queryParams.put("params", JSON.toJSONString(json));
        queryParams.put("appId", SearchSession.getInstance(searchActivity).getSuggestCode());

        Map<String, String> mtopRequestHeaders = new HashMap<>(4);
        mtopRequestHeaders.put("x-ele-scene", "search_middle_page");

        Map<String, String> mtopLogParams = new HashMap<>();
        mtopLogParams.putAll(queryParams);

        // This listener receives the parsed response after every success, even a null one. It is
        // bound to the business before startRequest.
        MtopListener2 resultListener = new ResultCallbackImpl(
                SearchSession.getInstance(searchActivity).getSuggestCode(), searchActivity);

        mtopBusiness = SearchMtopRequests.createRecommendBusiness(queryParams,
                new IRemoteBaseListener() {

                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                                          Object o) {
                        if (searchActivity != null) {
                            searchActivity.performanceTracker.onResponseArrived();
                        }
                        // run reads the response field set through withResponse. Here it is called
                        // directly on the callback thread rather than through post.
                        final ResponseTask task = new ResponseTask() {
                            @Override
                            public void run() {
                                if (searchActivity != null) {
                                    searchActivity.performanceTracker.onResultDispatched();
                                }
                                if (!subscriber.isUnsubscribed()) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                }
                            }
                        };
                        // If parsing or the header read throws, the exception is swallowed and
                        // task.run is skipped; resp may then still be null when passed to
                        // resultListener.
                        HotKeywordResponse resp = null;
                        try {
                            resp = SearchMtopRequests.parseFirstResult(mtopResponse,
                                    HotKeywordResponse.class);

                            Map<String, List<String>> headers = mtopResponse.getHeaderFields();
                            if (headers != null && searchActivity != null) {
                                // The first value of the "s-rt" response header is recorded as the
                                // server time.
                                List<String> headRT = headers.get("s-rt");
                                if (!CollectionUtils2.isEmpty(headRT)) {
                                    searchActivity.performanceTracker.setServerTime(headRT.get(0));
                                }
                            }
                            task.withResponse(resp).run();
                        } catch (Exception ignored) {

                        }

                        if (resultListener != null) {
                            resultListener.onResult(resp);
                        }
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        // Both failure callbacks pass a null throwable to onError and then call
                        // onCompleted.
                        subscriber.onError(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        subscriber.onError(null);
                        subscriber.onCompleted();
                    }
                }, false, true,
                mtopRequestHeaders, searchActivity);

        SearchMtopRequests.setBusinessPageName(mtopBusiness, "SearchMid");

        resultListener.bindBusiness(mtopBusiness);
        mtopBusiness.startRequest();
    }

    /**
     * Reads a Rainbow test value and matches it by prefix. For example, "feeds-shop-2" sets
     * debugFeedType "feeds" and debugFeedCode "FEED_HORIZONTAL_CARD,FEED_COMPACT_CARD". An empty
     * value, or one with no matching prefix, leaves the map unchanged. The same map is returned.
     */
    private static HashMap<String, String> addDebugFeedParams(HashMap<String, String> extraParams) {
        String code = Rainbow.loadTestValueFromConfig("tbAndroidXSearchBDXing");
        String defaultCode = "baseline";
        if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(defaultCode)) {
            try {
                if (code.startsWith("tabbed")) {
                    extraParams.put("debugFeedType", "tabbed");
                    extraParams.put("debugFeedCode", "FEED_VERTICAL_CARD,FEED_WORD_VERTICAL_CARD");
                } else if (code.startsWith("feeds-board")) {
                    extraParams.put("debugFeedType", "feeds");
                    extraParams.put("debugFeedCode", "FEED_VERTICAL_CARD,FEED_WORD_VERTICAL_CARD");
                } else if (code.startsWith("feeds-shop")) {
                    extraParams.put("debugFeedType", "feeds");
                    extraParams.put("debugFeedCode", "FEED_HORIZONTAL_CARD,FEED_COMPACT_CARD");
                }
            } catch (Exception e) {

            }
        }
        return extraParams;
    }

    /**
     * An inner class with a private constructor, so tasks can only be created inside this request.
     * withResponse returns the task itself so that a call can be chained onto it.
     */
    public abstract class ResponseTask implements Runnable {
        protected HotKeywordResponse response;

        private ResponseTask() {
        }

        public ResponseTask withResponse(HotKeywordResponse response) {
            this.response = response;
            return this;
        }


        /**
         * Queues the task on the main-thread handler instead of running it on the caller's thread.
         */
        public void post() {
            MainHandlerHolder.MainThreadHandler.post(this);
        }
    }

    /**
     * Turns each TemplateInfo into a binary TemplateBean and downloads or loads every template
     * synchronously with a timeout argument of 10000. Results are keyed by URL, and a feed or
     * block is kept only if its tItemType maps, through bizType, to a URL present in the result.
     * Items with an empty tItemType are kept. Returns null without touching the response when
     * there are no templates.
     */
    public static IMUSTemplateManager.TemplateTasksResult downloadTemplates(HotKeywordResponse response) {
        IMUSTemplateManager.TemplateTasksResult templateTasksResult = null;
        if (response != null && response.meta != null && response.meta.templates != null && response.meta.templates.size() != 0) {
            Map<String, String> bizTypeToUrlMap = new HashMap<>();
            Map<String, TemplateBean> templateBeanMap = new HashMap<>();
            for (TemplateInfo info : response.meta.templates) {
                TemplateBean templateBean = new TemplateBean();
                templateBean.url = info.url;
                templateBean.md5 = info.md5;
                templateBean.dItemType = info.templateDItemType;
                templateBean.templateName = info.templateName;
                templateBean.version = info.version;
                templateBean.binary = true;
                // Keyed by template name, so two infos with the same name produce one download
                // task, and the later bean wins.
                templateBeanMap.put(info.templateName, templateBean);
                bizTypeToUrlMap.put(info.bizType, info.url);
            }
            List<IMUSTemplateManager.DownloadTask> downloadTaskList = new ArrayList<>();
            for (TemplateBean templateBean : templateBeanMap.values()) {
                downloadTaskList.add(new IMUSTemplateManager.DownloadTask(templateBean.url, templateBean.templateName, templateBean.md5));
            }
            templateTasksResult = MUSTemplateManager.getInstance().syncDownloadOrLoadCache(downloadTaskList, 10000l, null);
            if (response.feeds != null) {
                Iterator<BDXFeeds> it = response.feeds.iterator();
                while (it.hasNext()) {
                    BDXFeeds feeds = it.next();
                    if (!TextUtils.isEmpty(feeds.tItemType)) {
                        if (!templateTasksResult.result.containsKey(bizTypeToUrlMap.get(feeds.tItemType))) {
                            it.remove();
                        }
                    }
                }
            }
            if (response.blocks != null) {
                Iterator<HotKeywordResponse.Block> it = response.blocks.iterator();
                while (it.hasNext()) {
                    HotKeywordResponse.Block block = it.next();
                    if (!TextUtils.isEmpty(block.tItemType)) {
                        if (!templateTasksResult.result.containsKey(bizTypeToUrlMap.get(block.tItemType))) {
                            it.remove();
                        }
                    }
                }
            }
            // Only templates that actually loaded are attached, keyed by bizType and paired with
            // their loaded result.
            for (TemplateInfo info : response.meta.templates) {
                if (templateTasksResult.result.containsKey(info.url)) {
                    if (response.templateFiles == null) {
                        response.templateFiles = new HashMap<>();
                    }
                    response.templateFiles.put(info.bizType, Pair.create(info, templateTasksResult.result.get(info.url)));
                }
            }
        }
        return templateTasksResult;
    }
}
