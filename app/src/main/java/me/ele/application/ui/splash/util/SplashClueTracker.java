/*
 * Records diagnostic clues along the splash-ad pipeline (launch, cached ads, daily limits, control
 * requests and responses, lock waits, show points, spotlight animation) as APFAnswers events, and
 * mirrors key steps to the local log under the "SplashEle" tag. Each report method builds its
 * payload inside a Runnable handed to runTracked, which runs it on TaskCoordinator once APF is
 * initialized and otherwise queues it in DelayedTaskRunner. Every event carries the shared static
 * uuid so that one process's events can be joined. Some methods also call SplashTracker2 directly
 * on the caller's thread, outside the deferred Runnable, so those exposures are recorded even
 * while APF tracking is still queued.
 */
package me.ele.application.ui.splash.util;

import android.content.SharedPreferences;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.application.biz.model.SpotlightAd;
import me.ele.application.ui.splash.SplashAdManager;
import me.ele.application.ui.splash.SplashDataFetcher;
import me.ele.application.ui.splash.limit.SplashLimitManager;
import me.ele.application.ui.tools.DelayedTaskRunner;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.log.LogUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SplashClueTracker {

    private static final String TAG = "SplashEle";

    public interface LogTags {
        String CONTROL_LOGIC = "量控逻辑";
        String DISPLAY = "展示";
        String SPOTLIGHT = "聚光灯";
        String LINK = "链路";
    }

    /**
     * Generated once when the class loads and attached as "UUID" to every event this class sends;
     * it is public and non-final, so any reassignment changes the id carried by Runnables that
     * have not run yet.
     */
    public static String uuid = UUID.randomUUID().toString();

    /**
     * Cleared by the first reportLaunch Runnable that runs, so only that one event in the process
     * reports cold=true.
     */
    private static final AtomicBoolean coldStart = new AtomicBoolean(true);

    /**
     * Writes synchronously on the calling thread; the Runnables below use this form because they
     * already run off the caller.
     */
    public static void logInfo(String type, String data) {
        LogUtil2.log(TAG, type, Log.INFO, data);
    }

    public static void logWarn(String type, String data) {
        LogUtil2.log(TAG, type, Log.WARN, data);
    }

    /**
     * Posts the log write to TaskCoordinator, so the entry may appear after log lines written
     * later by synchronous calls.
     */
    public static void logInfoAsync(final String type, final String data) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.log(TAG, type, Log.INFO, data);
            }
        });
    }

    public static void logWarnAsync(final String type, final String data) {
        TaskCoordinator.execute(new Runnable() {
            @Override
            public void run() {
                LogUtil2.log(TAG, type, Log.WARN, data);
            }
        });
    }

    public static void reportOverview() {
        // Sends a snapshot of the cached splash ads and the stored limit settings as
        // "splashClue_overview".
        runTracked(new Runnable() {
            @Override
            public void run() {
                List<SpotlightAd> cache = SplashAdManager.getCachedAds();
                HashMap<String, Object> params = new HashMap<>();
                params.put("UUID", uuid);
                List<Object> items = new ArrayList<>();
                // A null or empty cache sets code -1 and leaves items empty, so cache_items is
                // serialized as "[]".
                if (CollectionUtils2.isCollectionNotEmpty(cache)) {
                    for (SpotlightAd ad : cache) {
                        items.add(ad.getProblemClue());
                    }
                } else {
                    params.put("code", -1);
                }
                // Missing keys fall back to a daily max of 2 and an empty trace id.
                SharedPreferences spf = SplashPrefs.getInstance().getPreferences();
                params.put("daily_max", spf.getInt("splash_daily_count", 2));
                params.put("cache_traceID", spf.getString("splash_recall_traceid", ""));
                // The clues are sent as one JSON array string rather than as a nested list.
                params.put("cache_items", JSONObject.toJSONString(items));
                params.put("lowLimit_threshold", SplashLimitManager.getInstance().getThreshold());
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_overview", params, null, "splash", LogLevel2.Error);
            }
        });
    }

    public static void reportLaunch() {
        runTracked(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                // The flag is tested when the Runnable runs, not when reportLaunch is called, so
                // if launches were queued before APF init, the first queued one to run gets true
                // and the rest get false.
                map.put("cold", coldStart.compareAndSet(true, false));
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_launch", map, null, "splash", LogLevel2.Error);
            }
        });
    }

    /**
     * Reports that the day's exposure cap was hit, with a fixed message, code -1 and the current
     * display count.
     */
    public static void reportLimit() {
        runTracked(new Runnable() {
            @Override
            public void run() {
                String ret = "Over Max-Exposure-Times Of the day";
                logInfo("展示", ret);
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                map.put("result", ret);
                map.put("showCount", SplashDisplayStats.getDisplayCount());
                map.put("code", -1);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_limit", map, null, "splash", LogLevel2.Error);
                // Called inside the Runnable, so the elasticity inventory exposure is also delayed
                // until APF is ready.
                SplashTracker2.trackElasticityInventoryExpo();
            }
        });
    }

    /**
     * An empty ret means the limit check passed and is sent with code 0; any text is a failure
     * reason and is sent with code -1.
     */
    public static void reportLimitResult(final List<SpotlightAd> ad, final SpotlightAd displayItem, final String ret, final Object extra) {
        runTracked(new Runnable() {
            @Override
            public void run() {
                logInfo("展示", ret);
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                map.put("result", ret);
                map.put("extra", extra);
                map.put("code", TextUtils.isEmpty(ret) ? 0 : -1);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_limit", map, null, "splash", LogLevel2.Error);
            }
        });
        // Runs right away on the caller's thread, not in the deferred Runnable, and only when ret
        // holds a failure reason.
        if (!TextUtils.isEmpty(ret)) {
            SplashTracker2.trackVirtualSplashExpo(ad, displayItem, ret);
        }
    }

    // Runs the task right away once APF is initialized, otherwise queues it until then
    public static void runTracked(Runnable runnable) {
        // When not initialized, the Runnable is kept by DelayedTaskRunner and runs later, so the
        // values it reads (cache, prefs, coldStart) are read at that later time.
        if (DelayedTaskRunner.getInstance().isApfInitialized()) {
            TaskCoordinator.execute(runnable);
        } else {
            DelayedTaskRunner.getInstance().addApfAnswerTask(runnable);
        }
    }

    /**
     * Same as the detail form with isBirthday fixed to false.
     */
    public static void reportControlRequest(final boolean isSpecial, final boolean isWhite, final boolean useHttp, final JSONObject params) {
        reportControlRequestDetail(isSpecial, isWhite, false, useHttp, params);
    }

    /**
     * Decides which reason to report for a control request; the checks run in order white,
     * birthday, special, so with isWhite and isSpecial both true only the white reason is sent.
     */
    public static void reportControlRequestDetail(final boolean isSpecial, final boolean isWhite, final boolean isBirthday, final boolean useHttp, final JSONObject params) {
        runTracked(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                // Each skip branch sends code -2 with its reason and returns, so params is never
                // attached in those cases.
                if (isWhite) {//加白不请求量控
                    logInfo(LogTags.CONTROL_LOGIC, "加白不请求量控");
                    map.put("result", "加白不请求量控");
                    map.put("code", -2);
                    APFAnswers.getInstance().trackClickWithBuilder("splashClue_control_request", map, null, "splash", LogLevel2.Error);
                    return;
                }
                if (isBirthday) {//生日不请求量控
                    logInfo(LogTags.CONTROL_LOGIC, "生日不请求量控");
                    map.put("result", "生日不请求量控");
                    map.put("code", -2);
                    APFAnswers.getInstance().trackClickWithBuilder("splashClue_control_request", map, null, "splash", LogLevel2.Error);
                    return;
                }
                if (isSpecial) {//特殊事件不请求量控
                    logInfo(LogTags.CONTROL_LOGIC, "特殊事件不请求量控");
                    map.put("result", "特殊事件不请求量控");
                    map.put("code", -2);
                    APFAnswers.getInstance().trackClickWithBuilder("splashClue_control_request", map, null, "splash", LogLevel2.Error);
                    return;
                }
                // On the request path no code is set; the log line names the http or mtop channel
                // from useHttp and the request params are sent.
                logInfo(LogTags.CONTROL_LOGIC, "请求量控接口" + (useHttp ? "http链路" : "mtop链路"));
                map.put("params", params);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_control_request", map, null, "splash", LogLevel2.Error);
            }
        });
    }

    /**
     * Each part of the response event is optional: traceId only when non-empty, result with code
     * -1 only when ret is non-empty, response only for a non-null json, cost only when non-zero.
     */
    public static void reportControlResponse(final String traceID, final String ret, final JSONObject json, final long cost, final long costNet) {
        runTracked(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                if (!TextUtils.isEmpty(traceID)) {
                    map.put("traceId", traceID);
                }
                if (!TextUtils.isEmpty(ret)) {
                    map.put("result", ret);
                    map.put("code", -1);
                    logInfo(LogTags.CONTROL_LOGIC, ret);
                }
                if (json != null) {
                    // costNet appears only in this local log line and is not added to the event
                    // map; the line is written only when json is non-null.
                    logInfo(LogTags.CONTROL_LOGIC, String.format("cost:%d  网络耗时：%d  量控接口%s traceId:%s", cost, costNet, json.toJSONString(), traceID));
                    map.put("response", json);
                }
                // A cost of 0 is treated as unmeasured and left out of the event.
                if (cost != 0) {
                    map.put("cost", cost);
                }
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_control_response", map, null, "splash", LogLevel2.Error);
            }
        });
    }

    public static void reportControlUsePoint() {
        runTracked(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_control_use_point", map, null, "splash", LogLevel2.Error);
            }
        });
    }

    public static void reportControlWaitStart() {
        // Start and end wait events form a pair for the wait on the control lock; each logs its
        // own marker before uploading.
        runTracked(new Runnable() {
            @Override
            public void run() {
                logInfo(LogTags.CONTROL_LOGIC, "开始等待");
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_control_wait_lock_start", map, null, "splash", LogLevel2.Error);
            }
        });
    }

    public static void reportControlWaitEnd() {
        runTracked(new Runnable() {
            @Override
            public void run() {
                logInfo(LogTags.CONTROL_LOGIC, "结束等待");
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_control_wait_lock_end", map, null, "splash", LogLevel2.Error);
            }
        });
    }

    /**
     * The caller's code is sent unchanged, unlike the other control events, which fix their own
     * codes.
     */
    public static void reportControlLockResult(final String ret, final int code) {
        runTracked(new Runnable() {
            @Override
            public void run() {
                logInfo(LogTags.CONTROL_LOGIC, ret);
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                map.put("result", ret);
                map.put("code", code);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_control_lock_result", map, null, "splash", LogLevel2.Error);
            }
        });
    }

    /**
     * The show-point event always carries code -1, so ret is a reason the ad was not shown.
     */
    public static void reportShowPoint(final List<SpotlightAd> ad, final SpotlightAd displayItem, final String ret, final Object extra) {
        runTracked(new Runnable() {
            @Override
            public void run() {
                logInfo(LogTags.DISPLAY, "展现点:" + ret);
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                map.put("result", ret);
                map.put("extra", extra);
                map.put("code", -1);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_show_point", map, null, "splash", LogLevel2.Error);
            }
        });
        // Records a virtual exposure immediately on the caller's thread for every call, regardless
        // of ret.
        SplashTracker2.trackVirtualSplashExpo(ad, displayItem, ret);
    }

    /**
     * Covers the case where control returned nothing before the container was built; the virtual
     * exposure gets null lists and item, with the same message as the log line.
     */
    public static void reportEmptyCheck() {
        runTracked(new Runnable() {
            @Override
            public void run() {
                logInfo(LogTags.DISPLAY, "展现点:容器创建前量控返回空");
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                map.put("code", -1);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_check_Response", map, null, "splash", LogLevel2.Error);
            }
        });
        SplashTracker2.trackVirtualSplashExpo(null, null, "容器创建前量控返回空");
    }

    /**
     * ad must be non-null, since the Runnable dereferences it on the worker thread; the map
     * parameter goes only to trackSplashExpo, because the Runnable declares its own map.
     */
    public static void reportShowDetail(final View adView, final HashMap<String, Object> map, final List<SpotlightAd> allAd, final int pos, final SpotlightAd ad) {
        runTracked(new Runnable() {
            @Override
            public void run() {
                logInfo(LogTags.DISPLAY, (ad.isWhite() ? "是加白" : "") +
                        (ad.isSpecial() ? "是特殊" : "") +
                        (ad.isPlayControl() ? "经过量控" : "未经过量控") +
                        "展示素材" + ad.getCampaign_id());
                // A fresh map that shadows the map parameter, so the exposure parameters passed by
                // the caller are not mixed into the clue event.
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                map.put("Ad_Detail", ad.getProblemClueDetails());
                // Preview ads are reported as white-listed too; for example, an ad with isWhite
                // false and isPreView true is sent as isWhite=true.
                map.put("isWhite", ad.isWhite() || ad.isPreView());
                map.put("isSpecial", ad.isSpecial());
                map.put("control", ad.isPlayControl());//是否经过量控
                map.put("isSpotlight", ad.isSpotlight());//是否是聚光灯
                map.put("noSceneCard", ad.noSceneCard());//是否有卡片
                map.put("result", "展示素材" + ad.getCampaign_id());
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_show_point", map, null, "splash", LogLevel2.Error);
            }
        });
        SplashTracker2.trackSplashExpo(adView, map, allAd, pos, ad);
    }

    /**
     * result must be non-null, since its show times and cache strategy are read inside the
     * Runnable.
     */
    public static void reportUpdatePoint(final SplashDataFetcher.SplashResult result, final String traceId, final Map request, final String response) {
        runTracked(new Runnable() {
            @Override
            public void run() {
                logInfo(LogTags.LINK, "请求合约通接口");
                HashMap<String, Object> map = new HashMap<>();
                map.put("UUID", uuid);
                map.put("traceId", traceId);
                map.put("request", request);
                map.put("result", response);
                // An empty response is sent with code 0 and any text with code -1, the same
                // convention as reportLimitResult.
                map.put("code", TextUtils.isEmpty(response) ? 0 : -1);
                map.put("showTimes", result.getShowTimes());
                map.put("cacheStrategy", result.getCacheStrategy());
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_update_point", map, null, "splash", LogLevel2.Error);
            }
        });
    }

    /**
     * This is the only event here that passes a dimension map (style and status) as the third
     * argument; the others pass null.
     */
    public static void reportLightAnimation(final Rect rect, final String style) {
        runTracked(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                HashMap<String, String> dimension = new HashMap<>();
                dimension.put("style", style);
                // A null rect means no target area was returned, so no animation runs and status
                // is "0"; otherwise the rect's text is sent with status "1".
                if (null == rect) {
                    map.put("result", "不执行动画");
                    dimension.put("status", "0");
                    logInfo(LogTags.SPOTLIGHT, "首页返回为空");
                } else {
                    logInfo(LogTags.SPOTLIGHT, "首页返回不为空" + rect.toString());
                    map.put("result", "执行动画");
                    map.put("rect", rect.toString());
                    dimension.put("status", "1");
                }
                map.put("UUID", uuid);
                APFAnswers.getInstance().trackClickWithBuilder("splashClue_show_point_lightAni", map, dimension, "splash", LogLevel2.Error);
            }
        });
    }
}
