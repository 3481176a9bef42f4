/*
 * Adds a page-back trigger to the inherited behavior matching for H5 pages. The constructor
 * registers the back action with the event filter. onEvent handles that action itself and passes
 * every other event to the parent. A back on the target page stops the task and then calls the
 * subclass's performBack only when the match flag is nonzero.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * H5行为问卷
 *  H5页面的后退事件+其他行为
 */
public abstract class AbstractH5BehaviorAndBackTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]H5BehaviorAndBackTask";

    public AbstractH5BehaviorAndBackTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageBack");
    }

    @Override
    public boolean onEvent(BehaviorEvent behaviorEvent) {
        if ("com.alipay.mobile.nebula.h5PageBack".equals(behaviorEvent.action)) {
            LogUtil.info(TAG, "收到h5后退事件:" + behaviorEvent);
            if(isTargetPage(behaviorEvent)){ //如果是发生在目标页面里的
                stop();
                if(getMatchFlag() == 0) return false;
                return performBack(behaviorEvent);
            }
            // A back on any other page is swallowed here and not passed to the parent.
            return false;
        }
        return super.onEvent(behaviorEvent);
    }

    /**
     * 执行后退逻辑
     */
    protected abstract boolean performBack(BehaviorEvent behaviorEvent);
}
