/*
 * Invitation variant for the back-intercept flow. Instead of using the inherited presentation, it
 * registers the caller's callback with RapidSurveyHelper and launches the questionnaire screen
 * in-process for the question. It reports invitation type 1 and disables auto dismissal, and the
 * CommonInviter logic reads both.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 返回拦截邀约
 */
public class BackInterceptInviter extends CommonInviter {

    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1101076088);
    }

    @Override
    protected void showInvitation(Question question, Activity activity, RapidSurveyCallback callback) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171934")) {
            change.ipc$dispatch("171934", new Object[]{ this, question, activity, callback});
            return;
        }
        // The callback is stored before the activity starts, so the launched screen already has it
        // available.
        RapidSurveyHelper.updateQuestionCallback(callback);
        RapidSurveyHelper.startInProcessActivity(activity, question);
    }

    @Override
    protected int getInvitationType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171917")) {
            return (Integer) change.ipc$dispatch("171917", new Object[]{ this});
        }
        return 1;
    }

    @Override
    protected boolean isAutoDismiss() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171928")) {
            return (Boolean) change.ipc$dispatch("171928", new Object[]{ this});
        }
        return false;
    }
}
