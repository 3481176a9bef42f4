/*
 * Back-intercept variant that skips the invitation step and calls the inherited onUserAccept
 * directly, as if the user had accepted. It reports invitation type 2 and keeps the parent's
 * non-auto-dismiss setting.
 */
package com.alipay.mobile.rapidsurvey.question;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BackInterceptWithoutFloatInviter extends BackInterceptInviter {

    private static transient /* synthetic */ IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(637149684);
    }

    @Override
    protected void showInvitation(Question question, Activity activity, RapidSurveyCallback callback) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171914")) {
            change.ipc$dispatch("171914", new Object[]{this, question, activity, callback});
            return;
        }
        LogUtil.info("[Questionnaire]CommonInviter", "\u65e0\u9080\u7ea6\u6d41\u7a0b\u62e6\u622a\u95ee\u5377\uff0c\u76f4\u63a5\u6253\u5f00\u95ee\u5377");
        // No invitation UI is shown here, so any accept handling in onUserAccept runs right away.
        onUserAccept(activity, question, callback);
    }

    @Override
    protected int getInvitationType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "171908")) {
            return (Integer) change.ipc$dispatch("171908", new Object[]{this});
        }
        return 2;
    }
}
