/*
 * Back task for H5 pages in the behavior_and_intercept mode, reusing the H5 behavior-and-back base
 * class but always answering false to a back event.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

public class H5BehaviorAndBackInterceptTask extends AbstractH5BehaviorAndBackTask {

    private static final String TAG = "[Questionnaire]H5BehaviorAndBackInterceptTask";

    public H5BehaviorAndBackInterceptTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent behaviorEvent) {
        // H5页面不拦截返回
        return false;
    }
}
