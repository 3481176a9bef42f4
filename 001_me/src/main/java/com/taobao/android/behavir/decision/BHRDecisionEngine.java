/*
 * Singleton engine that records behaviour events in a history, matches them against task configs
 * and starts a task for each matched config. Both public entry points lead to the private
 * makeDecision. While caching is on, that method holds cacheable events in a queue until the
 * cold-start send state is reached, then replays them ahead of the current event.
 * innerMakeDecision writes history, applies the hot-start gate, sorts the matched configs, skips
 * blacklisted ids and builds tasks through TaskFactory. The history accessors expose one
 * BHREventHistory through the BHREventDataProvider interface.
 */
package com.taobao.android.behavir.decision;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.behavir.BehaviR;
import com.taobao.android.behavir.config.BHRConfigCenter;
import com.taobao.android.behavir.config.BHRTaskConfig;
import com.taobao.android.behavir.event.BHREvent;
import com.taobao.android.behavir.event.BHREventDataProvider;
import com.taobao.android.behavir.event.BHREventHistory;
import com.taobao.android.behavir.event.BHREventMatcher;
import com.taobao.android.behavir.task.Task;
import com.taobao.android.behavir.task.TaskFactory;
import com.taobao.android.behavir.util.HotStartFlag;
import com.taobao.android.behavir.util.ThreadUtil;
import com.taobao.android.behavir.util.UtUtils;
import com.taobao.android.behavir.util.Utils;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.testutils.log.LogUtils;
import com.taobao.android.ucp.track.TrackUtils;
import com.taobao.android.upp.UppStore;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * 决策逻辑
 */
public class BHRDecisionEngine implements BHREventDataProvider {
    private static final String TAG = "BHRDecisionEngine";

    private BHREventMatcher mEventMatch = new BHREventMatcher();
    private BHREventHistory mEventHistory = new BHREventHistory();
    /**
     * Events that arrived before UppStore reached the cold-start send state while caching was
     * enabled. The first event that sees that state drains them in arrival order. ArrayDeque has
     * no synchronization of its own.
     */
    private final Queue<BHREvent> mCacheEventList = new ArrayDeque<>();

    private BHRDecisionEngine() {}

    /**
     * The holder pattern delays construction until the first getInstance call, and JVM class
     * initialization runs that construction exactly once.
     */
    private static class Holder {
        private static final BHRDecisionEngine instance = newInstance();
    }

    private static BHRDecisionEngine newInstance() {
        return new BHRDecisionEngine();
    }

    public static BHRDecisionEngine getInstance() {
        return Holder.instance;
    }

    private void makeDecision(BHREvent e, List<BHRTaskConfig> taskConfigList, OnMatchTask onMatchTask) {
        if (e == null) {
            return;
        }
        // Caching is on by default. Before the cold-start state, an event with cacheAbleOnInit is
        // queued and not decided now, while other events fall through and are decided at once.
        // Once the state is reached, every queued event is decided before e, which keeps arrival
        // order.
        if (BehaviXSwitch.getBoolConfig("enableUCPCacheEvent", true)) {
            if (UppStore.CUR_STATE != UppStore.State.COLD_START_EVENT_SEND) {
                if (e.cacheAbleOnInit) {
                    mCacheEventList.add(e);
                    return;
                }
            } else {
                while (!mCacheEventList.isEmpty()) {
                    BHREvent bhrEvent = mCacheEventList.poll();
                    innerMakeDecision(bhrEvent, taskConfigList, onMatchTask);
                }
            }
        }
        innerMakeDecision(e, taskConfigList, onMatchTask);
    }

    private void innerMakeDecision(@NonNull BHREvent e, List<BHRTaskConfig> taskConfigList, OnMatchTask onMatchTask) {
        // 将事件放入history
        if (!TextUtils.equals("internal", e.actionType) && !e.isExcludeToHistoryEventList()) {
            mEventHistory.addEvent(e);
        }

        // This gate runs after history recording, so an event during a hot start still enters
        // history. Unless the switch (default false) enables hot-start decisions, no matching runs
        // for it.
        if (!BehaviXSwitch.getBoolConfig("ucpEnableHotStartDecision", false) && HotStartFlag.getIsCurHotStartFlag(true)) {
            if (TrackUtils.needLog()) {
                UtUtils.commitEvent("UCP", UtUtils.getUppEventId(), "makeDecision", "hot switch pass", "", "");
            }
            return;
        }

        // match
        LogUtils.d("event_matching", TAG, "match", e, taskConfigList);
        List<BHRTaskConfig> matchTasks = getMatchTask(e, taskConfigList);
        if (matchTasks == null || matchTasks.isEmpty()) {
            return;
        }

        //执行高优先级的解决方案
        Collections.sort(matchTasks);
        // The order comes from BHRTaskConfig's compareTo. A null entry returns and ends the whole
        // loop, so no later config runs. A blacklisted config id skips only that config.
        for (int i = 0; i < matchTasks.size(); i++) {
            BHRTaskConfig config = matchTasks.get(i);
            if (config == null) {
                return;
            }
            if (BehaviXSwitch.MemorySwitch.getTaskBlackSet().contains(config.getConfigId())) {
                LogUtils.d("task", TAG, "match", "10001 配置命中,但该配置位于黑名单");
                continue;
            }
            LogUtils.d("task", TAG, "match", "10001 配置命中");
            // When TaskFactory returns null, the config is passed over without a log. The callback
            // receives each task before start() is called.
            Task task = TaskFactory.create(config, e);
            if (task != null) {
                if (onMatchTask != null){
                    onMatchTask.onMatchTask(task);
                }
                LogUtils.d("task", TAG, "task", config.toJson().toJSONString(), e.toJsonObject().toJSONString());
                task.start();
            }
        }
    }

    public void makeDecision(BHREvent e, List<BHRTaskConfig> taskConfigList) {
        makeDecision(e, taskConfigList, null);
    }

    /**
     * 查找匹配的配置
     *
     * @param e          事件
     * @param configList data {@link BHRConfigCenter#getTaskConfig()}
     * @return 匹配的配置
     */
    @Nullable
    public List<BHRTaskConfig> getMatchTask(BHREvent e, List<BHRTaskConfig> configList) {
        if (configList == null) {
            return null;
        }
        return mEventMatch.filterConfigsByEvent(configList, e);
    }

    public List<BHREvent> getHistoryEvent() {
        return mEventHistory.getHistoryEvent();
    }

    @Nullable
    public BHREvent getLatestLeaveEvent() {
        return mEventHistory.getLatestLeaveEvent();
    }

    public BHREvent getLatestEnterEvent() {
        return mEventHistory.getLatestEnterEvent();
    }

    public Map<String, BHREvent> getLatestEventMap() {
        return mEventHistory.getsLatestEventMap();
    }

    @Override
    public List<BHREvent> getHistoryEventSequence() {
        return getHistoryEvent();
    }

    @Override
    public BHREvent currentEnterEvent() {
        return getLatestEnterEvent();
    }

    @Override
    public boolean pvEventDidLeave(BHREvent bhrEvent) {
        return Utils.checkHadLeaveByBrEvent(bhrEvent);
    }

    @Override
    public void dispatchInternalEvent(BHREvent internalEvent) {
        dispatchInternalEvent(internalEvent, null);
    }

    /**
     * Returns immediately. The posted runnable marks the event with addBrMark, then reads the
     * config center's task configs at run time, not at dispatch time.
     */
    public void dispatchInternalEvent(BHREvent internalEvent, OnMatchTask onMatchTask) {
        if (internalEvent == null) {
            return;
        }
        ThreadUtil.postRunnable(new ThreadUtil.SafeRunnable() {
            @Override
            protected void safeRun() {
                BHRConfigCenter configCenter = BehaviR.getInstance().getConfigCenter();
                internalEvent.addBrMark();
                makeDecision(internalEvent, configCenter.getTaskConfig(), onMatchTask);
            }
        });
    }

    public interface OnMatchTask {
        void onMatchTask(Task task);
    }
}
