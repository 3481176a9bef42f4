/*
 * Question triggered by staying on the target page. createTask delegates to PageStayTask.newTask.
 * parseInfo converts the stayhome setting from seconds to milliseconds, so stayhome 5 gives 5000,
 * and a missing key gives 0.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.json.JSONObject;

/**
 * 页面停留触发的问卷
 */
public class PageStayQuestion extends PageQuestion {

    static {
        ReportUtil.addClassCallTime(1163790937);
    }

    public PageStayQuestion(String id, int version) {
        super(id, version);
    }

    @Override
    protected AbstractPageTask createTask(String activityName, Activity topActivity) {
        return PageStayTask.newTask(topActivity, this);
    }

    /**
     * 解析问卷信息
     * @param json 数据
     */
    @Override
    public void parseInfo(JSONObject json) {
        super.parseInfo(json);
        if (json != null) {
            stayHome = json.optInt("stayhome") * 1000; // in ms
        }
    }
}
