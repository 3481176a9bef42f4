/*
 * Times the first load of the home recommended shop list in three stages (request, download and
 * render) and sends the results to RecommendMonitor. One shared instance is used. Callers pair
 * each start call with its matching end call, hand the network result to recordResponse, and then
 * call report. reset clears the stage costs and response fields from the previous load. The stage
 * timer and the response fields are plain instance state with no locking.
 */
package me.ele.homepage.feeds.config;

import android.text.TextUtils;

import java.util.HashMap;

import me.ele.component.m.RecommendMonitor;
import me.ele.component.pops2.request.TimeCostRecorder;

import mtopsdk.mtop.domain.MtopResponse;

public class HomeShopListTimeManager {

    public static final String TAG = "HomeShopListTimeManager";

    public static final String RECOMMEND_LIST_KEY = "ELEME_HOME_RECOMMEND_LIST";
    public static final String FIRST_PAGE_KEY = "firstPage_2";

    private static HomeShopListTimeManager instance;

    private TimeCostRecorder timer;

    private String retCode = "";
    private String retMsg = "";
    private boolean success = false;
    private String traceId = "";
    private boolean downloadEnded = false;

    private HomeShopListTimeManager() {
        timer = new TimeCostRecorder();
    }

    public static HomeShopListTimeManager getInstance() {
        // The instance is created lazily. The second null check under the class lock stops two
        // threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (HomeShopListTimeManager.class) {
                if (instance == null) {
                    instance = new HomeShopListTimeManager();
                }
            }
        }
        return instance;
    }

    public void reset() {
        // A fresh recorder drops every stage timing from the previous load. Setting downloadEnded
        // back to false makes isDownloadEnded describe only the current load.
        timer = new TimeCostRecorder();
        retCode = "";
        retMsg = "";
        success = false;
        traceId = "";
        downloadEnded = false;
    }

    // requestStart
    public void onRequestStart() {
        log("requestStart");
        timer.startStage("request");
    }

    // requestEnd
    public void onRequestEnd() {
        log("requestEnd:" + timer.stopStage("request"));
    }

    // downloadStart
    public void onDownloadStart() {
        log("downloadStart");
        timer.startStage("download");
    }

    // downloadEnd
    public void onDownloadEnd() {
        log("downloadEnd:" + timer.stopStage("download"));
        // This flag is set only here and cleared only by reset, so it stays true until reset is
        // called.
        downloadEnded = true;
    }

    // renderStart
    public void onRenderStart() {
        log("renderStart");
        // The render stage is recorded under the name show, which report reads back as renderCost.
        timer.startStage("show");
    }

    // renderEnd
    public void onRenderEnd() {
        log("renderEnd:" + timer.stopStage("show"));
    }

    public boolean isDownloadEnded() {
        return downloadEnded;
    }

    // recordResponse
    public void recordResponse(MtopResponse response, boolean success) {
        // success is stored even when response is null. In that case retCode, retMsg and traceId
        // keep whatever values they held before.
        this.success = success;
        if (response != null) {
            retCode = response.getRetCode();
            retMsg = response.getRetMsg();
            if (response.getHeaderFields() != null) {
                // The header value is concatenated with an empty string, so a missing value is
                // stored as the text null rather than a null reference.
                traceId = response.getHeaderFields().get("x-eagleeye-id") + "";
            }
        }
    }

    // report
    public void report() {
        // Failed loads are never reported, so recordResponse must have been called with success
        // true first.
        if (!success) {
            return;
        }

        String localRetCode = retCode;
        String localRetMsg = retMsg;
        String localTraceId = traceId;

        long requestCost = timer.getStageCost("request");
        long downloadCost = timer.getStageCost("download");
        long renderCost = timer.getStageCost("show");

        // For example, request 300, download 120 and render 80 give an all cost of 500, in the
        // same unit the recorder returns.
        long allCost = requestCost + downloadCost + renderCost;
        log("Shoplist firstpage:[" + HomeShopListTimeManager.RECOMMEND_LIST_KEY + "],Time Cost:"
                + "\nall:" + allCost
                + ",request:" + requestCost
                + ",download:" + downloadCost
                + ",render:" + renderCost);

        //渲染耗时超过5秒的数据不上报
        if (renderCost > 5000) {
            return;
        }

        // Loads that pass the checks above are still dropped when the shop list monitor switch is
        // off, although their costs have already been logged.
        if (!FeedsConfig.getInstance().isShopListMonitorEnabled()) {
            return;
        }

        String source = TextUtils.isEmpty("mtop") ? "null" : "mtop";
        String retSuccess = success ? "1" : "0";
        // An empty or null return code is sent as the text null, matching the other placeholder
        // fields.
        localRetCode = TextUtils.isEmpty(localRetCode) ? "null" : localRetCode;

        HashMap<String, Object> args = new HashMap<>();
        args.put("errorMsg", localRetMsg);
        args.put("traceId", localTraceId);
        args.put("request", requestCost);
        args.put("download", downloadCost);
        args.put("render", renderCost);

        String groupName = "HomeReco";

        // Four events share the same args map and tags, and each carries its own cost: request,
        // then fetchTemplate with the download cost, then render, then all with the sum.
        RecommendMonitor.trackRecommendTiming(RECOMMEND_LIST_KEY, "request", "end", "shoplist",
                FIRST_PAGE_KEY, source, retSuccess, localRetCode, "null", "null",
                groupName, requestCost, args);

        RecommendMonitor.trackRecommendTiming(RECOMMEND_LIST_KEY, "fetchTemplate", "end", "shoplist",
                FIRST_PAGE_KEY, source, retSuccess, localRetCode, "null", "null",
                groupName, downloadCost, args);

        RecommendMonitor.trackRecommendTiming(RECOMMEND_LIST_KEY, "render", "end", "shoplist",
                FIRST_PAGE_KEY, source, retSuccess, localRetCode, "null", "null",
                groupName, renderCost, args);

        RecommendMonitor.trackRecommendTiming(RECOMMEND_LIST_KEY, "all", "end", "shoplist",
                FIRST_PAGE_KEY, source, retSuccess, localRetCode, "null", "null",
                groupName, allCost, args);

    }

    public static void log(String msg) {
        FeedsLogger.log(TAG, msg);
    }
}
