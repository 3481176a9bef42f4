/*
 * Adds a native page-close trigger to the inherited behavior matching. The configured
 * interceptPoint picks the one Activity hook the constructor registers: finish() when it is
 * "finish", onBackPressed() for any other value, including null. onEvent takes either close action
 * for the target activity, stops the task and calls the subclass's performBack only when the match
 * flag is nonzero. All other actions go to the parent.
 */
package com.alipay.mobile.rapidsurvey.behaviorquestion;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;

/**
 * 原生行为问卷
 *  原生关闭页面 + 其他行为
 */
public abstract class AbstractNativeBehaviorAndBackTask extends BehaviorMatchTask {
    private static final String TAG = "[Questionnaire]NativeBehaviorAndBackTask";

    public AbstractNativeBehaviorAndBackTask(BehaviorQuestion behaviorQuestion, Activity activity) {
        super(behaviorQuestion, activity);
        //根据配置的拦截点决定注册哪个事件
        if("finish".equals(mQuestionInfo.interceptPoint)) {
            LogUtil.info(TAG, "注册finish切面");
            mEventFilter.addEvent("android.app.Activity.finish()");
        } else {
            LogUtil.info(TAG, "注册onBackPress切面");
            mEventFilter.addEvent("android.app.Activity.onBackPressed()");
        }
    }

    @Override
    public boolean onEvent(BehaviorEvent behaviorEvent) {
        // Both close actions are accepted here, although the constructor registers only one of
        // them.
        if("android.app.Activity.onBackPressed()".equals(behaviorEvent.action) ||
                "android.app.Activity.finish()".equals(behaviorEvent.action) ) { //监听native back事件
            LogUtil.info(TAG, "收到 activity 后退事件:" + behaviorEvent);
            Activity activity = mTargetActivityRef.get(); //检查是否与目标页面一致
            // This is an identity comparison. If the reference no longer yields an activity, it
            // matches only an event whose activity is also null.
            if(activity == behaviorEvent.activity) {
                stop();
                if(getMatchFlag() == 0) return false;
                return performBack(behaviorEvent);
            }
            return false;
        }

        return super.onEvent(behaviorEvent);
    }

    /**
     * 执行后退逻辑
     */
    protected abstract boolean performBack(BehaviorEvent behaviorEvent);
}
