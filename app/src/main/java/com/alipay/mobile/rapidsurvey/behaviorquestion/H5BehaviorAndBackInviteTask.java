/*
 * Handles the back step for H5 behaviour questions by scheduling an invitation rather than
 * intercepting it: performBack posts a task on the Columbus work thread that calls onInvite on the
 * shared BehaviorQuestion after its delayTime in milliseconds.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class H5BehaviorAndBackInviteTask extends AbstractH5BehaviorAndBackTask {
    private static final String TAG = "[Questionnaire]H5BehaviorAndBackInviteTask";

    static {
        ReportUtil.addClassCallTime(547051429);
    }

    public H5BehaviorAndBackInviteTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent behaviorEvent) {
        LogUtil.info(TAG, mBehaviorQuestion.delayTime + "ms延迟后出邀约条");
        // The invite runs later on the work thread handler, so false is returned at once, before
        // the delay has elapsed; even a delayTime of 0 is posted rather than run inline.
        ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehaviorQuestion.onInvite(null, null);
            }
        }, mBehaviorQuestion.delayTime);
        return false;
    }
}
