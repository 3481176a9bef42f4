/*
 * Lets a native back action proceed and offers the survey afterwards. performBack returns false,
 * so back or finish runs normally. A titlebar click runs the original listener first. Both paths
 * then call tryInviteDelayed. For a PageBackInviteQuestion, that method posts onInvite to the
 * worker handler after delayTime milliseconds, on whichever Activity is on top at that moment.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Native 页面后退后延迟发起邀约的任务
 */
public class NativeBackInviteTask extends AbstractNativeBackTask {

    private static final String TAG = "[Questionnaire]NativeBackInviteTask";

    static {
        ReportUtil.addClassCallTime(940644279);
    }

    public NativeBackInviteTask(PageQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        tryInviteDelayed();
        return false;
    }

    @Override
    public void onTitleBarClick(View.OnClickListener originalListener, View view) {
        if (originalListener != null) {
            originalListener.onClick(view);
        }
        tryInviteDelayed();
    }

    /**
     * For any other question type this does nothing, so no invite is ever scheduled.
     */
    private void tryInviteDelayed() {
        if (mQuestionInfo instanceof PageBackInviteQuestion) {
            final PageBackInviteQuestion backInviteQuestion = (PageBackInviteQuestion) mQuestionInfo;
            LogUtil.info(TAG, backInviteQuestion.delayTime + "ms延迟后出邀约条");
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 发起问卷邀约
                    backInviteQuestion.onInvite(CommonResolver.getTopActivity(), mExternalCallback);
                }
            }, backInviteQuestion.delayTime);
        }
    }
}
