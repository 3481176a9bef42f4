/*
 * Base for page-bound behavior tasks: start() registers the task with the shared BehaviorEngine,
 * and stop() removes it. The constructor adds the activity onDestroy action to the filter, so the
 * engine can pass that event to onEvent. When the destroyed activity is the one this task was
 * created for, the task stops itself and does not outlive its page.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;

import java.lang.ref.WeakReference;

/**
 * 页面task抽象基类，目标页面销毁时结束task
 */
public abstract class AbstractPageTask implements BehaviorTask {
    private static final String TAG = "[Questionnaire]PageTask";
    protected PageQuestion mQuestionInfo;
    protected EventFilter mEventFilter;
    /**
     * Held weakly so the task does not keep the activity alive; once it is collected, get()
     * returns null.
     */
    protected WeakReference<Activity> mTargetActivityRef;
    protected String triggerPageName;

    public AbstractPageTask(PageQuestion pageQuestion, Activity targetActivity) {
        mQuestionInfo = pageQuestion;
        mTargetActivityRef = new WeakReference<>(targetActivity);

        mEventFilter = new EventFilter();
        mEventFilter.addEvent("android.app.Activity.onDestroy()");
    }

    @Override
    public EventFilter getEventFilter() {
        return mEventFilter;
    }

    @Override
    public boolean onEvent(BehaviorEvent behaviorEvent) {
        if ("android.app.Activity.onDestroy()".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到 activity.onDestory 事件:" + behaviorEvent);
            // Identity comparison, so destroying any other activity leaves the task running.
            if (mTargetActivityRef.get() == behaviorEvent.activity) {
                //结束此task
                stop();
            }
        }

        return false;
    }

    /**
     * 开启页面监控 task
     */
    public void start() {
        LogUtil.info(TAG, "页面监控task开始:" + this);
        BehaviorEngine.getInstance().addTask(this);
    }

    /**
     * 停止页面监控 task
     */
    public void stop() {
        LogUtil.info(TAG, "页面监控task停止:" + this);
        BehaviorEngine.getInstance().removeTask(this);
    }

    public void setTriggerPageName(String triggerPageName) {
        this.triggerPageName = triggerPageName;
    }

    /**
     * 判断event所在的页面是否target page
     */
    protected boolean isTargetPage(BehaviorEvent behaviorEvent) {
        // Subclasses use this to test whether the event's value matches the question's target
        // page.
        return mQuestionInfo.mTargetPage.match(behaviorEvent.value);
    }
}
