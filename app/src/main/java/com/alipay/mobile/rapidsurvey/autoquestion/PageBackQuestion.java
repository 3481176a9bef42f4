/*
 * Question that intercepts the back action on its target page. createTask returns
 * NativeBackInterceptTask for "view" pages and H5BackInterceptTask for "h5" pages. It returns null
 * otherwise, including when no target page was parsed. parseInfo repeats the intercept point
 * default, and invite hands the request to BackInterceptInviter.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.question.BackInterceptInviter;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 拦截特定页面用户返回操作的问卷
 */
public class PageBackQuestion extends PageQuestion {

    static {
        ReportUtil.addClassCallTime(-2106746137);
    }

    public PageBackQuestion(String id, int version) {
        super(id, version);
    }

    @Override
    protected AbstractPageTask createTask(String activityName, Activity topActivity) {
        if (mTargetPage != null && "view".equals(mTargetPage.type)) {
            return new NativeBackInterceptTask(this, topActivity);
        } else if (mTargetPage != null && "h5".equals(mTargetPage.type)) {
            return new H5BackInterceptTask(this, topActivity);
        }
        return null;
    }

    /**
     * 解析问卷信息
     * @param json 数据
     */
    @Override
    public void parseInfo(JSONObject json) {
        super.parseInfo(json);
        // Reads the same android.targetpage block as the parent, and a missing interceptpoint
        // again falls back to onBackPress. Tasks built later therefore see a non-null point
        // whenever that block exists.
        final JSONObject androidJson = json.optJSONObject("android");
        if (androidJson != null) {
            JSONObject targetJson = androidJson.optJSONObject("targetpage");
            if (targetJson != null) {
                String point = targetJson.optString("interceptpoint");
                interceptPoint = TextUtils.isEmpty(point) ? "onBackPress" : point;
            }
        }
    }

    @Override
    public void invite(Activity activity, RapidSurveyCallback callback) {
        // 通过后退拦截邀约器拉起问卷
        new BackInterceptInviter().tryRequestQuestion(this, activity, null, callback);
    }
}
