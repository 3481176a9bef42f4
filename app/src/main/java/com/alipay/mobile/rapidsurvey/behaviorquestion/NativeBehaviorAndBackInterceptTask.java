/*
 * On a native back press, asks BackInterceptInviter for an intercept questionnaire for the target
 * activity. When the callback reports a result code, it replays the back press unless the code is
 * 101, 102 or 107. The activity is reached only through mTargetActivityRef, so each use first
 * checks that it is still there.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 触发返回时，先请求拦截问卷，再根据结果决定是否重新触发返回
 */
public class NativeBehaviorAndBackInterceptTask extends AbstractNativeBehaviorAndBackTask {
    private static final String TAG = "[Questionnaire]NativeBehaviorAndBackInterceptTask";

    static {
        ReportUtil.addClassCallTime(-796216614);
    }

    public NativeBehaviorAndBackInterceptTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent behaviorEvent) {
        // With the activity already released there is nothing to attach the questionnaire to, so
        // no request is made and false is returned.
        if(mTargetActivityRef.get() == null) {
            return false;
        }
        LogUtil.info(TAG, "触发native自动拦截问卷");
        new BackInterceptInviter().tryRequestQuestion(mBehaviorQuestion, mTargetActivityRef.get(), null, new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult rapidSurveyResult) {
                LogUtil.info(TAG, "自动拦截问卷结果:" + rapidSurveyResult.code);
                // Example: a result code of 100 leads to onBackPressed on the still-open activity,
                // while 101 ends here with no further back press.
                if(rapidSurveyResult.code != 101 &&
                        rapidSurveyResult.code != 102 &&
                        rapidSurveyResult.code != 107) {
                    //结果不是101/102/107时，重新触发回退
                    Activity activity = mTargetActivityRef.get();
                    // The weak reference is read again inside the callback because the activity
                    // may have been collected, or may have started finishing, while the request
                    // was pending.
                    if(activity != null && !activity.isFinishing()) {
                        LogUtil.info(TAG, "回调activity.onBackPressed():" + activity);
                        activity.onBackPressed();
                    }
                }
            }
        });
        // True is returned as soon as the request starts, before the callback decides whether to
        // go back.
        return true;
    }


}
