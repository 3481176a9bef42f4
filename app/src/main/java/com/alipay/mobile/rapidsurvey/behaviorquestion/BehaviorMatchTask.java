/*
 * Tracks whether a user performs an expected sequence of behaviors for one question, and records
 * every relevant event it sees. The constructor copies the question's path settings into fields
 * and registers the expected event actions with the inherited event filter. Each event passes
 * through onEvent, which records it, advances mCurrentNeedToMatchIndex on a hit and ends in
 * onMatchSuccess or onMatchFail. Calling stop, which onMatchFail does, flushes the recorded events
 * to the behavior log.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.behavior.Behavior;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.MatchMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

/**
 * 基于期望的用户行为 匹配task
 * <p>
 * 同时进行落潮记录
 */
public class BehaviorMatchTask extends AbstractPageTask {

    private static final String TAG = "[Questionnaire]BehaviorMatchTask";

    /**
     * Kept protected so subclasses can reach the question, for example to invite the user after a
     * match.
     */
    protected BehaviorQuestion mBehaviorQuestion;

    private String questionId;

    private MatchMode mMatchMode;

    protected ArrayList<Behavior> mExpectedBehaviors;

    protected HashMap<String, Behavior> mUnexpectedBehaviors;

    private Set<String> mExpectedEvents;
    /**
     * Index of the next expected behavior to match; it equals the number matched so far and only
     * increases.
     */
    protected volatile int mCurrentNeedToMatchIndex = 0;
    /**
     * Set to 0 in the constructor when expected behaviors exist; set to 1 once every one has
     * matched.
     */
    private volatile int mMatchSuccessFlag = -1;  // 0 有匹配没成功 1 匹配成功  -1 没有匹配
    // 所有用户行为
    private LinkedList<BehaviorEvent> mActualBehaviors;

    /**
     * The fields hold the same collection references as behaviorQuestion.behaviorPath, so nothing
     * here copies them.
     */
    public BehaviorMatchTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        this.mBehaviorQuestion = behaviorQuestion;
        this.questionId = behaviorQuestion.behaviorPath.questionId;
        this.mMatchMode = behaviorQuestion.behaviorPath.matchMode;
        this.mExpectedEvents = behaviorQuestion.behaviorPath.expectedEvents;
        this.mExpectedBehaviors = behaviorQuestion.behaviorPath.expectedBehaviors;
        this.mUnexpectedBehaviors = behaviorQuestion.behaviorPath.unexpectedBehaviors;
        if (hasExpectedBehaviors()) {
            mMatchSuccessFlag = 0;
        }
        // A null action set becomes an empty set so onEvent can call contains without a null
        // check; no event then ever enters the matching branch.
        if (mExpectedEvents == null) {
            mExpectedEvents = new HashSet<>();
        } else {
            mEventFilter.addEvents(mExpectedEvents);
        }
    }

    /**
     * 判断是有期望的用户行为模型，有才进行匹配
     */
    protected boolean hasExpectedBehaviors() {
        return mExpectedBehaviors != null && mExpectedBehaviors.size() > 0;
    }


    /**
     * super.stop runs first, then monitorBehavior logs and clears the recorded events, so stopping
     * twice logs the path only once.
     */
    @Override
    public void stop() {
        LogUtil.info(TAG, "行为监控task全部停止");
        super.stop();
        monitorBehavior();
    }

    /**
     * 匹配成功的后续处理
     */
    public void onMatchSuccess() {
        LogUtil.info(TAG, "用户操作路径任务匹配成功");
        // Only the "behavior.spm" registration is removed here; the task is not stopped and its
        // recorded events are not flushed yet.
        BehaviorEngine.getInstance().removeTaskForEvent("behavior.spm", this);
    }

    /**
     * 匹配失败的后续处理
     */
    public void onMatchFail() {
        LogUtil.info(TAG, "用户操作路径任务匹配失败");
        stop();
    }

    /**
     * 获得是否匹配成功
     */
    protected int getMatchFlag() {
        if (mMatchSuccessFlag == 0) {
            LogUtil.info(TAG, "有期望的用户行为，但是还未匹配成功");
        } else if (mMatchSuccessFlag == 1) {
            LogUtil.info(TAG, "有期望的用户行为，并且已经匹配成功");
        } else {
            LogUtil.info(TAG, "没有期望的用户行为");
        }
        return mMatchSuccessFlag;
    }


    /**
     * 匹配用户行为，收到事件后执行的逻辑
     */
    @Override
    public boolean onEvent(BehaviorEvent event) {
        // 只有mExpectedEvents中包含event时才进行匹配
        if (mExpectedEvents.contains(event.action)) {
            // 为mActualBehaviors赋值
            if (mMatchSuccessFlag != 1) {  // 下一个行为匹配成功后，不再更新mActualBehavior;
                // After all behaviors match (flag 1) events are no longer recorded, so the logged
                // path ends at the completing event.
                recordBehavior(event);
            } else {
                // 第一次匹配成功后，就不再更新了。
                return super.onEvent(event);
            }

            LogUtil.info(TAG, "收到的行为:" + event + "behaviorType:" + event.extObject);
            LogUtil.info(TAG, "当前匹配第" + (mCurrentNeedToMatchIndex + 1) + "个行为，匹配模式：" + mMatchMode);

            // Example in accurate mode with expected [A, B]: A raises the index to 1, a
            // non-matching C then fails the task, while B instead raises the index to 2, equal to
            // the size, so the flag becomes 1.
            if (matchExpectedBehavior(event)) {
                mCurrentNeedToMatchIndex++;
                LogUtil.info(TAG, "第" + mCurrentNeedToMatchIndex + "个期望的用户行为命中");
                if (mExpectedBehaviors.size() == mCurrentNeedToMatchIndex) {
                    // 匹配完成了
                    LogUtil.info(TAG, "所有期望的用户行为匹配完成");
                    mMatchSuccessFlag = 1;
                    onMatchSuccess();
                }
                // A matched event returns here without the unexpected-behavior check or the super
                // handler.
                return false;
            } else {
                // In any other mode a miss never fails the task by itself; it only falls through
                // to the unexpected check.
                if (mMatchMode == MatchMode.accurate) {
                    LogUtil.info(TAG, "精准匹配模式下匹配失败");
                    // A miss while waiting for the first behavior is tolerated, so unrelated
                    // events may come before the sequence starts.
                    if (mCurrentNeedToMatchIndex != 0) {
                        LogUtil.info(TAG, "第n个行为未匹配上，直接失败");
                        onMatchFail();
                        return false;
                    } else {
                        LogUtil.info(TAG, "第一个行为未匹配上，继续匹配");
                    }
                }
            }
            // 判断一下是否为不期望的用户行为
            if (matchUnexpectedBehavior(event)) {
                // Reached after a miss, or with no expected behaviors at all, in which case flag
                // -1 stays and only unexpected hits end the task.
                LogUtil.info(TAG, "当前行为命中不期望的用户行为");
                onMatchFail();
                return false;
            }
        }
        // Events whose action is not in mExpectedEvents skip matching and recording entirely.
        return super.onEvent(event);
    }

    /**
     * 检查当前行为是否与期望匹配
     */
    private boolean matchExpectedBehavior(BehaviorEvent event) {
        // False when the list is empty or already fully matched, so get is never called out of
        // range.
        return mExpectedBehaviors != null && mExpectedBehaviors.size() > 0
                && mCurrentNeedToMatchIndex < mExpectedBehaviors.size()
                && mExpectedBehaviors.get(mCurrentNeedToMatchIndex).match(event);
    }

    /**
     * 检查是否命中不期望的用户行为
     */
    private boolean matchUnexpectedBehavior(BehaviorEvent event) {
        if (mUnexpectedBehaviors != null && mUnexpectedBehaviors.size() != 0) {
            // Actions with the "com.alipay.mobile.nebula." or "behavior.spm" prefix are compared
            // with each behavior's match method; the two branches run the same loop.
            if (event.action.startsWith("com.alipay.mobile.nebula.")) {
                LogUtil.info(TAG, "当前是容器打开h5或小程序事件，挨个对比：" + event);
                for (Behavior behavior : mUnexpectedBehaviors.values()) {
                    if (behavior.match(event)) {
                        return true;
                    }
                }
                return false;
            } else if (event.action.startsWith("behavior.spm")) {
                LogUtil.info(TAG, "当前是spm埋点，一个一个对比，type是否匹配：" + event);
                for (Behavior behavior : mUnexpectedBehaviors.values()) {
                    if (behavior.match(event)) {
                        return true;
                    }
                }
                return false;
            } else {
                LogUtil.info(TAG, "当前是native页面或spm事件：" + event);
                // Any other action is matched by a key lookup of event.value in the map, without
                // calling match.
                return mUnexpectedBehaviors.containsKey(event.value);
            }
        }
        return false;
    }

    protected void recordBehavior(BehaviorEvent event) {

        // Repeats the onEvent guard so callers that call this directly also stop recording after a
        // full match.
        if (mMatchSuccessFlag == 1) {
            return;
        }
        if (mActualBehaviors == null) {
            mActualBehaviors = new LinkedList<>();
        }
        mActualBehaviors.add(event);
    }


    /**
     * 用户行为落潮
     */
    private void monitorBehavior() {
        // Values are joined with "^" after each one, so events a and b log as "a^b^".
        if (mActualBehaviors != null && mActualBehaviors.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (BehaviorEvent behavior : mActualBehaviors) {
                stringBuilder.append(behavior.value);
                stringBuilder.append("^");
            }
            LogUtil.logBehavor("UC-QTN-190801-01", "userBehaviorPath", questionId, stringBuilder.toString(), null);
            mActualBehaviors.clear();
        }
    }
}
