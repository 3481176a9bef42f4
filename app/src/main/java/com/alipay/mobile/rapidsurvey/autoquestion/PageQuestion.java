/*
 * Base question triggered by a target page and configured from JSON. parseInfo reads
 * android.targetpage into mTargetPage and interceptPoint, defaulting the point to "onBackPress"
 * when it is empty. It also copies any non-empty tinyAppIds array into mTargetAppIds. By default,
 * createTask yields a PageExposureTask, which invites once the page is reached. Subclasses
 * override createTask for back and stay triggers.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.rapidsurvey.question.AutoQuestion;
import com.alipay.mobile.rapidsurvey.question.Page;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 页面触发的问卷
 */
public class PageQuestion extends AutoQuestion {

    /**
     * Chooses which back hook AbstractNativeBackTask registers: "onBackPress", "finish" or
     * "titlebar". It stays null when the targetpage block is absent.
     */
    public String interceptPoint; // 拦截点

    static {
        ReportUtil.addClassCallTime(-1191537184);
    }

    public PageQuestion(String id, int version) {
        super(id, version);
    }

    @Override
    protected AbstractPageTask createTask(String activityName, Activity topActivity) {
        return new PageExposureTask(this, topActivity);
    }

    /**
     * 解析问卷信息
     * @param json 数据
     */
    @Override
    public void parseInfo(JSONObject json) {
        super.parseInfo(json);
        if (json != null) {
            final JSONObject androidJson = json.optJSONObject("android");
            if (androidJson != null) {
                JSONObject targetJson = androidJson.optJSONObject("targetpage");
                if (targetJson != null) {
                    // 未配置时默认为后退拦截onBackPress场景
                    String point = targetJson.optString("interceptpoint");
                    interceptPoint = TextUtils.isEmpty(point) ? "onBackPress" : point;
                    mTargetPage = Page.fromJson(targetJson);
                }
            }

            // 加载指定tinyAppId信息
            JSONArray tinyAppIds = json.optJSONArray("tinyAppIds");
            if (tinyAppIds != null && tinyAppIds.length() > 0) {
                mTargetAppIds = JSON.parseArray(tinyAppIds.toString(), String.class);
            }
        }
    }
}
