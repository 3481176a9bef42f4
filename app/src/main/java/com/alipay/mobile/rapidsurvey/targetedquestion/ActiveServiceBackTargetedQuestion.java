/*
 * Models a targeted question that steps in when the user leaves a page. The three-argument trigger
 * stores an outside callback and then defers to the inherited trigger. createTask builds a native
 * or H5 back-intercept task carrying that callback, depending on the target page type. invite
 * passes the question to a BackInterceptWithoutFloatTargetedInviter, which opens the survey
 * without showing an invitation. available and triggerable always report true.
 */
package com.alipay.mobile.rapidsurvey.targetedquestion;

import android.app.Activity;

import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.autoquestion.AbstractPageTask;
import com.alipay.mobile.rapidsurvey.autoquestion.H5BackInterceptTask;
import com.alipay.mobile.rapidsurvey.autoquestion.NativeBackInterceptTask;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 精准运营-干预离开事件
 */
public class ActiveServiceBackTargetedQuestion extends TargetedQuestion {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Stays null if only the inherited two-argument trigger is called, and each call to the
     * three-argument trigger replaces it.
     */
    private RapidSurveyCallback mExternalCallback;

    static {
        ReportUtil.addClassCallTime(405403266);
    }

    public ActiveServiceBackTargetedQuestion(String questionId, int productId) {
        super(questionId, productId);
    }

    public boolean trigger(String key, Activity activity, RapidSurveyCallback rapidSurveyCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172197")) {
            return ((Boolean) ipChange.ipc$dispatch("172197", new Object[]{this, key, activity, rapidSurveyCallback})).booleanValue();
        }
        // Stored before delegating, so a task created during the inherited trigger already carries
        // this callback.
        this.mExternalCallback = rapidSurveyCallback;
        return trigger(key, activity);
    }

    @Override // com.alipay.mobile.rapidsurvey.question.Question
    protected AbstractPageTask createTask(String viewKey, Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172179")) {
            return (AbstractPageTask) ipChange.ipc$dispatch("172179", new Object[]{this, viewKey, activity});
        } else if (this.mTargetPage == null || !"view".equals(this.mTargetPage.type)) {
            if (this.mTargetPage == null || !"h5".equals(this.mTargetPage.type)) {
                return null;
            }
            H5BackInterceptTask task = new H5BackInterceptTask(this, activity);
            task.setExternalCallback(this.mExternalCallback);
            return task;
        } else {
            NativeBackInterceptTask task2 = new NativeBackInterceptTask(this, activity);
            task2.setExternalCallback(this.mExternalCallback);
            return task2;
        }
    }

    @Override
    public void invite(Activity activity, RapidSurveyCallback rapidSurveyCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172188")) {
            ipChange.ipc$dispatch("172188", new Object[]{this, activity, rapidSurveyCallback});
            return;
        }
        // A new inviter is built on each call, so no inviter state carries over between
        // invitations.
        BackInterceptWithoutFloatTargetedInviter bwft = new BackInterceptWithoutFloatTargetedInviter();
        bwft.onNewQuestion(this.questionId, activity, null, rapidSurveyCallback);
    }

    @Override // com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestion
    public boolean available() {
        IpChange ipChange = $ipChange;
        // Returns true unconditionally unless dispatched, so this check never holds the question
        // back here.
        return AndroidInstantRuntime.support(ipChange, "172175") ? ((Boolean) ipChange.ipc$dispatch("172175", new Object[]{this})).booleanValue() : true;
    }

    @Override // com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestion
    public void onInvite(Activity activity, RapidSurveyCallback rapidSurveyCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172192")) {
            ipChange.ipc$dispatch("172192", new Object[]{this, activity, rapidSurveyCallback});
        }
    }

    @Override // com.alipay.mobile.rapidsurvey.question.Question
    protected boolean triggerable(String viewKey) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "172202") ? ((Boolean) ipChange.ipc$dispatch("172202", new Object[]{this, viewKey})).booleanValue() : true;
    }
}
