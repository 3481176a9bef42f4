/*
 * Task that fires as soon as it starts. start marks the trigger reason as "arrive" and calls
 * onInvite on the target Activity with no callback, without registering events or waiting for user
 * behavior.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 页面曝光触发任务，一旦创建立即触发
 * 直接走邀约流程
 */
public class PageExposureTask extends AbstractPageTask {

    static {
        ReportUtil.addClassCallTime(-1809967066);
    }

    public PageExposureTask(PageQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    public void start() {
        mQuestionInfo.triggerReason = "arrive";
        mQuestionInfo.onInvite(mTargetActivityRef.get(), null); // 直接发起邀约
    }

}
