/*
 * Handles the back step for native behaviour questions by scheduling an invitation: performBack
 * posts a task on the Columbus work thread that calls onInvite on the shared BehaviorQuestion
 * after delayTime milliseconds.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class NativeBehaviorAndBackInviteTask extends AbstractNativeBehaviorAndBackTask {
    private static final String TAG = "[Questionnaire]NativeBehaviorAndBackInviteTask";

    static {
        ReportUtil.addClassCallTime(-423837797);
    }

    public NativeBehaviorAndBackInviteTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent behaviorEvent) {
        LogUtil.info(TAG, mBehaviorQuestion.delayTime + "ms延迟后出邀约条");
        // Posting means the invite runs on the work thread after the delay, while false is
        // returned immediately; no activity check is made before or after the delay.
        ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehaviorQuestion.onInvite(null, null);
            }
        }, mBehaviorQuestion.delayTime);
        return false;
    }
}
