/*
 * Keeps process-wide survey state in static fields and opens the survey screens. It records the
 * add-to-home URL, weak references to the question and invitation activities, the callback waiting
 * for a result and the id of the question on show. startQuestionActivity sets that id, then either
 * opens a full-screen H5 page or starts a half-screen detail activity. When the H5 session ends,
 * the pending callback receives a closed-without-answer result. The other two start methods open
 * the in-process float and targeted question activities. Each start path that launches an activity
 * first sends an IPC message when running in the lite process.
 */
package com.alipay.mobile.rapidsurvey;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alipay.mobile.columbus.common.H5Resolver;
import com.alipay.mobile.columbus.common.IpcResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.ProcessResolver;
import com.alipay.mobile.rapidsurvey.autoquestion.PageBackQuestion;
import com.alipay.mobile.rapidsurvey.question.Question;
import com.alipay.mobile.rapidsurvey.question.QuestionInProcessFloatActivity;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestion;
import com.alipay.mobile.rapidsurvey.targetedquestion.TargetedQuestionActivity;
import com.alipay.mobile.rapidsurvey.ui.RapidSurveyDetailActivity;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;

public class RapidSurveyHelper {

    /**
     * Null until updateApp2HomeShow is first called, and replaced on each later call.
     */
    private static String mApp2HomeUrl;
    
    /**
     * Weak references, so an activity kept here can still be garbage collected. The getters return
     * null once it has been collected or after the matching remove call.
     */
    private static WeakReference<Activity> mQuestionActivityRef;
    private static WeakReference<Activity> mInvitationActivityRef;
    
    /**
     * At most one callback waits at a time. The full-screen session end clears it before calling
     * it, so each registration gets at most one result from that path.
     */
    private static RapidSurveyCallback mRapidSurveyCallback;
    
    private static String mCurrentQuestionId;

    static {
        ReportUtil.addClassCallTime(707747989);
    }
    
    public static synchronized void updateApp2HomeShow(String url) {
        LogUtil.info("[questionnaire]", "更新添加小蓝条url");
        mApp2HomeUrl = url;
    }

    public static String getApp2HomeShowUrl() {
        return mApp2HomeUrl;
    }

    public static void updateQuestionActivity(Activity act) {
        LogUtil.info("[questionnaire]", "updateQuestionActivity:"+act);
        mQuestionActivityRef = new WeakReference<Activity>(act);
    }
    
    public static void removeQuestionActivity() {
        LogUtil.info("[questionnaire]", "removeQuestionActivity");
        mQuestionActivityRef = null;
    }
    
    public static Activity getQuestionActivity() {
        LogUtil.info("[questionnaire]", "getQuestionActivity:"+mQuestionActivityRef);
        // Copying the field to a local first means a remove that runs between the null test and
        // get() cannot cause a NullPointerException.
        WeakReference<Activity> ref = mQuestionActivityRef;
        return ref == null ? null : ref.get();
    }
    
    public static void updateInvitationActivity(Activity act) {
        LogUtil.info("[questionnaire]", "updateInvitationActivity:"+act);
        mInvitationActivityRef = new WeakReference<Activity>(act);
    }
    
    public static void removeInvitationActivity() {
        LogUtil.info("[questionnaire]", "removeInvitationActivity");
        mInvitationActivityRef = null;
    }
    
    public static Activity getInvitationActivity() {
        LogUtil.info("[questionnaire]", "getInvitationActivity:"+mInvitationActivityRef);
        // Same local copy as in getQuestionActivity, for the same reason.
        WeakReference<Activity> ref = mInvitationActivityRef;
        return ref == null ? null : ref.get();
    }
    
    public static void updateQuestionCallback(RapidSurveyCallback callback) {
        mRapidSurveyCallback = callback;
    }

    public static RapidSurveyCallback getQuestionCallback() {
        return mRapidSurveyCallback;
    }

    public static void updateCurrentQuestionId(String qid) {
        mCurrentQuestionId = qid;
    }

    public static String getCurrentQuestionId() {
        return mCurrentQuestionId;
    }

    /**
     * activity and questionInfo must be non-null: the question id is read first, and the
     * half-screen branch starts the activity from the given activity.
     */
    public static void startQuestionActivity(Activity activity, final Question questionInfo, String url, int mQstnCardType, final String processName) {
        // The id is recorded before branching, so both the full-screen and half-screen paths
        // report this question as current.
        mCurrentQuestionId = questionInfo.questionId;

        // Any containerType other than exactly "full_screen", null included, takes the half-screen
        // branch.
        if ("full_screen".equals(questionInfo.containerType)) {
            // Only the H5 path adds device info to the URL. The half-screen path passes url
            // unchanged, with the card type and trigger as separate extras.
            String url2 = SurveyUtil.addDeviceInfo(url, questionInfo.questionId, mQstnCardType, questionInfo.triggerReason);
            H5Resolver.startH5Page(url2,new H5Resolver.H5Listener() {
                @Override
                public void onSessionDestroyed(Bundle params) {
                    LogUtil.logBehavor("UC-QTN-180101-07","qtnclose",questionInfo.questionId);
                    RapidSurveyCallback callback = RapidSurveyHelper.getQuestionCallback();
                    // The callback is cleared before it is invoked, so a second session-destroyed
                    // event finds null and reports nothing more.
                    RapidSurveyHelper.updateQuestionCallback(null);
                    if(callback!=null){
                        RapidSurveyResult result = new RapidSurveyResult(questionInfo.questionId);
                        // closed without answering
                        result.code = 106;
                        callback.onResult(result);
                    }
                }

                @Override
                public void onSessionCreated(Bundle params) {

                }

                @Override
                public void onPageCreated(Bundle params) {

                }

                @Override
                public void onPageDestroyed(Bundle params) {

                }
            });
        } else {
            LogUtil.info("[questionnaire]", "半屏样式问卷");

            if (ProcessResolver.isLiteProcess()) {
                // The IPC code differs per screen: 0 here, 1 for the in-process float and 2 for
                // the targeted activity.
                IpcResolver.sendMessageToServer(0);
            }

            Intent intent = new Intent(activity, RapidSurveyDetailActivity.class);
            intent.putExtra("questionId", questionInfo.questionId);
            intent.putExtra("questionType", mQstnCardType);
            intent.putExtra("url", url);
            intent.putExtra("trigger", questionInfo.triggerReason);
            intent.putExtra("processName", processName);
            activity.startActivity(intent);
        }
    }

    public static void startInProcessActivity(Activity activity, final Question questionInfo) {
        if (ProcessResolver.isLiteProcess()) {
            IpcResolver.sendMessageToServer(1);
        }
        Intent intent = new Intent(activity, QuestionInProcessFloatActivity.class);
        intent.putExtra("questionId", questionInfo.questionId);
        intent.putExtra("type", questionInfo.type);
        // The process name comes from ProcessResolver here, whereas startQuestionActivity uses the
        // name its caller passes in.
        intent.putExtra("processName", ProcessResolver.getProcessName());

        //跳转页面自动拉起页面
        if (questionInfo instanceof PageBackQuestion) {
            // Only page-back questions add the target page name, and for them mTargetPage must be
            // non-null. Other question types start without this extra.
            PageBackQuestion pageBackQuestion = (PageBackQuestion) questionInfo;
            intent.putExtra("targetpage", pageBackQuestion.mTargetPage.name);
        }

        activity.startActivity(intent);
    }

    public static void startTargetedActivity(Activity activity, final TargetedQuestion questionInfo, String url) {
        if (ProcessResolver.isLiteProcess()) {
            IpcResolver.sendMessageToServer(2);
        }

        Intent intent = new Intent(activity, TargetedQuestionActivity.class);

        intent.putExtra("questionId", questionInfo.questionId);
        intent.putExtra("url", url);
        intent.putExtra("type", questionInfo.type);
        intent.putExtra("trigger", questionInfo.triggerReason);
        intent.putExtra("processName", ProcessResolver.getProcessName());
        //跳转页面自动拉起页面
        if (questionInfo.mTargetPage != null) {
            // Unlike the page-back path, a targeted question may lack a target page, and the extra
            // is left out when it does.
            intent.putExtra("targetpage", questionInfo.mTargetPage.name);
        }
        activity.startActivity(intent);
    }
}
