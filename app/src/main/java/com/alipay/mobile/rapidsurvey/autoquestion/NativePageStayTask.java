/*
 * Page-stay task for native pages that treats any automatically captured click as user activity.
 * It adds the autoclick action to the filter and stops the task when that event arrives, returning
 * false so the click itself is not consumed. Other events fall through to PageStayTask.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Native 页面停留任务，收到自动点击事件时视为有操作
 */
public class NativePageStayTask extends PageStayTask {

    private static final String TAG = "[Questionnaire]NativePageStayTask";

    static {
        ReportUtil.addClassCallTime(-1448981777);
    }

    public NativePageStayTask(PageQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("behavior.autoclick");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("behavior.autoclick".equals(event.action)) { // 自动抓取的事件
            LogUtil.info(TAG, "收到 autoclick 事件:" + event);
            // 当作有操作，停止任务
            stop();
            return false;
        } else {
            return super.onEvent(event);
        }
    }
}
