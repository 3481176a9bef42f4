/*
 * Subscribes to activity-resume behavior events and asks ConfigService to load the questionnaire
 * configuration on each one. The filter built in the constructor declares the action the task
 * wants, and onEvent checks the same action string again before loading.
 */
package com.alipay.mobile.columbus.config;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorTask;
import com.alipay.mobile.rapidsurvey.behavior.EventFilter;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 同步配置数据的任务.
 *
 */
public class ConfigUpdateTask implements BehaviorTask {
    private static final String TAG = "[Questionnaire]ConfigUpdateTask";
    private EventFilter mEventFilter;

    static {
        ReportUtil.addClassCallTime(1837566924);
        ReportUtil.addClassCallTime(-1517020891);
    }

    public ConfigUpdateTask() {
        mEventFilter = new EventFilter();
        mEventFilter.addEvent("android.app.Activity.onResume()");
    }

    @Override
    public EventFilter getEventFilter() {
        return mEventFilter;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onResume()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity.onResume 事件:"+event);
            //拉取配置问卷数据
            ConfigService.getInstance().loadConfig();
        }
        // The result is false on every path, whether or not a load was started.
        return false;
    }
}
