/*
 * Blocks a native back action to show a survey, then replays it. performBack asks the question to
 * invite on the target Activity and returns true to report the event as handled. When the result
 * arrives, the original onBackPressed or finish is re-run unless the code is 101, 102 or 107. For
 * the titlebar hook, onTitleBarClick invites through onInvite and replays the original listener
 * unless the code is 101 or 102. It always forwards the result to the external callback.
 */
package com.alipay.mobile.rapidsurvey.autoquestion;

import android.app.Activity;
import android.view.View;

import com.alipay.mobile.columbus.common.LogUtil;
import com.alipay.mobile.rapidsurvey.RapidSurveyCallback;
import com.alipay.mobile.rapidsurvey.RapidSurveyResult;
import com.alipay.mobile.rapidsurvey.behavior.BehaviorEvent;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Native 页面后退拦截任务
 */
public class NativeBackInterceptTask extends AbstractNativeBackTask {

    private static final String TAG = "[Questionnaire]NativeBackInterceptTask";

    static {
        ReportUtil.addClassCallTime(918820158);
    }

    public NativeBackInterceptTask(PageQuestion question, Activity activity) {
        super(question, activity);
    }

    @Override
    protected boolean performBack(final BehaviorEvent event) {
        // With the Activity already released there is nothing to invite on or replay, so the event
        // is reported as not handled.
        if (mTargetActivityRef.get() == null) {
            return false;
        }
        mQuestionInfo.invite(mTargetActivityRef.get(), new RapidSurveyCallback() {
            @Override
            public void onResult(final RapidSurveyResult result) {
                LogUtil.info(TAG, event.action + "自动拦截问卷结果:" + result.code);
                if (result.code == 101 || result.code == 102 || result.code == 107) {
                    // 这些结果码下不回调activity相关方法
                } else {
                    // 重新执行被拦截的后退操作
                    if ("android.app.Activity.onBackPressed()".equals(event.action)) {
                        // The reference is read again inside the callback because the Activity may
                        // have been released while the survey was showing; if it is gone, nothing
                        // is replayed.
                        Activity activity = mTargetActivityRef.get();
                        if (activity != null) {
                            LogUtil.info(TAG, "回调activity.onBackPressed():" + activity);
                            activity.onBackPressed(); // 重新触发原来回调
                        }
                    } else {
                        Activity activity = mTargetActivityRef.get();
                        if (activity != null) {
                            LogUtil.info(TAG, "回调activity.finish():" + activity);
                            activity.finish();
                        }
                    }
                }
            }
        });
        return true;
    }

    @Override
    public void onTitleBarClick(final View.OnClickListener originalListener, final View view) {
        mQuestionInfo.onInvite(mTargetActivityRef.get(), new RapidSurveyCallback() {
            @Override
            public void onResult(RapidSurveyResult result) {
                LogUtil.info(TAG, "titlebar自动拦截问卷结果:" + result.code);
                if (result.code == 101 || result.code == 102) {
                    // 这些结果码下不回调原来的点击监听
                } else {
                    LogUtil.info(TAG, "回调原来OnClickListener:" + originalListener);
                    if (originalListener != null) {
                        originalListener.onClick(view); // 重新触发原来回调
                    }
                }
                // The result is forwarded for every code, after any replay of the original click.
                if (mExternalCallback != null) { // 将结果返回外部
                    mExternalCallback.onResult(result);
                }
            }
        });
    }
}
