/*
 * Base for tasks that react to an H5 page going back. The constructor adds the h5PageBack action
 * to the inherited event filter. onEvent handles that action only when isTargetPage accepts the
 * event: it stops the task, then hands the event to the subclass's performBack. Any other action
 * falls through to the parent handler.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * H5 页面后退任务基类，接收 h5 后退事件并交由子类处理
 */
public abstract class AbstractH5BackTask extends AbstractPageTask {

    private static final String TAG = "[Questionnaire]H5BackTask";

    /**
     * Passed to subclasses so they can send invite results outward; it stays null until
     * setExternalCallback is called.
     */
    protected RapidSurveyCallback mExternalCallback; // 外部回调

    static {
        ReportUtil.addClassCallTime(625290950);
    }

    public AbstractH5BackTask(PageQuestion question, Activity activity) {
        super(question, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageBack");
    }

    public void setExternalCallback(RapidSurveyCallback externalCallback) {
        mExternalCallback = externalCallback;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.h5PageBack".equals(event.action)) {
            LogUtil.info(TAG, "收到h5后退事件:" + event);
            // A back event from a page that is not the target returns false without stopping, so
            // the task keeps waiting.
            if (isTargetPage(event)) {
                stop();
                return performBack(event);
            }
        } else {
            return super.onEvent(event);
        }
        return false;
    }

    protected abstract boolean performBack(BehaviorEvent event);
}
