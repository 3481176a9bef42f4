/*
 * Behaviour-only counterpart of the tab stay task: on top of BehaviorOnlyTask it listens to tab
 * change and tab pause events and stops when a non-target tab is selected or the tab is paused.
 * Stopping also clears mLastTabTask on the shared TaskTrigger singleton.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 离开目标Tab或Tab暂停时，终止任务
 */
public class TabBehaviorOnlyTask extends BehaviorOnlyTask {
    private static final String TAG = "[Questionnaire]TabBehaviorOnlyTask";

    static {
        ReportUtil.addClassCallTime(-1530656912);
    }

    public TabBehaviorOnlyTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_PAUSE");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        // Unlike the pause branch, this branch does not return early: after any stop, the tab
        // change event is also handed to BehaviorOnlyTask.onEvent.
        if("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action)) {
            LogUtil.info(TAG, "收到 LAUNCHER_TAB_CHANGED 事件:" + event);
            if(!isTargetPage(event)) {//切换到非目标Tab
                stop();//终止
            }
        } else if("com.alipay.mobile.LAUNCHER_TAB_PAUSE".equals(event.action)) {
            LogUtil.info(TAG, "收到 LAUNCHER_TAB_PAUSE 事件:" + event);
            stop();
            // A pause stops the task and returns false without consulting the parent.
            return false;
        }
        return super.onEvent(event);
    }

    @Override
    public void stop() {
        super.stop();
        // This runs after the parent's stop and clears the singleton field whatever task it
        // currently holds.
        TaskTrigger.getsInstance().mLastTabTask = null;
    }
}
