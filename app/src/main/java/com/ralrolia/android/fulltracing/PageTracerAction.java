/*
 * Builds tracing spans for configured mtop APIs of traced pages by hooking the mtop request
 * lifecycle. parseMtopConfig fills two per-page API lists, first-screen and after-interactive, and
 * setup registers this object with MtopSetting only when some page has a non-empty first-screen
 * list, so parseMtopConfig must run before setup. before and after read the page tag, request and
 * statistics from the mtop context, take the uptime on the calling thread and post the span work
 * to FullTraceHandler. First-screen APIs get a child span under "Pageload_Network" that before
 * opens and after finishes, and the parent finishes once every listed API has tagged it.
 * After-interactive APIs get numbered child spans under "Pageload_Network_After_Interactive", at
 * most five per API per page tracer.
 */
package com.ralrolia.android.fulltracing;

import android.os.SystemClock;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.impl.LTSpan;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import mtopsdk.mtop.common.BizContextAction;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.MtopSetting;
import mtopsdk.mtop.util.MtopStatistics;

public class PageTracerAction implements BizContextAction {
    private final String TAG = "PageTracker";

    /**
     * Page name to the "fs_mtop_list" array; isFSMtop lowercases the request's API name before
     * calling contains, so only lowercase entries here can match.
     */
    private final JSONObject mtopConfig = new JSONObject();
    /**
     * Page name to the "after_mtop_list" array, matched the same lowercase way by isAfterMtop.
     */
    private final JSONObject afterMtopConfig = new JSONObject();
    private final int API_MAX_COUNT = 5;

    /**
     * Per page tracer call counts for after-interactive APIs; the weak keys let an entry drop out
     * once its PageTracer is no longer strongly reachable.
     */
    private final WeakHashMap<PageTracer, ApiRecord> afterMtopRecords = new WeakHashMap<>();

    /**
     * Only the first-screen config is checked, so a page that lists only after_mtop_list does not
     * cause registration on its own.
     */
    public void setup() {
        if(needRegist()){
            MtopSetting.setBizContextAction(this);
        }
    }

    private boolean needRegist() {
        for(String pageName : mtopConfig.keySet()){
            JSONArray apiArr = mtopConfig.getJSONArray(pageName);
            if(apiArr != null && !apiArr.isEmpty()){
                return true;
            }
        }
        return false;
    }

    /**
     * Expects {pageName: {"fs_mtop_list": [...], "after_mtop_list": [...]}}; blank page names,
     * empty page objects and empty lists are skipped, and a later call overwrites only the pages
     * it names.
     */
    public void parseMtopConfig(JSONObject configJson) {
        if(configJson == null || configJson.isEmpty()){
            return;
        }
        Set<String> pageNameSet = configJson.keySet();
        for (String pageName : pageNameSet) {
            if(StringUtils.isBlank(pageName)) {
                continue;
            }
            JSONObject fsMtopMap = configJson.getJSONObject(pageName);
            if (fsMtopMap == null || fsMtopMap.isEmpty()) {
                continue;
            }
            JSONArray apiList = fsMtopMap.getJSONArray("fs_mtop_list");
            if (apiList != null && !apiList.isEmpty()) {
                mtopConfig.put(pageName, apiList);
            }
            JSONArray afterMtopList = fsMtopMap.getJSONArray("after_mtop_list");
            if (afterMtopList != null && !afterMtopList.isEmpty()) {
                afterMtopConfig.put(pageName, afterMtopList);
            }
        }
    }

    @Override
    public void before(ConcurrentHashMap<String, Object> context) {
        // Requests without this page tag are not traced at all.
        Object pageObj = context.get("__FULL_TRACING_PAGE_TAG__");
        if(pageObj == null) {
            return;
        }

        final Object mtopObj = context.get("MtopRequest");
        // Taken before posting, so the start time reflects the request rather than any delay on
        // the handler queue.
        final long beforeTime = SystemClock.uptimeMillis();
        // Held weakly so the queued runnable does not keep the page alive; checkTracePage then
        // gets whatever get() returns, which may be null.
        final WeakReference<Object> pageWeak = new WeakReference<>(pageObj);

        FullTraceHandler.get().post(new Runnable() {
            @Override
            public void run() {
                ITracePage tracePage = LFTracer.inst.checkTracePage(pageWeak.get());
                if(tracePage == null || !(mtopObj instanceof MtopRequest)) {
                    return;
                }

                String apiName = getApiName((MtopRequest)mtopObj);
                if(isFSMtop(tracePage, apiName)){
                    // No first-screen child span is opened once LFTracer reports the page as
                    // finished.
                    if(!LFTracer.inst.isFinished(tracePage)) {
                        createFsMtopSpan(tracePage, apiName, beforeTime, (MtopRequest) mtopObj);
                    }
                }
            }
        });
    }

    @Override
    public void after(ConcurrentHashMap<String, Object> context) {
        Object pageObj = context.get("__FULL_TRACING_PAGE_TAG__");
        if(pageObj == null) {
            return;
        }

        final Object mtopObj = context.get("MtopRequest");
        final Object statisticsObj =context.get("mtopsdk.MtopStatistics");
        final long afterTime = SystemClock.uptimeMillis();
        final WeakReference<Object> pageWeak = new WeakReference<>(pageObj);

        FullTraceHandler.get().post(new Runnable() {
            @Override
            public void run() {
                ITracePage tracePage = LFTracer.inst.checkTracePage(pageWeak.get());
                if(tracePage == null || !(mtopObj instanceof MtopRequest)) {
                    return;
                }

                String apiName = getApiName((MtopRequest)mtopObj);

                // Both kinds of span need the statistics, so without them nothing is recorded.
                if(!(statisticsObj instanceof MtopStatistics)){
                    return;
                }

                if(isFSMtop(tracePage, apiName)){
                    if(!LFTracer.inst.isFinished(tracePage)) {
                        updateFsMtopSpan(tracePage, apiName, (MtopStatistics)statisticsObj, afterTime, (MtopRequest) mtopObj);
                    }
                }
                // An API listed in both arrays goes through both branches.
                if(isAfterMtop(tracePage, apiName)){
                    createAfterMtopSpan(tracePage, apiName, (MtopStatistics)statisticsObj);
                }
            }
        });
    }

    /**
     * Appends the request's suffix so one API can be configured per variant, e.g. "mtop.a.b" with
     * suffix "list" becomes "mtop.a.b_list", and the config must then list the suffixed name.
     */
    private String getApiName(MtopRequest mtopRequest){
        String apiName = mtopRequest.getApiName();
        Map<String, String> dataParams = mtopRequest.dataParams;
        if(dataParams == null || dataParams.isEmpty()){
            return apiName;
        }
        String apiSuffix = dataParams.get("__FULL_TRACING_REQUEST_API_SUFFIX__");
        if(StringUtils.isNotBlank(apiSuffix)) {
            apiName += "_" + apiSuffix;
        }
        return apiName;
    }

    /**
     * For example "mtop.a" gives "Pageload_Network^mtop.a".
     */
    private String getApiSpanName(String apiName){
        return "Pageload_Network^" + apiName;
    }

    /**
     * Attaches the statistics to the API's child span and finishes it at afterTime; when no child
     * is found (before did not record one), it creates one timed from the page enter time and
     * marks it with "prefetch" baggage.
     */
    private void updateFsMtopSpan(ITracePage tracePage, String apiName, MtopStatistics statistics, long afterTime, MtopRequest request){
        PageTracer pageTracer = LFTracer.inst.getPageTracer(tracePage);
        if(pageTracer == null){
            return;
        }
        Span Pageload_Network_span = LFTracer.inst.getSpan(tracePage, "Pageload_Network");
        if(!(Pageload_Network_span instanceof LTSpan)){
            return;
        }
        LTSpan span = (LTSpan)Pageload_Network_span;
        if(span.isFinished()){
            return;
        }

        Span targetSpan = pageTracer.getSpan(getApiSpanName(apiName));
        if(targetSpan == null){
            if (!"1".equals(span.getTagItem("prefetchHandled"))) {
                // time the parent span from the page enter time
                span.resetStartTime(pageTracer.getPageEnterTime());
                // This tag also keeps createFsMtopSpan from moving the parent's start again.
                Pageload_Network_span.setTag("resetStartTime", "1");
            }
            targetSpan = pageTracer.addChildSpan(apiName, Pageload_Network_span);
            if(targetSpan instanceof LTSpan){
                ((LTSpan)targetSpan).resetStartTime(pageTracer.getPageEnterTime());
                targetSpan.setBaggageItem("prefetch", "1");
                targetSpan.setBaggageItem("requestType", "MTOP");
            }
        }

        if(targetSpan != null) {
            targetSpan.setBaggageItem("network_statistics",
                    LTrackerUtils.urlEncode(LTSpanUtils.getMtopStatistics(statistics)));
            // This tag is the completion marker that checkFsMtopFinish looks for under each
            // configured API name.
            Pageload_Network_span.setTag(apiName, "1");

            Map<String, String> headers = statistics.requestHeader;
            if (headers != null) {
                String reqid = headers.get("x-eleme-requestid");
                if (StringUtils.isNotBlank(reqid)) {
                    targetSpan.setBaggageItem("x-eleme-requestid", LTrackerUtils.urlEncode(reqid));
                }
            }
            targetSpan.finish(afterTime);
        }

        // finish the parent span once every first-screen api has reported
        if(checkFsMtopFinish(tracePage, Pageload_Network_span)){
            // The parent therefore ends at the after time of whichever listed API reported last.
            Pageload_Network_span.finish(afterTime);
        }
    }

    /**
     * Each call for the same API gets the next number, e.g. the third response of "mtop.a" becomes
     * child "mtop.a.3"; from the sixth on nothing is added, though the counter keeps rising.
     */
    private void createAfterMtopSpan(ITracePage tracePage, String apiName, MtopStatistics statistics){
        PageTracer pageTracer = LFTracer.inst.getPageTracer(tracePage);
        if(pageTracer == null){
            return;
        }

        Span afterSpan = LFTracer.inst.getSpan(tracePage, "Pageload_Network_After_Interactive");
        if(!(afterSpan instanceof LTSpan)){
            return;
        }

        ApiRecord apiRecord = afterMtopRecords.get(pageTracer);
        if(apiRecord == null){
            apiRecord = new ApiRecord();
            afterMtopRecords.put(pageTracer, apiRecord);
        }
        int apiCnt = apiRecord.incrementAndGet(apiName);
        if(apiCnt > API_MAX_COUNT){
            return;
        }

        Span targetSpan = pageTracer.addChildSpan(apiName + "." + apiCnt, afterSpan, true);
        if(targetSpan instanceof LTSpan){
            ((LTSpan)targetSpan).resetStartTime(0L);
            targetSpan.setBaggageItem("requestType", "MTOP");
            targetSpan.setBaggageItem("specApiName", apiName);
            targetSpan.setBaggageItem("network_statistics",
                    LTrackerUtils.urlEncode(LTSpanUtils.getMtopStatistics(statistics)));

            Map<String, String> headers = statistics.requestHeader;
            if(headers != null) {
                String reqid = headers.get("x-eleme-requestid");
                if(StringUtils.isNotBlank(reqid)){
                    targetSpan.setBaggageItem("x-eleme-requestid", LTrackerUtils.urlEncode(reqid));
                }
            }
            targetSpan.finish(statistics.totalTime);
        }
    }

    /**
     * Returns false for a blank name or a page with no first-screen list.
     */
    private boolean isFSMtop(ITracePage pager, String apiName){
        if(StringUtils.isBlank(apiName)){
            return false;
        }
        apiName = apiName.toLowerCase();

        JSONArray apiArr = mtopConfig.getJSONArray(pager.getPageName());
        if(apiArr != null && !apiArr.isEmpty()){
            return apiArr.contains(apiName);
        }
        return false;
    }

    private boolean isAfterMtop(ITracePage pager, String apiName){
        if(StringUtils.isBlank(apiName)){
            return false;
        }
        apiName = apiName.toLowerCase();

        JSONArray apiArr = afterMtopConfig.getJSONArray(pager.getPageName());
        if(apiArr != null && !apiArr.isEmpty()){
            return apiArr.contains(apiName);
        }
        return false;
    }

    /**
     * ANDs, over every configured first-screen API of the page, whether the parent span has a tag
     * with that key; e.g. list [a, b] with only a tagged gives false. It returns true when the
     * config is empty, the span is null or the page has no list.
     */
    private boolean checkFsMtopFinish(ITracePage tracePage, Span span){
        boolean isFinish = true;
        if(mtopConfig.isEmpty() || span == null){
            return isFinish;
        }

        JSONArray fsMtops = mtopConfig.getJSONArray(tracePage.getPageName());
        if(fsMtops != null && !fsMtops.isEmpty()){
            for(int i = 0; i < fsMtops.size(); i++) {
                String api = fsMtops.getString(i);
                isFinish &= span.tags().containsKey(api);
            }
        }
        return isFinish;
    }

    private void createFsMtopSpan(ITracePage tracePage, String apiName, long start, MtopRequest request){
        if(StringUtils.isBlank(apiName)) {
            return;
        }

        Span span = LFTracer.inst.getSpan(tracePage, "Pageload_Network");
        if(!(span instanceof LTSpan)){
            return;
        }
        if (((LTSpan)span).isFinished()) {
            return;
        }
        PageTracer pageTracer = LFTracer.inst.getPageTracer(tracePage);
        if (pageTracer == null) {
            return;
        }
        // At most one child span per API per page; a repeated request is ignored here.
        if(pageTracer.hasSpan(apiName)){
            return;
        }
        Span targetSpan = pageTracer.addChildSpan(apiName, span);
        if(targetSpan != null){
            targetSpan.setBaggageItem("requestType", "MTOP");
        }
        // The parent's start moves to the first such request only once, and not at all when
        // prefetch already handled it or after resetStartTime was tagged.
        if (!"1".equals(((LTSpan)span).getTagItem("prefetchHandled")) && !"1".equals(((LTSpan)span).getTagItem("resetStartTime"))) {
            // time the parent span from the first mtop request
            ((LTSpan)span).resetStartTime(start);
            span.setTag("resetStartTime", "1");
        }
    }

    /**
     * Counts calls per API name for one page tracer, starting at 1 for the first call; the private
     * constructor leaves creation to the outer class.
     */
    public static class ApiRecord{
        private final Map<String, Integer> apiRecordCnt = new ConcurrentHashMap<>();

        private ApiRecord(){
        }

        public int incrementAndGet(String apiName){
            Integer cnt = apiRecordCnt.get(apiName);
            if(cnt == null){
                cnt = 0;
            }
            cnt++;
            apiRecordCnt.put(apiName, cnt);
            return cnt;
        }
    }
}
