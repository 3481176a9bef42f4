/*
 * Reports the question only from the user's behavior: on a full match it stops monitoring and,
 * after the question's delayTime, calls onInvite on the work thread's handler.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.LogUtil;

/**
 * 只使用行为进行匹配的task
 */
public class BehaviorOnlyTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]BehaviorOnlyTask";

    public BehaviorOnlyTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    /**
     * only_behavior 匹配成功后停止监控，延时调用onInvite
     */
    @Override
    public void onMatchSuccess() {
        LogUtil.info(TAG, "only_behavior 匹配成功");
        // Stopping first flushes the recorded path and ends monitoring before the invite is
        // scheduled.
        stop();
        ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBehaviorQuestion.onInvite(null, null);
            }
        }, mBehaviorQuestion.delayTime);

    }
}
