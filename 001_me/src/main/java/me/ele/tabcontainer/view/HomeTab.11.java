package me.ele.tabcontainer.view;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.tao.log.TLog;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.ele.base.AppLogger;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.pops2.cdp.request.CdpManager;
import me.ele.tabcontainer.TabContainerManager;
import me.ele.tabcontainer.config.TabConfigHelper;
import me.ele.tabcontainer.model.TabItem;
import me.ele.tabcontainer.monitor.AiPromoteTracker;

public class HomeTab extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * 长辈模式展销日志中使用的 token
     */
    private long elderPromoteGeneration = 0;

    /**
     * AI图标对象
     */
    private ImageView aiButtonIcon;

    /**
     * AI lottie类型图标对象
     */
    private LottieAnimationView aiButtonLottie;

    /**
     * AI展销通用Lottie视图
     */
    private LottieAnimationView aiButtonPromoteLottie;

    /**
     * AI按钮容器布局，用于埋点上报
     */
    private RelativeLayout aiButtonContainer;

    /**
     * 当前是否为AI模式
     */
    private boolean isAiMode = false;

    /**
     * 当前是否为ELDER模式
     */
    private boolean isElderMode = false;

    /**
     * 主动服务交互窗口标记：
     * zhudongfuwu exposure 上报后置为 true；窗口关闭时置为 false。
     */
    private boolean zhudongfuwuActive = false;

    /**
     * 标记AI展销动画已播放过（监测首次播放）
     */
    private boolean aiPromotePlayed = false;

    /**
     * 上一次展销实际播放时间（SystemClock.elapsedRealtime，毫秒）
     * 用于节流：两次展销播放时间间隔需满足 TabContainerManager.getPlaybackIntervalMs()
     */
    private long lastPromotePlayedAt = 0;
    /**
     * 当前正在播放的展销类型（"strongPromote"/"middlePromote"/"weakPromote"），null表示未播放
     */
    private String currentPromoteType = null;

    /**
     * 展销期间缓存的待更新 tab 配置，展销结束时消费
     */
    private List<TabItem> pendingAiTabConfigUpdate;

    /**
     * 待播放的展销类型（延迟队列中）
     */
    private String pendingPromoteType = null;

    /**
     * 待播放弱展销APNG的URL
     */
    private String pendingWeakPromoteApngUrl = null;

    /**
     * 待播放弱展销对应的普通lottie URL
     */
    private String pendingWeakPromoteNormalUrl = null;

    /**
     * schedulePromote 中延迟1秒执行的展销任务
     * cancelPendingPromote 时通过removeCallbacks取消
     */
    private Runnable pendingPromoteRunnable = null;

    /**
     * 等待 triggerDispatchPromote 触发时播放的展销类型
     */
    private String dispatchPendingPromoteType = null;

    /**
     * 与 dispatchPendingPromoteType 配套缓存的弱展销APNG文件路径。
     */
    private String dispatchPendingWeakApngUrl = null;

    /**
     * 与 dispatchPendingPromoteType 配套缓存的弱展销普通Lottie URL。
     */
    private String dispatchPendingNormalUrl = null;

    public static class TabEventInfo {
        public String name;
        public String value;
        public int index;
        public Map<String, Object> extras;
    }

    /**
     * Immutable holder whose fields are fixed at construction.
     */
    private static class QueuedAction {
        final int id;
        final String tag;
        final boolean enabled;
        final boolean once;
        final Runnable action;

        QueuedAction(int id, String tag, boolean enabled, boolean once, Runnable action) {
            this.id = id;
            this.tag = tag;
            this.enabled = enabled;
            this.once = once;
            this.action = action;
        }
    }

    /**
     * 中展销结束后淡入入口lottie，同时淡出展销lottie与AI图标
     * @param lottieUrl 入口lottie URL
     */
    private void crossfadeToEntryLottieFromMediumPromote(String lottieUrl) {
        // With no entry view there is nothing to cross-fade, so the entry lottie is loaded
        // directly.
        if (aiButtonLottie == null) {
            loadAiEntryLottie(lottieUrl);
            return;
        }
        // Set alpha to 0 before making the view visible so the entry lottie fades in over 200 ms
        // instead of flashing on.
        aiButtonLottie.setAlpha(0f);
        aiButtonLottie.setVisibility(View.VISIBLE);
        // With an empty URL the current lottie content is kept, but it still fades in.
        if (!TextUtils.isEmpty(lottieUrl)) {
            loadLottieForAiButton(lottieUrl, true);
        }
        aiButtonLottie.animate().alpha(1f).setDuration(200).start();
        // Only views that are currently visible are faded out.
        if (aiButtonPromoteLottie != null && aiButtonPromoteLottie.getVisibility() == View.VISIBLE) {
            aiButtonPromoteLottie.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // This runs 200 ms later, so the field is checked again before use.
                    if (aiButtonPromoteLottie != null) {
                        aiButtonPromoteLottie.setVisibility(View.GONE);
                        // Restore alpha after hiding so the view is not invisible the next time it
                        // is shown.
                        aiButtonPromoteLottie.setAlpha(1f);
                    }
                }
            }).start();
        }
        if (aiButtonIcon != null && aiButtonIcon.getVisibility() == View.VISIBLE) {
            aiButtonIcon.animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
                @Override
                public void run() {
                    if (aiButtonIcon != null) {
                        aiButtonIcon.setVisibility(View.GONE);
                        // Restore alpha after hiding so the icon is not invisible the next time it
                        // is shown.
                        aiButtonIcon.setAlpha(1f);
                    }
                }
            }).start();
        }
    }

    /**
     * 检查是否允许播放展销（长辈模式限制 + orange开关 + 节流 + 互斥）
     * @param promoteType 展销类型："strongPromote"/"middlePromote"/"weakPromote"
     * @return true允许播放，false禁止播放
     */
    private boolean canStartPromote(String promoteType) {
        if (isElderMode) {
            // In elder mode only weakPromote can pass, and only when the elder AI entry switch is
            // on.
            if (!ElderAiTabSwitch.isElderAiTabEnabled() || !"weakPromote".equals(promoteType)) {
                ElderAiLog.log("gate_reject token=" + elderPromoteGeneration
                        + " reason=entry_disabled_or_not_weak");
                TLog.logi("TabContainerModule", "HOMETAB", "[ElderAiPromote] "
                        + "canStartPromote reject in elder mode: " + promoteType);
                return false;
            }
        }
        
        if (TabContainerManager.isPromoteEnabled(promoteType)) {
            if (isElderMode) {
                ElderAiLog.log("gate_reject token=" + elderPromoteGeneration
                        + " reason=orange_disable_weak_promote");
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] canStartPromote: orange disabled for " + promoteType + ", reject");
            return false;
        }

        long intervalMs = TabContainerManager.getPlaybackIntervalMs();
        long now = SystemClock.elapsedRealtime();
        // A zero timestamp means nothing has played yet, so the first promote is never throttled.
        // elapsedRealtime does not jump when the wall clock changes. Example: with an interval of
        // 30000 ms, a last play at 100000 and now at 120000, the gap of 20000 is under 30000, so
        // the promote is rejected.
        if (lastPromotePlayedAt > 0 && (now - lastPromotePlayedAt) < intervalMs) {
            if (isElderMode) {
                ElderAiLog.log("gate_reject token=" + elderPromoteGeneration
                        + " reason=frequency sinceLastMs=" + (now - lastPromotePlayedAt)
                        + " intervalMs=" + intervalMs);
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] canStartPromote: throttled, reject " + promoteType
                    + ", sinceLast=" + (now - lastPromotePlayedAt) + "ms, interval=" + intervalMs + "ms");
            return false;
        }
        
        // currentPromoteType is cleared only in onPromoteCompleted, so strong, middle and weak
        // promotes never overlap.
        if (currentPromoteType != null) {
            if (isElderMode) {
                ElderAiLog.log("gate_reject token=" + elderPromoteGeneration
                        + " reason=mutex current=" + currentPromoteType);
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] canStartPromote: " + currentPromoteType + " in progress, reject " + promoteType);
            return false;
        }
        if (isElderMode) {
            ElderAiLog.log("gate_pass token=" + elderPromoteGeneration
                    + " intervalMs=" + intervalMs);
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] canStartPromote: pass, type=" + promoteType);
        return true;
    }

    /**
     * 调度延迟播放展销（每次均延迟1s判断权限+节流+互斥，通过后才播放，失败则丢弃）
     * apngUrl/normalUrl只在promoteType=="weakPromote"时使用，其他类型传null即可
     * 延迟结束时若处于长辈模式或canStartPromote不通过，则丢弃。
     * @param promoteType 展销类型
     * @param apngUrl 弱展销APNG资源URL（仅weakPromote使用）
     * @param normalUrl 弱展销普通Lottie URL（仅weakPromote使用）
     */
    private void schedulePromote(final String promoteType, final String apngUrl, final String normalUrl) {
        // Only one delayed promote is outstanding at a time. A new call replaces any earlier one
        // that has not fired yet.
        cancelPendingPromote();
        pendingPromoteType = promoteType;
        pendingWeakPromoteApngUrl = apngUrl;
        pendingWeakPromoteNormalUrl = normalUrl;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] schedulePromote: type=" + promoteType + ", delay=1000ms");
        
        pendingPromoteRunnable = new Runnable() {
            @Override
            public void run() {
                // 检查是否允许继续播放（权限 + 节流 + 互斥）
                if (isElderMode || !canStartPromote(pendingPromoteType)) {
                    // The check is repeated after the delay, and elder mode discards even a weak
                    // promote at this point. A rejected promote is dropped, not retried.
                    AppLogger.logInfo("TabContainerModule", "HOMETAB", "schedulePromote: cancelled after delay, promote no longer allowed");
                    pendingPromoteRunnable = null;
                    pendingPromoteType = null;
                    return;
                }
                // Copy the pending values into locals before clearing the fields, because playback
                // below reads the copies. Clearing pendingPromoteRunnable here also keeps a later
                // cancelPendingPromote from treating this finished task as still queued.
                final String type = pendingPromoteType;
                final String pendingApngUrl = pendingWeakPromoteApngUrl;
                final String pendingNormalUrl = pendingWeakPromoteNormalUrl;
                pendingPromoteRunnable = null;
                pendingPromoteType = null;
                pendingWeakPromoteApngUrl = null;
                pendingWeakPromoteNormalUrl = null;
                // startPromote runs before any playback, so the mutex and the throttle timestamp
                // are already set while the animation starts.
                startPromote(type);
                TLog.logi("TabContainerModule", "HOMETAB", "[WeakPromote] schedulePromote fire, type=" + type + ", apngUrl=" + (pendingApngUrl != null ? pendingApngUrl : "null"));
                if ("weakPromote".equals(type)) {
                    playWeakPromoteApng(pendingApngUrl, pendingNormalUrl);
                } else if ("middlePromote".equals(type)) {
                    startMediumPromote();
                } else if ("strongPromote".equals(type)) {
                    triggerStrongPromote();
                }
            }
        };
        // Posted on this view's queue; cancelPendingPromote removes it with removeCallbacks.
        postDelayed(pendingPromoteRunnable, 1000); // 延迟1s后再检查权限开关
    }

    /**
     * 取消待播放的展销
     */
    private void cancelPendingPromote() {
        // Does nothing when no delayed promote is queued, so the log line appears only on a real
        // cancel.
        if (pendingPromoteRunnable != null) {
            removeCallbacks(pendingPromoteRunnable);
            pendingPromoteRunnable = null;
            AppLogger.logInfo("TabContainerModule", "HOMETAB", "cancelPendingPromote: cancelled pending " + pendingPromoteType);
            pendingPromoteType = null;
            pendingWeakPromoteApngUrl = null;
            pendingWeakPromoteNormalUrl = null;
        }
    }


    /**
     * 开始播放展销，记录当前播放类型
     * @param promoteType 展销类型："strongPromote"/"middlePromote"/"weakPromote"
     */
    private void startPromote(String promoteType) {
        currentPromoteType = promoteType;
        // The throttle is measured from the start of a promote, not from its end.
        lastPromotePlayedAt = SystemClock.elapsedRealtime();
        // The tracker fires only for the first promote this view plays.
        boolean isFirstTime = !aiPromotePlayed;
        aiPromotePlayed = true;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] startPromote: " + promoteType);
        if (isFirstTime) {
            // 监测：首次展销播放
            AiPromoteTracker.trackPromotePlay(promoteType);
        }
    }

    /**
     * 标记当前展销已结束（播放完成/取消/打断），清除互斥锁并消费 pending 更新。
     * 注意：由于三种展销（强/中/弱）互斥不并发，故无需校验 promoteType。
     */
    private void onPromoteCompleted() {
        // 1. 释放互斥锁
        if (currentPromoteType != null) {
            if (isElderMode) {
                ElderAiLog.log("mutex_released token=" + elderPromoteGeneration
                        + " current=" + currentPromoteType);
            }
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] onPromoteCompleted: " + currentPromoteType);
            currentPromoteType = null;
        }
        // 2. 消费展销期间缓存的 pending tab 配置更新
        List<TabItem> pendingUpdate = pendingAiTabConfigUpdate;
        if (pendingUpdate != null) {
            pendingAiTabConfigUpdate = null;
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] onPromoteCompleted: consume pending update size=" + pendingUpdate.size());
            updateTabView(pendingUpdate);
        }
    }

    /**
     * 缓存AI展销的延迟播放意图（不立即播放），等待triggerDispatchPromote触发。
     * 缓存内容：展销类型 + APNG/普通Lottie资源URL。
     * @param promoteType 展销类型
     * @param apngUrl 弱展销APNG资源URL
     * @param normalUrl 弱展销普通lottie URL
     */
    private void cacheDispatchPendingPromote(String promoteType, String apngUrl, String normalUrl) {
        dispatchPendingPromoteType = promoteType;
        dispatchPendingWeakApngUrl = apngUrl;
        dispatchPendingNormalUrl = normalUrl;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] cacheDispatchPendingPromote: type=" + promoteType
                + ", wait executePromote dispatch");
    }

    /**
     * 取出 cacheDispatchPendingPromote 缓存的展销，通过 canStartPromote 校验后播放。
     */
    private void triggerDispatchPromote() {
        // In elder mode the call returns early and the cached dispatch promote is left as it is.
        if (isElderMode) {
            return;
        }
        String promoteType = dispatchPendingPromoteType;
        // A null or empty cached type means nothing is waiting to be dispatched.
        if (TextUtils.isEmpty(promoteType)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] triggerDispatchPromote: no pending promote, skip");
            return;
        }

        // On rejection the dispatch cache is left in place, so a later triggerDispatchPromote call
        // can retry the same promote.
        if (!canStartPromote(promoteType)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] triggerDispatchPromote: canStartPromote reject "
                    + promoteType);
            return;
        }
        final String apngUrl = dispatchPendingWeakApngUrl;
        final String normalUrl = dispatchPendingNormalUrl;
        dispatchPendingPromoteType = null;
        dispatchPendingWeakApngUrl = null;
        dispatchPendingNormalUrl = null;

        startPromote(promoteType);
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] triggerDispatchPromote fire, type=" + promoteType);
        if ("weakPromote".equals(promoteType)) {
            playWeakPromoteApng(apngUrl, normalUrl);
        } else if ("middlePromote".equals(promoteType)) {
            startMediumPromote();
        } else if ("strongPromote".equals(promoteType)) {
            triggerStrongPromote();
        }
    }

    /**
     * 上报主动服务 zhudongfuwu 曝光与CDP，并将窗口状态置为true（不影响当前展销状态）。
     */
    private void reportDispatchPromoteExposure() {
        if (isElderMode) {
            return;
        }
        // Outside AI mode nothing is reported and zhudongfuwuActive is left unchanged.
        if (!isAiMode) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] reportDispatchPromoteExposure: not AI mode, skip");
            return;
        }
        HashMap<String, String> utparams = new HashMap<>();
        utparams.put("is_voicepermission", getVoicePermissionStr());
        utparams.put("AI_action", "zhudongfuwu");
        utparams.put("tab_title", getAiTabTitle());
        String query = getAiPromoteQuery();
        utparams.put("query", query);
        // type=zhudongfuwu，表示当前曝光属于主动服务交互窗口
        utparams.put("type", "zhudongfuwu");
        putAiChatAdInfos(utparams);
        // Without a container the UT exposure is skipped, but the CDP report and the window flag
        // still go ahead.
        if (aiButtonContainer != null) {
            UTTrackerUtil.trackExpo(aiButtonContainer, "Exposure-AiButtonMediumPromote", utparams,
                    createAiSpmProvider("middlezhanxiao"));
        }
        reportAiPromoteCdp(CdpManager.BEHAVIOR_AD_SHOW);
        // Only closePromoteClickQueryWindow clears this flag. Promote completion leaves it set.
        zhudongfuwuActive = true;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] reportDispatchPromoteExposure: zhudongfuwu exposure reported"
                + ", spmd=middlezhanxiao, type=zhudongfuwu, queryLen=" + query.length()
                + ", zhudongfuwuActive=true");
    }

    /**
     * 通知本次主动服务展销结束：
     * 取消待播展销、清空 dispatch 缓存、关闭 zhudongfuwu 窗口；
     * exposureClick 时上报中展销点击，其他消息跳过上报；
     * 最后清空 defaultQuery 与展销缓存。
     * @param state 消息类型：exposureClick 或其他
     */
    private void notifyDispatchPromoteEnd(String state) {
        if (isElderMode) {
            return;
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd, mode=" + state);
        // Ending the window also drops any delayed promote and the dispatch cache, so neither can
        // fire after the window closes.
        cancelPendingPromote();
        dispatchPendingPromoteType = null;
        dispatchPendingWeakApngUrl = null;
        dispatchPendingNormalUrl = null;
        
        // 关闭窗口：exposureClick 延后到下一轮消息循环关闭；其他情况立即关闭
        if ("exposureClick".equals(state)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd: exposureClick, defer "
                    + "window close to next loop");
            final String deferState = state;
            post(new Runnable() {
                @Override
                public void run() {
                    closePromoteClickQueryWindow("notifyDispatchPromoteEnd(" + deferState + ", deferred)");
                }
            });
        } else {
            closePromoteClickQueryWindow("notifyDispatchPromoteEnd(mode=" + state + ")");
        }
        
        // 展销点击上报：仅曝光点击时上报（query 无则取 AiChatNavigator 保存的 defaultQuery）
        final String savedDefaultQuery = AiChatNavigator.getPendingQuery();
        if ("exposureClick".equals(state)) {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd: exposureClick, report "
                    + "middle promote click, savedDefaultQueryLen=" + (savedDefaultQuery != null ? savedDefaultQuery.length() : 0));
            reportDispatchPromoteClick(savedDefaultQuery);
        } else {
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd: mode"
                    + " not exposureClick, skip click report");
        }
        
        // The query and the promote cache are cleared after the click report, whatever the state.
        AiChatNavigator.clearPendingQuery();
        TabConfigHelper.clearCache();
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] notifyDispatchPromoteEnd: clear defaultQuery and promote "
                + "cache done");
    }

    /**
     * 关闭主动服务查询窗口：清 zhudongfuwuActive 并日志记录。
     * 注意：不负责业务缓存清理，由调用方原地处理。
     * @param tag 触发关闭的分支标识（便于日志追踪）
     */
    private void closePromoteClickQueryWindow(String tag) {
        zhudongfuwuActive = false;
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] zhudongfuwu window CLOSED, reason=" + tag
                + ", currentPromoteType=" + currentPromoteType + "(中/弱展销不受影响)");
    }

    /**
     * 中展销点击上报（由 notifyDispatchPromoteEnd 在 exposureClick 时调用）。
     * @param query 外部透传的query（来自AiChatNavigator.getPendingQuery()）；本地getAiPromoteQuery为空时使用
     */
    private void reportDispatchPromoteClick(String query) {
        HashMap<String, String> utparams = new HashMap<>();
        utparams.put("is_voicepermission", getVoicePermissionStr());
        utparams.put("AI_action", "zhudongfuwu");
        utparams.put("tab_title", getAiTabTitle());
        String q = getAiPromoteQuery();
        // The saved query is used only when the local promote query is empty and the saved one is
        // not.
        if (TextUtils.isEmpty(q) && !TextUtils.isEmpty(query)) {
            q = query;
            TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] reportDispatchPromoteClick: "
                    + "raw query empty, query fallback to saved defaultQuery, queryLen=" + q.length());
        }
        utparams.put("query", q);
        // type=zhudongfuwu
        utparams.put("type", "zhudongfuwu");
        putAiChatAdInfos(utparams);
        // Without a container the click is not reported.
        if (aiButtonContainer != null) {
            // spmd=middlezhanxiao（与曝光上报共用）
            UTTrackerUtil.trackClick(aiButtonContainer, "Click-AiButtonMediumPromote", utparams,
                    createAiSpmProvider("middlezhanxiao"));
        }
        TLog.logi("TabContainerModule", "HOMETAB", "[AiPromote] reportDispatchPromoteClick: middlezhanxiao"
                + " click reported, type=zhudongfuwu, queryLen=" + q.length());

    }
}
