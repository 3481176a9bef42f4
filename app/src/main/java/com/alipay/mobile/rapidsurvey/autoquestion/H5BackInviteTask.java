/*
 * After an H5 target page goes back, this task schedules a survey invitation instead of blocking
 * navigation. performBack always returns false, so the back proceeds. When the question is a
 * PageBackInviteQuestion, it posts onInvite to the worker thread's handler to run after delayTime
 * milliseconds, passing along the external callback.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusWorkThread;
import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * H5 页面后退后延迟发起邀约的任务
 */
public class H5BackInviteTask extends AbstractH5BackTask {

    private static final String TAG = "[Questionnaire]H5BackInviteTask";

    static {
        ReportUtil.addClassCallTime(46185325);
    }

    public H5BackInviteTask(PageQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    protected boolean performBack(BehaviorEvent event) {
        if (mQuestionInfo instanceof PageBackInviteQuestion) {
            final PageBackInviteQuestion backInviteQuestion = (PageBackInviteQuestion) mQuestionInfo;
            LogUtil.info(TAG, backInviteQuestion.delayTime + "ms延迟后出邀约条");
            // The top Activity is looked up when the delay fires, not at back time, so the invite
            // targets whatever page is showing after the back completes. For example, with
            // delayTime 500 it runs half a second later.
            ColumbusWorkThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 发起问卷邀约
                    backInviteQuestion.onInvite(CommonResolver.getTopActivity(), mExternalCallback);
                }
            }, backInviteQuestion.delayTime);
        }
        return false; // 上层不处理
    }
}
