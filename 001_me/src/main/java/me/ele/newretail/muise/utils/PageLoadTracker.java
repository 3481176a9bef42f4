/*
 * Stamps the stages of one page load into a reused PageTimingRecord and reports them through Track
 * and WeexMonitor. start() zeroes the record and then stamps the start time, and the mark methods
 * stamp System.currentTimeMillis() into record fields whose names differ from the stages they
 * mark. reportUsableTime turns those stamps into cost fields and sends them. It then sets the
 * record's fromCache flag, which makes later calls do nothing until start() or reset() clears it;
 * markCompleted sets the same flag to suppress reporting. setPreResult and reportWlmCacheHit add
 * preload flags, a download count and their own Track metrics.
 */
package me.ele.newretail.muise.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.monitor.MUSMonitor;

import java.util.HashMap;

import me.ele.muise.render.EleWeexRenderMonitor;
import me.ele.muise.render.WeexMonitor;
import me.ele.muise.tools.WeexInstanceHelper;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.muise.events.MuiseRenderResult;
import me.ele.pkg_sdk.api.PkgSdkApiImpl;
import me.ele.pkg_sdk.api.PrefetchCache2;

public class PageLoadTracker {

    /**
     * The *TimeKey constants are the field names of the usable-time metric. usePreKey and
     * useActivePreKey are used both as field names and as tag keys, while isV2Key is used only as
     * a tag key.
     */
    public static final String eshopTimeKey = "nr_eshop_time";
    public static final String shopDetailTimeKey = "nr_shop_detail_time";
    public static final String bigMarketTimeKey = "nr_big_market_time";
    public static final String windvaneTimeKey = "windvane_time";
    public static final String xshopinitTimeKey = "xshopinit_time";
    public static final String musInitTimeKey = "mus_init_time";
    public static final String setDataTimeKey = "set_data_time";
    public static final String wlmDownloadTimeKey = "wlm_download_time";
    public static final String webGetPreDataTimeKey = "web_get_pre_data_time";
    public static final String netTimeKey = "net_time";
    public static final String apmUsableTimeKey = "apm_usable_time";
    public static final String usePreKey = "use_pre";
    public static final String useActivePreKey = "use_active_pre";
    public static final String isV2Key = "is_v2";
    /**
     * Fields are repurposed: domReady means container start, finish means container end,
     * preRequest means prepare start, dataStart means prepare end, dataEnd means WLM start,
     * renderEnd holds a WLM download count rather than a time, resultTime holds the init cost,
     * requestStart means data set, and firstPaint means the usable moment.
     */
    private PageTimingRecord timing;

    private String pkgName;
    private String pkgVersion;
    private String pageUrl;
    private boolean usePkg;
    private boolean isV2;

    public PageLoadTracker(String url) {
        timing = new PageTimingRecord(url);
    }

    public void start() {
        reset();
        timing.setStartTime(System.currentTimeMillis());
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setPkgVersion(String pkgVersion) {
        this.pkgVersion = pkgVersion;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /**
     * 是否使用的包资源动态加载
     */
    public void setUsePkg(boolean usePkg) {
        this.usePkg = usePkg;
    }

    public void setIsV2(boolean isV2) {
        this.isV2 = isV2;
    }

    public void markContainerStart() {
        timing.setDomReadyTime(System.currentTimeMillis());
    }

    public void markContainerEnd() {
        timing.setFinishTime(System.currentTimeMillis());
    }

    public void setInitCost(long time) {
        timing.setResultTime(time);
    }

    public void markPrepareStart() {
        timing.setPreRequestTime(System.currentTimeMillis());
    }

    public void markPrepareEnd() {
        timing.setDataStartTime(System.currentTimeMillis());
    }

    /**
     * Zero means unset, and reset() restores zero, so only the first call after start() stamps a
     * time.
     */
    public void markWlmStartIfUnset() {
        if (timing.getDataEndTime() == 0) {
            timing.setDataEndTime(System.currentTimeMillis());
        }
    }

    @SuppressLint("RestrictedApi")
    public void reportWlmCacheHit(MUSInstance instance) {
        try {
            MUSMonitor monitor = WeexInstanceHelper.getMonitor2(instance);
            long size = 0;
            if (monitor != null) {
                MUSMonitor.Count count = (MUSMonitor.Count) monitor.getDetailSummary().get("page_wlm_download");
                if (count != null) {
                    size = new Double(count.last()).longValue(); // 取最后一个记录
                }
            }
            timing.setRenderEndTime(size);
            boolean wlmCacheHit = size == 0; // wlm的任何资源都没有下载
            PrefetchCache2 handler = PkgSdkApiImpl.getInstance();
            Track.timing("nr_wlm_cache_hit", wlmCacheHit ? 1 : 0).
                    putTag("page", timing.getUrl()).
                    putTag("usePkg", usePkg ? "1" : "0").
                    putTag("is_v2", isV2 ? "1" : "0").
                    putTag("usePkgSDK", handler.contains(pkgName) ? "1" : "0").
                    send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void markDataSet() {
        timing.setRequestStartTime(System.currentTimeMillis());
    }

    /**
     * Clears only the timing stamps and flags. Extras, the package fields, the page URL and isV2
     * survive, so they carry over to the next start().
     */
    public void reset() {
        if (timing != null) {
            timing.setFromPreload(false);
            timing.setError(false);
            timing.setFromCache(false);
            timing.setDomReadyTime(0L);
            timing.setFinishTime(0L);
            timing.setStartTime(0L);
            timing.setDataStartTime(0L);
            timing.setDataEndTime(0L);
            timing.setRenderEndTime(0L);
            timing.setResultTime(0L);
            timing.setRequestStartTime(0L);
            timing.setFirstPaintTime(0L);
        }
    }

    public void markRenderStart() {
        timing.setFirstPaintTime(System.currentTimeMillis());
    }

    /**
     * The error flag of the record holds the value returned by EshopChannelUtils.isActive, and
     * reportUsableTime sends that flag as use_active_pre.
     */
    public void setPreResult(MuiseRenderResult result, String send) {
        if (result == null || result.data == null) {
            return;
        }
        timing.setFromPreload(EshopChannelUtils.isPreRequestEnabled(result.data));
        timing.setError(EshopChannelUtils.isActive(result.data));
        Logger2.infoAlt("setPreResult", "usepre = " + timing.isFromPreload());
        reportPreRequest(result, send);
    }

    private void reportPreRequest(MuiseRenderResult muiseRenderResult, String send) {
        try {
            JSONObject json = muiseRenderResult.data;
            // used stays 1000 when the data has no usePreRequest key. isActive is read only when
            // usePreRequest equals 1.
            int used = 1000;
            boolean active = false;
            if (json.containsKey("usePreRequest")) {
                used = json.getInteger("usePreRequest");
                if (used == 1 && json.containsKey("isActive")) {
                    active = json.getBoolean("isActive");
                }
            }
            int type = muiseRenderResult.pageType;
            String name = "";
            String page = "";
            // A pageType outside 0 to 3 leaves name and page empty, and page is set only for types
            // 0 and 1.
            switch (type) {
                case 0:
                    name = "eshop_pre_request";
                    page = "eshop_tab";
                    break;
                case 1:
                    name = "eshop_pre_request";
                    page = "eshop_page";
                    break;
                case 2:
                    name = "market_pre_request";
                    break;
                case 3:
                    name = "shop_detail_pre_request";
                    break;
            }
            Track.count(name).
                    putField("used", used).
                    putField("active", active ? 1 : 0).
                    putTag("page", page).
                    send();
            // The "_new" event carries the same used, active and page values as string tags, plus
            // the send tag, and is built only when send is non-empty.
            if (!TextUtils.isEmpty(send)) {
                Track.event(name + "_new").
                        putTag("send", send).
                        putTag("used", String.valueOf(used)).
                        putTag("active", active ? "1" : "0").
                        putTag("page", page);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addExtras(HashMap<String, String> params) {
        // The merged entries go out as tags in reportUsableTime, and reset() does not remove them.
        timing.getExtras().putAll(params);
    }

    public void markCompleted() {
        // Setting fromCache here makes any later reportUsableTime skip, so calling this first
        // suppresses the usable-time report.
        if (timing != null) {
            timing.setFromCache(true);
        }
    }

    /**
     * Overwrites firstPaint with the current time, which marks the usable moment. It then
     * completes the tags and sends one metric keyed by the page URL. After that it marks the
     * record as reported and, if a page name resolves, commits a WeexMonitor entry.
     */
    public void reportUsableTime() {
        try {
            if (timing != null && !timing.isFromCache()) {
                markRenderStart();

                // If markDataSet was never called, the WLM start stamp stands in for it, so the
                // set-data cost is measured from WLM start.
                if (timing.getRequestStartTime() == 0) {
                    timing.setRequestStartTime(timing.getDataEndTime());
                }

                HashMap<String, String> extras = timing.getExtras();
                PrefetchCache2 handler = PkgSdkApiImpl.getInstance();
                if (extras != null) {
                    extras.put(usePreKey, timing.isFromPreload() ? "1" : "0");
                    extras.put(isV2Key, isV2 ? "1" : "0");
                    extras.put(useActivePreKey, timing.isError() ? "1" : "0");
                    extras.put("usePkg", usePkg ? "1" : "0");
                    extras.put("usePkgSDK", handler.contains(pkgName) ? "1" : "0");
                }
                Track.count(timing.getUrl()).
                        putField(apmUsableTimeKey, timing.getFirstPaintCost()).
                        putField(windvaneTimeKey, timing.getDomReadyCost()).
                        putField(xshopinitTimeKey, timing.getDomReadyToFinishCost()).
                        putField(musInitTimeKey, timing.getDataCost()).
                        putField(setDataTimeKey, timing.getRequestToFirstPaintCost()).
                        putField(wlmDownloadTimeKey, timing.getRenderEndTime()).
                        putField(webGetPreDataTimeKey, timing.getPreRequestTime() - timing.getDataEndTime()).
                        putField(netTimeKey, timing.getResultTime()).
                        putField(usePreKey, timing.isFromPreload() ? 1 : 0).
                        putField(useActivePreKey, timing.isError() ? 1 : 0).
                        putTags(timing.getExtras()).
                        send();
                // Marks this load as reported, so a repeated call does nothing until start() or
                // reset().
                timing.setFromCache(true);
                String pageName = EleWeexRenderMonitor.resolvePageNameLegacy(pageUrl, pkgVersion);
                if (!TextUtils.isEmpty(pageName)) {
                    WeexMonitor.newBuilder(pageName)
                            .setUsableTime(timing.getFirstPaintCost())
                            .setInitTime(timing.getDataCost())
                            .setDataTime(timing.getRequestToFirstPaintCost())
                            .setContainerTime(timing.getDomReadyToFinishCost() + timing.getDomReadyCost())
                            .setDownloadTime(timing.getRenderEndTime())
                            .setCacheHit(timing.getRenderEndTime() == 0)
                            .commit();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
