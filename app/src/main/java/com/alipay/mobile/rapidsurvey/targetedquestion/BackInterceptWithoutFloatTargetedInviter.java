/*
 * Inviter that shows no invitation: showInvitation records the question as the targeted question,
 * accepts on the user's behalf through onUserAccept, and then reports an impression.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 干预离开事件-无邀约邀约器
 */
public class BackInterceptWithoutFloatTargetedInviter extends TargetedInviter {
    protected static final String TAG = "[Questionnaire]BackInterceptWithoutFloatTargetedInviter";
    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(417182196);
    }

    @Override
    protected void showInvitation(Question question, Activity activity, RapidSurveyCallback rapidSurveyCallback) throws Exception {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172235")) {
            ipChange.ipc$dispatch("172235", new Object[]{this, question, activity, rapidSurveyCallback});
            return;
        }
        LogUtil.info(TAG, "无邀约的精准运营，直接起页面");
        // The cast needs a TargetedQuestion, so any other Question throws ClassCastException here
        // before onUserAccept runs. The field is set first because onImpresion is called through
        // it afterwards.
        this.mTargetedInfo = (TargetedQuestion) question;
        onUserAccept(activity, question, rapidSurveyCallback);
        this.mTargetedInfo.onImpresion();
    }

    @Override
    protected int getInvitationType() {
        IpChange ipChange = $ipChange;
        // Reports invitation type 2 for this inviter unless dispatched.
        return AndroidInstantRuntime.support(ipChange, "172229") ? ((Integer) ipChange.ipc$dispatch("172229", new Object[]{this})).intValue() : 2;
    }
}
