/*
 * Builds and maintains one page's load-timing trace as a tree of spans under a root span named
 * Pageload_FirstScreen. start() creates a fixed set of phase spans (before-load, interactive with
 * page-init/network/render/visible children, after-interactive), and lifecycle callbacks such as
 * onRenderStart, onPageVisible, addAct2FragSpan and checkPageBefore later close spans or move
 * their start and end times. Every span created is kept in a concurrent map keyed by its uniqueId,
 * so finish() can close all open spans at once and stamp each with analytics page identifiers
 * gathered into UTInfo. Most operations are gated by a started flag that start() sets and finish()
 * clears, so calls only take effect between those two.
 */
package com.ralrolia.android.fulltracing;

import android.os.SystemClock;

import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.abtest.ABTMonitor;
import com.ralrolia.android.fulltracing.itrace.IFullTracer;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.ralrolia.android.ltracker.PageInfo;
import com.ralrolia.android.ltracker.SpmLogCator;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.CollectionsUtils;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.ReflectUtils;
import com.taobao.opentracing.api.Span;
import com.taobao.opentracing.api.Tracer;
import com.taobao.opentracing.impl.LTSpan;
import com.taobao.opentracing.impl.LTTracer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PageTracer implements IFullTracer {
    /**
     * True from the middle of start() until finish(); span creation, timing getters and finish()
     * all return early while it is false.
     */
    private final AtomicBoolean INITED = new AtomicBoolean(false);
    /**
     * Set once checkPageBefore has decoded non-blank source params, so the click-time adjustment
     * runs at most once per tracer.
     */
    private final AtomicBoolean pageBeforeReady = new AtomicBoolean(false);

    private final ITracePage tracePage;
    /**
     * Holds every span created by this tracer, keyed by uniqueId; it is iterated by finish(),
     * sortSpan and release(), and getSpan/hasSpan look up by that same key.
     */
    private final Map<String, LTSpan> spanMap;
    /**
     * Set to null by release(); the public addChildSpan overloads then return null instead of
     * building spans.
     */
    private LTTracer tracer;

    /**
     * Page analytics identifiers copied into span baggage by checkPageInfo; they stay null until
     * checkPageBefore fills them.
     */
    private final UTInfo utInfo;
    private LTSpan rootSpan;
    /**
     * Phase spans under the interactive span (pageInit, network, render, visible) plus the
     * interactive span itself, kept so callbacks can end or shift them directly.
     */
    private LTSpan pageInitSpan, interactiveSpan, renderSpan, networkSpan, visibleSpan;
    private LTSpan afterInteractiveSpan, networkAfterInteractiveSpan;
    /**
     * Both are created already finished in start() and are re-ended by onRenderStart or
     * checkPageBefore once the real times are known.
     */
    private LTSpan beforeLoadSpan, clickToEnterSpan;

    public PageTracer(ITracePage tracePage) {
        this.tracePage = tracePage;
        tracer = new LTTracer();
        spanMap = new ConcurrentHashMap<>();
        utInfo = new UTInfo();
    }

    @Override
    public void start() {
        // A second start() while running is ignored, so the span tree is built only once per
        // start/finish cycle.
        if (isStarted()) {
            return;
        }
        SpmLogCator.debug("PageTracker", "start:" + (tracePage != null ? tracePage.getPageIdentity() : ""));

        // rootSpan
        Span span = tracer.buildSpan("Pageload_FirstScreen").start();
        if (span instanceof LTSpan) {
            rootSpan = (LTSpan)span;
        }
        spanMap.put(rootSpan.uniqueId(), rootSpan);
        // Must be set before the init calls below, because addChildSpan refuses to create spans
        // unless the tracer is started.
        INITED.set(true);

        // Order matters: the interactive spans are parented to rootSpan and the phase spans to
        // interactiveSpan, so each parent exists before its children are built.
        initBeforeLoadSpan();
        initInteractiveSpan();
        initAfterInteractiveSpan();
    }

    /**
     * Both spans are finished as soon as they are made, giving placeholder end times; ClickToEnter
     * is a child of Pageload_Before, so beforeLoadSpan must be assigned first.
     */
    private void initBeforeLoadSpan(){
        Span span = addChildSpan("Pageload_Before", rootSpan);
        if (span instanceof LTSpan) {
            beforeLoadSpan = (LTSpan) span;
            beforeLoadSpan.finish();
        }
        span = addChildSpan("Pageload_ClickToEnter", beforeLoadSpan);
        if (span instanceof LTSpan) {
            clickToEnterSpan = (LTSpan) span;
            clickToEnterSpan.finish();
        }
    }

    private void initInteractiveSpan() {
        // Interactive span
        Span span = addChildSpan("Pageload_Interactive", rootSpan);
        if (span instanceof LTSpan) {
            interactiveSpan = (LTSpan) span;
        }

        // addSpan parents to interactiveSpan, so PageInit, Network and Render are all children of
        // the Pageload_Interactive span created just above.
        span = addSpan("Pageload_PageInit");
        if (span instanceof LTSpan) {
            pageInitSpan = (LTSpan) span;
        }
        span = addSpan("Pageload_Network");
        if (span instanceof LTSpan) {
            networkSpan = (LTSpan) span;
        }
        span = addSpan("Pageload_Render");
        if (span instanceof LTSpan) {
            renderSpan = (LTSpan) span;
        }

        // The visible span is created with a single tag KEY_CUSTOM_SPAN_INDEX set to "0"; the
        // other phase spans carry no tags.
        Map<String, String> cMap = new HashMap<>();
        cMap.put("KEY_CUSTOM_SPAN_INDEX", "0");
        span = addChildSpan("Pageload_Visible", interactiveSpan, cMap);
        if (span instanceof LTSpan) {
            visibleSpan = (LTSpan) span;
        }
    }

    private void initAfterInteractiveSpan(){
        Span span = addChildSpan("Pageload_After_Interactive", rootSpan);
        if (span instanceof LTSpan) {
            afterInteractiveSpan = (LTSpan) span;
        }

        span = addChildSpan("Pageload_Network_After_Interactive", afterInteractiveSpan);
        if (span instanceof LTSpan) {
            networkAfterInteractiveSpan = (LTSpan) span;
        }
    }

    public void onRenderStart(){
        onRenderStart(SystemClock.uptimeMillis());
    }

    /**
     * Marks the switch from page init to rendering at one instant: page init ends, the render
     * span's start moves to that time, and the before-load span ends there too.
     */
    public void onRenderStart(long time){
        if (pageInitSpan != null) {
            pageInitSpan.finish(time);
        }
        if (renderSpan != null) {
            renderSpan.resetStartTime(time);
        }
        if (beforeLoadSpan != null){
            // The before-load span was already finished in start(), so it is reopened first to
            // allow a new end time to be recorded.
            beforeLoadSpan.reopen();
            beforeLoadSpan.finish(time);
        }
    }

    public void onPageVisible(){
        onPageVisible(SystemClock.uptimeMillis());
    }

    /**
     * Ends only the visible span; the interactive span and the other phases stay open until
     * finish() or their own callbacks.
     */
    public void onPageVisible(long time){
        if (visibleSpan != null) {
            visibleSpan.finish(time);
        }
    }

    @Override
    public Span addSpan(String spanName){
        if (!isStarted()){
            return null;
        }
        return addChildSpan(spanName, interactiveSpan);
    }

    @Override
    public Span addChildSpan(String spanName, Span spanParent) {
        return addChildSpan(spanName, spanParent, null);
    }

    public Span addChildSpan(String spanName, Span spanParent, Map<String, String> cMap) {
        return addChildSpan(spanName, spanParent, false, cMap);
    }

    public Span addChildSpan(String spanName, Span spanParent, boolean force) {
        return addChildSpan(spanName, spanParent, force, null);
    }

    /**
     * With force set, a span can be created after finish() has cleared the started flag; without
     * it such calls return null.
     */
    public Span addChildSpan(String spanName, Span spanParent, boolean force, Map<String, String> cMap) {
        Span span = null;
        if (tracer != null) {
           span = addChildSpan(tracer.buildSpan(spanName), spanParent, force, cMap);
        }
        return span;
    }

    @Override
    public Span beforeOfSpan(String spanName, Span spanChild) {
        if (!isStarted()){
            return null;
        }
        LTTracer.LTSpanBuilder builder = tracer.buildSpan(spanName);
        builder.addReference("before_of", spanChild.context());
        Span span = builder.start();
        spanMap.put(((LTSpan)span).uniqueId(), (LTSpan) span);
        sortSpan(span, spanChild);
        SpmLogCator.debug("PageTracker", "addChildSpan:" + span.operationName() + ";page:" + (tracePage != null ? tracePage.getPageIdentity() : ""));
        return span;
    }

    /**
     * Shared builder path for every child span: sets the parent, copies non-blank tag keys from
     * cMap, starts the span and registers it in spanMap under its uniqueId.
     */
    private Span addChildSpan(Tracer.SpanBuilder builder, Span spanParent, boolean force, Map<String, String> cMap){
        if (!isStarted() && !force){
            return null;
        }
        builder.asChildOf(spanParent);

        if(null != cMap && !cMap.isEmpty()){
            for (String key : cMap.keySet()){
                if (StringUtils.isNotBlank(key)) {
                    builder.withTag(key, cMap.get(key));
                }
            }
        }
        Span span = builder.start();

        spanMap.put(((LTSpan)span).uniqueId(), (LTSpan) span);
        SpmLogCator.debug("PageTracker", "addChildSpan:" + span.operationName() + ";page:" + (tracePage != null ? tracePage.getPageIdentity() : ""));
        return span;
    }

    @Override
    public void finish() {
        finish(SystemClock.uptimeMillis());
    }

    /**
     * Closes the trace at the given uptime, stamps page info on every span, then clears the
     * started flag so later calls become no-ops.
     */
    public void finish(long time) {
        if (!isStarted()) {
            return;
        }

        SpmLogCator.debug("PageTracker", "finish:" + (tracePage != null ? tracePage.getPageIdentity() : ""));
        long latestNetworkFinishTime = 0;
        for (LTSpan span : spanMap.values()) {
            if (span != null) {
                checkPageInfo(span);
                // Every open span is ended at time except the one whose uniqueId is
                // Pageload_Network; the network span is ended separately below.
                if (!span.isFinished() && !"Pageload_Network".equals(span.uniqueId())){
                    span.finish(time);
                }

                // Spans whose parentSpanName baggage is Pageload_Network feed the latest finish
                // time; for example children ending at 1200 and 1500 make the network span end at
                // 1500.
                if ("Pageload_Network".equals(span.getBaggageItem("parentSpanName"))) {
                    latestNetworkFinishTime = Math.max(latestNetworkFinishTime, span.finishTime());
                }
            }
        }

        if (!networkSpan.isFinished()) {
            // With no network children, the network span ends at its own start time, giving it
            // zero length instead of stretching to the page finish.
            if (latestNetworkFinishTime <= 0) {
                latestNetworkFinishTime = networkSpan.startTime();
            }
            networkSpan.finish(latestNetworkFinishTime);
        }

        INITED.set(false);
    }

    private void checkPageInfos() {
        for (LTSpan span : spanMap.values()) {
            if (span != null) {
                checkPageInfo(span);
            }
        }
    }

    /**
     * Copies each non-blank UTInfo field into the span's baggage, while lft_class_identity is
     * always set from the page name.
     */
    private void checkPageInfo(Span span) {
        if(span != null){
            if (StringUtils.isNotBlank(utInfo.pageSpm)) {
                span.setBaggageItem("lft_page_spm", utInfo.pageSpm);
            }
            if (StringUtils.isNotBlank(utInfo.pageSpmUrl)) {
                span.setBaggageItem("lft_page_spm_url", utInfo.pageSpmUrl);
            }
            if (StringUtils.isNotBlank(utInfo.pvid)) {
                span.setBaggageItem("alsc_pvid", utInfo.pvid);
            }
            if (StringUtils.isNotBlank(utInfo.pageCreateId)) {
                span.setBaggageItem("alsc_page_createid", utInfo.pageCreateId);
            }
            if (StringUtils.isNotBlank(utInfo.sessionId)) {
                span.setBaggageItem("ut_session", utInfo.sessionId);
            }
            span.setBaggageItem("lft_class_identity", tracePage.getPageName());
        }
    }

    @Override
    public Span getSpan(String spanName){
        return spanMap.get(spanName);
    }

    public LTTracer.LTSpanBuilder buildSpan(String operationName){
        return tracer.buildSpan(operationName);
    }

    public boolean isStarted(){
        return INITED.get();
    }

    /**
     * @return page create time, -1 if Not Init
     */
    private long getPageStartTime() {
        if (!isStarted()){
            return -1L;
        }
        return rootSpan.startTime();
    }

    /**
     * 进入渲染前，-1 if Not Init
     */
    private long getRenderStartTime(){
        if (!isStarted()){
            return -1L;
        }
        return renderSpan.startTime();
    }

    /**
     * Non-positive times are ignored; otherwise the root, before-load and click-to-enter spans all
     * start at the given time, while their end times are left unchanged.
     */
    public void resetStartTime(long time){
        if (time > 0){
            rootSpan.resetStartTime(time);
            beforeLoadSpan.resetStartTime(time);
            clickToEnterSpan.resetStartTime(time);
        }
    }

    /**
     * Returns the interactive span's start time, or -1 when the tracer is not started or that span
     * is missing.
     */
    public long getPageEnterTime() {
        if (!isStarted()){
            return -1L;
        }
        return interactiveSpan != null ? interactiveSpan.startTime() : -1L;
    }

    /**
     * Extends the page timing back to an earlier request time; for example, request 1000 and page
     * enter 1200 add an Activity->Fragment span from 1000 to 1200 under page init.
     */
    public void addAct2FragSpan(long requestTime){
        long pageEnterTime = getPageEnterTime();
        if (requestTime < pageEnterTime) {
            Span span = addChildSpan("Pageload_Activity->Fragment", pageInitSpan);
            if (span instanceof LTSpan) {
                ((LTSpan)span).resetStartTime(requestTime);
                span.finish(pageEnterTime);
            }
        }
        // These four start times move to requestTime even when it is not earlier than the page
        // enter time, in which case no extra span is made.
        rootSpan.resetStartTime(requestTime);
        interactiveSpan.resetStartTime(requestTime);
        pageInitSpan.resetStartTime(requestTime);
        visibleSpan.resetStartTime(requestTime);
    }

    @Override
    @Deprecated
    public JSONArray getSpanList(){
        JSONArray jsonArray = new JSONArray();
        for (LTSpan Span : spanMap.values()) {
            jsonArray.add(LTSpanUtils.span2Json(Span));
        }
        return jsonArray;
    }

    @Override
    public JSONObject getPageTracing() {
        JSONObject root = new JSONObject();
        JSONObject expInfo = ABTMonitor.inst.getExperiInfo(utInfo.pageSpm);
        if (!expInfo.isEmpty()) {
            root.put("expInfo", expInfo);
        }
        return root;
    }

    @Override
    public void release(){
        SpmLogCator.debug("PageTracker", "release:" + (tracePage != null ? tracePage.getPageIdentity() : ""));
        if (tracePage != null) {
            tracePage.release();
        }

        for (LTSpan span : spanMap.values()) {
            span.release();
        }
        rootSpan = null;
        interactiveSpan = null;
        spanMap.clear();
        tracer = null;
    }

    /**
     * Reports true when not started, including after finish(); otherwise it reflects the root
     * span, and any exception from it is swallowed and reported as false.
     */
    public boolean isFinished(){
        if (!isStarted()){
            return true;
        }
        try {
            if (rootSpan != null) {
                return rootSpan.isFinished();
            }
        } catch (Throwable e) {
            // ignore
        }
        return false;
    }

    public boolean hasSpan(String spanName){
        return spanMap.get(spanName) != null;
    }

    /**
     * Inserts newSpan at beforeSpan's index by shifting siblings up one; e.g. with beforeSpan id
     * 0.1.2, siblings 0.1.2 and 0.1.3 become 0.1.3 and 0.1.4, and newSpan takes 0.1.2.
     */
    private void sortSpan(Span newSpan, Span beforeSpan) {
        if (beforeSpan == null || newSpan == null) {
            return;
        }

        String parentSpanName = beforeSpan.getBaggageItem("parentSpanName");
        String parentSpanId = beforeSpan.getBaggageItem("parentSpanId");
        if (StringUtils.isBlank(parentSpanName)){
            return;
        }
        // Only the last dot-separated segment of the span id is the index; if it is not an
        // integer, nothing is reordered.
        final String[] keyArray = beforeSpan.context().toSpanId().split("\\.");
        int spanIndex;
        int maxIndex;
        try {
            maxIndex = spanIndex = Integer.parseInt(keyArray[keyArray.length - 1]);
        } catch (Throwable e) {
            // ignore
            return;
        }
        for (LTSpan span : spanMap.values()) {
            if (span == null) {
                continue;
            }
            final String[] keyArray2 = span.context().toSpanId().split("\\.");
            int indexAdd = 1;
            int nowIndex = 0;
            try {
                nowIndex = Integer.parseInt(keyArray2[keyArray2.length - 1]);
            } catch (Throwable e) {
                // ignore
                continue;
            }

            // A span shifts only when its parentSpanId baggage equals the value read from
            // beforeSpan's parentSpanName baggage and its index is at least spanIndex; spans with
            // non-numeric ids are skipped.
            if (parentSpanName.equals(span.getBaggageItem("parentSpanId"))
                    && spanIndex <= nowIndex) {
                nowIndex += indexAdd;
                ReflectUtils.setDeclaredValue(span.context(), "spanId", parentSpanId + "." + nowIndex);
                maxIndex = Math.max(maxIndex, nowIndex);
            }
        }
        // Set after the loop because newSpan is already in spanMap and may have been shifted by
        // it; the recorded maximum index is stored per trace id and parent id.
        ReflectUtils.setDeclaredValue(newSpan.context(), "spanId", parentSpanId + "." + spanIndex);
        LTSpan.setChildIndexMax(newSpan.context().toTraceId() + parentSpanId, maxIndex);
    }

    /**
     * Reads the page's analytics info to fill UTInfo and, when the page was opened from a recorded
     * click, moves the trace start back to the click time.
     */
    public void checkPageBefore() {
        SpmLogCator.debug("PageTracker", "checkPageBefore tracePage:" + this.tracePage);
        // Skipped once source params have been handled, or when the tracer is not started and the
        // fulltrace_ignore_pagebefore_after_finish switch is enabled.
        if (!pageBeforeReady.get() && !(!isStarted() && UTMonitorSwitcher.isLTrackerEnable("fulltrace_ignore_pagebefore_after_finish"))) {
            if (this.tracePage == null) {
                return;
            }

            Object page = this.tracePage.getTracePage();
            SpmLogCator.debug("PageTracker", "checkPageBefore page:" + page);
            if (page == null) {
                return;
            }
            PageInfo pageInfo = TrackerHelper.instance.getPageInfoByView(page);
            if (pageInfo != null) {
                SpmLogCator.debug("PageTracker", "checkPageBefore pageSpm:" + pageInfo.spm);
                boolean restored = false;
                // A blank spm keeps the earlier value, but pvid, create id and session id are
                // overwritten every call, even with null.
                if (StringUtils.isNotBlank(pageInfo.spm)) {
                    this.utInfo.pageSpm = pageInfo.spm;
                }
                this.utInfo.pvid = pageInfo.pageId;
                this.utInfo.pageCreateId = pageInfo.pageCreateId;
                this.utInfo.sessionId = LTracker.getSessionId();
                Map<String, String> pageTrackParam = LTrackerPageHelper.getPageProperties(page);
                String sourceParams = "";
                if (CollectionsUtils.isNotEmpty(pageTrackParam)) {
                    sourceParams = pageTrackParam.get("ltracker_source_params");
                    this.utInfo.pageSpmUrl = pageTrackParam.get("spm-url");
                    // A restored page view marked by __ltracker_is_restore_pv__ equal to "1" skips
                    // the click-time adjustment, though UTInfo is still filled.
                    restored = "1".equals(pageTrackParam.get("__ltracker_is_restore_pv__"));
                }
                SpmLogCator.debug("PageTracker", "checkPageBefore sourceParams:" + sourceParams);
                if (StringUtils.isNotBlank(sourceParams) && !restored) {
                    sourceParams = LTrackerUtils.urlDecode(sourceParams);
                    if (StringUtils.isNotBlank(sourceParams)) {
                        this.pageBeforeReady.set(true);
                        JSONObject jsonObject = JSON.parseObject(sourceParams);
                        String clickTime = jsonObject.getString("ltracker_record_uptime");
                        if (StringUtils.isNotBlank(clickTime)) {
                            long uptime = Long.parseLong(clickTime);
                            // pageStart is read before resetStartTime moves the root, so it still
                            // holds the original page start and is used as the click-to-enter end.
                            long pageStart = getPageStartTime();
                            // Example: click uptime 5000, root start 5300, render start 5600 give
                            // root, before and click spans starting at 5000, click-to-enter ending
                            // at 5300 and before-load at 5600.
                            if (uptime > 0 && pageStart > 0 && pageStart > uptime) {
                                this.resetStartTime(uptime);
                                LTSpanUtils.finishSpan(clickToEnterSpan, pageStart);
                                long renderStart = getRenderStartTime();
                                if (renderStart > 0) {
                                    LTSpanUtils.finishSpan(beforeLoadSpan, renderStart);
                                } else {
                                    LTSpanUtils.finishSpan(beforeLoadSpan, pageStart);
                                }
                            }

                        }
                    }
                }
                // Stamps the updated page identifiers onto every span created so far; spans
                // created later get them when finish() runs.
                checkPageInfos();
            }
        }
    }

    /**
     * Plain holder for the page analytics identifiers; fields start null and are written only by
     * checkPageBefore.
     */
    private static class UTInfo {
        public String pageSpm;
        public String pageSpmUrl;
        public String pvid;
        public String pageCreateId;
        public String sessionId;

        private UTInfo() {
        }
    }
}
