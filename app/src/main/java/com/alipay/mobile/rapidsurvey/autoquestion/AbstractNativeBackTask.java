/*
 * Base for tasks that react to leaving a native Activity. At construction, the question's
 * interceptPoint picks one hook. "onBackPress" or "finish" adds the matching Activity action to
 * the event filter, while "titlebar" swaps the titlebar back button's click listener on the UI
 * thread; any other value registers nothing. A back event for the same Activity instance stops the
 * task and goes to performBack. A titlebar click stops the task and goes to onTitleBarClick along
 * with the original listener.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.columbus.common.WidgetResolver;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.SurveyReflector;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Native 页面后退任务基类，按拦截点注册后退事件或替换 titlebar 返回按钮
 */
public abstract class AbstractNativeBackTask extends AbstractPageTask {

    private static final String TAG = "[Questionnaire]NativeBackTask";

    protected RapidSurveyCallback mExternalCallback; // 外部回调

    static {
        ReportUtil.addClassCallTime(1045551504);
    }

    public AbstractNativeBackTask(PageQuestion question, Activity activity) {
        super(question, activity);
        initInterceptPoint(activity);
    }

    /**
     * Runs from the constructor, so mQuestionInfo and mTargetActivityRef from the parent
     * constructor are already set when the hook is chosen.
     */
    private void initInterceptPoint(final Activity activity) {
        if ("onBackPress".equals(mQuestionInfo.interceptPoint)) {
            LogUtil.info(TAG, "注册onBackPress切面");
            mEventFilter.addEvent("android.app.Activity.onBackPressed()");
        } else if ("finish".equals(mQuestionInfo.interceptPoint)) {
            LogUtil.info(TAG, "注册finish切面");
            mEventFilter.addEvent("android.app.Activity.finish()");
        } else if ("titlebar".equals(mQuestionInfo.interceptPoint)) {
            if (activity != null) {
                // The button and its listener are view state, so the swap is posted to the UI
                // thread; a null activity means no titlebar hook is installed at all.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hookTitlebar();
                    }
                });
            }
        }
    }

    /**
     * Reads the activity from the stored reference, not the constructor argument, because the post
     * may run later. If the activity is gone or finishing, the task is stopped instead. A null
     * back button leaves clicks unhooked, and the task keeps running.
     */
    private void hookTitlebar() {
        Activity activity = mTargetActivityRef.get();
        if (activity != null && !activity.isFinishing()) {
            LogUtil.info(TAG, "替换titlebar返回按钮");
            View backButton = WidgetResolver.getTitlebarBackButton(activity);
            if (backButton != null) {
                replaceOnClickListener(backButton);
            }
        } else {
            stop();
        }
    }

    public void setExternalCallback(RapidSurveyCallback externalCallback) {
        mExternalCallback = externalCallback;
    }

    @Override
    public boolean onEvent(BehaviorEvent event) {
        if ("android.app.Activity.onBackPressed()".equals(event.action)
                || "android.app.Activity.finish()".equals(event.action)) {
            LogUtil.info(TAG, "收到 activity 后退事件:" + event);
            // 判断是否是相同页面
            if (mTargetActivityRef.get() == event.activity) {
                stop();
                return performBack(event);
            }
        } else {
            return super.onEvent(event);
        }
        return false;
    }

    protected abstract boolean performBack(BehaviorEvent event);

    /**
     * The existing listener is read by reflection before it is replaced, so the subclass can still
     * run it later; it may be null if the button had none.
     */
    private void replaceOnClickListener(final View backButton) {
        SurveyReflector reflector = SurveyReflector.getInstance();
        final View.OnClickListener listener = reflector.getOnClickListener(backButton);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                onTitleBarClick(listener, v);
            }
        });
    }

    /**
     * titlebar 返回按钮点击回调
     * @param originalListener 原来的点击监听
     * @param view 被点击的按钮
     */
    public abstract void onTitleBarClick(View.OnClickListener originalListener, View view);
}
