/*
 * Question that invites after the user leaves the target page, rather than blocking the exit.
 * parseInfo adds delayTime. createTask picks the native or H5 invite task by the target page type,
 * and creates none while the cashier is in its password step. invite falls back to the top
 * Activity when none is given, then hands off to CommonInviter.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.CommonResolver;
import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.SurveyCashierHelper;
import com.alipay.mobile.rapidsurvey.question.CommonInviter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 页面返回后延迟发起邀约的问卷
 */
public class PageBackInviteQuestion extends PageBackQuestion {

    /**
     * Milliseconds between the back action and the invite. It holds 300 until parseInfo runs with
     * a non-null object, which then uses 500 when the key is absent.
     */
    public long delayTime = 300L; // 延迟出现时间

    static {
        ReportUtil.addClassCallTime(1025904720);
    }

    public PageBackInviteQuestion(String id, int version) {
        super(id, version);
    }

    /**
     * 从JSON串解析出问卷信息
     * @param json JSONObject
     */
    @Override
    public void parseInfo(JSONObject json) {
        super.parseInfo(json);
        if (json != null) {
            this.delayTime = json.optInt("delayTime", 500);
        }
        // Any nonzero exemption value becomes 2, while 0 is kept as it is.
        if (this.blackListExemption != 0) {
            this.blackListExemption = 2; // 邀约模式强制设置黑名单豁免
        }
    }

    @Override
    protected AbstractPageTask createTask(String activityName, Activity topActivity) {
        String cashier = SurveyCashierHelper.getCashierState();
        if ("KEnterMiniPayViewNotification".equals(cashier)
                || "KEnterMiniPayViewNotificationTest".equals(cashier)) {
            // 收银验密阶段
            LogUtil.info("[Questionnaire]Question", "收银验密页面打开，不触发返回弱打扰问卷任务");
            return null;
        } else if (mTargetPage != null && "view".equals(mTargetPage.type)) {
            return new NativeBackInviteTask(this, topActivity);
        } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
            return new H5BackInviteTask(this, topActivity);
        }
        return null;
    }

    /**
     * 发起问卷邀约
     * @param activity 当前页面
     * @param callback 邀约结果
     */
    @Override
    public void invite(Activity activity, RapidSurveyCallback callback) {
        // A null activity is replaced by the current top Activity. If that is also missing or
        // finishing, no request is made and the callback is never called.
        if (activity == null) {
            activity = CommonResolver.getTopActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
        }
        LogUtil.info("[Questionnaire]Question", "延迟时间到，topActivity:" + activity);
        new CommonInviter().tryRequestQuestion(this, activity, null, callback);
    }
}
