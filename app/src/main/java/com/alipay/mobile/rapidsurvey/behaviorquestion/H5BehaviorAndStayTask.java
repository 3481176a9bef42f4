/*
 * Times how long the user stays on a target H5 page or tiny app by handling Nebula page events
 * before the parent BehaviorAndStayTask sees anything else. The constructor subscribes the event
 * filter to page resume plus either tiny-app opens or URL opens, chosen by isTinyApp. onEvent
 * records each of these events. It then starts the operation timer when isTargetPage matches. For
 * open events only, it stops the timer otherwise.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 在目标H5页面/小程序停留一段时间后触发
 *
 * 打开目标页面时开始计时，打开其他页面时停止计时
 */
public class H5BehaviorAndStayTask extends BehaviorAndStayTask {
    private static final String TAG = "[Questionnaire]H5BehaviorAndStayTask";

    static {
        ReportUtil.addClassCallTime(-673841490);
    }

    public H5BehaviorAndStayTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageResume");
        // Only one kind of open event is registered, so a tiny-app question never receives openUrl
        // and an H5 question never receives openTinyApp.
        if(mBehaviorQuestion.isTinyApp) {
            mEventFilter.addEvent("com.alipay.mobile.nebula.openTinyApp");
        } else {
            mEventFilter.addEvent("com.alipay.mobile.nebula.openUrl");
        }
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        //收到openTinyApp，开始记时
        if("com.alipay.mobile.nebula.openTinyApp".equals(event.action)) {
            LogUtil.info(TAG, "收到小程序加载事件:" + event);
            recordBehavior(event);
            //本次打开的页面是目标小程序
            if(isTargetPage(event)) {
                //开始计时
                startOperationTimer();
            } else {//不是目标小程序
                //清理计时器
                stopOperationTimer();
            }
            return false;
        } else if("com.alipay.mobile.nebula.openUrl".equals(event.action)) {//h5页面加载
            LogUtil.info(TAG, "收到h5加载事件:" + event);
            recordBehavior(event);
            //本次打开的页面是目标h5
            if(isTargetPage(event)) {
                //开始计时
                startOperationTimer();
            } else {//不是目标h5
                //清理计时器
                stopOperationTimer();
            }
            return false;
        } else if("com.alipay.mobile.nebula.h5PageResume".equals(event.action)) {
            LogUtil.info(TAG, "收到 H5Page.resume 事件:" + event);
            recordBehavior(event);
            //当前是目标页面
            if(isTargetPage(event)) {
                //开始计时
                startOperationTimer();
            }
            return false;
        }
        // Any other action falls through to BehaviorAndStayTask; the three handled actions return
        // false after recording the event.
        return super.onEvent(event);
    }
}
