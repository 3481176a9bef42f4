/*
 * Back-interception task for H5 pages whose performBack does nothing and returns false. On a
 * matching back event, the base class only stops the task, and the back navigation itself is not
 * consumed.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * H5 页面后退拦截任务
 */
public class H5BackInterceptTask extends AbstractH5BackTask {

    private static final String TAG = "[Questionnaire]H5BackInterceptTask";

    static {
        ReportUtil.addClassCallTime(69225928);
    }

    public H5BackInterceptTask(PageQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        return false; // h5不处理
    }
}
