/*
 * Page-stay task for H5 pages or mini apps that treats loading a different URL as user activity.
 * The constructor listens for openTinyApp when the question is a tiny app, and for h5PageDoLoadUrl
 * otherwise. When a load event's value no longer starts with the target page name, IsUrlChanged is
 * set and the task stops. From then on, isTargetPageInstance reports false. Other events go to
 * PageStayTask.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyHelper;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * H5 页面停留任务，页面 url 改变时视为有操作
 */
public class H5PageStayTask extends PageStayTask {

    private static final String TAG = "[Questionnaire]H5PageStayTask";
    /**
     * Only ever set to true here, so once the URL leaves the target page this task never again
     * counts as being on it.
     */
    private boolean IsUrlChanged = false;

    static {
        ReportUtil.addClassCallTime(-734829531);
    }

    public H5PageStayTask(PageQuestion question, Activity activity) {
        super(question, activity);
        if (question.isTinyApp) {
            mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        } else {
            mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageDoLoadUrl");
        }
    }

    @Override
    public void start() {
        super.start();
        RapidSurveyHelper.updateApp2HomeShow("");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("com.alipay.mobile.nebula.openTinyApp".equals(event.action)
                || "com.alipay.mobile.nebula.h5PageDoLoadUrl".equals(event.action)) {
            LogUtil.info(TAG, "收到页面加载事件:" + event);
            // Null or empty values are ignored. Matching is by prefix, so with target "pageA" a
            // value of "pageA?tab=2" still counts as the same page and does not stop the task.
            if (!TextUtils.isEmpty(event.value)) {
                if (!event.value.startsWith(mQuestionInfo.mTargetPage.name)) {
                    // 加载的 url 不再属于目标页面，记为有行为
                    LogUtil.info(TAG, "url发生改变，认定为有操作");
                    IsUrlChanged = true;
                    stop();
                }
            }
        } else {
            return super.onEvent(event);
        }
        return false;
    }

    @Override
    protected boolean isTargetPageInstance() {
        // url 改变后不再视为目标页面
        return super.isTargetPageInstance() && !IsUrlChanged;
    }
}
