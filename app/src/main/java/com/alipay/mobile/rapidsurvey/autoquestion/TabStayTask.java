/*
 * A native page stay task for a launcher tab. It also listens for tab-change events and stops when
 * the new tab is not its target page. Its stop also clears the tab slot in TaskTrigger that
 * newTask fills.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.TaskTrigger;

/**
 * Tab stay task
 */
public class TabStayTask extends NativePageStayTask {

    private static final String TAG = "[Questionnaire]TabStayTask";

    public TabStayTask(PageQuestion questionInfo, Activity targetActiviy) {
        super(questionInfo, targetActiviy);
        // Listen for launcher tab switches
        mEventFilter.addEvent("com.alipay.mobile.LAUNCHER_TAB_CHANGED");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {

        if ("com.alipay.mobile.LAUNCHER_TAB_CHANGED".equals(event.action)) {
            LogUtil.info(TAG, "\u6536\u5230 LAUNCHER_TAB_CHANGED \u4e8b\u4ef6:" + event);

            // Leaving the target tab ends the countdown. The event still passes to the parent
            // handlers.
            if (!isTargetPage(event)) {
                stop();
            }
        }
        return super.onEvent(event);
    }

    @Override
    public void stop() {
        super.stop();
        // This runs on every call, even when the base stop has already run and returns early.
        TaskTrigger.getsInstance().mLastTabTask = null;
    }
}
