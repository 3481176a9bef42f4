/*
 * Collects timestamps and flags for one page load in a PageTiming, then reports them to business
 * tracking and to Weex performance monitoring. A load cycle begins with start(), which clears the
 * stored values and records the start time. The mark methods then write the current time into
 * particular PageTiming fields as each stage finishes. recordPreResult and reportWlmCache store
 * pre-request and offline-download results and send their own events. reportUsableTime sends the
 * combined event once per cycle, guarded by the prefetched flag. reportWlmCache has to run after
 * start(), because reset() clears the download time it stores.
 */
package me.ele.newretail.muise.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.monitor.MUSMonitor;

import java.util.HashMap;

import me.ele.muise.monitor.WeexPerfMonitor;
import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.muise.bridge.MuisePerfEvent;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.pkg_sdk.prefetch.PrefetchManager2;

public class PagePerfTracker {

    /**
     * The page name becomes the business event name in reportUsableTime and the page parameter of
     * the cache event.
     */
    public PagePerfTracker(String pageName) {
        timings = new PageTiming(pageName);
    }

    public void start() {
        reset();
        timings.setStartTime(System.currentTimeMillis());
    }

    public void setPkgName(String name) {
        pkgName = name;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPageUrl(String url) {
        pageUrl = url;
    }

    public void setUsePkg(boolean value) {
        this.usePkg = value;
    }

    public void setIsV2(boolean v) {
        this.isV2 = v;
    }

    /**
     * Written to the ready time field. The mark methods store into PageTiming fields whose names
     * differ from the stage they mark, so check the setter when tracing a reported value.
     */
    public void markWlmStart() {
        timings.setReadyTime(System.currentTimeMillis());
    }

    public void markWebStart() {
        timings.setRenderTime(System.currentTimeMillis());
    }

    /**
     * Unlike the mark methods, this stores a duration the caller measured, not a timestamp, and it
     * is reported as net_time.
     */
    public void setWlmDuration(long wlmCost) {
        timings.setIdleTime(wlmCost);
    }

    public void markMusInit() {
        timings.setPreloadTime(System.currentTimeMillis());
    }

    public void markDataSet() {
        timings.setRequestTime(System.currentTimeMillis());
    }

    public void markFirstPaint() {
        // Only the first paint after start() or reset() is kept; later calls find a non-zero end
        // time and leave it alone.
        if (timings.getEndTime() == 0) {
            timings.setEndTime(System.currentTimeMillis());
        }
    }

    public void markPreDataDone() {
        timings.setLoadStartTime(System.currentTimeMillis());
    }

    /**
     * The page name, the extras map and the fields set through setters are left untouched, so
     * extras added in an earlier cycle are still sent.
     */
    public void reset() {
        if (timings != null) {
            timings.setHit(false);
            timings.setFailed(false);
            timings.setPrefetched(false);
            timings.setReadyTime(0);
            timings.setRenderTime(0);
            timings.setStartTime(0);
            timings.setRequestTime(0);
            timings.setEndTime(0);
            timings.setFinishTime(0);
            timings.setIdleTime(0);
            timings.setLoadStartTime(0);
            timings.setResponseTime(0);
        }
    }

    public void markPageReady() {
        timings.setResponseTime(System.currentTimeMillis());
    }

    public void recordPreResult(MuisePerfEvent event, String request) {
        if (event != null && event.data != null) {
            // The hit and failed flags hold the pre-request enabled and active results, which
            // reportUsableTime sends as use_pre and use_active_pre.
            timings.setHit(EShopUtils.isPreRequestEnabled(event.data));
            timings.setFailed(EShopUtils.isActive(event.data));
            NrLog.remoteInfo("setPreResult", "usepre = " + timings.isHitFlag());

            reportPreRequest(event, request);
        }
    }

    private void reportPreRequest(MuisePerfEvent event, String send) {
        try {
            // 1000 marks a missing usePreRequest flag, otherwise its value is reported
            int used = 1000;
            boolean active = false;
            JSONObject extra = event.data;
            if (extra.containsKey("usePreRequest")) {
                // isActive is read only when usePreRequest equals 1. For example, usePreRequest 0
                // reports used 0 and active 0 even if isActive is true.
                if ((used = extra.getInteger("usePreRequest")) == 1) {
                    if (extra.containsKey("isActive")) {
                        active = extra.getBoolean("isActive");
                    }
                }
            }

            String eventName = "";
            String page = "";
            // Types 0 and 1 share one event name and differ only by page. Types 2 and 3 send an
            // empty page, and any other type leaves both the event name and the page empty.
            switch (event.type) {
                case 0:
                    page = "eshop_tab";
                    eventName = "eshop_pre_request";
                    break;
                case 1:
                    page = "eshop_page";
                    eventName = "eshop_pre_request";
                    break;
                case 2:
                    eventName = "market_pre_request";
                    break;
                case 3:
                    eventName = "shop_detail_pre_request";
                    break;
            }

            Tracking.newBusinessEvent(eventName)
                    .putParam("used", used)
                    .putParam("active", active ? 1 : 0)
                    .putStringParam("page", page)
                    .commit();
            // The second, count-style event is built only when a non-empty request string was
            // passed in.
            if (!TextUtils.isEmpty(send)) {
                Tracking.newCountEvent(eventName + "_new")
                        .putStringParam("send", send)
                        .putStringParam("used", String.valueOf(used))
                        .putParam("active", active ? "1" : "0")
                        .putStringParam("page", page);
            }

        } catch (Exception e) {
            // A failure while reading the payload or building the events is printed and swallowed,
            // so the caller never sees it.
            e.printStackTrace();
        }

    }

    public void addExtras(HashMap<String, String> extras) {
        // Entries merge into the extras map that reportUsableTime sends. Keys it writes itself,
        // such as usePkg, overwrite entries with the same name.
        timings.getExtras().putAll(extras);
    }

    /**
     * Setting the prefetched flag here makes reportUsableTime return without reporting until the
     * next reset.
     */
    public void markPreUsed() {
        if (timings != null) {
            timings.setPrefetched(true);
        }
    }

    public void reportUsableTime() {
        try {
            if (timings != null) {
                // The prefetched flag also works as a sent-once guard: it is set after the
                // business event below, so repeat calls in the same cycle do nothing.
                if (timings.isPrefetchedFlag()) {
                    return;
                }

                markPageReady();

                // When markPreDataDone was never called, the load start falls back to the
                // first-paint time instead of staying zero.
                if (timings.getLoadStartTime() == 0) {
                    timings.setLoadStartTime(timings.getEndTime());
                }

                HashMap<String, String> map = timings.getExtras();
                PrefetchManager2 prefetchManager2 = PkgApiImpl.getInstance();
                // The string flags go into extras so that they travel with the business event
                // through putStringParams.
                if (map != null) {
                    // 是否使用Pre数据更新Xshop
                    map.put(PagePerfTracker.usePreKey, timings.isHitFlag() ? "1" : "0");
                    // 是否V2
                    map.put(PagePerfTracker.isV2Key, isV2 ? "1" : "0");
                    // 使用的Pre数据由主动请求预拉的
                    map.put(PagePerfTracker.useActivePreKey, timings.isFailedFlag() ? "1" : "0");
                    // 是否使用离线包打开
                    map.put("usePkg", usePkg ? "1" : "0");
                    // 数据是否走的SDK缓存
                    map.put("usePkgSDK", prefetchManager2.hasData(pkgName) ? "1" : "0");
                }

                Tracking.newBusinessEvent(timings.getPageName())
                        .putParam(apmUsableTimeKey, timings.getResponseCost())
                        .putParam(windvaneTimeKey, timings.getReadyCost())
                        .putParam(xshopInitTimeKey, timings.getRenderCost())
                        .putParam(musInitTimeKey, timings.getRequestCost())
                        .putParam(setDataTimeKey, timings.getLoadCost())
                        .putParam(wlmDownloadTimeKey, timings.getFinishTime())
                        .putParam(webGetPreDataTimeKey, timings.getPreloadTime() - timings.getEndTime())
                        .putParam(netTimeKey, timings.getIdleTime())
                        .putParam(usePreKey, timings.isHitFlag() ? 1 : 0)
                        .putParam(useActivePreKey, timings.isFailedFlag() ? 1 : 0)
                        .putStringParams(timings.getExtras())
                        .commit();

                // Set before the Weex report, so a failure there still leaves this cycle counted
                // as reported.
                timings.setPrefetched(true);

                // Muise性能上报
                String url = WeexRenderMonitor.getPageNameFromUrl(pageUrl, pageId);
                // The Weex report is skipped when no page name can be derived from the URL and the
                // page id.
                if (!TextUtils.isEmpty(url)) {
                    // A zero download time, whether stored by reportWlmCache or left by reset, is
                    // reported as a cache hit.
                    WeexPerfMonitor.newBuilder(url)
                            .putNumber(apmUsableTimeKey, timings.getResponseCost())
                            .putNumber(musInitTimeKey, timings.getRequestCost())
                            .putNumber(setDataTimeKey, timings.getLoadCost())
                            .putNumber("container_init_time", timings.getRenderCost() + timings.getReadyCost())
                            .withWlmDownloadTime(timings.getFinishTime())
                            .withWlmCacheHit(timings.getFinishTime() == 0)
                            .report();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("RestrictedApi")
    public void reportWlmCache(MUSInstance instance) {
        try {
            // Only the last sample of the page_wlm_download counter is used. With no monitor or no
            // counter, the duration stays 0.
            MUSMonitor monitor2 = WeexInstanceUtils.getMonitor2(instance);
            long duration = 0;
            if (monitor2 != null) {
                MUSMonitor.Count count = (MUSMonitor.Count) monitor2.getDetailSummary().get("page_wlm_download");
                if (count != null) {
                    duration = new Double(count.last()).longValue();
                }
            }
            // Stored as the finish time, which reportUsableTime sends as wlm_download_time, so
            // this call must come before that report.
            timings.setFinishTime(duration);
            // 0 对应 缓存命中
            int hit = duration != 0 ? 0 : 1;

            PrefetchManager2 prefetchManager2 = PkgApiImpl.getInstance();

            Tracking.newTimingEvent("nr_wlm_cache_hit", hit)
                    .putStringParam("page", timings.getPageName())
                    .putParam("usePkg", usePkg ? "1" : "0")
                    .putParam("is_v2", isV2 ? "1" : "0")
                    .putParam("usePkgSDK", prefetchManager2.hasData(pkgName) ? "1" : "0")
                    .commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created once in the constructor and reused across cycles; reset() only clears its values.
     */
    private PageTiming timings;
    /**
     * Key looked up in the prefetch manager to report whether the data came from the SDK cache.
     */
    private String pkgName;
    private String pageId;
    /**
     * Combined with pageId to form the Weex monitor page name in reportUsableTime.
     */
    private String pageUrl;
    private boolean usePkg;
    private boolean isV2;
    /**
     * Parameter names shared by the tracking and Weex reports.
     */
    public final static String eshopTimeKey = "nr_eshop_time";
    public final static String shopDetailTimeKey = "nr_shop_detail_time";
    public final static String bigMarketTimeKey = "nr_big_market_time";
    public final static String windvaneTimeKey = "windvane_time";
    public final static String xshopInitTimeKey = "xshopinit_time";
    public final static String musInitTimeKey = "mus_init_time";
    public final static String setDataTimeKey = "set_data_time";
    public final static String wlmDownloadTimeKey = "wlm_download_time";
    public final static String webGetPreDataTimeKey = "web_get_pre_data_time";
    public final static String netTimeKey = "net_time";
    public final static String apmUsableTimeKey = "apm_usable_time";
    public final static String usePreKey = "use_pre";
    public final static String useActivePreKey = "use_active_pre";
    public final static String isV2Key = "is_v2";
}
