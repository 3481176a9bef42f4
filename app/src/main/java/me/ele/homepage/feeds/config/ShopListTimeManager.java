/*
 * Measures how long the home recommendation shop list takes on its first load, and reports those
 * times to the recommend-list monitor. One shared instance times three stages on a single
 * StageTimer: request, download, and render (stored under the stage name "show"). Each stage is
 * bounded by a mark…Start and mark…End pair. recordResponse keeps the network result's success
 * flag, code, message and trace id. report then sums the stage costs, logs them, and sends four
 * timing events if the checks pass; reset clears all of this so the next load starts fresh.
 */
package me.ele.homepage.feeds.config;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.monitor.RecommendListMonitor;
import me.ele.component.pops2.request.StageTimer;
import me.ele.homepage.utils.Log;

import mtopsdk.mtop.domain.MtopResponse;

public class ShopListTimeManager {
    private static transient IpChange $ipChange;

    public static final String PAGE_TAG = "firstPage_2";
    public static final String BIZ_NAME = "ELEME_HOME_RECOMMEND_LIST";
    public static final String TAG = "HomeShopListTimeManager";

    /**
     * All three stages live on this one timer; reset replaces it with a new StageTimer rather than
     * removing stage entries one by one.
     */
    private StageTimer timer = new StageTimer();
    private String retCode = "";
    private String retMsg = "";
    private boolean requestSuccess = false;
    private String traceId = "";

    /**
     * Set only by markDownloadEnd and cleared only by reset, so it tells callers whether the
     * download stage finished since the last reset.
     */
    private boolean downloaded = false;

    private ShopListTimeManager() {

    }

    /**
     * The instance is built lazily by the holder class on the first call, and class initialisation
     * makes that creation happen once even across threads.
     */
    public static ShopListTimeManager getInstance() {
        // When a replacement is registered for this method id, the call is forwarded to it and the
        // body below is skipped; every method here starts the same way.
        if (AndroidInstantRuntime.support($ipChange, "46142")) {
            return (ShopListTimeManager) $ipChange.ipc$dispatch("46142", new Object[0]);
        }
        return InstanceHolder.instance;
    }

    /**
     * Call this before a new load, otherwise stage costs and response fields from the previous
     * load would be reported again.
     */
    public void reset() {
        if (AndroidInstantRuntime.support($ipChange, "46168")) {
            $ipChange.ipc$dispatch("46168", new Object[]{this});
            return;
        }
        timer = new StageTimer();
        retCode = "";
        retMsg = "";
        requestSuccess = false;
        traceId = "";
        downloaded = false;
    }

    public void markRequestStart() {
        if (AndroidInstantRuntime.support($ipChange, "46160")) {
            $ipChange.ipc$dispatch("46160", new Object[]{this});
            return;
        }
        log("requestStart");
        // The stage name must match the one given to endStage here and to getStageCost in report.
        timer.startStage("request");
    }

    public void markRequestEnd() {
        if (AndroidInstantRuntime.support($ipChange, "46164")) {
            $ipChange.ipc$dispatch("46164", new Object[]{this});
            return;
        }
        // endStage's return value is only logged; the cost used for reporting is read again in
        // report.
        log("requestEnd:" + timer.endStage("request"));
    }

    public void markDownloadStart() {
        if (AndroidInstantRuntime.support($ipChange, "46139")) {
            $ipChange.ipc$dispatch("46139", new Object[]{this});
            return;
        }
        log("downloadStart");
        timer.startStage("download");
    }

    public void markDownloadEnd() {
        if (AndroidInstantRuntime.support($ipChange, "46140")) {
            $ipChange.ipc$dispatch("46140", new Object[]{this});
            return;
        }
        log("downloadEnd:" + timer.endStage("download"));
        downloaded = true;
    }

    public void markRenderStart() {
        if (AndroidInstantRuntime.support($ipChange, "46154")) {
            $ipChange.ipc$dispatch("46154", new Object[]{this});
            return;
        }
        log("renderStart");
        // Render timing uses the stage name "show", which report reads back as the render cost.
        timer.startStage("show");
    }

    public void markRenderEnd() {
        if (AndroidInstantRuntime.support($ipChange, "46157")) {
            $ipChange.ipc$dispatch("46157", new Object[]{this});
            return;
        }
        log("renderEnd:" + timer.endStage("show"));
    }

    public boolean isDownloaded() {
        if (AndroidInstantRuntime.support($ipChange, "46146")) {
            return (Boolean) $ipChange.ipc$dispatch("46146", new Object[]{this});
        }
        return downloaded;
    }

    /**
     * isSuccess is stored even when response is null, in which case the code, message and trace id
     * keep their earlier values.
     */
    public void recordResponse(MtopResponse response, boolean isSuccess) {
        if (AndroidInstantRuntime.support($ipChange, "46171")) {
            $ipChange.ipc$dispatch("46171", new Object[]{this, response, isSuccess});
            return;
        }
        this.requestSuccess = isSuccess;

        if (null != response) {
            this.retCode = response.getRetCode();
            this.retMsg = response.getRetMsg();
            Map<String, List<String>> headerFields = response.getHeaderFields();
            if (null != headerFields) {
                // The trace id comes from the x-eagleeye-id response header and is left unchanged
                // when the response has no header map.
                this.traceId = String.valueOf(headerFields.get("x-eagleeye-id"));
            }
        }
    }

    public void report() {
        if (AndroidInstantRuntime.support($ipChange, "46134")) {
            $ipChange.ipc$dispatch("46134", new Object[]{this});
            return;
        }
        // Nothing is logged or sent for a failed request, so failures leave no timing record here.
        if (!requestSuccess) {
            return;
        }

        String retCode = this.retCode;
        String retMsg = this.retMsg;
        String traceId = this.traceId;

        // 测速计时
        long request = timer.getStageCost("request");
        long download = timer.getStageCost("download");
        long show = timer.getStageCost("show");
        // The total is the sum of the three stages, for example request 120 + download 80 + render
        // 300 gives all = 500.
        long allDuration = request + download + show;
        log("Shoplist firstpage:[" + BIZ_NAME + "],Time Cost:\n"
                + "all:" + allDuration + ","
                + "request:" + request + ","
                + "download:" + download + ","
                + "render:" + show);

        // A render stage over 5000 ms is dropped before upload, although its numbers were already
        // logged above.
        if (show > 5000) {
            return;
        }

        // Uploading also depends on the remote feed config switch; with it off, only the log line
        // above is produced.
        if (!HomeFeedsConfig.getInstance().isRecomTimeReport()) {
            return;
        }

        // The same ext map goes with all four events, so each event carries every stage cost plus
        // the message and trace id.
        HashMap<String, Object> ext = new HashMap<>();
        ext.put("errorMsg", retMsg);
        ext.put("traceId", traceId);
        ext.put("request", request);
        ext.put("download", download);
        ext.put("render", show);

        //protocol
        String protocol = TextUtils.isEmpty("mtop") ? "null" : "mtop";
        // Always "1" at this point, since failed requests returned early.
        String successStr = requestSuccess ? "1" : "0";
        String retCodeStr = TextUtils.isEmpty(retCode) ? "null" : retCode;

        // request
        RecommendListMonitor.reportRecommendListTiming(BIZ_NAME, "request", "end", "shoplist",
                PAGE_TAG, protocol, successStr, retCodeStr, "null", "null", "HomeReco",
                request, ext);
        // download
        RecommendListMonitor.reportRecommendListTiming(BIZ_NAME, "fetchTemplate", "end", "shoplist",
                PAGE_TAG, protocol, successStr, retCodeStr, "null", "null", "HomeReco",
                download, ext);

        //render
        RecommendListMonitor.reportRecommendListTiming(BIZ_NAME, "render", "end", "shoplist",
                PAGE_TAG, protocol, successStr, retCodeStr, "null", "null", "HomeReco",
                show, ext);

        // all
        RecommendListMonitor.reportRecommendListTiming(BIZ_NAME, "all", "end", "shoplist",
                PAGE_TAG, protocol, successStr, retCodeStr, "null", "null", "HomeReco",
                allDuration, ext);

    }

    public static void log(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "46150")) {
            $ipChange.ipc$dispatch("46150", new Object[]{msg});
            return;
        }
        Log.i(TAG, msg);
    }

    /**
     * Holder idiom: the nested class is initialised only when getInstance first touches it.
     */
    private static final class InstanceHolder {
        private static final ShopListTimeManager instance = new ShopListTimeManager();
    }
}
