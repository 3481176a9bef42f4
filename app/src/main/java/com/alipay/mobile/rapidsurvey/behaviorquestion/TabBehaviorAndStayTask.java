/*
 * Stay task for launcher tabs. On top of BehaviorAndStayTask, it listens to tab change and tab
 * pause events. It stops itself when the user switches to a non-target tab or when the tab is
 * paused. Stopping also clears mLastTabTask on the TaskTrigger singleton, so the trigger no longer
 * refers to a finished task.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class TabBehaviorAndStayTask extends BehaviorAndStayTask {
    private static final String TAG = "[Questionnaire]TabBehaviorAndStayTask";

    static {
        ReportUtil.addClassCallTime(1662948854);
    }

    public TabBehaviorAndStayTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_PAUSE");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action)) {
            LogUtil.info(TAG, "收到 LAUNCHER_TAB_CHANGED 事件:" + event);
            // A switch to the target tab itself changes nothing here, and the event still returns
            // false without reaching the parent.
            if(!isTargetPage(event)) {//切换到非目标Tab
                stop();//终止
            }
            return false;
        } else if("com.alipay.mobile.LAUNCHER_TAB_PAUSE".equals(event.action)) {
            LogUtil.info(TAG, "收到 LAUNCHER_TAB_PAUSE 事件:" + event);
            stop();
            return false;
        }
        return super.onEvent(event);
    }

    @Override
    public void stop() {
        super.stop();
        // This runs after super.stop(), so the parent's teardown finishes first; the field is set
        // to null whatever task it held.
        TaskTrigger.getsInstance().mLastTabTask = null;
    }
}
