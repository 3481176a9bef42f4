/*
 * Native experience task that reacts to activity resume and auto-click events. A resume of the
 * same activity object as the target while mIsHome is false counts as the user returning home. An
 * auto-click stops the home-stay timer and asks BehaviorEngine to remove this task for further
 * auto-click events. Both handled events return false without going to the ExperienceTask parent.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEngine;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeExperienceTask extends ExperienceTask {
    private static final String TAG = "[Questionnaire]NativeExperienceTask";

    static {
        ReportUtil.addClassCallTime(-434442788);
    }

    public NativeExperienceTask(PageQuestion pageQuestion, Activity activity) {
        super(pageQuestion, activity);
        mEventFilter.addEvent("android.app.Activity.onResume()");
        mEventFilter.addEvent("behavior.autoclick");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if("android.app.Activity.onResume()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onResume 事件:" + event);
            //是目标activity在恢复，且当前不是首页
            if(mTargetActivityRef.get() == event.activity && !mIsHome) {
                this.onHomeReturn();//用户返回首页
            }
            return false;
        } else if("behavior.autoclick".equals(event.action)) {
            LogUtil.info(TAG, "收到 autoclick 事件:" + event);
            stopHomeStayTimer();//用户主动点击，停止首页停留计时
            // This unregisters the task for auto-click after handling one, leaving later return
            // detection to the resume branch.
            BehaviorEngine.getInstance().removeTaskForEvent("behavior.autoclick", this);
            return false;
        }
        // Any other action goes to ExperienceTask.onEvent.
        return super.onEvent(event);
    }
}
