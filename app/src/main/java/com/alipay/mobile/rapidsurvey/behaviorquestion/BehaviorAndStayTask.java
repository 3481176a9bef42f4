/*
 * Shows the questionnaire after the user has matched the expected behaviors and then stayed on the
 * target activity for a set time. The constructor registers onStart and onStop and starts the
 * dwell timer at once. The target's onStart restarts the timer and its onStop cancels it, so only
 * uninterrupted visible time counts. When the timer fires on its own thread, it stops the task,
 * marks the trigger as used and, if the match flag is nonzero, runs the invite path. mNoopTimer is
 * touched from both the event thread and the timer thread.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.filter.InviteFilter;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.Questionnaire;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 采用行为＋停留时间方式触发
 */
public class BehaviorAndStayTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]BehaviorAndStayTask";
    protected Timer mNoopTimer;
    /**
     * Set once the dwell timer fires. After that, startOperationTimer schedules nothing more.
     */
    protected volatile boolean mIsOperationTrigger = false;
    /**
     * Set only when the invite callback reports code 101. It blocks further invites from this
     * task.
     */
    protected volatile boolean mIsQuestionShown = false;

    public BehaviorAndStayTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mEventFilter.addEvent("android.app.Activity.onStart()");
        mEventFilter.addEvent("android.app.Activity.onStop()");
        startOperationTimer();
    }

    @Override
    public boolean onEvent(BehaviorEvent behaviorEvent) {
        if ("android.app.Activity.onStart()".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到 activity.onStart 事件:" + behaviorEvent);
            // Every onStart is recorded as behavior, including those of non-target activities,
            // before the target check.
            recordBehavior(behaviorEvent);
            if(mTargetActivityRef.get() == behaviorEvent.activity) {
                startOperationTimer();
            }
            return false;
        } else if ("android.app.Activity.onStop()".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到 activity.onStop 事件:" + behaviorEvent);
            if(mTargetActivityRef.get() == behaviorEvent.activity) {
                stopOperationTimer();
            }
            return false;
        }
        return super.onEvent(behaviorEvent);
    }

    @Override
    public void stop() {
        super.stop();
        // The timer is cancelled after the parent stop, so a pending dwell cannot fire on a
        // stopped task.
        stopOperationTimer();
    }

    /**
     * 开始停留计时
     */
    protected void startOperationTimer() {
        // Cancelling first keeps at most one pending timer, so repeated onStart calls restart the
        // countdown instead of stacking timers.
        stopOperationTimer(); //先停掉之前的
        if(mIsOperationTrigger) return;
        LogUtil.info(TAG, "开始停留计时计时");
        mNoopTimer = new Timer("Questionnaire.BehaviorAndStay");
        mNoopTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.info(TAG, "停留时间达到");
                // stop() cancels this task's own timer from inside its run. The current run still
                // finishes.
                stop();
                mIsOperationTrigger = true;
                if(getMatchFlag() != 0){ //匹配成功才弹问卷
                    onOperationTimeout();
                }
            }
        }, mBehaviorQuestion.stayHome == 0L ? // 0代表未配置
            Questionnaire.getInstance().stayHomeDuration : mBehaviorQuestion.stayHome);
    }
    /**
     * 停止计时器
     */
    protected void stopOperationTimer() {
        if(mNoopTimer != null){
            LogUtil.info(TAG, "停止停留计时计时");
            mNoopTimer.cancel();
            mNoopTimer = null;
        }
    }

    /**
     * 无操作时间达到
     */
    protected void onOperationTimeout() {
        LogUtil.info(TAG, "无操作时间达到，请求问卷");
        Activity activity = mTargetActivityRef.get();
        // Nothing is shown if the target activity is gone or finishing, or if a questionnaire was
        // already reported shown.
        if(mIsQuestionShown || activity == null || activity.isFinishing()) return; //防止重复弹问卷

        //检查邀请过滤规则
        InviteFilter inviteFilter = ColumbusService.getInstance().getInviteFilter();
        // A present filter that returns false vetoes the invite. When no filter is set, the invite
        // goes ahead.
        if(inviteFilter != null && !inviteFilter.filter(activity, mQuestionInfo.questionId, mQuestionInfo.inviteStyle))
            return;

        //发起请求
        mBehaviorQuestion.onInvite(activity, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult rapidSurveyResult) {
                LogUtil.info(TAG, "自动触点问卷["+ mBehaviorQuestion.questionId +"]展示结果：" + rapidSurveyResult.code);
                // Only code 101 counts as shown. Any other result leaves later invites possible.
                if(rapidSurveyResult.code == 101) {
                    mIsQuestionShown = true;
                }
            }
        });
    }



}
