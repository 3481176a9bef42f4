/*
 * Tracks an H5 home page for experience monitoring using Nebula load and resume events. A loaded
 * URL that no longer matches the trigger page counts as leaving home. A load or resume that
 * matches it again while away counts as returning. mIsHome from the ExperienceTask parent guards
 * each transition, so onHomeLeave and onHomeReturn are called only on a change of state. Every
 * event is then passed on to the parent.
 */
package com.alipay.mobile.rapidsurvey.experience;

import android.app.Activity;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.autoquestion.PageQuestion;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * H5体验监测任务，根据url是否匹配首页判断用户离开或返回首页
 */
public class H5ExperienceTask extends ExperienceTask {
    private static final String TAG = "[Questionnaire]H5ExperienceTask";

    static {
        ReportUtil.addClassCallTime(-103379182);
    }

    public H5ExperienceTask(PageQuestion pageQuestion, Activity activity) {
        super(pageQuestion, activity);
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageDoLoadUrl");
        mEventFilter.addEvent("com.alipay.mobile.nebula.h5PageResume");
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if("com.alipay.mobile.nebula.h5PageDoLoadUrl".equals(event.action)) {
            LogUtil.info(TAG, "收到页面加载事件:" + event);
            //url匹配到首页
            if(mTriggerPage.match(event.value)) {
                LogUtil.info(TAG, "LOAD_URL, url匹配到首页，url是否曾经变过:" + !mIsHome);
                //首页再次被访问
                if(!mIsHome) {
                    this.onHomeReturn();//用户返回首页
                }
            } else {//url未匹配到首页
                LogUtil.info(TAG, "url发生改变，认定为有操作");
                // Any non-matching load is logged as user activity, but onHomeLeave is called only
                // while mIsHome is true.
                if(mIsHome) {//首次从首页跳走
                    LogUtil.info(TAG, "url首次从首页发生改变");
                    this.onHomeLeave();//用户离开首页
                }
            }
        } else if("com.alipay.mobile.nebula.h5PageResume".equals(event.action)) {
            //页面被恢复
            if(mTriggerPage.match(event.value)) {//匹配到首页
                LogUtil.info(TAG, "PAGE_RESUME, url匹配到首页，url是否曾经变过:" + !mIsHome);
                //首页再次被访问
                if(!mIsHome) {
                    this.onHomeReturn();//用户返回首页
                }
            }
        }
        // Both handled actions, and any others, reach the parent's onEvent, and its result is
        // returned.
        return super.onEvent(event);
    }
}
